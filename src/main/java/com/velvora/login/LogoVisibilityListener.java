/*
 * Acts as the keyboard-state listener on RegisterActivity's root layout: state 0 shows the logo,
 * state 1 sets it GONE, and any other state leaves it unchanged.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.widget.LinearLayoutView;

class LogoVisibilityListener implements LinearLayoutView.KeyBordStateListener {
    final RegisterActivity activity;

    LogoVisibilityListener(final RegisterActivity activity) {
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
