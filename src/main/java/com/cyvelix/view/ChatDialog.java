/*
 * Wraps an AlertDialog.Builder: each setter configures the builder and returns this for chaining,
 * and show builds the dialog once and reuses it. The left button takes the negative slot, the
 * right one the positive.
 */
package com.cyvelix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The help desk's message dialog: a title, a message and up to two buttons. A button given no
 * listener just closes the dialog.
 */
public class ChatDialog {
    private final AlertDialog.Builder builder;
    /**
     * Null until the first show; setters called after that no longer change the dialog.
     */
    private AlertDialog dialog;

    /**
     * Receives this wrapper rather than the platform dialog.
     */
    public interface onClickListener {
        void onClick(ChatDialog dialog);
    }

    public ChatDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ChatDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ChatDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ChatDialog setLeftButton(String text, onClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    public ChatDialog setRightButton(String text, onClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    private DialogInterface.OnClickListener click(final onClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(ChatDialog.this);
                } else {
                    dismiss();
                }
            }
        };
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
