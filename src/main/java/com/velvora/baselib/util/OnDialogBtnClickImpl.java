package com.velvora.baselib.util;

/**
 * A warning dialog's button callbacks: the dialog calls onStart for yes, onFinish for no and
 * onError for "got it"; subclasses override the button they handle.
 */
public class OnDialogBtnClickImpl extends Callbacks {

	public void onYesClick() {
	}

	public void onNoClick() {
	}

	public void onKnowClick() {
	}

	@Override
	public void onStart() {
		onYesClick();
	}

	@Override
	public void onFinish() {
		onNoClick();
	}

	@Override
	public void onError() {
		onKnowClick();
	}
}
