/*
 * Removes the upgrade group and the remove-ads entry from the settings list once the billing
 * manager reports a premium purchase. The emitted value is ignored, and the state is re-read from
 * the IAPManager captured at construction. Items are identified by localized strings read through
 * the given context.
 */
package com.video.downloader.fragment;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.all.social.video.downloader.R;
import com.video.downloader.adapter.SettingsAdapter;
import com.video.downloader.iap.IAPManager;

public final class PurchaseStateObserver implements Observer {
    public final Context context;
    public final IAPManager billing$inlined;
    public final SettingsFragment owner;

    public PurchaseStateObserver(IAPManager iAPManager, SettingsFragment settingsFragment, Context context) {
        this.billing$inlined = iAPManager;
        this.owner = settingsFragment;
        this.context = context;
    }

    @Override
    public final void onChanged(Object obj) {
        IAPManager iAPManager = this.billing$inlined;
        SettingsFragment settingsFragment = this.owner;
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iAPManager, "$it");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        // Without a premium purchase nothing changes, and this observer never adds items back.
        if (iAPManager.hasPremiumPurchase()) {
            // The settings adapter must exist by the time a value arrives, or an
            // uninitialized-property exception is thrown.
            SettingsAdapter settingsAdapter = settingsFragment.adapter;
            if (settingsAdapter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            String string = context.getString(R.string.settings_group_upgrade);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.settings_group_upgrade)");
            // The upgrade group is removed first, then the remove-ads entry. Both removals run on
            // every notification that finds a premium purchase.
            settingsAdapter.removeItem(string);
            SettingsAdapter settingsAdapter2 = settingsFragment.adapter;
            if (settingsAdapter2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            String string2 = context.getString(R.string.settings_remove_ads);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.settings_remove_ads)");
            settingsAdapter2.removeItem(string2);
        }
    }
}
