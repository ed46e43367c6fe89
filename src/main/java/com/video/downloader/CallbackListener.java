/*
 * Adapts one Kotlin function to two callback interfaces: a billing acknowledgement passes its
 * response code, and a finished Play services task passes the task itself.
 */
package com.video.downloader;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

public final class CallbackListener<T> implements OnCompleteListener<T>, AcknowledgePurchaseResponseListener {

    public final Function1 callback;

    public CallbackListener(Function1 callback, int type) {
        this.callback = callback;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // A null callback turns the acknowledgement into a no-op.
        if (callback != null) {
            callback.invoke(result.getResponseCode());
        }
    }

    @Override
    public void onComplete(Task<T> task) {
        callback.invoke(task);
    }
}
