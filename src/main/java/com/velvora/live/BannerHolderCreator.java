/*
 * Supplies the banner widget with a new AdBannerHolder on every createHolder call, keeping the
 * owning fragment on the instance.
 */
package com.velvora.live;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class BannerHolderCreator implements CBViewHolderCreator {
    final MainLiveFragment outer;
    BannerHolderCreator(MainLiveFragment fragment) {
        outer = fragment;
    }

    @Override
    public AdBannerHolder createHolder() {
        return new AdBannerHolder();
    }
}
