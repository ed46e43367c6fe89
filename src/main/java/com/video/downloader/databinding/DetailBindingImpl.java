/*
 * Binds a details screen whose root is a ScrollView. It maps the rename and close image buttons
 * and eight text views by id, then passes them to the parent in the order its constructor declares
 * them. The layout declares no variables, so a one-bit dirty flag is all that rebinding tracks.
 */
package com.video.downloader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public class DetailBindingImpl extends DetailBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 hold the rename and close buttons and the text fields, and slot 0 is the
        // root scroll view, which is why 11 slots are mapped.
        sViewsWithIds.put(R.id.btnRename, 1);
        sViewsWithIds.put(R.id.tvFileName, 2);
        sViewsWithIds.put(R.id.tvCap, 3);
        sViewsWithIds.put(R.id.tvCaption, 4);
        sViewsWithIds.put(R.id.tvPath, 5);
        sViewsWithIds.put(R.id.tvFileSize, 6);
        sViewsWithIds.put(R.id.tvDuration, 7);
        sViewsWithIds.put(R.id.tvFileQuality, 8);
        sViewsWithIds.put(R.id.tvFileResolution, 9);
        sViewsWithIds.put(R.id.btnClose, 10);
    }
    /**
     * -1 until the constructor's invalidateAll sets the flag to 1.
     */
    public long dirtyFlags = -1L;

    public DetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent's parameter order, not in slot order; slots 2 to 9
        // are all TextView, so reordering them would put text in the wrong view without any
        // compile error.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageButton) bindings[10]
             );
        ((ScrollView) bindings[0]).setTag(null);
        // Tags the root so the binding can later be found from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no view here takes a bound value.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared in this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
