package androidx.room;

import android.graphics.Point;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.exoplayer2.d0;
import com.google.android.exoplayer2.i0;
import com.google.android.exoplayer2.j1;
import com.google.android.exoplayer2.q0;
import com.google.android.exoplayer2.r0;
import com.google.android.exoplayer2.s0;
import com.google.android.exoplayer2.source.j0;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.o0;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.video.downloader.DownloadManager;
import com.video.downloader.DownloadSetupRunnable;
import com.video.downloader.ads.MaxAdsManager;
import com.video.downloader.configs.RemoteConfigManager;
import com.video.downloader.fragment.HomeFragment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One object carries two captured values and implements many callback interfaces; each constructor
 * fixes a_4, and only the methods matching that variant may be called, since every method casts
 * b_3 and c_3 to the types that variant stored.
 */
public final class g implements androidx.arch.core.util.a, com.google.android.datatransport.runtime.synchronization.a.a_2, com.google.android.exoplayer2.util.o.a, com.google.android.exoplayer2.util.o.b, com.google.android.exoplayer2.trackselection.d.h.a, com.google.firebase.inject.a.a_2, Continuation, AppLovinSdk.SdkInitializationListener, OnCompleteListener, androidx.activity.result.b {
    // Selects which of the callbacks held by this class the instance performs.
    public final int a_4;
    /**
     * b_3 and c_3 have no fixed types; their meaning depends on a_4, as shown by the constructor
     * that set them.
     */
    public final Object b_3;
    public final Object c_3;

    public g(com.google.android.datatransport.runtime.scheduling.jobscheduling.k worker, Iterable events) {
        this.a_4 = 2;
        this.b_3 = worker;
        this.c_3 = events;
    }

    public g(com.google.android.datatransport.runtime.scheduling.jobscheduling.k worker, Map counts) {
        this.a_4 = 3;
        this.b_3 = worker;
        this.c_3 = counts;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, com.google.android.exoplayer2.audio.d value) {
        this.a_4 = 13;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, i0 value) {
        this.a_4 = 6;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, j1 value) {
        this.a_4 = 5;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, com.google.android.exoplayer2.m value) {
        this.a_4 = 7;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, com.google.android.exoplayer2.metadata.a value) {
        this.a_4 = 9;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, r0 value) {
        this.a_4 = 8;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, s0.b value) {
        this.a_4 = 12;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, com.google.android.exoplayer2.video.q value) {
        this.a_4 = 14;
        this.b_3 = eventTime;
        this.c_3 = value;
    }

    public g(com.google.android.exoplayer2.analytics.c.a eventTime, List values) {
        this.a_4 = 10;
        this.b_3 = eventTime;
        this.c_3 = values;
    }

    public g(com.google.android.exoplayer2.analytics.v collector, s0 player) {
        this.a_4 = 11;
        this.b_3 = collector;
        this.c_3 = player;
    }

    public g(q0 playbackInfo, com.google.android.exoplayer2.trackselection.j trackSelection) {
        this.a_4 = 4;
        this.b_3 = playbackInfo;
        this.c_3 = trackSelection;
    }

    /**
     * This variant stores the parameters in c_3 and the tag in b_3, the reverse of the other
     * pairs; c() reads them back in that order.
     */
    public g(com.google.android.exoplayer2.trackselection.d.d_2 parameters, String tag) {
        this.a_4 = 15;
        this.c_3 = parameters;
        this.b_3 = tag;
    }

    public g(com.google.android.exoplayer2.trackselection.d.d_2 parameters, int[] mixedSupport) {
        this.a_4 = 16;
        this.b_3 = parameters;
        this.c_3 = mixedSupport;
    }

    public g(TaskCompletionSource taskCompletionSource, Task task) {
        this.a_4 = 22;
        this.b_3 = taskCompletionSource;
        this.c_3 = task;
    }

    public g(TaskCompletionSource taskCompletionSource, com.google.firebase.crashlytics.internal.common.y result) {
        this.a_4 = 18;
        this.b_3 = taskCompletionSource;
        this.c_3 = result;
    }

