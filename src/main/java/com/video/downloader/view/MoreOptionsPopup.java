package com.video.downloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.all.social.video.downloader.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Popup with three view-mode options and a delete-all option; one click handler serves all four
 * rows.
 */
public final class MoreOptionsPopup extends PopupWindow implements View.OnClickListener {
    public final Context context;
    public Function1<? super Integer, Unit> onViewModeSelected;
    public Function0<Unit> onDeleteAll;
    public TextView tvDeleteAllFiles;
    public TextView tvSwitchViewDetailTitle;
    public TextView tvSwitchViewGridTitle;
    public TextView tvSwitchViewListTitle;

    /**
     * The layout must contain the four ids looked up here; a missing id gives a null view and the
     * setOnClickListener call fails.
     */
    public MoreOptionsPopup(Context context2, int style) {
        this.context = context2;
        LayoutInflater from = LayoutInflater.from(context2);
        View contentView = from.inflate(R.layout.more_option_layout, null, false);
        View findViewById = contentView.findViewById(R.id.tvSwitchViewListTitle);
        this.tvSwitchViewListTitle = (TextView) findViewById;
        View findViewById2 = contentView.findViewById(R.id.tvSwitchViewGridTitle);
        this.tvSwitchViewGridTitle = (TextView) findViewById2;
        View findViewById3 = contentView.findViewById(R.id.tvSwitchViewDetailTitle);
        this.tvSwitchViewDetailTitle = (TextView) findViewById3;
        View findViewById4 = contentView.findViewById(R.id.tvDeleteAllFiles);
        this.tvDeleteAllFiles = (TextView) findViewById4;
        TextView textView = this.tvSwitchViewListTitle;
        textView.setOnClickListener(this);
        TextView textView3 = this.tvSwitchViewGridTitle;
        textView3.setOnClickListener(this);
        TextView textView4 = this.tvSwitchViewDetailTitle;
        textView4.setOnClickListener(this);
        TextView textView5 = this.tvDeleteAllFiles;
        textView5.setOnClickListener(this);
        // Content is set only after every listener is attached.
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        TextView textView = this.tvSwitchViewListTitle;
        if (Objects.equals(textView, v)) {
            Function1<? super Integer, Unit> function12 = this.onViewModeSelected;
            if (function12 != null) {
                // View modes are 0 for list, 1 for grid and 2 for detail; callers depend on these
                // numbers.
                function12.invoke(0);
            }
            // The popup closes even when no callback is set.
            dismiss();
            return;
        }
        TextView textView2 = this.tvSwitchViewGridTitle;
        if (Objects.equals(textView2, v)) {
            Function1<? super Integer, Unit> function13 = this.onViewModeSelected;
            if (function13 != null) {
                function13.invoke(1);
            }
            dismiss();
            return;
        }
        TextView textView3 = this.tvSwitchViewDetailTitle;
        if (Objects.equals(textView3, v)) {
            Function1<? super Integer, Unit> function14 = this.onViewModeSelected;
            if (function14 != null) {
                function14.invoke(2);
            }
            dismiss();
            return;
        }
        TextView textView4 = this.tvDeleteAllFiles;
        // Delete-all gets no argument; the callback must find what to delete itself.
        if (Objects.equals(textView4, v)) {
            Function0<Unit> function0 = this.onDeleteAll;
            if (function0 != null) {
                function0.invoke();
            }
            dismiss();
        }
    }
}
