// Stand-in for androidx.room:room-guava, which is not served here: the one helper the DAO calls,
// running a Room callable on the database's executors into a ListenableFuture (concurrent-futures).
package androidx.room.guava;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.room.RoomDatabase;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class GuavaRoom {
    private GuavaRoom() {
    }

    public static <T> ListenableFuture<T> createListenableFuture(final RoomDatabase db, final boolean inTransaction, final Callable<T> callable) {
        final Executor executor = inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor();
        final ResolvableFuture<T> future = ResolvableFuture.create();
        executor.execute(() -> {
            if (future.isCancelled()) {
                return;
            }
            try {
                future.set(callable.call());
            } catch (Throwable e) {
                future.setException(e);
            }
        });
        return future;
    }
}
