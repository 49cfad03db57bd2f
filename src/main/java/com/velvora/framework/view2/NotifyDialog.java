package com.velvora.framework.view2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.velvora.framework.R;

/**
 * A notice with one confirm button; the button runs the given listener, or just closes the notice.
 */
public class NotifyDialog extends DialogFragment {

    private String message;
    private DialogInterface.OnClickListener listener;

    public void showDialog(String message, FragmentManager fragmentManager, DialogInterface.OnClickListener listener) {
        this.message = message;
        this.listener = listener;
        // Kept over a configuration change, so the recreated notice still has its message and listener.
        setRetainInstance(true);
        show(fragmentManager, "NotifyDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, listener != null ? listener : new NotifyClickListener(this))
                .create();
    }

    @Override
    public void onDestroyView() {
        // A kept notice's old dialog closes with its view without dismissing the notice itself.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
