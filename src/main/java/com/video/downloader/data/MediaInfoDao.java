package com.video.downloader.data;

import java.util.List;

/**
 * Every method runs asynchronously and returns a future. insertAll gives the new row ids;
 * deleteAll and update give the number of affected rows.
 */
public interface MediaInfoDao {
    com.google.common.util.concurrent.a<List<MediaInfo>> getAll();

    com.google.common.util.concurrent.a<List<Long>> insertAll(final List<MediaInfo> list);

    com.google.common.util.concurrent.a<Integer> deleteAll(final List<MediaInfo> list);

    com.google.common.util.concurrent.a<Integer> update(final List<MediaInfo> list);
}
