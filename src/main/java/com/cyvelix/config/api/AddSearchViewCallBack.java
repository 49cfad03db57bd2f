package com.cyvelix.config.api;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the app's own search view to the help centre, and its searches back.
 */
public interface AddSearchViewCallBack {

    void onAddView(View view, EditText editText);

    void onSearchDocument(String word);
}
