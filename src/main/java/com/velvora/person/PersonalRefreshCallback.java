/*
 * Clears the fragment's cache when the Callbacks onStart fires; other hooks keep their default
 * behaviour.
 */
package com.velvora.person;

import com.velvora.baselib.util.Callbacks;

class PersonalRefreshCallback extends Callbacks {
    private final PersonalFragment fragment;

    PersonalRefreshCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.clearCache();
    }
}
