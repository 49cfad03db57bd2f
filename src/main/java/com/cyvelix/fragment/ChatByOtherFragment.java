/*
 * Shows two choices and reports the user's pick to an onChoiceListener as a type code: 1 for the
 * camera text view, 2 for the image text view. onAttach picks the listener, taking the host
 * activity first and the parent fragment second. If neither implements the interface, clicks do
 * nothing.
 */
package com.cyvelix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class ChatByOtherFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvChatByCamera;
    private TextView tvChatByImg;
    private onChoiceListener listener;

    /**
     * The system re-creates fragments through a public no-argument constructor; getInstance only
     * calls it.
     */
    @SuppressLint("ValidFragment")
    public ChatByOtherFragment() {
    }

    public static ChatByOtherFragment getInstance() {
        return new ChatByOtherFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof onChoiceListener) {
                listener = (onChoiceListener) activity;
            } else if (getParentFragment() instanceof onChoiceListener) {
                listener = (onChoiceListener) getParentFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachViews(View layoutView) {
        try {
            // getWidgetByID throws if the name is missing. The catch then skips the remaining
            // lines, so a failure on the first lookup leaves both views unwired.
            tvChatByCamera = getWidgetByID("kf5_textview_choice_from_camera");
            tvChatByCamera.setOnClickListener(this);
            tvChatByImg = getWidgetByID("kf5_textview_choice_from_image");
            tvChatByImg.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getLayoutName() {
        return "kf5_layout_chat_by_other";
    }

    @Override
    public void onClick(View view) {
        try {
            // Clicks are matched by identity against the two stored views, so any other view
            // passed in is ignored.
            if (view == tvChatByCamera) {
                if (listener != null) {
                    listener.onChoice(1);
                }
            } else if (view == tvChatByImg) {
                if (listener != null) {
                    listener.onChoice(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface onChoiceListener {
        void onChoice(int type);
    }

}
