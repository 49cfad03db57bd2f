/*
 * Speaks the origin text of a tapped example row through text-to-speech while animating that row's
 * play icon. The fragment keeps the current drawable in playingAnimation, so starting a new row
 * first stops the previous one and only one icon animates at a time.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvora.easywordlib.model.Instance;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class PlayOriginListener implements AdapterView.OnItemClickListener {
    final WordParaphraseFragment fragment;

    PlayOriginListener(WordParaphraseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // stop the previously playing animation before starting a new one
        ImageView audioInposition = (ImageView) view.findViewById(R.id.play_img);
        // The old animation is stopped on frame 2, so its icon is left on a fixed frame rather
        // than in mid-animation.
        if (fragment.playingAnimation != null  && fragment.playingAnimation.isRunning()) {
            fragment.playingAnimation.selectDrawable(2);
            fragment.playingAnimation.stop();
        }
        // A fresh drawable is created for each tap, so rows never share one animation; it starts
        // before the text check.
        fragment.playingAnimation = AnimationDrawableFactory.create(fragment.getActivity());
        audioInposition.setImageDrawable(fragment.playingAnimation);
        fragment.playingAnimation.start();
        Instance instance = fragment.instances.get(position);
        String origin = instance.getOrigin();
        // A null or empty origin resets the new icon to frame 2 and returns without speaking.
        if (TextUtils.isEmpty(origin)) {
            fragment.playingAnimation.selectDrawable(2);
            fragment.playingAnimation.stop();
            return;
        }
        // The drawable that was just started is passed to the speaker together with the text.
        TtsSpeaker.getInstance(fragment.getActivity()).speak(origin,
                fragment.playingAnimation, true);
    }
}
