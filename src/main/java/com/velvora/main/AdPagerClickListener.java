/*
 * Turns a click on an ad pager page into an onAdClick call on the adapter's listener, mapping the
 * page position back onto the adapter's adInfos list.
 */
package com.velvora.main;

import android.view.View;


class AdPagerClickListener implements View.OnClickListener {
    private final MyViewPagerAdapter adapter;

    private final int position;

    AdPagerClickListener(MyViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.adInfos != null && adapter.adInfos.size() > 0) {
            // The pager position can run past the list, so it is wrapped with modulo; with three
            // ads, position 7 maps to ad 1.
            int trueAdPostion = position % adapter.adInfos.size();
            if (( !(adapter.adInfos.size() == 2) ) && adapter.adInfos.size() > trueAdPostion) {
                adapter.listener.onAdClick(adapter.adInfos.get(trueAdPostion), trueAdPostion, v);
            } else {
                // Reached only when the list holds exactly two ads, so trueAdPostion is 0 or 1 and
                // that ad is passed on; position 5 maps to ad 1.
                if(adapter.adInfos.size() <= 2) {
                    if (trueAdPostion == 0 || trueAdPostion == 2) {
                        adapter.listener.onAdClick(adapter.adInfos.get(0), 0, v);
                    } else if(trueAdPostion == 1 || trueAdPostion == 3) {
                        adapter.listener.onAdClick(adapter.adInfos.get(1), 1, v);
                    }
                }
            }
        }
    }
}
