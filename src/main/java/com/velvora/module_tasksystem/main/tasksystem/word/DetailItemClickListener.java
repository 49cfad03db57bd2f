/*
 * Handles taps on example sentence rows of the word detail list by reading the row's origin text
 * aloud. While the audio plays, a speaking animation runs on the row's icon. Both speaking
 * animations shared on the fragment are stopped first, so only one indicator moves at a time.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;

class DetailItemClickListener implements AdapterView.OnItemClickListener
{
    final WordDetailFragment fragment;

    DetailItemClickListener (WordDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        // Both views are looked up in the tapped row, so each row's layout must contain iv_speak
        // and tv_origin.
        ImageView speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
        TextView originView = (TextView) view.findViewById(R.id.tv_origin);
            /*如果正在播放*/
        if (fragment.exampleAnimation != null && fragment.exampleAnimation.isRunning()) {
            // Frame 0 is selected before stopping, so the icon is left on its first frame rather
            // than on whichever frame was showing.
            fragment.exampleAnimation.selectDrawable(0);
            fragment.exampleAnimation.stop();
        }
            /*如果正在播放*/
        if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
            fragment.speakAnimation.selectDrawable(0);
            fragment.speakAnimation.stop();
        }

        // A new drawable is built on every tap and stored on the fragment. The next tap, on any
        // row, can then stop the animation started here.
        fragment.exampleAnimation = AnimationHelper.createSpeakDrawable(fragment.getActivity());
        speakIcon.setImageDrawable(fragment.exampleAnimation);
        fragment.exampleAnimation.start();

        String text = originView.getText().toString();
        // Empty origin text leaves the animation running without starting playback.
        if (!TextUtils.isEmpty(text)) {
            // The drawable is handed to the player together with the text.
            ImageLoader2.getInstance(fragment.getActivity()).play(text, fragment.exampleAnimation);
        }
    }
}
