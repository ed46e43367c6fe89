/*
 * Popup menu with three view-mode entries and a delete-all entry, and every entry sends its click
 * to this class's onClick. A click on a view-mode title calls onViewModeSelected with 0 for list,
 * 1 for grid or 2 for detail. A click on delete-all calls onDeleteAll. The popup then dismisses
 * itself in each case. Callers assign both callbacks after construction, and a null callback makes
 * its entries only close the popup.
 */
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

public final class MoreOptionsPopup extends PopupWindow implements View.OnClickListener {
    public final Context context;
    /**
     * Receives 0 for the list title, 1 for the grid title and 2 for the detail title.
     */
    public Function1<? super Integer, Unit> onViewModeSelected;
    public Function0<Unit> onDeleteAll;
    public TextView tvDeleteAllFiles;
    public TextView tvSwitchViewDetailTitle;
    public TextView tvSwitchViewGridTitle;
    public TextView tvSwitchViewListTitle;

    public MoreOptionsPopup(Context context, int layoutMode) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given because the view is handed to the popup window through setContentView
        // below.
        View contentView = inflater.inflate(R.layout.more_option_layout, null, false);
        this.tvSwitchViewListTitle = contentView.findViewById(R.id.tvSwitchViewListTitle);
        this.tvSwitchViewGridTitle = contentView.findViewById(R.id.tvSwitchViewGridTitle);
        this.tvSwitchViewDetailTitle = contentView.findViewById(R.id.tvSwitchViewDetailTitle);
        this.tvDeleteAllFiles = contentView.findViewById(R.id.tvDeleteAllFiles);
        // All four entries share this object as their listener, so onClick must tell them apart by
        // comparing views.
        this.tvSwitchViewListTitle.setOnClickListener(this);
        this.tvSwitchViewGridTitle.setOnClickListener(this);
        this.tvSwitchViewDetailTitle.setOnClickListener(this);
        this.tvDeleteAllFiles.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Views are matched against the stored fields; a view that is none of the four falls
        // through every check and nothing happens.
        if (Objects.equals(this.tvSwitchViewListTitle, v)) {
            Function1<? super Integer, Unit> onViewModeSelected = this.onViewModeSelected;
            if (onViewModeSelected != null) {
                onViewModeSelected.invoke(0);
            }
            // The callback runs before the dismissal, so it runs while the popup is still showing.
            dismiss();
            return;
        }
        if (Objects.equals(this.tvSwitchViewGridTitle, v)) {
            Function1<? super Integer, Unit> onViewModeSelected = this.onViewModeSelected;
            if (onViewModeSelected != null) {
                onViewModeSelected.invoke(1);
            }
            dismiss();
            return;
        }
        if (Objects.equals(this.tvSwitchViewDetailTitle, v)) {
            Function1<? super Integer, Unit> onViewModeSelected = this.onViewModeSelected;
            if (onViewModeSelected != null) {
                onViewModeSelected.invoke(2);
            }
            dismiss();
            return;
        }
        if (Objects.equals(this.tvDeleteAllFiles, v)) {
            Function0<Unit> onDeleteAll = this.onDeleteAll;
            if (onDeleteAll != null) {
                onDeleteAll.invoke();
            }
            dismiss();
        }
    }
}
