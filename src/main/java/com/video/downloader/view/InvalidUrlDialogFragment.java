/*
 * Bottom sheet built from the dialog_invalid_url layout with a try-again button and a tutorial
 * button. Both buttons dismiss the sheet through DialogButtonClickListener, and the tutorial
 * button then runs onTutorialClick.
 */
package com.video.downloader.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.all.social.video.downloader.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvalidUrlDialogFragment extends BottomSheetDialogFragment {
    public static final int defaultValue = 0;
    /**
     * Set by the caller before the sheet is shown; while it is null, the tutorial button only
     * closes the sheet.
     */
    public Function0<Unit> onTutorialClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_invalid_url, container, false);
        ((TextView) view.findViewById(R.id.btnTryAgain)).setOnClickListener(new DialogButtonClickListener(this, 0));
        ((TextView) view.findViewById(R.id.btnTutorial)).setOnClickListener(new DialogButtonClickListener(this, 1));
        return view;
    }
}
