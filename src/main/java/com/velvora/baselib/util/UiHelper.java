/*
 * UI helpers for short toasts, a single tracked loading dialog, input checks by regex and length,
 * and a 500 ms tap debounce. The loading dialog lives in a static field, so showLoading replaces
 * any dialog still showing and dismissLoading closes the one shown last.
 */
package com.velvora.baselib.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velvora.baselib.R;

import java.util.regex.Pattern;

public class UiHelper{

	public static void showToastText(Context context,String msg){
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}
    
    public static void showToastRes(Context context,int msgRes){
        Toast.makeText(context,msgRes,Toast.LENGTH_SHORT).show();
    }
    private static Dialog loadingDialog;
    private static Dialog dialog;
	
    public static void showLoading(Context context){
    	View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
    	// A previous dialog that is still showing is dismissed first, so only one loading dialog
    	// is tracked at a time.
    	if(loadingDialog != null && loadingDialog.isShowing()){
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
		loadingDialog = new Dialog(context,R.style.customDialog);
		// Touching outside does not close it; it stays until dismissLoading or another showLoading
		// call.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}
	
	public static void dismissLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	public static void dismissDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
     * 检查用户名（汉字、字母、数字、横线、下划线）
     * 支持全角、半角，长度为6-20
     */
    public static boolean isValidUsername(String username) {
        // Allows word characters, hyphens, full-width hyphen and underscore, full-width digits and
        // letters, and CJK ideographs.
        final String ALL_ALLOWED_CHARS = "^[\\w\\-－＿[０-９]一-龥Ａ-Ｚａ-ｚ]+$";
        boolean matchAll = matchesPattern(ALL_ALLOWED_CHARS, username);
        //长度检查
        if (matchAll) {
            final int length = getCharLength(username);
            // Length uses getCharLength, so "张三ab" counts 2+2+1+1 = 6 and passes, while "abc12"
            // counts 5 and fails.
            matchAll = length >= 6 && length <= 20;
        }
        return matchAll;
    }
    /**
     * 获得字符串长度 中文等字符计2 其他字符计1
     */
    public static int getCharLength(String value) {
        int valueLength = 0;
        // Any character from U+0391 through U+FFE5, which covers CJK and full-width forms, counts
        // as 2.
        final String chinese = "[Α-￥]";
        for (int i = 0; i < value.length(); i++) {
            final String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                //中文字符长度为2
                valueLength += 2;
            } else {
                //其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }
    
    private static boolean matchesPattern(String pattern, String input) {
        return Pattern.compile(pattern).matcher(input).matches();
    }
	
    /**验证邮箱*/
	public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("[\\w.+-]+@\\w+(\\.[a-z]+)+");
        return pattern.matcher(email).matches();
    }
	
	/**6-16位有效密码*/
	public static boolean isValidPassword(String pwd){
		 // Anchored at both ends, so find behaves like a full match: "abc_123" passes, "abc 123"
		 // fails.
		 Pattern pattern = Pattern.compile("^\\w{6,16}$");
	     return pattern.matcher(pwd).find();
	}
	
	/**验证手机方式*/
	public static boolean isValidPhone(String phone){
		// Only the length is checked, so any 11-character string passes.
		if(!TextUtils.isEmpty(phone)&&phone.length()==11){
			return true;
		}
		return false;
	}
	
	/**
	 * 禁止快速连击，限制一段时间内最多只能点击一次
	 */
	private static long lastClickTime;
	/**
	 * Keeps its own timestamp apart from ClickThrottle, so a tap accepted by one does not throttle
	 * the other.
	 */
	public static synchronized boolean isFastClick() {
	    long time = System.currentTimeMillis();   
	    if ( time - lastClickTime < 500) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}

}
