package com.velvora.module_tasksystem.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvora.R;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;

import java.util.List;

/**
 * The study home's ad popup: the first home-page ad's picture, which opens the ad when tapped, and
 * a close button.
 */
public class BannerPopup extends PopupWindow {

    private final Context context;

    public BannerPopup(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
    }

    /** Builds the content from the current home-page ads; call it before each show. */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_popup, null);
        ImageView banner = (ImageView) view.findViewById(R.id.iv_banner);
        List<AdInfo> ads = EasyPageService.getHomePageAds();
        if (!ads.isEmpty()) {
            ImageLoader.getInstance().displayImage(ads.get(0).image_url, banner);
            banner.setOnClickListener(new EasyPageService.AdClickListener(ads.get(0), true));
        }
        view.findViewById(R.id.iv_banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
