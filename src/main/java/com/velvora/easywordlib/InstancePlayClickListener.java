package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

/**
 * Speaks an example sentence and animates the tapped speaker icon.
 */
class InstancePlayClickListener implements View.OnClickListener {

    final NewWordListAdapter2 adapter;
    final NewWordInstance instance;

    InstancePlayClickListener(NewWordListAdapter2 adapter, NewWordInstance instance) {
        this.adapter = adapter;
        this.instance = instance;
    }

    @Override
    public void onClick(View v) {
        // All rows share adapter.animation, so an animation still running from an earlier tap is
        // first stopped on frame index 2. Only one icon animates at a time.
        if (adapter.animation != null && adapter.animation.isRunning()) {
            adapter.animation.selectDrawable(2);
            adapter.animation.stop();
        }
        adapter.animation = AnimationDrawableFactory.createDrawable(adapter.context);
        ((ImageView) v).setImageDrawable(adapter.animation);
        adapter.animation.start();
        // An empty sentence is not spoken, so its icon animation stops on frame 2 at once.
        if(!TextUtils.isEmpty(instance.origin)){
            TtsSpeaker.getInstance(adapter.context).speak(instance.origin, adapter.animation, true);
        } else {
            adapter.animation.selectDrawable(2);
            adapter.animation.stop();
        }
    }
}
