/*
 * Acts as the keyboard-state listener on ResetPassActivity's root layout: state 0 shows the logo,
 * state 1 sets it GONE, and any other value changes nothing.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.widget.LinearLayoutView;

class ResetLogoVisibilityListener implements LinearLayoutView.KeyBordStateListener {
    final ResetPassActivity activity;

    ResetLogoVisibilityListener(final ResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stateChange(int state) {
        switch (state) {
            case 0:
                activity.logoView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.logoView.setVisibility(View.GONE);
                break;
        }
    }
}
