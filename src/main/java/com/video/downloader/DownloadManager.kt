/*
 * Manages media downloads: it keeps the list of stored MediaInfo records, names each download and
 * creates its destination (a plain file URI or a MediaStore entry), and runs one DownloadTask per
 * media key. A download enters through startDownload, which picks a file name, creates the URI,
 * stores the record through the DAO, then reaches startTask either through the database listener
 * or directly. startTask registers the task in activeTasks and moves the media to the front of
 * mediaLiveData. The query methods read the live task when one is registered and otherwise fall
 * back to the stored MediaInfo fields. onStatusChanged closes the loop by saving, notifying,
 * logging and clearing pending keys.
 */
package com.video.downloader

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.all.social.video.downloader.R
import com.google.android.gms.tasks.TaskCompletionSource
import com.video.downloader.activity.MainActivity
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.data.AppDatabase
import com.video.downloader.data.MediaInfo
import com.video.downloader.noti5.Noti5Manager
import com.video.downloader.task.DownloadTask
import com.video.downloader.task.TaskState
import com.video.downloader.utils.MediaFileUtils
import com.video.downloader.utils.NetworkUtils
import com.video.downloader.work.DownloadWork
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

class DownloadManager(
    @JvmField val application: Application,
    @JvmField val database: AppDatabase,
    appExecutors: AppExecutors
) : Application.ActivityLifecycleCallbacks {
    /**
     * Tells plain file URIs apart from content URIs, since localUri holds either kind depending on
     * which branch createMediaUri took; a URI with no scheme counts as not a file.
     */
    class UriHelper {
        fun isFileUri(uri: Uri): Boolean {
            return "file" == uri.scheme
        }
    }


    companion object {
        @JvmStatic
        @Volatile
        var instance: DownloadManager? = null

        @JvmStatic
        val uriHelper: UriHelper = UriHelper()
    }

    /**
     * Relative path under the public Downloads directory, used as RELATIVE_PATH on Android 10+;
     * fullDownloadDir is the absolute form used for file URIs and the DATA column below Android
     * 10.
     */
    var downloadDir: String = ""
    @JvmField
    var fullDownloadDir = ""
    @JvmField
    val executor: Executor = appExecutors.ioExecutor
    @JvmField
    val callbackExecutor: Executor = appExecutors.mainExecutor

    /**
     * Searched by findMedia; mediaLiveData is the separate list that startTask, removeMedia and
     * onStatusChanged use. Both start as empty lists rather than null.
     */
    @JvmField
    val mediaListLiveData =
        MutableLiveData<ArrayList<MediaInfo>>(ArrayList())
    @JvmField
    var mediaLiveData =
        MutableLiveData<ArrayList<MediaInfo>>(ArrayList())
    /**
     * Media key to running task. While an entry exists, progress, size, pause and completion
     * queries read the task instead of the MediaInfo fields; entries are dropped on completion and
     * in removeMedia.
     */
    @JvmField
    val activeTasks = HashMap<String, DownloadTask>()
    @JvmField
    val initTask = TaskCompletionSource<Boolean>()
    /**
     * Checked by notifyListener; when null, no update is posted.
     */
    @JvmField
    var mediaListener: ((MediaInfo) -> Unit)? = null
    @JvmField
    val knownSizes =
        HashMap<String, Long>()
    /**
     * Executor on which the database future listeners run.
     */
    @JvmField
    val dispatcher: Executor = appExecutors.diskIoDispatcher.executor
    val scope = CoroutineScope(appExecutors.diskIoDispatcher)
    @JvmField
    val started = AtomicBoolean(false)
    /**
     * Separate preference file that holds only the persisted pending-key set.
     */
    var prefs = application.getSharedPreferences("download_pref", Context.MODE_PRIVATE)
    /**
     * Keys of downloads started through startDownload, mirrored to prefs by savePendingKeys and
     * restored in init; a key is removed only on completion while MainActivity is visible.
     */
    @JvmField
    val pendingKeys = ArrayList<String>()
    /**
     * Non-null only between MainActivity's resume and stop callbacks.
     */
    var mainActivity: MainActivity? = null

    init {
        pendingKeys.clear()
        // downloadDir must be set before fullDownloadDir, which embeds it; for a
        // default_download_dir string of "X" they become "Download/X" and "<external
        // storage>/Download/X".
        downloadDir =
            Environment.DIRECTORY_DOWNLOADS + File.separator + application.getString(R.string.default_download_dir)
        fullDownloadDir =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + downloadDir
        // Loading all stored media is asynchronous, and its listener runs on the dispatcher, so
        // findMedia searches the initial empty list until that list is replaced.
        val future = database.mediaInfoDao().getAll()
        future.addListener(
            FutureLoadRunnable(future, this),
            dispatcher
        )
        application.registerActivityLifecycleCallbacks(this)
        val source = prefs.getStringSet("pending_download", emptySet())
        // The non-null assertion relies on the empty-set default passed to getStringSet.
        pendingKeys.addAll(source!!.toList())
    }

    /**
     * Only fills an empty name, building "<source>_<8-digit date>_<6-digit time>.<extension>", so
     * a media with source "web" and an .mp4 video URL gets a name like "web_<date>_<time>.mp4".
     */
    fun ensureFileName(mediaInfo: MediaInfo) {
        if (mediaInfo.fileName.isEmpty()) {
            val date = Date()
            val dateFormatter = SimpleDateFormat("yyyyMMdd")
            val timeFormatter = SimpleDateFormat("HHmmss")
            val url =
                if (mediaInfo.hasVideoUrl()) mediaInfo.videoUrl else mediaInfo.audioUrl
            var extension = MediaFileUtils.instance.getExtensionFromUrl(url)
            // When both video and audio URLs exist, the extension is forced to mkv whatever the
            // URL says.
            if (mediaInfo.hasVideoUrl() && mediaInfo.hasAudioUrl()) {
                extension = "mkv"
            } else if (extension.isEmpty()) {
                if (mediaInfo.hasVideoUrl()) {
                    if (mediaInfo.type.startsWith("video/")) {
                        val subtype =
                            mediaInfo.type.replace("video/", "")
                        if ("*" != subtype) {
                            extension = subtype
                        }
                    }
                } else if (mediaInfo.type.startsWith("audio/")) {
                    val subtype =
                        mediaInfo.type.replace("audio/", "")
                    if ("*" != subtype) {
                        extension = subtype
                    }
                }
            }
            mediaInfo.fileName =
                mediaInfo.source + "_" + dateFormatter.format(date) + "_" + timeFormatter.format(
                    date
                ) + "." + extension
        }
    }

    /**
     * Returns a file URI, a new MediaStore row's URI, or null when every insert throws;
     * startDownload adds nothing to the database when this is null.
     */
    fun createMediaUri(mediaInfo: MediaInfo): Uri? {
        // Below Android 10, unless auto-add-to-gallery is enabled, the file is addressed by a plain file URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && !PreferenceManager.getDefaultSharedPreferences(application).getBoolean(
                "pref_auto_add_to_gallery", false
            )
        ) {
            return Uri.fromFile(File(fullDownloadDir, mediaInfo.fileName))
        }
        val resolver: ContentResolver = application.contentResolver
        val fileName =
            mediaInfo.fileName
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileName)
        val isAudioOnly = !mediaInfo.hasVideoUrl() && mediaInfo.hasAudioUrl()
        // Audio-only .mp4 is labelled "audio/mp4" because the extension map would give
        // "video/mp4"; other extensions use the map, and unknown ones such as "xyz" become
        // "audio/xyz".
        val mimeType = if (isAudioOnly) {
            if ("mp4".equals(extension, ignoreCase = true)) {
                "audio/$extension"
            } else MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: "audio/$extension"
        } else {
            // Video or mixed media use the mapped type, and an unknown extension falls back to
            // "video/<ext>".
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: "video/$extension"
        }
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        val now = System.currentTimeMillis()
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10+ MediaStore places the file under downloadDir through RELATIVE_PATH,
            // and the row always goes to the Downloads collection.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, downloadDir)
            values.put(MediaStore.MediaColumns.DATE_TAKEN, now)
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now)
            values.put(MediaStore.MediaColumns.DATE_ADDED, now)
            // A throwing first insert is ignored, and a null result also leads to the second
            // attempt on the "external" volume; only a failure there returns null.
            try {
                uri = resolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    values
                )
            } catch (t: Exception) {
            }
            if (null == uri) {
                uri = try {
                    resolver.insert(
                        MediaStore.Downloads.getContentUri("external"),
                        values
                    )
                } catch (t: Exception) {
                    return null
                }
            }
        } else {
            // This branch runs below Android 10 only when gallery adding is enabled, so it writes
            // the absolute path into DATA and picks the Audio or Video collection by isAudioOnly.
            values.put(MediaStore.MediaColumns.DATA, "$fullDownloadDir/$fileName")
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now)
            values.put(MediaStore.MediaColumns.DATE_ADDED, now)
            if (isAudioOnly) {
                try {
                    uri = resolver.insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } catch (t: Exception) {
                }
                if (null == uri) {
                    // Same two-step pattern: a failed default-collection insert retries on
                    // "external_primary", and only that second failure returns null.
                    try {
                        uri = resolver.insert(
                            MediaStore.Audio.Media.getContentUri("external_primary"),
                            values
                        )
                    } catch (t: Exception) {
                        return null
                    }
                }

            } else {
                try {
                    uri = resolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } catch (t: Exception) {
                }

                if (null == uri) {
                    try {
                        uri = resolver.insert(
                            MediaStore.Video.Media.getContentUri("external_primary"),
                            values
                        )
                    } catch (t: Exception) {
                        return null
                    }
                }
            }
        }
        return uri
    }


    /**
     * Deletes the file directly for file URIs and through the content resolver otherwise; every
     * error, including a malformed localUri, is swallowed, so callers get no result.
     */
    fun deleteMedia(mediaInfo: MediaInfo) {
        try {
            val uri = Uri.parse(mediaInfo.localUri)
            if (uriHelper.isFileUri(uri)) {
                val file = File(uri.path!!)
                if (file.exists()) {
                    file.delete()
                }
            } else {
                VideoDownloaderApplication.getInstance().contentResolver.delete(
                    uri,
                    null,
                    null
                )
            }
        } catch (t: Throwable) {
        }
    }

    fun removeMedia(mediaInfo: MediaInfo) {
        // The task is only unregistered here; nothing in this method cancels or pauses it.
        activeTasks.remove(mediaInfo.key)
        val pos =
            mediaLiveData.value?.indexOfFirst { it == mediaInfo } ?: -1
        if (pos >= 0) {
            mediaLiveData.value?.removeAt(pos)
            mediaLiveData.postValue(mediaLiveData.value)
        }
        val future =
            database.mediaInfoDao().deleteAll(listOf(mediaInfo))
        // The database delete is asynchronous; MediaUpdateRunnable receives code 1 here, while
        // notifyListener passes 0.
        future.addListener(
            MediaUpdateRunnable(this, mediaInfo, 1),
            dispatcher
        )
    }

    fun startDownload(mediaInfo: MediaInfo, startImmediately: Boolean) {
        // The key is recorded and persisted before anything else, so it stays pending even when
        // createMediaUri later returns null.
        if (!pendingKeys.contains(mediaInfo.key)) {
            pendingKeys.add(mediaInfo.key)
            savePendingKeys()
        }
        val found =
            findMedia(mediaInfo.key)

        if (null == found) { // Add new media.
            // For new media the record is inserted into the database first; FutureAddRunnable
            // receives startImmediately and runs on the dispatcher after the insert.
            ensureFileName(mediaInfo)
            val uri = createMediaUri(mediaInfo)
            if (null != uri) {
                mediaInfo.localUri = uri.toString()
                mediaInfo.timestamp = System.currentTimeMillis()
                val future = database.mediaInfoDao().insertAll(listOf(mediaInfo))
                future.addListener(
                    FutureAddRunnable(future, this, mediaInfo, startImmediately),
                    dispatcher
                )
            }
        } else { // Existing media: resume its task or start a new one.
            // The lookup and the actions that follow use the passed object, not the stored copy
            // found; both share the same key.
            val task =
                activeTasks[found.key]
            if (null != task) {
                task.resume()
            } else {
                ensureFileName(mediaInfo)
                if (mediaInfo.localUri.isEmpty()) {
                    val uri: Uri? = createMediaUri(mediaInfo)
                    if (null != uri) {
                        mediaInfo.localUri = uri.toString()
                        // A freshly created URI is saved first, and the task starts only if the
                        // callback reports a count above zero.
                        saveMediaList(listOf(mediaInfo)) {
                            if (it > 0) {
                                startTask(mediaInfo, startImmediately)
                            }
                        }
                    }
                } else {
                    startTask(mediaInfo, startImmediately)
                }
            }
        }
    }

    /**
     * With no active task the media is treated as done and its stored totalLength is returned;
     * otherwise the bytes of all parts are summed.
     */
    fun getDownloadedBytes(mediaInfo: MediaInfo): Long {
        val found =
            activeTasks[mediaInfo.key]
                ?: return mediaInfo.totalLength
        var downloadedBytes: Long = 0

        for (part in found.parts) {
            downloadedBytes += part.downloadedBytes()
        }
        return downloadedBytes
    }

    /**
     * A file URI gives its path directly; a content URI is queried for the _data column. A missing
     * row makes path null, so the assertion throws, and that or any other exception yields an
     * empty string.
     */
    fun getFilePath(mediaInfo: MediaInfo): String {
        try {
            val uri = Uri.parse(mediaInfo.localUri)
            if (uriHelper.isFileUri(uri)) {
                return uri.path!!
            } else {
                var path: String? = null
                val projection =
                    arrayOf(MediaStore.MediaColumns.DATA) // [_data]
                val cursor: Cursor? =
                    VideoDownloaderApplication.getInstance().contentResolver.query(
                        uri,
                        projection,
                        null,
                        null,
                        null
                    )
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    }
                    cursor.close()
                }
                return path!!
            }
        } catch (t: Exception) {
        }
        return ""
    }

    fun getFileUri(mediaInfo: MediaInfo): String {
        return mediaInfo.localUri
    }

    /**
     * Returns the duration in milliseconds as stored in the file's metadata; a missing key,
     * unparsable value or unreadable source gives 0, and the retriever is released in every case.
     */
    fun getDuration(mediaInfo: MediaInfo): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(
                VideoDownloaderApplication.getInstance(),
                Uri.parse(mediaInfo.localUri)
            )
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration!!.toLong()
        } catch (t: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    /**
     * Linear search by key; returns null when the list value is null or no entry matches.
     */
    fun findMedia(key: String): MediaInfo? {
        val list: ArrayList<MediaInfo> =
            mediaListLiveData.value ?: return null
        return list.firstOrNull { it.key == key }
    }

    fun getProgress(mediaInfo: MediaInfo): Int {
        // With no active task, progress reads as 100.
        val task =
            activeTasks[mediaInfo.key] ?: return 100
        var progress: Int
        if (task.isSizeKnown) {
            var downloadedSum: Long = 0
            var totalSum: Long = 0
            for (part in task.parts) {
                val totalBytes = part.totalBytes()
                // Any inactive part or part without a positive size makes the whole result 0.
                if (!part.isActive() || totalBytes <= 0) {
                    return 0
                }
                downloadedSum += part.downloadedBytes()
                totalSum += totalBytes
            }

            // Example: parts at 40 of 60 MB and 20 of 40 MB give 60 of 100 MB, so 60 percent;
            // 100,000,000 bytes reaches the 0.93 tier, giving 55. Thresholds are decimal
            // megabytes.
            val percent = (downloadedSum * 100f / totalSum).toInt()
            // Scale the combined progress by a size-dependent factor and cap it at 99.
            val scale: Float = when {
                totalSum >= 150 * 1000 * 1000  -> 0.98f
                totalSum >= 100 * 1000 * 1000  -> 0.93f
                totalSum >= 50 * 1000 * 1000   -> 0.86f
                totalSum >= 30 * 1000 * 1000   -> 0.8f
                else -> 0.75f
            }
            progress = (percent * scale).toInt()
            // Because of this cap, a task of known size never reports 100; 100 appears only once
            // the task leaves activeTasks.
            progress = kotlin.math.min(progress, 99)
            return progress
        }
        // For unknown size only the first part counts: no parts gives 100, an inactive part gives
        // 0, and 30 of 40 bytes gives 75.
        if (task.parts.isEmpty()) {
            return 100
        }
        val part = task.parts.first()
        if (part.isActive()) {
            val downloadedBytes = part.downloadedBytes()
            val totalBytes = part.totalBytes()
            progress = if (downloadedBytes > 0 && totalBytes > 0) {
                (downloadedBytes * 100f / totalBytes).toInt()
            } else {
                0
            }
            return kotlin.math.min(progress, 100)
        }
        return 0
    }

    fun getTask(mediaInfo: MediaInfo): DownloadTask? {
        return activeTasks[mediaInfo.key]
    }

    /**
     * Prefers the running task's totalSize over the stored totalLength.
     */
    fun getSize(mediaInfo: MediaInfo): Long {
        val found =
            activeTasks[mediaInfo.key] ?: return mediaInfo.totalLength
        return found.totalSize
    }

    fun startTask(mediaInfo: MediaInfo, startImmediately: Boolean) {
        val list: ArrayList<MediaInfo> =
            mediaLiveData.value ?: ArrayList()
        // A deferred start begins paused while the Wi-Fi-only preference is on (its default) and
        // the device is on cellular; on Wi-Fi it starts at once.
        val startPaused = if (startImmediately) {
            false
        } else {
            PreferenceManager.getDefaultSharedPreferences(
                VideoDownloaderApplication.getInstance()
            )
                .getBoolean("pref_download_with_wifi_only", true) && isWifiOnlyOnCellular(application)
        }
        // The task is started before it enters activeTasks, so lookups made during start() find no
        // task for this key.
        val task = DownloadTask(mediaInfo, this, startPaused)
        task.start()
        // Removing by equality and then inserting at index 0 keeps one copy at the front; the list
        // is the current value object, or a new list when the value is null.
        list.remove(mediaInfo)
        list.add(0, mediaInfo)
        mediaLiveData.postValue(list)
        activeTasks[mediaInfo.key] = task
    }

    fun isCompleted(mediaInfo: MediaInfo): Boolean {
        val task =
            activeTasks[mediaInfo.key]
        // A registered task decides by its state; otherwise the stored flag is used, which is the
        // case after completion because onStatusChanged unregisters the task.
        return if (task != null) TaskState.COMPLETED == task.state else mediaInfo.isCompleted
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            mainActivity = activity
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            mainActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun isPaused(mediaInfo: MediaInfo): Boolean {
        val task =
            activeTasks[mediaInfo.key]
        // Media with no registered task never counts as paused.
        return task != null && task.state == TaskState.PAUSED
    }

    // True when downloads are limited to Wi-Fi and the device is connected over a cellular network.
    fun isWifiOnlyOnCellular(context: Context): Boolean {
        // The Wi-Fi-only preference defaults to true, and with no available network the result is
        // false.
        val wifiOnly = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("pref_download_with_wifi_only", true)
        if (wifiOnly) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val onCellular = if (connectivityManager != null) {
                    // Below Android 6 any connected or connecting mobile network counts, even if
                    // another network is the active one; later versions inspect only the active
                    // network, by transport on Android 10+ and by type before that.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        val networkInfo =
                            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        networkInfo != null && networkInfo.isConnectedOrConnecting
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val activeNetwork = connectivityManager.activeNetwork
                        val capabilities = if (activeNetwork != null) {
                            connectivityManager.getNetworkCapabilities(activeNetwork)
                        } else {
                            null
                        }
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
                    } else {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        networkInfo != null && networkInfo.isConnectedOrConnecting
                                && networkInfo.type == ConnectivityManager.TYPE_MOBILE
                    }
                } else {
                    false
                }
                if (onCellular) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Does nothing without a registered task. For a resumable task with an immediate start, it
     * cancels the task and starts a fresh one, which replaces the activeTasks entry and goes back
     * to the list front; in every other case the task is paused.
     */
    fun retryDownload(mediaInfo: MediaInfo, startImmediately: Boolean) {
        val task =
            activeTasks[mediaInfo.key]
        if (null != task) {
            if (task.isResumable && startImmediately) {
                task.cancel()
                mediaLiveData.value?.remove(mediaInfo)
                startTask(mediaInfo, startImmediately)
            } else {
                task.pause()
            }
        }
    }

    fun savePendingKeys() {
        // The list is copied into a set, so duplicate keys collapse, and apply writes
        // asynchronously.
        prefs.edit().putStringSet("pending_download", HashSet(pendingKeys)).apply()
    }

    /**
     * One unique work item per key with KEEP, so calling again while that work is still queued or
     * running adds nothing; the work needs an unmetered network and receives the key as input.
     */
    fun scheduleWork(mediaInfo: MediaInfo) {
        val workManager: WorkManager = WorkManager.getInstance(application)
        val workName = "download_" + mediaInfo.key
        val inputData = workDataOf("key" to mediaInfo.key)
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build()
        val request = OneTimeWorkRequestBuilder<DownloadWork>()
            .setConstraints(constraints)
            .setInputData(inputData)
            .addTag(workName)
            .build()
        workManager.beginUniqueWork(workName, ExistingWorkPolicy.KEEP, listOf(request))
            .enqueue()
    }

    fun scanMediaFile(context: Context, mediaInfo: MediaInfo) {
        // The scan runnable is posted to the main executor.
        callbackExecutor.execute(
            MediaScanRunnable(
                mediaInfo,
                context,
                this
            )
        )
    }
    /**
     * Returns early when the mediaLiveData value is null. Only COMPLETED and FAILED are handled;
     * every other state is ignored.
     */
    fun onStatusChanged(mediaInfo: MediaInfo, state: TaskState, errorKey: String?) {
        mediaLiveData.value ?: return
        if (state == TaskState.COMPLETED) {
            // Unregistering on completion makes later queries fall back to the stored MediaInfo
            // fields; endCause stores the state's ordinal.
            activeTasks.remove(mediaInfo.key)
            mediaInfo.endCause = state.ordinal
            mediaInfo.timestamp = System.currentTimeMillis()
            saveMediaList(listOf(mediaInfo), null)
            notifyListener(mediaInfo)
            AnalyticsLogger.INSTANCE.logDownloadEvent(
                "download_link_succeeded",
                mediaInfo.key,
                mediaInfo.source,
                null
            )
            val manager = Noti5Manager.getInstance()
            if (null != manager) {
                val tag = mediaInfo.key
                val title = mediaInfo.fileName
                val content: String = application.getString(R.string.noti5_download_completed_msg)
                manager.makeDownloadCompletedNoti(tag, title, content)
            }
            // The pending key is cleared only while MainActivity is visible; otherwise it stays
            // pending in prefs.
            if (null != mainActivity) {
                if (pendingKeys.contains(mediaInfo.key)) {
                    pendingKeys.remove(mediaInfo.key)
                    savePendingKeys()
                }
            }
        } else if (state == TaskState.FAILED) {
            // A failed task stays in activeTasks so retryDownload can find it, and no timestamp is
            // set here, unlike on completion.
            mediaInfo.endCause = state.ordinal
            saveMediaList(listOf(mediaInfo), null)
            notifyListener(mediaInfo)
            AnalyticsLogger.INSTANCE.logDownloadEvent(
                "download_link_failed",
                mediaInfo.key,
                mediaInfo.source,
                errorKey
            )
            // Failures reported with "network_policy_exception" are logged but get no
            // notification.
            if ("network_policy_exception" != errorKey) {
                val manager = Noti5Manager.getInstance()
                if (null != manager) {
                    val tag = mediaInfo.key
                    val title = mediaInfo.fileName
                    val content: String = application.getString(R.string.noti5_download_failed_msg)
                    manager.makeDownloadFailedNoti(tag, title, content)
                }
            }
        }
    }

    fun notifyListener(info: MediaInfo) {
        if (null != mediaListener) {
            callbackExecutor.execute(MediaUpdateRunnable(this, info, 0))
        }
    }

    /**
     * Updates the records asynchronously and hands the optional listener to SaveMediaListRunnable
     * on the dispatcher; startDownload passes a listener that starts the task only when the count
     * it receives is above zero.
     */
    fun saveMediaList(mediaInfos: List<MediaInfo>, listener: ((Int) -> Unit)?) {
        val future = database.mediaInfoDao().update(mediaInfos)
        future.addListener(
            SaveMediaListRunnable(future, mediaInfos, this, listener),
            dispatcher
        )
    }

}
