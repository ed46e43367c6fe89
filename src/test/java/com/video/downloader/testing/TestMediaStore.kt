package com.video.downloader.testing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store for tests: rows in memory, each entry's bytes in a file whose path is
 * its _data column.
 */
class TestMediaStore : ContentProvider() {
    /**
     * Insertion-ordered, so queries return rows in the order they were inserted.
     */
    private val rows = LinkedHashMap<Long, ContentValues>()
    /**
     * Ids start at 1 and are never reused, even after a delete.
     */
    private var nextId = 1L

    override fun onCreate() = true

    /**
     * Throws for an id that has no row.
     */
    fun fileOf(uri: Uri): File = File(rows.getValue(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.DATA))

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        val row = ContentValues(values)
        val dir = File(context!!.cacheDir, "media").apply { mkdirs() }
        // The id prefix keeps files apart when two entries share a display name.
        row.put(MediaStore.MediaColumns.DATA, File(dir, "$id-" + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).path)
        rows[id] = row
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)
        val cursor = MatrixCursor(columns)
        // A URI ending in a number reads that one row; otherwise any selection matches on display
        // name equal to the first argument, whatever the selection text says.
        val found = if (uri.lastPathSegment?.toLongOrNull() != null) {
            listOfNotNull(rows[ContentUris.parseId(uri)])
        } else {
            rows.values.filter { selection == null || it.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) == args!![0] }
        }
        found.forEach { row -> cursor.addRow(columns.map { row.get(it) }.toTypedArray()) }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val row = rows[ContentUris.parseId(uri)] ?: return 0
        // Merges into the row; columns not given keep their values.
        row.putAll(values)
        return 1
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val row = rows.remove(ContentUris.parseId(uri)) ?: return 0
        // Deleting the row deletes its file too, which the delete test checks.
        File(row.getAsString(MediaStore.MediaColumns.DATA)).delete()
        return 1
    }

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode))

    companion object {
        // Registered under MediaStore.AUTHORITY, so the app's media store calls reach this
        // provider.
        fun install(): TestMediaStore = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
