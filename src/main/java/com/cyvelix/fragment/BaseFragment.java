/*
 * Base for fragments that find their layout and widgets by resource name strings, resolved through
 * ResourceIDFinder. onCreate calls the getIntentData hook. onCreateView inflates the layout named
 * by getLayoutName, hands it to attachViews, calls initData and returns it. The inflater and root
 * view are stored in fields, so inflateLayout and getWidgetByID only work once onCreateView has
 * set them.
 */
package com.cyvelix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * FragmentBase类
 */

public abstract class BaseFragment extends Fragment {
    private LayoutInflater inflater;
    /**
     * Root of this fragment's layout; getWidgetByID searches it when no parent view is given.
     */
    private View layoutView;
    private String layoutName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        layoutName = getLayoutName();
        layoutView = inflater.inflate(ResourceIDFinder.getResLayoutID(layoutName), null, false);
        // attachViews runs before initData, so initData can use the widgets that attachViews
        // looked up.
        attachViews(layoutView);
        initData();
        return layoutView;
    }

    protected void initData() {
    }

    protected void getIntentData() {
    }

    protected abstract void attachViews(View layoutView);

    protected abstract String getLayoutName();

    protected View inflateLayout(String layoutName) {
        return inflater.inflate(ResourceIDFinder.getResLayoutID(layoutName), null, false);
    }

    protected <T extends View> T getWidgetByID(String idName) {
        return getWidgetByID(null, idName);
    }

    /**
     * The name is resolved to an id first, and an id of 0 is taken to mean the name does not
     * exist, which throws. The cast to T is unchecked, so a wrong widget type fails as a
     * ClassCastException where the caller assigns the result.
     */
    protected <T extends View> T getWidgetByID(View parentView, String idName) {
        int resIDID = getResID(idName);
        if (resIDID == 0) {
            throw new IllegalArgumentException("布局" + layoutName + "中，Id名称为：" + idName + "的组件不存在！\n请检查您的代码");
        }
        return parentView != null ? (T) parentView.findViewById(resIDID) : (T) layoutView.findViewById(resIDID);
    }

    protected int getResDrawableID(String idName) {
        return ResourceIDFinder.getResDrawableID(idName);
    }

    public int getResStringID(String idName) {
        return ResourceIDFinder.getResStringID(idName);
    }

    protected int getResID(String idName) {
        return ResourceIDFinder.getResIdID(idName);
    }

    protected void showToast(String string) {
        try {
            // isAdded guards against getActivity returning null after detach; null or empty text
            // shows nothing.
            if (isAdded() && !TextUtils.isEmpty(string)) {
                Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
