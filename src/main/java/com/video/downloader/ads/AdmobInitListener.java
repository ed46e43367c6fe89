package com.video.downloader.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Called once the mobile ads SDK finishes initializing; sets initialized on the manager and
 * then runs the optional callback, so the flag is already true when the callback executes.
 */
public final class AdmobInitListener implements OnInitializationCompleteListener {
    public final AdmobManager admobManager;

    public final Function0 onComplete;

    public AdmobInitListener (final AdmobManager admobManager,
                              final Function0 onComplete) {
        super();

        this.admobManager = admobManager;
        this.onComplete = onComplete;
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete (InitializationStatus it) {
        final AdmobManager admobManager = this.admobManager;
        final Function0 onComplete = this.onComplete;

        Intrinsics.checkNotNullParameter(admobManager, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        admobManager.initialized.set(true);
        if (onComplete != null) onComplete.invoke();
    }
}
