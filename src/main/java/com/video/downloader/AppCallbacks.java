package com.video.downloader;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.downloader.ads.MaxAdsManager;
import com.video.downloader.configs.RemoteConfigManager;
import com.video.downloader.fragment.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * One object carries two captured values and implements many callback interfaces; each constructor
 * fixes kind, and only the methods matching that variant may be called, since every method casts
 * first and second to the types that variant stored.
 */
public final class AppCallbacks implements AppLovinSdk.SdkInitializationListener, OnCompleteListener<Void>, androidx.activity.result.ActivityResultCallback<Boolean> {
    // Selects which of the callbacks held by this class the instance performs.
    public final int kind;
    /**
     * first and second have no fixed types; their meaning depends on kind, as shown by the constructor
     * that set them.
     */
    public final Object first;
    public final Object second;

    /**
     * Kind 22 is the follow-up after activation. first holds the init source and second the
     * original fetch task. onComplete handles it in its default branch.
     */
    public AppCallbacks(TaskCompletionSource taskCompletionSource, Task task) {
        this.kind = 22;
        this.first = taskCompletionSource;
        this.second = task;
    }

    /**
     * Kind 21 listens for the remote config fetch, and it is the only kind onComplete checks for.
     */
    public AppCallbacks(FirebaseRemoteConfig remoteConfig, TaskCompletionSource taskCompletionSource) {
        this.kind = 21;
        this.first = remoteConfig;
        this.second = taskCompletionSource;
    }

    /**
     * Kind 20 is meant for onSdkInitialized, which reads first and second without checking kind.
     */
    public AppCallbacks(MaxAdsManager maxAdsManager, kotlin.jvm.functions.Function0 callback) {
        this.kind = 20;
        this.first = maxAdsManager;
        this.second = callback;
    }

    /**
     * Kind 23 is meant for onActivityResult, which also reads first and second without checking
     * kind.
     */
    public AppCallbacks(DownloadManager downloadManager, HomeFragment homeFragment) {
        this.kind = 23;
        this.first = downloadManager;
        this.second = homeFragment;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<Void> task) {
        switch (this.kind) {
            case 21:
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                Intrinsics.checkNotNullParameter(remoteConfig, "$firebaseRemoteConfigs");
                Intrinsics.checkNotNullParameter(taskCompletionSource, "$initTaskSource");
                Intrinsics.checkNotNullParameter(task, "task");
                boolean isSuccessful = task.isSuccessful();
                // After a successful fetch the fetched values are activated; the follow-up runs
                // whether the activation succeeds or fails.
                if (isSuccessful) {
                    // The completion listener receives the fetch task itself, not the activation
                    // task.
                    remoteConfig.activate().addOnCompleteListener((OnCompleteListener) new AppCallbacks(taskCompletionSource, task));
                    return;
                }
                // A failed fetch notifies listeners with false and completes the init source with
                // false at once.
                RemoteConfigManager.INSTANCE.notifyListeners(false);
                taskCompletionSource.trySetResult(Boolean.valueOf(isSuccessful));
                return;
            // Every kind other than 21 lands here. Only a kind 22 instance holds a
            // TaskCompletionSource and a Task, so any other kind fails the casts below.
            default:
                TaskCompletionSource initTaskSource = (TaskCompletionSource) this.first;
                Task fetchTask = (Task) this.second;
                Intrinsics.checkNotNullParameter(initTaskSource, "$initTaskSource");
                Intrinsics.checkNotNullParameter(fetchTask, "$task");
                Intrinsics.checkNotNullParameter(task, "it");
                // Listeners are told true once the follow-up finishes, whatever its result; the
                // init result is the success of the original fetch, not of task "it".
                RemoteConfigManager.INSTANCE.notifyListeners(true);
                // trySetResult leaves a source that is already complete unchanged, and it does not
                // throw.
                initTaskSource.trySetResult(Boolean.valueOf(fetchTask.isSuccessful()));
                return;
        }
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // These casts hold only for a kind 20 instance.
        MaxAdsManager maxAdsManager = (MaxAdsManager) this.first;
        kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.second;
        Intrinsics.checkNotNullParameter(maxAdsManager, "this$0");
        // The flag is set before the callback runs, so the callback already sees the SDK as
        // initialized; a null callback is allowed.
        maxAdsManager.initialized.set(true);
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Boolean granted) {
        // These casts hold only for a kind 23 instance.
        DownloadManager downloadManager = (DownloadManager) this.first;
        HomeFragment homeFragment = (HomeFragment) this.second;
        Intrinsics.checkNotNullParameter(downloadManager, "$downloadManager");
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(granted, "granted");
        // A denied permission does nothing; when granted, download setup is queued on the
        // dispatcher before the URL is submitted.
        if (granted.booleanValue()) {
            // The setup runs on the dispatcher. submitUrl is called at once and does not wait for
            // the setup to finish.
            downloadManager.dispatcher.execute(new DownloadSetupRunnable(downloadManager, 0));
            homeFragment.submitUrl();
        }
    }
}
