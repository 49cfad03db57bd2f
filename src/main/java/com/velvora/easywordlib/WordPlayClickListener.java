package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

/**
 * Speaks a word and animates the tapped speaker icon. It uses the same shared animation as the
 * sentence listener.
 */
class WordPlayClickListener implements View.OnClickListener {

    final NewWordListAdapter2 holder;
    final NewWord word;

    WordPlayClickListener(NewWordListAdapter2 holder, NewWord word) {
        this.holder = holder;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // Stops the icon animated by any earlier tap on frame index 2 before a new one starts,
        // because the animation field is shared.
        if (holder.animation != null && holder.animation.isRunning()) {
            holder.animation.selectDrawable(2);
            holder.animation.stop();
        }
        holder.animation = AnimationDrawableFactory.createDrawable(holder.context);
        ((ImageView) v).setImageDrawable(holder.animation);
        holder.animation.start();
        // An empty word is not spoken, so its icon stops on frame 2 at once.
        if(!TextUtils.isEmpty(word.word)){
            TtsSpeaker.getInstance(holder.context).speak(word.word, holder.animation, false);
        } else {
            holder.animation.selectDrawable(2);
            holder.animation.stop();
        }
    }
}
