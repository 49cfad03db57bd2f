/*
 * Base callback whose hooks are empty, so subclasses override only the ones they need.
 */
package com.velvora.baselib.util;

/**
 * 回调基类，方法默认为空实现
 */
public class Callbacks {
	  public void onStart() {
	  }
	  public void onFinish() {
	  }
	  public void onError() {
	  }
}
