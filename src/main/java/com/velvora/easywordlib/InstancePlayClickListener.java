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

    final NewWordListAdapter2 holder;
    final NewWordInstance instance;

    InstancePlayClickListener(NewWordListAdapter2 holder, NewWordInstance instance) {
        this.holder = holder;
        this.instance = instance;
    }

    @Override
    public void onClick(View v) {
        // All rows share holder.animation, so an animation still running from an earlier tap is
        // first stopped on frame index 2. Only one icon animates at a time.
        if (holder.animation != null && holder.animation.isRunning()) {
            holder.animation.selectDrawable(2);
            holder.animation.stop();
        }
        holder.animation = AnimationDrawableFactory.createDrawable(holder.context);
        ((ImageView) v).setImageDrawable(holder.animation);
        holder.animation.start();
        // An empty sentence is not spoken, so its icon animation stops on frame 2 at once.
        if(!TextUtils.isEmpty(instance.origin)){
            TtsSpeaker.getInstance(holder.context).speak(instance.origin, holder.animation, true);
        } else {
            holder.animation.selectDrawable(2);
            holder.animation.stop();
        }
    }
}
