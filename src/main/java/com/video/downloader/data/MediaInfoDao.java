/*
 * Batch access to stored MediaInfo items. Each call returns a ListenableFuture, so the caller
 * receives the rows or the numbers from a write later, without blocking on the call.
 */
package com.video.downloader.data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public interface MediaInfoDao {
    ListenableFuture<List<MediaInfo>> getAll();

    ListenableFuture<List<Long>> insertAll(final List<MediaInfo> list);

    ListenableFuture<Integer> deleteAll(final List<MediaInfo> list);

    ListenableFuture<Integer> update(final List<MediaInfo> list);
}