    public g(com.google.firebase.inject.a.a_2 firstHandler, com.google.firebase.inject.a.a_2 secondHandler) {
        this.a_4 = 17;
        this.b_3 = firstHandler;
        this.c_3 = secondHandler;
    }

    public g(com.google.firebase.remoteconfig.a remoteConfig, TaskCompletionSource taskCompletionSource) {
        this.a_4 = 21;
        this.b_3 = remoteConfig;
        this.c_3 = taskCompletionSource;
    }

    public g(com.google.firebase.remoteconfig.internal.e fetchHandler, Date fetchTime) {
        this.a_4 = 19;
        this.b_3 = fetchHandler;
        this.c_3 = fetchTime;
    }

    public g(MaxAdsManager maxAdsManager, kotlin.jvm.functions.a callback) {
        this.a_4 = 20;
        this.b_3 = maxAdsManager;
        this.c_3 = callback;
    }

    public g(DownloadManager downloadManager, HomeFragment homeFragment) {
        this.a_4 = 23;
        this.b_3 = downloadManager;
        this.c_3 = homeFragment;
    }

    @Override // androidx.arch.core.util.a
    public Object apply(Object database) {
        switch (this.a_4) {
            case 0:
                String sql = (String) this.b_3;
                Object[] bindArgs = (Object[]) this.c_3;
                ((androidx.sqlite.db.a) database).J(sql, bindArgs);
                return null;
            default:
                k.b query = (k.b) this.b_3;
                androidx.arch.core.util.a block = (androidx.arch.core.util.a) this.c_3;
                // Each argument is bound by its runtime type, and the finished statement is handed
                // to block.
                androidx.sqlite.db.c statement = ((androidx.sqlite.db.a) database).t(query.a);
                int index = 0;
                for (Object arg : query.b) {
                    // Statement bind positions start at 1.
                    int position = index + 1;
                    // An argument of any type other than null, Long, Double, String or byte[]
                    // binds nothing, but its position is still used up.
                    if (arg == null) {
                        statement.Y(position);
                    } else if (arg instanceof Long) {
                        statement.H(position, ((Long) arg).longValue());
                    } else if (arg instanceof Double) {
                        statement.x(position, ((Double) arg).doubleValue());
                    } else if (arg instanceof String) {
                        statement.p(position, (String) arg);
                    } else if (arg instanceof byte[]) {
                        statement.L(position, (byte[]) arg);
                    }
                    // Keeps the next position in step with the argument count even when an
                    // argument was skipped.
                    index = position;
                }
                return block.apply(statement);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.a.a_2
    public Object b() {
        switch (this.a_4) {
            case 2:
                ((com.google.android.datatransport.runtime.scheduling.jobscheduling.k) this.b_3).c.i((Iterable) this.c_3);
                return null;
            default:
                com.google.android.datatransport.runtime.scheduling.jobscheduling.k worker = (com.google.android.datatransport.runtime.scheduling.jobscheduling.k) this.b_3;
                Map counts = (Map) this.c_3;
                // Throws before any counts are recorded if the worker is null.
                Objects.requireNonNull(worker);
                // Each entry records its integer count under INVALID_PAYLOD, with the entry key
                // passed as the name.
                for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                    worker.i.m(((Integer) entry.getValue()).intValue(), com.google.android.datatransport.runtime.firebase.transport.c.a.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override // com.google.android.exoplayer2.trackselection.d.h.a
    public List c(int groupIndex, j0 trackGroup, int[] formatSupport) {
        switch (this.a_4) {
            case 15: {
                com.google.android.exoplayer2.trackselection.d.d_2 parameters = (com.google.android.exoplayer2.trackselection.d.d_2) this.c_3;
                String tag = (String) this.b_3;
                // Builds one track entry per format in the group, in group order; an empty group
                // gives an empty list.
                o0<Integer> ordering = com.google.android.exoplayer2.trackselection.d.f_3;
                com.google.common.collect.a emptyList = com.google.common.collect.v.b;
                int trackCount = trackGroup.a_4;
                // The array starts at four slots and grows through t.b.a, so only the first size
                // slots are used when the list is built.
                com.google.common.collect.h.b(4, "initialCapacity");
                Object[] tracks = new Object[4];
                int size = 0;
                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                    com.google.android.exoplayer2.trackselection.d.g track = new com.google.android.exoplayer2.trackselection.d.g(groupIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex], tag);
                    int newSize = size + 1;
                    if (tracks.length < newSize) {
                        tracks = Arrays.copyOf(tracks, com.google.common.collect.t.b.a(tracks.length, newSize));
                    }
                    tracks[size] = track;
                    size = newSize;
                }
                return com.google.common.collect.v.j(tracks, size);
            }
            default: {
                com.google.android.exoplayer2.trackselection.d.d_2 parameters = (com.google.android.exoplayer2.trackselection.d.d_2) this.b_3;
                int[] mixedSupport = (int[]) this.c_3;
                o0<Integer> ordering = com.google.android.exoplayer2.trackselection.d.f_3;
                // First finds the smallest pixel count among formats that still fill the viewport
                // box, then marks each track as within that limit or not.
                int groupSupport = mixedSupport[groupIndex];
                int boxWidth = parameters.i;
                int boxHeight = parameters.j;
                boolean orientationMayChange = parameters.k_3;
                int maxPixels = Integer.MAX_VALUE;
                // A box with either side at Integer.MAX_VALUE sets no limit, so maxPixels stays
                // MAX_VALUE and every track counts as within the limit.
                if (!(boxWidth == Integer.MAX_VALUE || boxHeight == Integer.MAX_VALUE)) {
                    for (int trackIndex = 0; trackIndex < trackGroup.a_4; trackIndex++) {
                        d0 format = trackGroup.c[trackIndex];
                        int width = format.q;
                        int height;
                        // Formats with an unknown or non-positive width or height take no part in
                        // setting the limit.
                        if (width > 0 && (height = format.r_2) > 0) {
                            int fitWidth;
                            int fitHeight;
                            // The box is turned to the format's orientation when the orientation may change.
                            if (orientationMayChange && (width > height) != (boxWidth > boxHeight)) {
                                fitWidth = boxHeight;
                                fitHeight = boxWidth;
                            } else {
                                fitWidth = boxWidth;
                                fitHeight = boxHeight;
                            }
                            // Cross products compare aspect ratios without division. Example: box
                            // 1280x720 and format 1920x1080 give 1920*720 = 1382400 and 1080*1280
                            // = 1382400, so the point is 1280 by g(1382400, 1920), which is 720
                            // here.
                            int scaledWidth = width * fitHeight;
                            int scaledHeight = height * fitWidth;
                            Point point;
                            if (scaledWidth >= scaledHeight) {
                                point = new Point(fitWidth, com.google.android.exoplayer2.util.c0.g(scaledHeight, width));
                            } else {
                                point = new Point(com.google.android.exoplayer2.util.c0.g(scaledWidth, height), fitHeight);
                            }
                            int formatWidth = format.q;
                            int formatHeight = format.r_2;
                            int pixels = formatWidth * formatHeight;
                            // A format counts as filling the box if each side reaches 98% of the
                            // fitted size, truncated; for 1280x720 that is 1254x705. A 1280x720
                            // format (921600 pixels) then wins over a 1920x1080 one (2073600).
                            if (formatWidth >= ((int) (((float) point.x) * 0.98f)) && formatHeight >= ((int) (((float) point.y) * 0.98f)) && pixels < maxPixels) {
                                maxPixels = pixels;
                            }
                        }
                    }
                }
                com.google.common.collect.a emptyList = com.google.common.collect.v.b;
                int trackCount = trackGroup.a_4;
                com.google.common.collect.h.b(4, "initialCapacity");
                Object[] tracks = new Object[4];
                int size = 0;
                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                    d0 format = trackGroup.c[trackIndex];
                    int pixelCount;
                    int height;
                    // A width or height of -1 makes the pixel count unknown.
                    if (format.q == -1 || (height = format.r_2) == -1) {
                        pixelCount = -1;
                    } else {
                        pixelCount = format.q * height;
                    }
                    // A track of unknown size is within the limit only when there is no limit at
                    // all.
                    boolean withinLimit = maxPixels == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixels);
                    com.google.android.exoplayer2.trackselection.d.i track = new com.google.android.exoplayer2.trackselection.d.i(groupIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex], groupSupport, withinLimit);
                    int newSize = size + 1;
                    if (tracks.length < newSize) {
                        tracks = Arrays.copyOf(tracks, com.google.common.collect.t.b.a(tracks.length, newSize));
                    }
                    tracks[size] = track;
                    size = newSize;
                }
                return com.google.common.collect.v.j(tracks, size);
            }
        }
    }

