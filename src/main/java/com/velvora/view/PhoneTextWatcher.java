package com.velvora.view;

/** Re-checks which of the bind dialog's buttons are enabled as the phone number is typed; the same as CodeTextWatcher. */
class PhoneTextWatcher extends CodeTextWatcher {

    PhoneTextWatcher(BundleOrderDialog dialog) {
        super(dialog);
    }
}
