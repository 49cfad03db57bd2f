/*
 * Speaks a word from a NewWordListAdapter2 row and animates the tapped icon. A running animation
 * held by the adapter is first stopped on frame 2. A fresh drawable from AnimationDrawableFactory
 * is then set on the tapped view and started. A non-empty word goes to TtsSpeaker with that
 * drawable and false as the last argument, where InstancePlayClickListener passes true for
 * sentences.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class WordPlayClickListener implements View.OnClickListener {

    final NewWordListAdapter2 adapter;
    final NewWord word;

    WordPlayClickListener(NewWordListAdapter2 adapter, NewWord word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        if (adapter.animation != null && adapter.animation.isRunning()) {
            adapter.animation.selectDrawable(2);
            adapter.animation.stop();
        }
        // Each tap gets its own drawable, so the earlier icon keeps its stopped drawable; the
        // tapped view must be an ImageView for the cast.
        adapter.animation = AnimationDrawableFactory.createDrawable(adapter.context);
        ((ImageView) v).setImageDrawable(adapter.animation);
        adapter.animation.start();
        // An empty word is not spoken, so its icon stops on frame 2 at once.
        if(!TextUtils.isEmpty(word.word)){
            TtsSpeaker.getInstance(adapter.context).speak(word.word, adapter.animation, false);
        } else {
            adapter.animation.selectDrawable(2);
            adapter.animation.stop();
        }
    }
}
