/*
 * Sets the personal screen's layout and puts one PersonalFragment into personal_container; the
 * base class's click hook is given an empty body.
 */
package com.velvora.person;

import android.os.Bundle;
import android.view.View;

import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;

/**
 * 个人中心页面，承载 PersonalFragment
 */
public class PersonalActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.personal_container, new PersonalFragment())
                    .commit();
        }
    }

    @Override
    public void onClickEvent(View v) {
    }
}
