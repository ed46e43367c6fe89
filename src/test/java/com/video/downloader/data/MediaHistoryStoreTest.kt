/*
 * Runs the Room DAO for MediaInfo rows against a fresh file-backed database: insert, the
 * newest-first read, update, delete, replace on conflict, and equality by key. Each DAO call
 * returns a future, and the test waits up to five seconds for each one.
 */
package com.video.downloader.data

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaHistoryStoreTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "test.db").build()
    }

    @After
    fun close() = db.close()

    /**
     * The default endCause -1 is neither COMPLETED (3) nor FAILED (4).
     */
    private fun media(key: String, timestamp: Long, endCause: Int = -1) = MediaInfo(
        key, "author", "", "caption", "tiktok", "http://host/$key.mp4", "", "video/mp4", "HD",
        "720x1280", "", 1000L, timestamp, 0L, endCause, "$key.mp4", "", "file:///$key.mp4"
    )

    @Test
    fun rowsAreStoredReadNewestFirstUpdatedAndDeleted() {
        val dao = db.mediaInfoDao()
        val ids = dao.insertAll(listOf(media("a", 1), media("b", 3), media("c", 2))).get(5, TimeUnit.SECONDS)
        assertEquals(3, ids.size)
        // The read is ordered by timestamp, descending: b at 3, c at 2, a at 1.
        assertEquals(listOf("b", "c", "a"), dao.getAll().get(5, TimeUnit.SECONDS).map { it.key })

        val done = media("c", 2, endCause = 3)
        assertEquals(1, dao.update(listOf(done)).get(5, TimeUnit.SECONDS))
        // endCause 3 is the COMPLETED ordinal, which isCompleted reads.
        assertTrue(dao.getAll().get(5, TimeUnit.SECONDS).first { it.key == "c" }.isCompleted)

        // The delete matches by key alone, since this copy of b has timestamp 0.
        assertEquals(1, dao.deleteAll(listOf(media("b", 0))).get(5, TimeUnit.SECONDS))
        assertEquals(listOf("c", "a"), dao.getAll().get(5, TimeUnit.SECONDS).map { it.key })
        // Inserting an existing key replaces the row.
        dao.insertAll(listOf(media("a", 9))).get(5, TimeUnit.SECONDS)
        // Reinserted with timestamp 9, a now sorts first.
        assertEquals(listOf("a", "c"), dao.getAll().get(5, TimeUnit.SECONDS).map { it.key })
        // Items equal by key hash alike, whatever their progress.
        assertEquals(1, hashSetOf(media("a", 1), media("a", 9, endCause = 3)).size)
    }
}
