// Stand-in for the convenientbanner library's holder factory (not served by a registry): the
// banner asks it for one holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    T createHolder();
}
