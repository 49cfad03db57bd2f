// Stand-in for the convenientbanner library's page holder (not served by a registry): makes a
// page's view and binds an item to it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
