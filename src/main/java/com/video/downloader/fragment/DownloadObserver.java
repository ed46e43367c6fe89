/*
 * Feeds three different LiveData streams into the download-history fragment's list adapter,
 * choosing the handling by kind: 0 receives the item list, 1 receives a map holding ad content
 * under key 1, and any other kind receives a Boolean. Each branch reads the fragment's fields
 * directly, so the fragment must create its adapter before any value arrives, and its binding
 * before the first list, or an uninitialized-property exception is thrown.
 */
package com.video.downloader.fragment;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter;
import com.video.downloader.ads.ValueHolder;
import com.video.downloader.databinding.ListBinding;

import java.util.HashMap;
import java.util.List;

public final class DownloadObserver implements Observer {
    /**
     * Fixed at construction and must match the value type of the observed stream, because
     * onChanged casts the value without checking it.
     */
    public final int kind;
    public final DownloadedHistoryFragment owner;

    public DownloadObserver(
        DownloadedHistoryFragment downloadedHistoryFragment,
        int kind
    ) {
        this.kind = kind;
        this.owner = downloadedHistoryFragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (kind) {
            case 0: {
                DownloadedHistoryFragment fragment = this.owner;
                List list = (List) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The adapter is attached to the list on the first delivered result only
                if (fragment.firstLoad.get()) {
                    // Clearing the flag first means later list updates skip attaching the adapter
                    // and re-applying the layout mode.
                    fragment.firstLoad.set(false);
                    ListBinding binding = fragment.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecyclerView recyclerView = binding.recyclerList;
                    DownloadMediaInfoTaskAdapter adapter = fragment.adapter;
                    if (adapter == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    recyclerView.setAdapter(adapter);
                    // Re-applies the fragment's stored layout mode now that the list has its
                    // adapter.
                    fragment.setLayoutMode(fragment.layoutMode);
                }
                DownloadMediaInfoTaskAdapter adapter = fragment.adapter;
                if (adapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "it");
                // The items are replaced wholesale by clear then addAll, so an empty list empties
                // the adapter instead of keeping old entries.
                adapter.getItems().clear();
                adapter.getItems().addAll(list);
                adapter.updateLayout();
                adapter.rebuildItems();
                break;
            }
            case 1: {
                DownloadedHistoryFragment fragment = this.owner;
                HashMap map = (HashMap) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the entry under Integer key 1 is read, because the int is autoboxed. A
                // missing key gives null, and that null is passed to the adapter as the ad
                // content.
                ValueHolder adItem = (ValueHolder) map.get(1);
                DownloadMediaInfoTaskAdapter adapter = fragment.adapter;
                if (adapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.setAdContent(adItem);
                adapter.rebuildItems();
                break;
            }
            default: {
                DownloadedHistoryFragment fragment = this.owner;
                Boolean value = (Boolean) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.adapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "it");
                value.booleanValue();
                break;
            }
        }
    }
}
