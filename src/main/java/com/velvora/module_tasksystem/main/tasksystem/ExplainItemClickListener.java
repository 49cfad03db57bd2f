/*
 * Handles taps on example-sentence rows. It stops any speak animation already running on the
 * fragment and starts a fresh one on the tapped row's speaker icon. It then hands that row's
 * sentence text, together with the new animation, to ImageLoader2.play. The fragment's
 * instanceAnimation and wordAnimation fields are shared state: this listener reads both and
 * replaces instanceAnimation.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;

/**
 * TIP：讲解页例句item点击
 */
class ExplainItemClickListener implements AdapterView.OnItemClickListener {
    final JingtingExplainFragment fragment;

    ExplainItemClickListener(JingtingExplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.logDebugWithTag("summer", fragment.instanceAnimation + "---" + (null != fragment.instanceAnimation && fragment.instanceAnimation.isRunning()) + "--" + fragment.wordAnimation + "--" + (null != fragment.wordAnimation && fragment.wordAnimation.isRunning()));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_speak);
        // Both earlier animations are set to the same fixed frame and stopped, so no old icon
        // keeps moving while the new one plays.
        if (null != fragment.instanceAnimation) {
            fragment.instanceAnimation.selectDrawable(2);
            fragment.instanceAnimation.stop();
        }
        if (null != fragment.wordAnimation) {
            fragment.wordAnimation.selectDrawable(2);
            fragment.wordAnimation.stop();
        }
        fragment.instanceAnimation = AnimationHelper.createSpeakAnimation(fragment.getActivity());
        imageView.setImageDrawable(fragment.instanceAnimation);
        fragment.instanceAnimation.start();
        TextView origin = (TextView) view.findViewById(R.id.tv_origin);
        // The text comes from the tapped row's own view, so it matches whatever that row currently
        // shows.
        ImageLoader2.getInstance(fragment.getActivity()).play(origin.getText().toString(), fragment.instanceAnimation, true);
    }
}
