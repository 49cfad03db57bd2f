package com.velvora.module_tasksystem.common;

import android.content.Context;

import com.velvora.R;
import com.velvora.baselib.util.Callbacks;
import com.velvora.baselib.util.UiHelper;
import com.velvora.widget.CetAppDialog;

/**
 * The task screens' toasts and loading dialog (UiHelper's), plus a confirm dialog.
 */
public class DialogHelper extends UiHelper {

    public interface MyDialogInterface {
        void confirm(Context context);

        void cancel(Context context);
    }

    /**
     * Shows message and title with a yes/no row, or with one know button when oneButton is set.
     * Yes and know call confirm, no calls cancel. A button id of 0 keeps the layout's text.
     */
    public static void showAppDialog(final Context context, int message, String title, int yes, int no, int know,
                                     boolean oneButton, final MyDialogInterface callback) {
        CetAppDialog dialog = new CetAppDialog(context, R.style.customDialog);
        dialog.setOneButton(oneButton);
        dialog.setMessage(title, context.getString(message));
        if (yes != 0) {
            dialog.setYesButton(yes);
        }
        if (no != 0) {
            dialog.setNoButton(no);
        }
        if (know != 0) {
            dialog.setKnowButton(know);
        }
        dialog.setListener(new Callbacks() {
            @Override
            public void onStart() {
                callback.confirm(context);
            }

            @Override
            public void onFinish() {
                callback.cancel(context);
            }

            @Override
            public void onError() {
                callback.confirm(context);
            }
        });
        dialog.show();
    }
}