    @Override // com.google.android.exoplayer2.util.o.a
    public void d(Object listener) {
        switch (this.a_4) {
            case 4: {
                // Each variant forwards its two captured values to the listener method that
                // matches the event type.
                q0 playbackInfo = (q0) this.b_3;
                com.google.android.exoplayer2.trackselection.j trackSelection = (com.google.android.exoplayer2.trackselection.j) this.c_3;
                s0.d playerListener = (s0.d) listener;
                int playerConstant = com.google.android.exoplayer2.y.n0;
                // The listener receives field h of the playback info, not the whole object.
                playerListener.h0(playbackInfo.h, trackSelection);
                return;
            }
            case 5: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                j1 value = (j1) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).z(eventTime, value);
                return;
            }
            case 6: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                i0 value = (i0) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).t(eventTime, value);
                return;
            }
            case 7: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                com.google.android.exoplayer2.m value = (com.google.android.exoplayer2.m) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).r0(eventTime, value);
                return;
            }
            case 8: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                r0 value = (r0) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).q(eventTime, value);
                return;
            }
            case 9: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                com.google.android.exoplayer2.metadata.a value = (com.google.android.exoplayer2.metadata.a) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).D(eventTime, value);
                return;
            }
            case 10: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                List values = (List) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).e0(eventTime, values);
                return;
            }
            case 12: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                s0.b value = (s0.b) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).o0(eventTime, value);
                return;
            }
            case 13: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                com.google.android.exoplayer2.audio.d value = (com.google.android.exoplayer2.audio.d) this.c_3;
                ((com.google.android.exoplayer2.analytics.c) listener).F(eventTime, value);
                return;
            }
            default: {
                com.google.android.exoplayer2.analytics.c.a eventTime = (com.google.android.exoplayer2.analytics.c.a) this.b_3;
                com.google.android.exoplayer2.video.q videoSize = (com.google.android.exoplayer2.video.q) this.c_3;
                com.google.android.exoplayer2.analytics.c analyticsListener = (com.google.android.exoplayer2.analytics.c) listener;
                // Two callbacks are made for one event, always J first and then c with the four
                // size fields.
                analyticsListener.J(eventTime, videoSize);
                analyticsListener.c(eventTime, videoSize.a, videoSize.b, videoSize.c, videoSize.d);
                return;
            }
        }
    }

    /**
     * Completes the source with the exception when there is one, otherwise with the stored result;
     * the try-variants leave an already completed source untouched.
     */
    public void e(Exception exception) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.b_3;
        com.google.firebase.crashlytics.internal.common.y result = (com.google.firebase.crashlytics.internal.common.y) this.c_3;
        if (exception != null) {
            taskCompletionSource.trySetException(exception);
        } else {
            taskCompletionSource.trySetResult(result);
        }
    }

    @Override // com.google.firebase.inject.a.a_2
    public void g(com.google.firebase.inject.b provider) {
        com.google.firebase.inject.a.a_2 firstHandler = (com.google.firebase.inject.a.a_2) this.b_3;
        com.google.firebase.inject.a.a_2 secondHandler = (com.google.firebase.inject.a.a_2) this.c_3;
        com.google.firebase.inject.a.a_2<Object> emptyHandler = com.google.firebase.components.p.c;
        // The first handler always runs before the second, and both receive the same provider.
        firstHandler.g(provider);
        secondHandler.g(provider);
    }

    @Override // com.google.android.exoplayer2.util.o.b
    public void h(Object listener, com.google.android.exoplayer2.util.l flags) {
        s0 player = (s0) this.c_3;
        ((com.google.android.exoplayer2.analytics.c) listener).H(player, new com.google.android.exoplayer2.analytics.c.b(flags, ((com.google.android.exoplayer2.analytics.v) this.b_3).e_3));
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.a_4) {
            case 21:
                com.google.firebase.remoteconfig.a remoteConfig = (com.google.firebase.remoteconfig.a) this.b_3;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.c_3;
                kotlinx.coroutines.i0.m(remoteConfig, "$firebaseRemoteConfigs");
                kotlinx.coroutines.i0.m(taskCompletionSource, "$initTaskSource");
                kotlinx.coroutines.i0.m(task, "task");
                boolean isSuccessful = task.isSuccessful();
                // After a successful fetch, both config tasks are awaited; whenAllComplete
                // succeeds even if either of them fails, so the follow-up always runs.
                if (isSuccessful) {
                    Task<com.google.firebase.remoteconfig.internal.d> firstConfigTask = remoteConfig.c.b();
                    Task<com.google.firebase.remoteconfig.internal.d> secondConfigTask = remoteConfig.d.b();
                    // The follow-up runs on remoteConfig.b, and the completion listener receives
                    // the fetch task itself, not the task that follows it.
                    Tasks.whenAllComplete(firstConfigTask, secondConfigTask).continueWithTask(remoteConfig.b, new com.google.android.datatransport.runtime.scheduling.a(remoteConfig, firstConfigTask, secondConfigTask)).addOnCompleteListener(new g(taskCompletionSource, task));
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
                kotlinx.coroutines.i0.m(initTaskSource, "$initTaskSource");
                kotlinx.coroutines.i0.m(fetchTask, "$task");
                kotlinx.coroutines.i0.m(task, "it");
                // Listeners are told true once the follow-up finishes, whatever its result; the
                // init result is the success of the original fetch, not of task "it".
                RemoteConfigManager.INSTANCE.notifyListeners(true);
                initTaskSource.trySetResult(Boolean.valueOf(fetchTask.isSuccessful()));
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        com.google.firebase.remoteconfig.internal.e fetchHandler = (com.google.firebase.remoteconfig.internal.e) this.b_3;
        Date fetchTime = (Date) this.c_3;
        int[] intervals = com.google.firebase.remoteconfig.internal.e.j;
        Objects.requireNonNull(fetchHandler);
        // Status -1 marks success and is the only case that also stores the fetch time.
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.g metadata = fetchHandler.h;
            // Writes go through metadata.b so that concurrent status updates cannot interleave.
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
            return task;
        }
        Exception exception = task.getException();
        // A task that is unsuccessful but carries no exception records nothing.
        if (exception == null) {
            return task;
        }
        // A throttled fetch records status 2; any other exception records status 1.
        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
            com.google.firebase.remoteconfig.internal.g metadata = fetchHandler.h;
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", 2).apply();
            }
            return task;
        }
        com.google.firebase.remoteconfig.internal.g metadata = fetchHandler.h;
        synchronized (metadata.b) {
            metadata.a.edit().putInt("last_fetch_status", 1).apply();
        }
        return task;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        MaxAdsManager maxAdsManager = (MaxAdsManager) this.b_3;
        kotlin.jvm.functions.a callback = (kotlin.jvm.functions.a) this.c_3;
        kotlinx.coroutines.i0.m(maxAdsManager, "this$0");
        // The flag is set before the callback runs, so the callback already sees the SDK as
        // initialized; a null callback is allowed.
        maxAdsManager.initialized.set(true);
        if (callback != null) {
            callback.b();
        }
    }

    @Override // androidx.activity.result.b
    public void a(Object result) {
        DownloadManager downloadManager = (DownloadManager) this.b_3;
        HomeFragment homeFragment = (HomeFragment) this.c_3;
        Boolean granted = (Boolean) result;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        kotlinx.coroutines.i0.m(downloadManager, "$downloadManager");
        kotlinx.coroutines.i0.m(homeFragment, "this$0");
        kotlinx.coroutines.i0.m("registerForActivityResult show permission granted " + granted, "msg");
        kotlinx.coroutines.i0.l(granted, "granted");
        // A denied permission does nothing; when granted, download setup is queued on the
        // dispatcher before the URL is submitted.
        if (granted.booleanValue()) {
            downloadManager.dispatcher.execute(new DownloadSetupRunnable(downloadManager, 0));
            homeFragment.submitUrl();
        }
    }
}
