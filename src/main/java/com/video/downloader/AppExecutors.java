/*
 * Holds executors that the app shares. There is a pool of eight threads for background work, an
 * executor that runs work on the main thread, and a one-thread coroutine dispatcher named
 * AppExecutorsDiskIO, so disk tasks run one at a time in the order they are submitted.
 */
package com.video.downloader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class AppExecutors {

    public final Executor ioExecutor = Executors.newFixedThreadPool(8);

    public final Executor mainExecutor = new MainThreadExecutor();

    // single-threaded dispatcher for disk work
    public final ExecutorCoroutineDispatcher diskIoDispatcher = ExecutorsKt.from(
            Executors.newScheduledThreadPool(1, runnable -> new Thread(runnable, "AppExecutorsDiskIO")));

    public static final class MainThreadExecutor implements Executor {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting queues the command behind work already on the main looper, so it runs later
            // even when execute is called from the main thread.
            mainHandler.post(command);
        }
    }
}
