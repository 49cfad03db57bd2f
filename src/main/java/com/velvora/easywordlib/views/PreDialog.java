/*
 * Dialog that shows an image, a title and a tips line from a fixed layout, optionally an error
 * image, plus any number of centered text lines. The constructor inflates the layout, sizes the
 * window and caches the child views, so the setters work any time after construction.
 */
package com.velvora.easywordlib.views;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.R;

public class PreDialog extends Dialog {


    private Context mContext;
    private ImageView iv_original_img;
    private TextView tv_original_title;
    private TextView tv_original_tips;
    private LinearLayout ll_content_layout;
    private ImageView iv_original_error_img;

    public PreDialog(Context _context, int _theme) {
        super(_context, _theme);
        mContext = _context;
        setContentView(R.layout.layout_original_pre_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = DisplayUtils.getScreenDensity(_context);
        // The width is the first value from getScreenSize less 15 dp in pixels: a 1080 px screen
        // at density 3 gives 1080 − 45 = 1035 px.
        lp.width = (int) (DisplayUtils.getScreenSize(_context)[0] - 15f * density);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        iv_original_img = (ImageView) findViewById(R.id.iv_original_img);
        tv_original_title = (TextView) findViewById(R.id.tv_original_title);
        ll_content_layout = (LinearLayout) findViewById(R.id.ll_content_layout);
        tv_original_tips = (TextView) findViewById(R.id.tv_original_tips);
        iv_original_error_img = (ImageView) findViewById(R.id.iv_original_error_img);
    }

    public void setDataResources(int img, String title, String tips) {
        iv_original_img.setImageResource(img);
        tv_original_title.setText(title);
        tv_original_tips.setText(tips);
    }

    /**
     * The int title and tips go to setText(int), so they must be string resource IDs.
     */
    public void setDataResources(int img, int title, int tips) {
        iv_original_img.setImageResource(img);
        tv_original_title.setText(title);
        tv_original_tips.setText(tips);
    }

    public void setDataResources(int img, int title, String tips) {
        iv_original_img.setImageResource(img);
        tv_original_title.setText(title);
        tv_original_tips.setText(tips);
    }

    /**
     * Only this overload shows the error image; the others leave its visibility as it is, so once
     * shown it stays shown.
     */
    public void setDataResources(int img, int error,String title, String tips) {
        iv_original_img.setImageResource(img);
        iv_original_error_img.setImageResource(error);
        iv_original_error_img.setVisibility(View.VISIBLE);
        tv_original_title.setText(title);
        tv_original_tips.setText(tips);
    }

    /**
     * Lines are appended to what is already in the layout, so two calls show both sets; a null or
     * empty array adds nothing.
     */
    public void setList(String[] content) {
        if (content==null||content.length==0){
            return;
        }
        for (int i = 0; i < content.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 0, 0, 0);
            tv.setTextColor(mContext.getResources().getColor(R.color.main_theme_color));
            // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.normal_size));
            tv.setText(content[i]);
            ll_content_layout.addView(tv);
        }
    }
}
