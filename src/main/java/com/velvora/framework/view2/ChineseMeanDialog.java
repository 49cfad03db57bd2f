package com.velvora.framework.view2;

import android.content.Context;

/**
 * The dialog that shows a word's Chinese meaning: a SizedDialog of the given layout.
 */
public class ChineseMeanDialog extends SizedDialog {

    public ChineseMeanDialog(Context context, int layout, int theme) {
        super(context, layout, theme);
    }
}
