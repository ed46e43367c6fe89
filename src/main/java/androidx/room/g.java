package androidx.room;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.downloader.DownloadManager;
import com.video.downloader.DownloadSetupRunnable;
import com.video.downloader.ads.MaxAdsManager;
import com.video.downloader.configs.RemoteConfigManager;
import com.video.downloader.fragment.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * One object carries two captured values and implements many callback interfaces; each constructor
 * fixes a_4, and only the methods matching that variant may be called, since every method casts
 * b_3 and c_3 to the types that variant stored.
 */
public final class g implements AppLovinSdk.SdkInitializationListener, OnCompleteListener<Void>, androidx.activity.result.ActivityResultCallback<Boolean> {
    // Selects which of the callbacks held by this class the instance performs.
    public final int a_4;
    /**
     * b_3 and c_3 have no fixed types; their meaning depends on a_4, as shown by the constructor
     * that set them.
     */
    public final Object b_3;
    public final Object c_3;

    public g(TaskCompletionSource taskCompletionSource, Task task) {
        this.a_4 = 22;
        this.b_3 = taskCompletionSource;
        this.c_3 = task;
    }

    public g(FirebaseRemoteConfig remoteConfig, TaskCompletionSource taskCompletionSource) {
        this.a_4 = 21;
        this.b_3 = remoteConfig;
        this.c_3 = taskCompletionSource;
    }

    public g(MaxAdsManager maxAdsManager, kotlin.jvm.functions.Function0 callback) {
        this.a_4 = 20;
        this.b_3 = maxAdsManager;
        this.c_3 = callback;
    }

    public g(DownloadManager downloadManager, HomeFragment homeFragment) {
        this.a_4 = 23;
        this.b_3 = downloadManager;
        this.c_3 = homeFragment;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<Void> task) {
        switch (this.a_4) {
            case 21:
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.b_3;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.c_3;
                Intrinsics.checkNotNullParameter(remoteConfig, "$firebaseRemoteConfigs");
                Intrinsics.checkNotNullParameter(taskCompletionSource, "$initTaskSource");
                Intrinsics.checkNotNullParameter(task, "task");
                boolean isSuccessful = task.isSuccessful();
                // After a successful fetch the fetched values are activated; the follow-up runs
                // whether the activation succeeds or fails.
                if (isSuccessful) {
                    // The completion listener receives the fetch task itself, not the activation
                    // task.
                    remoteConfig.activate().addOnCompleteListener((OnCompleteListener) new g(taskCompletionSource, task));
                    return;
                }
                // A failed fetch notifies listeners with false and completes the init source with
                // false at once.
                RemoteConfigManager.INSTANCE.notifyListeners(false);
                taskCompletionSource.trySetResult(Boolean.valueOf(isSuccessful));
                return;
            default:
                TaskCompletionSource initTaskSource = (TaskCompletionSource) this.b_3;
                Task fetchTask = (Task) this.c_3;
                Intrinsics.checkNotNullParameter(initTaskSource, "$initTaskSource");
                Intrinsics.checkNotNullParameter(fetchTask, "$task");
                Intrinsics.checkNotNullParameter(task, "it");
                // Listeners are told true once the follow-up finishes, whatever its result; the
                // init result is the success of the original fetch, not of task "it".
                RemoteConfigManager.INSTANCE.notifyListeners(true);
                initTaskSource.trySetResult(Boolean.valueOf(fetchTask.isSuccessful()));
                return;
        }
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        MaxAdsManager maxAdsManager = (MaxAdsManager) this.b_3;
        kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.c_3;
        Intrinsics.checkNotNullParameter(maxAdsManager, "this$0");
        // The flag is set before the callback runs, so the callback already sees the SDK as
        // initialized; a null callback is allowed.
        maxAdsManager.initialized.set(true);
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Boolean result) {
        DownloadManager downloadManager = (DownloadManager) this.b_3;
        HomeFragment homeFragment = (HomeFragment) this.c_3;
        Boolean granted = (Boolean) result;
        Intrinsics.checkNotNullParameter(downloadManager, "$downloadManager");
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        Intrinsics.checkNotNullParameter("registerForActivityResult show permission granted " + granted, "msg");
        Intrinsics.checkNotNullExpressionValue(granted, "granted");
        // A denied permission does nothing; when granted, download setup is queued on the
        // dispatcher before the URL is submitted.
        if (granted.booleanValue()) {
            downloadManager.dispatcher.execute(new DownloadSetupRunnable(downloadManager, 0));
            homeFragment.submitUrl();
        }
    }
}
