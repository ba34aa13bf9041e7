/*
 * TextWatcher that reruns its helper's autoSizeText on every text change; the before and after
 * callbacks are empty.
 */
package com.dorrivo.futures.customview;

import android.text.Editable;
import android.text.TextWatcher;

final class AutoSizeTextWatcher implements TextWatcher {
    final AutoSizeTextHelper helper;

    private AutoSizeTextWatcher(AutoSizeTextHelper helper) {
        this.helper = helper;
    }

    AutoSizeTextWatcher(AutoSizeTextHelper helper, byte b) {
        this(helper);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Fires for each edit and each setText while the watcher is attached; the helper's setEnabled
     * adds and removes it.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.helper.autoSizeText();
    }
}
