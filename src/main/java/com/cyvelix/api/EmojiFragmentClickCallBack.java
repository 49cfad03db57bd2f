package com.cyvelix.api;

import android.view.View;

import com.zaldarix.emojicon.emoji.Emojicon;

/**
 * The emoji picker's host: a picked emoji, or the delete cell.
 */
public interface EmojiFragmentClickCallBack {

    void onEmojiconClicked(Emojicon emojicon);

    void onEmojiconBackspaceClicked(View view);
}
