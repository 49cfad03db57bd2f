/*
 * When onJsFinish runs, an empty message 123456 is posted to the handler after 100 ms, unless the
 * handler is null.
 */
package com.velvora.framework.util;

import android.os.Handler;

public class JavaScriptObject {
	private Handler mhandler;
    public JavaScriptObject(Handler handler){
    	mhandler = handler;
    }
    public void onJsFinish(){
    	System.out.println("js调用成功了");
    	if(mhandler!=null){
    		mhandler.sendEmptyMessageDelayed(123456, 100);
    	}
	}
    
}
