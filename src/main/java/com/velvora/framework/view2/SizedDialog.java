/*
 * Sets a dialog's content and sizes its centred window from density-independent units. Given sizes
 * are multiplied by the screen density; a negative width means the screen width less a 30-unit
 * margin, and a negative height means defaultHeight, used unscaled.
 */
package com.velvora.framework.view2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velvora.baselib.util.DisplayUtils;

/** 带有尺寸的dialog */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, int layout, int theme) {
        this(context, defaultWidth, defaultHeight, layout, theme);
    }

    public SizedDialog(Context context, int width, int height, int layout, int theme) {
        super(context, theme);
        // 设置content view
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = DisplayUtils.getScreenDensity(context);
        if (width < 0) {
            int[] size = DisplayUtils.getScreenSize(context);
            // For example a 1080-pixel-wide screen at density 3 gives 1080 − 90 = 990 pixels.
            params.width = (int) (size[0] - density * 30);
        } else {
            params.width = (int) (width * density);
        }
        if (height < 0) {
            // The default is passed to the window as is, without the density factor applied to
            // given heights.
            params.height = defaultHeight;
        } else {
            params.height = (int) (height * density);
        }
        // 设置显示位置
        params.gravity = Gravity.CENTER;
        // 设置生效
        window.setAttributes(params);

    }

    /** -1 全屏 -2 包裹内容 */
    private static int defaultWidth = -1;
    private static int defaultHeight = -2;

}
