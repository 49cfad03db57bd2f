package com.velvora.framework.view2;

/**
 * Watches the code input of the BundlePhoneDialog; the same as PhoneInputWatcher.
 */
class CodeInputWatcher extends PhoneInputWatcher {

    CodeInputWatcher(BundlePhoneDialog dialog) {
        super(dialog);
    }
}
