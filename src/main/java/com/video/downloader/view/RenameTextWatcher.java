package com.video.downloader.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the rename dialog's OK view only while the name field holds text. The OK view may be
 * null when the layout lacks it; then nothing is changed.
 */
public final class RenameTextWatcher implements TextWatcher {
    public final View okView;

    public RenameTextWatcher(View okView) {
        this.okView = okView;
    }

    /**
     * Only the final text matters, so the two earlier callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (okView != null) {
            // A null text counts as empty and disables OK.
            okView.setEnabled(editable != null && editable.length() > 0);
        }
    }
}
