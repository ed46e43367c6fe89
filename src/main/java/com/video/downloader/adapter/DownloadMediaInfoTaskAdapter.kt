/*
 * Backs the downloads screen's RecyclerView with three layouts for the same MediaInfo records: a
 * list row with download controls, a square thumbnail grid, and a two-column grid with size and
 * date. The caller fills items and adContent, then calls updateLayout to set the layout manager,
 * spacing decoration, span count and cell width. It then calls rebuildItems, which merges the
 * media with placeholder rows for a native ad and an empty-state guide into computedItems. Every
 * position, view type and click reads computedItems, and view types route each row to a holder
 * that forwards taps to the adapter's nullable callbacks or acts on the DownloadManager's active
 * tasks.
 */
package com.video.downloader.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.all.social.video.downloader.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.DownloadManager
import com.video.downloader.ads.ValueHolder
import com.video.downloader.data.MediaInfo
import com.video.downloader.factory.VideoSourceRegistry
import com.video.downloader.task.TaskState
import com.video.downloader.utils.DurationUtil
import com.video.downloader.utils.FileSizeFormatter
import java.text.SimpleDateFormat
import java.util.Date
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * viewMode picks the row layout, and showEmptyGuide adds a guide row when there are no items.
 * ownerListView is the list whose layout manager and decorations updateLayout replaces.
 */
class DownloadMediaInfoTaskAdapter(
    val downloadManager: DownloadManager,
    ownerListView: RecyclerView,
    viewMode: Int,
    val showEmptyGuide: Boolean
) :
    Adapter<ViewHolder>() {
    /**
     * Click callbacks set by the owner. Each holder invokes one with the tapped MediaInfo, and a
     * null callback makes that tap do nothing.
     */
    var onMediaClick: ((MediaInfo) -> Unit)? = null
    var onShareClick: ((MediaInfo) -> Unit)? = null
    var onInfoClick: ((MediaInfo) -> Unit)? = null
    var onDeleteClick: ((MediaInfo) -> Unit)? = null
    var onRetryClick: ((MediaInfo) -> Unit)? = null
    var onMoreClick: ((MediaInfo) -> Unit)? = null
    var onItemLongClick: ((MediaInfo) -> Unit)? = null
    /**
     * Invoked by the empty-state row's guide text, with no argument since that row has no media.
     */
    var onGuideClick: (() -> Unit)? = null
    /**
     * Pixel width given to each grid cell when it is inflated. updateLayout sets it and puts it
     * back to 0 for the linear layout, where rows keep their layout width.
     */
    var itemWidth = 0
    /**
     * Ad shown in the placeholder row. Binding treats its value either as an AdMob NativeAd or as
     * a ready-made View, and when this is null rebuildItems inserts no ad row.
     */
    var adContent: ValueHolder? = null
    /**
     * Media records as supplied by the caller, without placeholders; updateLayout and rebuildItems
     * read its size.
     */
    var items = ArrayList<MediaInfo>()
    /**
     * What the list actually shows: items plus the ad and empty placeholders. Adapter positions
     * index this list, not items.
     */
    var computedItems = ArrayList<MediaInfo>()
    var recyclerView: RecyclerView? = ownerListView
    /**
     * 0 is the list, 1 the three-column grid, and any other value the two-column detail grid. It
     * decides both the layout manager and the view type of media rows.
     */
    var viewMode = 0
    /**
     * Columns in use, 1 for the list. rebuildItems uses it to place the ad after the first full
     * row, so updateLayout has to run first when the mode changes.
     */
    var spanCount = 1

    /**
     * The constructor parameter shadows the property of the same name, so it is copied explicitly.
     */
    init {
        this.viewMode = viewMode
    }

    /**
     * Picks the AdMob layout for a NativeAd and the other layout for any other value. It
     * dereferences adContent with !!, so it is only read for the ad row, which exists only if
     * adContent was non-null at the last rebuildItems. Clearing adContent therefore needs another
     * rebuild before the list binds again.
     */
    val adLayoutId: Int
        get() {
            if (adContent!!.value is NativeAd) {
                return R.layout.admob_native_ad_big_item
            }
            return R.layout.max_native_ad_big_item
        }

    /**
     * Grid manager that reads the adapter's computedItems so the ad placeholder fills a whole row
     * while media cells take one column each.
     */
    class MediaInfoGridLayoutManager(
        context: Context,
        spanCount: Int,
        val adapter: DownloadMediaInfoTaskAdapter
    ) :
        GridLayoutManager(context, spanCount) {
        init {
            // The ad row spans the whole grid width
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // indexOf returns -1 when there is no ad row, which never equals a real position,
                // so every row then gets one column. spanCount here is the constructor argument,
                // so with 3 columns the ad row returns 3.
                override fun getSpanSize(position: Int): Int {
                    if (position == adapter.computedItems.indexOf(PlaceholderItems.nativeAd)) {
                        return spanCount
                    }
                    return 1
                }
            }
        }
    }

    /**
     * Vertical gaps for the linear layout: it only adds top spacing around the ad row and leaves
     * all other rows flush.
     */
    class ListSpacingDecoration(
        val adapter: DownloadMediaInfoTaskAdapter,
        val spacing: Int
    ) : ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            outRect.set(0, 0, 0, 0)
            // Looked up on every call so the offsets follow the current computedItems after each
            // rebuildItems.
            val adIdx = adapter.computedItems.indexOf(PlaceholderItems.nativeAd)
            val pos = parent.getChildAdapterPosition(view)
            if (pos == adIdx) {
                // An ad below media gets a gap above it. An ad at the top gets one only when no
                // empty guide sits below it; for example, with no items and showEmptyGuide false,
                // the lone ad row at position 0 is still spaced.
                if (pos > 0) {
                    outRect.top += spacing
                } else if (!adapter.showEmptyGuide) {
                    outRect.top += spacing
                }
            } else if (pos == adIdx + 1 && adIdx >= 0) {
                // This branch covers the row right after the ad, and the adIdx >= 0 condition
                // stops position 0 from matching when there is no ad (adIdx + 1 = 0). That row
                // gets a gap unless it is the empty guide.
                val emptyIdx = adapter.computedItems.indexOf(PlaceholderItems.emptyItem)
                if (!(pos >= 0 && emptyIdx == pos)) {
                    outRect.top += spacing
                }
            }
        }
    }

    /**
     * Every cell gets the same spacing on all four sides, so neighbouring cells end up 2 × spacing
     * apart and the outer edges get a single spacing. updateLayout subtracts this from the cell
     * width.
     */
    class GridSpacingDecoration(val spacing: Int) : ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            outRect.set(0, 0, 0, 0)
            outRect.left += spacing
            outRect.right += spacing
            outRect.top += spacing
            outRect.bottom += spacing
        }
    }

    /**
     * Recomputes computedItems from items and notifies a full refresh. In the list the ad goes at
     * index 1, or at the end when there are fewer than two items. In a grid it goes at index
     * spanCount, or at the end when the items don't fill a row. The empty guide is appended only
     * when items is empty and showEmptyGuide is set.
     */
    fun rebuildItems() {
        // This local copy shadows the property, so inserting placeholders leaves the caller's
        // items untouched; this.items below still means the property.
        val items = ArrayList<MediaInfo>(items)
        var adIdx = -1
        if (adContent != null) {
            val n = this.items.size
            // List case: n = 0 gives 0, n = 1 gives 1 (after the only item), and n = 5 gives 1.
            if (this.spanCount == 1) {
                adIdx = if (n < 2) n else 1
            } else {
                // Grid case traced with 3 columns: n = 5 gives ceil(5 / 3) = 2, which is at least
                // 1, so adIdx = 3. n = 2 gives ceil = 1, so 3, which is then clamped to 2 below. n
                // = 0 gives ceil = 0, so 0 * 3 = 0.
                adIdx = Math.ceil((n.toFloat() / this.spanCount).toDouble()).toInt()
                adIdx = if (adIdx >= 1) (1 * this.spanCount) else (adIdx * this.spanCount)
                // The clamp keeps the add call from getting an index past the end of the copy,
                // which would throw.
                if (adIdx >= n) {
                    adIdx = n
                }
            }
        }
        if (adIdx >= 0) {
            // insert placeholder for the list ad
            items.add(adIdx, PlaceholderItems.nativeAd)
        }
        // Checks the property, not the copy, since the copy may already hold the ad. With no items
        // and an ad, the guide lands after the ad at index 1.
        if (this.items.isEmpty() && showEmptyGuide) {
            items.add(PlaceholderItems.emptyItem)
        }
        // The list is replaced wholesale and followed by notifyDataSetChanged, since every row's
        // position may shift when the ad moves.
        computedItems = items
        notifyDataSetChanged()
    }

    /**
     * Installs the layout manager and matching spacing decoration for viewMode, and computes
     * spanCount and itemWidth. It does nothing when recyclerView is null. It does not rebuild
     * computedItems, so rebuildItems should follow to keep the ad position in step with the new
     * spanCount.
     */
    fun updateLayout() {
        val recyclerView = recyclerView
        if (recyclerView != null) {
            val decCount = recyclerView.itemDecorationCount
            // Drops the decoration added by the previous call before adding a new one, so repeated
            // calls don't stack gaps. It removes whatever decoration is last, so any other
            // decoration on this list has to be added before this adapter's.
            if (decCount >= 1) recyclerView.removeItemDecorationAt(decCount - 1)
            val context = recyclerView.context
            // An empty list uses the linear layout even in grid mode, so the empty guide never
            // appears in a grid.
            if (viewMode == 0 || items.isEmpty()) {
                recyclerView.layoutManager = LinearLayoutManager(context)
                val padding =
                    context.resources.getDimensionPixelSize(R.dimen.download_item_pad_ver)
                recyclerView.addItemDecoration(ListSpacingDecoration(this, padding))
                itemWidth = 0
                spanCount = 1
            } else {
                val resources = context.resources
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val outMetrics = DisplayMetrics()
                // Reads the full display metrics through the window manager, so the grid is sized
                // from the screen width rather than from the RecyclerView's own width.
                wm.defaultDisplay.getMetrics(outMetrics)
                // Screen width in dp
                val displayWidth =
                    (outMetrics.widthPixels.toFloat() / outMetrics.density).toInt()
                // Convert the dp width back to pixels
                val wm2 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                wm2.defaultDisplay.getMetrics(displayMetrics)
                // densityDpi / 160 is the density, so this converts back to pixels after the dp
                // value was truncated. For example, 1080 px at density 2.625 and 420 dpi gives 411
                // dp, then 420 × 411 / 160 = 1078.875, which truncates to 1078 px.
                val widthDpiDp = (displayMetrics.densityDpi * displayWidth / 160f).toInt()
                val spacing: Int
                // Mode 1 is the three-column square grid and any other grid mode is the two-column
                // detail grid, each with its own spacing dimension.
                if (viewMode == 1) {
                    spanCount = 3
                    spacing = resources.getDimensionPixelSize(R.dimen.grid_item_spacer)
                } else {
                    spanCount = 2
                    spacing = resources.getDimensionPixelSize(R.dimen.grid_item_detail_spacer)
                }
                // GridSpacingDecoration puts the spacing on both sides of each cell, so every
                // column loses twice the spacing. For example, (1078 - 8 * 2 * 3) / 3 = 343 px with
                // 3 columns and 8 px spacing.
                val width = (widthDpiDp - spacing * 2 * spanCount) / spanCount
                // The grid manager gets this adapter so its span lookup can find the ad row in
                // computedItems.
                recyclerView!!.layoutManager = MediaInfoGridLayoutManager(
                    context, spanCount, this
                )
                recyclerView!!.addItemDecoration(GridSpacingDecoration(spacing))
                itemWidth = width
            }
        }
    }

    /**
     * Formats bytes with the largest unit that reaches one, as FileSizeFormatter converts them:
     * megabytes first, then kilobytes, otherwise raw bytes. Each string resource is used as a
     * format pattern for the converted number.
     */
    fun formatFileSize(context: Context, size: Long): String {
        val mb = FileSizeFormatter.instance.toMegabytes(size)
        if (mb >= 1f) {
            return context.getString(R.string.file_size_mb).format(mb)
        }
        val kb = FileSizeFormatter.instance.toKilobytes(size)
        if (kb >= 1) {
            return context.getString(R.string.file_size_kb).format(kb)
        }
        // Values below one kilobyte end here, and so do zero and negative sizes.
        return context.getString(R.string.file_size_b).format(size.toInt())
    }

    override fun getItemCount(): Int {
        return computedItems.size
    }

    /**
     * Placeholders are checked first, then media rows by viewMode: 0 is a list row, 1 a square
     * grid cell and 2 a detail cell. 4 is the AdMob ad, 6 a ready-made ad View and 5 the empty
     * guide. onCreateViewHolder maps each number back to a layout and holder, so the two must
     * change together.
     */
    override fun getItemViewType(position: Int): Int {
        val item = computedItems[position]
        if (item == PlaceholderItems.nativeAd) {
            // adLayoutId returns one of the two layouts listed, and the number picks the holder: 4
            // creates a NativeAdView holder, and 6 a plain container that the ad View is placed
            // into.
            return when (adLayoutId) {
                R.layout.admob_native_ad_big_item -> 4
                R.layout.max_native_ad_big_item -> 6
                else -> 3
            }
        }

        if (item == PlaceholderItems.emptyItem) {
            return 5
        }
        // Mode values other than 0 and 1 fall back to the detail cell, matching updateLayout,
        // which treats them as the two-column grid.
        return when (viewMode) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    /**
     * Dispatches on the holder class rather than the view type. Each ad branch returns early when
     * adContent no longer holds the expected kind of value, leaving the row as it was last bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> {}

            is NativeAdViewHolder -> {
                val ad = adContent?.value as? NativeAd ?: return
                holder.adView.visibility = View.VISIBLE
                // Prepare and add to view
                val adIcon = holder.adView.findViewById<ImageView>(R.id.ad_icon)!!
                if (ad.icon != null && ad.icon!!.drawable != null) {
                    adIcon.visibility = View.VISIBLE
                    adIcon.setImageDrawable(ad.icon!!.drawable)
                } else {
                    adIcon.visibility = View.GONE
                }
                // Each asset view is registered on the NativeAdView as well as filled, so the ad
                // view knows which child shows which asset. The body and media views are optional
                // in the layout and are registered only when present.
                holder.adView.iconView = adIcon

                val adHeadline = holder.adView.findViewById<TextView>(R.id.ad_headline)!!
                adHeadline.text = ad.headline
                holder.adView.headlineView = adHeadline

                val adDes = holder.adView.findViewById<TextView>(R.id.ad_body)
                if (adDes != null) {
                    adDes.text = ad.body
                    holder.adView.bodyView = adDes
                }

                val adMedia = holder.adView.findViewById<MediaView>(R.id.ad_media)
                if (adMedia != null) {
                    holder.adView.mediaView = adMedia

                    ad.mediaContent?.let {
                        adMedia.setMediaContent(it)
                    }
                }

                val adCallToAction = holder.adView.findViewById<Button>(R.id.ad_call_to_action)!!
                if (ad.callToAction != null) {
                    adCallToAction.visibility = View.VISIBLE
                    adCallToAction.text = ad.callToAction
                } else {
                    adCallToAction.visibility = View.GONE
                }
                holder.adView.callToActionView = adCallToAction

                // Called after all asset views are populated and registered, so the ad is attached
                // to a fully set-up view.
                holder.adView.setNativeAd(ad)
            }

            is CustomViewHolder -> {
                // The same ad View instance may still sit in a container from an earlier bind.
                // Android throws if a View that already has a parent is added elsewhere, so it is
                // detached first.
                val ad = adContent?.value as? View ?: return
                val parent = ad.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(ad)
                }
                (holder.container as ViewGroup).removeAllViews()
                (holder.container as ViewGroup).addView(ad)
                (holder.container as ViewGroup).visibility = View.VISIBLE
            }

            else -> {
                // The position indexes computedItems, which holds media here, since placeholders
                // bind in the branches above.
                val mediaInfo = computedItems[position]

                if (holder is MediaItemViewHolder) {
                    // Taken from the holder's binding adapter, which is this adapter for holders
                    // created in onCreateViewHolder.
                    val dm = (holder.bindingAdapter as DownloadMediaInfoTaskAdapter).downloadManager
                    val context = holder.itemView.context
                    Glide.with(context)
                        .load(mediaInfo.thumbnail)
                        .apply(holder.requestOptions)
                        .into(holder.thumbnail)
                    holder.title.text = mediaInfo.fileName



                    // Chooses the source logo; when the source matches none of the three checks,
                    // the image is not set here.
                    when {
                        VideoSourceRegistry.isFacebook(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_facebook)
                        }
                        VideoSourceRegistry.isTwitter(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_twitter)
                        }
                        VideoSourceRegistry.isTiktok(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_tiktok)
                        }
                    }

                    // Show error tip for failed media
                    if (mediaInfo.endCause == TaskState.FAILED.ordinal) {
                        // A failed row shows only close and retry plus the error text. Progress is
                        // INVISIBLE rather than GONE, which keeps the bar's space in the layout.
                        holder.closeButton.visibility = View.VISIBLE
                        holder.retryButton.visibility = View.VISIBLE
                        holder.pauseButton.visibility = View.GONE
                        holder.playButton.visibility = View.GONE
                        holder.shareButton.visibility = View.GONE
                        holder.infoButton.visibility = View.GONE
                        holder.deleteButton.visibility = View.GONE

                        holder.error.visibility = View.VISIBLE
                        holder.size.visibility = View.GONE
                        holder.progress.visibility = View.INVISIBLE
                    } else {
                        holder.error.visibility = View.GONE
                        holder.retryButton.visibility = View.GONE
                        holder.size.visibility = View.VISIBLE

                        // The size text has three forms. A finished file shows its size and
                        // download date, a download of unknown total (size 0 or less) shows only
                        // the bytes received, and any other download shows received / total.
                        if (dm.isCompleted(mediaInfo)) {
                            val formattedSize = formatFileSize(context, dm.getSize(mediaInfo))
                            val date = timestampFormat.format(Date(mediaInfo.timestamp))
                            holder.size.text = "$formattedSize $date"
                        } else if (dm.getSize(mediaInfo) <= 0) {
                            val ds = formatFileSize(
                                context, dm.getDownloadedBytes(
                                    mediaInfo
                                )
                            )
                            holder.size.text = ds
                        } else {
                            val ds = formatFileSize(
                                context, dm.getDownloadedBytes(
                                    mediaInfo
                                )
                            ) + " / " + formatFileSize(
                                context, dm.getSize(
                                    mediaInfo
                                )
                            )

                            // While the active task is MERGING, the merging label is appended to
                            // the received / total text.
                            val task = dm.activeTasks[mediaInfo.key];
                            if (task?.state == TaskState.MERGING) {
                                holder.size.text = "$ds - ${context.getString(R.string.merging_state)}"
                            } else {
                                holder.size.text = ds
                            }
                        }

                        if (dm.isCompleted(mediaInfo)) {
                            holder.progress.visibility = View.INVISIBLE
                        } else {
                            holder.progress.visibility = View.VISIBLE
                            // Progress comes from the DownloadManager. The bar becomes
                            // indeterminate while the active task is QUEUED, and a missing active
                            // task leaves it determinate.
                            val progress = dm.getProgress(mediaInfo)
                            holder.progress.progress = progress
                            val task = dm.activeTasks[mediaInfo.key]
                            holder.progress.isIndeterminate =
                                (task != null && task.state === TaskState.QUEUED)
                        }
                        // Finished media get play, share, info and delete; unfinished media get
                        // close and a pause toggle. Every path through this bind sets all seven
                        // buttons' visibility, because holders are recycled between rows in
                        // different states.
                        if (dm.isCompleted(mediaInfo)) {
                            holder.closeButton.visibility = View.GONE
                            holder.pauseButton.visibility = View.GONE
                            holder.playButton.visibility = View.VISIBLE
                            holder.shareButton.visibility = View.VISIBLE
                            holder.infoButton.visibility = View.VISIBLE
                            holder.deleteButton.visibility = View.VISIBLE
                        } else {
                            holder.closeButton.visibility = View.VISIBLE
                            holder.pauseButton.visibility = View.VISIBLE
                            // The toggle shows the play icon while paused and the pause icon while
                            // running; onClick flips the state and rebinds the row to refresh it.
                            if (dm.isPaused(mediaInfo)) {
                                holder.pauseButton.setImageResource(R.drawable.ic_play)
                            } else {
                                holder.pauseButton.setImageResource(R.drawable.ic_pause)
                            }
                            holder.playButton.visibility = View.GONE
                            holder.shareButton.visibility = View.GONE
                            holder.infoButton.visibility = View.GONE
                            holder.deleteButton.visibility = View.GONE
                        }
                    }
                    holder.duration.text = DurationUtil.formatDuration(mediaInfo.duration)
                } else if (holder is GridItemViewHolder) {
                    Glide.with(holder.itemView.context)
                        .load(mediaInfo.thumbnail)
                        .apply(holder.requestOptions)
                        .into(holder.thumbnail)
                    when {
                        VideoSourceRegistry.isFacebook(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_facebook_bg)
                        }
                        VideoSourceRegistry.isTwitter(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_twitter_bg)
                        }
                        VideoSourceRegistry.isTiktok(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_tiktok_bg)
                        }
                    }
                    holder.duration.text = DurationUtil.formatDuration(mediaInfo.duration)
                } else if (holder is GridDetailViewHolder) {
                    val context = holder.itemView.context
                    Glide.with(context)
                        .load(mediaInfo.thumbnail)
                        .apply(holder.requestOptions)
                        .into(holder.thumbnail)
                    when {
                        VideoSourceRegistry.isFacebook(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_facebook_bg)
                        }
                        VideoSourceRegistry.isTwitter(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_twitter_bg)
                        }
                        VideoSourceRegistry.isTiktok(mediaInfo.source) -> {
                            holder.logo.setImageResource(R.drawable.logo_tiktok_bg)
                        }
                    }
                    holder.duration.text = DurationUtil.formatDuration(mediaInfo.duration)
                    // The detail cell shows the stored totalLength rather than asking the
                    // DownloadManager, and has no progress display.
                    holder.size.text = formatFileSize(context, mediaInfo.totalLength)

                    // toDateString is private to the outer class but is reachable from this nested
                    // holder through its adapter reference.
                    val dateString = holder.adapter.toDateString(mediaInfo.timestamp)
                    holder.downloadTime.text = dateString
                }
            }
        }
    }

    /**
     * Inverse of getItemViewType: inflates the layout for each view type and sizes grid cells from
     * itemWidth, so updateLayout must have run before grid cells are created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                val mediaItemView =
                    inflater.inflate(R.layout.download_list_item, parent, false)
                MediaItemViewHolder(this, mediaItemView)
            }

            1 -> {
                val mediaItemView =
                    inflater.inflate(R.layout.download_list_grid_item, parent, false)
                // Square cells: the height equals the width computed for the column count.
                mediaItemView.layoutParams.width = itemWidth
                mediaItemView.layoutParams.height = itemWidth
                GridItemViewHolder(this, mediaItemView)
            }

            2 -> {
                val mediaItemView =
                    inflater.inflate(R.layout.download_list_grid_detailt_item, parent, false)
                // Detail cells get the column width but keep their layout height.
                mediaItemView.layoutParams.width = itemWidth
                GridDetailViewHolder(this, mediaItemView)
            }

            3 -> {
                val adItemView = inflater.inflate(adLayoutId, parent, false)
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                // Ad rows are forced to the full display width. The NativeAdViewHolder cast
                // requires the inflated layout's root to be a NativeAdView.
                adItemView.layoutParams.width = size.x

                NativeAdViewHolder(adItemView)
            }


            4 -> {
                val adItemView = inflater.inflate(adLayoutId, parent, false)
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                adItemView.layoutParams.width = size.x

                NativeAdViewHolder(adItemView)
            }

            5 -> {
                val emptyItemView = inflater.inflate(R.layout.download_list_empty_item, parent, false)
                EmptyViewHolder(this, emptyItemView)
            }

            6 -> {
                // Ready-made ad Views arrive at bind time, so this type only needs an empty
                // full-width container.
                val rootView = FrameLayout(context)
                rootView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                CustomViewHolder(rootView)
            }

            else -> {
                val adItemView = inflater.inflate(adLayoutId, parent, false)
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                adItemView.layoutParams.width = size.x

                NativeAdViewHolder(adItemView)
            }
        }
    }

    companion object {
        /**
         * One formatter is shared by every adapter instance and holder. It prints year, month and
         * day separated by slashes in the default locale and time zone.
         */
        @SuppressLint("SimpleDateFormat")
        val timestampFormat = SimpleDateFormat("yyyy/MM/dd")

        /**
         * Static lookup that holders use to turn a binding position into the MediaInfo at that
         * index in computedItems.
         */
        @JvmStatic
        fun getItemAt(adapter: DownloadMediaInfoTaskAdapter, position: Int): MediaInfo {
            return adapter.computedItems[position]
        }
    }

    class NativeAdViewHolder(itemView: View) :
        ViewHolder(itemView) {
        /**
         * Holds the inflated root cast to NativeAdView; onBindViewHolder finds the asset views
         * inside it on each bind.
         */
        val adView: NativeAdView = itemView as NativeAdView
    }

    /**
     * List row with download controls. All child views are looked up once in init, and the holder
     * is the listener for its own views, so a single onClick dispatches on which view was tapped.
     */
    class MediaItemViewHolder(
        val adapter: DownloadMediaInfoTaskAdapter,
        itemView: View
    ) : ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        val thumbnail: ImageView
        val duration: TextView
        val contentContainer: ViewGroup
        val title: TextView
        val logo: ImageView
        val size: TextView
        val error: TextView
        val progress: MaterialProgressBar
        val closeButton: ImageButton
        val pauseButton: ImageButton
        val retryButton: ImageButton
        val playButton: ImageButton
        val shareButton: ImageButton
        val infoButton: ImageButton
        val deleteButton: ImageButton
        /**
         * Glide transform applied to each thumbnail load: center-crop first, then round the
         * corners by the image_rounded_corner dimension.
         */
        val requestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(
                itemView.context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner)
            )
        )

        init {
            thumbnail = itemView.findViewById(R.id.ivThumbnail)!!
            duration = itemView.findViewById(R.id.tvDuration)!!
            contentContainer = itemView.findViewById(R.id.llContent)!!
            title = itemView.findViewById(R.id.tvTitle)!!
            logo = itemView.findViewById(R.id.ivLogo)!!
            size = itemView.findViewById(R.id.tvSize)!!
            error = itemView.findViewById(R.id.tvError)!!
            progress = itemView.findViewById(R.id.progressBar)!!
            closeButton = itemView.findViewById(R.id.btnClose)!!
            pauseButton = itemView.findViewById(R.id.btnPause)!!
            retryButton = itemView.findViewById(R.id.btnRetry)!!
            playButton = itemView.findViewById(R.id.btnPlay)!!
            shareButton = itemView.findViewById(R.id.btnShare)!!
            infoButton = itemView.findViewById(R.id.btnInfo)!!
            deleteButton = itemView.findViewById(R.id.btnDelete)!!

            // Only the thumbnail handles long clicks; the content area and the buttons take short
            // clicks.
            thumbnail.setOnClickListener(this)
            thumbnail.setOnLongClickListener(this)
            contentContainer.setOnClickListener(this)
            closeButton.setOnClickListener(this)
            pauseButton.setOnClickListener(this)
            retryButton.setOnClickListener(this)
            playButton.setOnClickListener(this)
            shareButton.setOnClickListener(this)
            infoButton.setOnClickListener(this)
            deleteButton.setOnClickListener(this)
        }

        /**
         * Resolves the row from bindingAdapterPosition at tap time rather than bind time, so the
         * MediaInfo matches the current computedItems.
         */
        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION (-1) while the holder is detached or its
            // position is pending an update, and the tap is ignored then.
            if (position < 0) {
                return
            }
            val mediaInfo = getItemAt(
                adapter,
                position
            )
            // Close acts on the DownloadManager directly rather than through a callback, and the
            // media record is removed even when no task is active for it.
            if (closeButton === view) {
                val dm = adapter.downloadManager
                val task = dm.activeTasks[mediaInfo.key]

                if (task != null) {
                    // 先暂停，再发送取消任务的指令，最后才真正删除
                    task.pause()
                    task.cancel()
                }
                dm.removeMedia(mediaInfo)
            } else if (pauseButton === view) {
                // Toggles the active task, if there is one, then rebinds the row so the icon and
                // progress show the new state. With no active task the tap only triggers the
                // rebind.
                if (adapter.downloadManager.isPaused(mediaInfo)) {
                    val dm = adapter.downloadManager;
                    val task = dm.activeTasks[mediaInfo.key]
                    task?.resume()
                } else {
                    val dm = adapter.downloadManager;
                    val task = dm.activeTasks[mediaInfo.key]
                    task?.pause()
                }
                adapter.notifyItemChanged(position)
            } else if (retryButton === view) {
                adapter.onRetryClick?.invoke(mediaInfo)
            } else if (deleteButton === view) {
                adapter.onDeleteClick?.invoke(mediaInfo)
            } else if (view === playButton || view === thumbnail) {
                adapter.onMediaClick?.invoke(mediaInfo)
            } else if (view === shareButton) {
                adapter.onShareClick?.invoke(mediaInfo)
            } else if (view === infoButton) {
                // Info and the content area invoke onInfoClick only for completed media; taps on
                // unfinished rows do nothing here.
                if (mediaInfo.isCompleted()) {
                    adapter.onInfoClick?.invoke(mediaInfo)
                }
            } else if (view === contentContainer) {
                if (mediaInfo.isCompleted()) {
                    adapter.onInfoClick?.invoke(mediaInfo)
                }
            }
        }

        /**
         * Consumes the long click by returning true whenever the row has a position, even when
         * onItemLongClick is null.
         */
        override fun onLongClick(view: View): Boolean {
            val position = bindingAdapterPosition
            if (position < 0) {
                return false
            }
            val mediaInfo = getItemAt(
                adapter,
                position
            )
            adapter.onItemLongClick?.invoke(mediaInfo)
            return true
        }
    }

    /**
     * Square grid cell where all interaction is on the thumbnail: a tap opens the media and a long
     * press is reported. The adapter parameter is not kept; clicks reach the adapter through
     * bindingAdapter instead.
     */
    class GridItemViewHolder(
        @NonNull adapter: DownloadMediaInfoTaskAdapter,
        itemView: View
    ) :
        ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)!!
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)!!
        val duration: TextView = itemView.findViewById(R.id.tvDuration)!!
        val requestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(
                itemView.context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner)
            )
        )

        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            if (position < 0) {
                return
            }
            // The cast assumes this adapter class bound the holder; the MediaInfo is read directly
            // from computedItems.
            val adapter = bindingAdapter as DownloadMediaInfoTaskAdapter
            val mediaInfo = adapter
                .computedItems[position]
            adapter.onMediaClick?.invoke(mediaInfo)
        }

        override fun onLongClick(view: View): Boolean {
            val position = bindingAdapterPosition
            if (position < 0) {
                return false
            }
            val adapter = bindingAdapter as DownloadMediaInfoTaskAdapter
            val mediaInfo = adapter
                .computedItems[position]
            adapter.onItemLongClick?.invoke(mediaInfo)
            return true
        }

        init {
            thumbnail.setOnClickListener(this)
            thumbnail.setOnLongClickListener(this)
        }
    }

    /**
     * Two-column cell with size and date. The thumbnail opens the media, while the info area and
     * the more icon both go to onMoreClick.
     */
    class GridDetailViewHolder(
        val adapter: DownloadMediaInfoTaskAdapter,
        itemView: View
    ) :
        ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)!!
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)!!
        val duration: TextView = itemView.findViewById(R.id.tvDuration)!!
        val size: TextView = itemView.findViewById(R.id.tvSize)!!
        val downloadTime: TextView = itemView.findViewById(R.id.tvDownloadTime)!!
        val infoLayout: View = itemView.findViewById(R.id.rlInfo)!!
        val moreButton: ImageView = itemView.findViewById(R.id.ivMore)!!
        val requestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(
                itemView.context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner)
            )
        )

        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            if (position < 0) {
                return
            }
            val mediaInfo = getItemAt(
                adapter, position
            )
            if (thumbnail === view) {
                adapter.onMediaClick?.invoke(mediaInfo)
            } else if (moreButton === view || infoLayout === view) {
                adapter.onMoreClick?.invoke(mediaInfo)
            }
        }

        override fun onLongClick(view: View): Boolean {
            val position = bindingAdapterPosition
            if (position < 0) {
                return false
            }
            val mediaInfo = getItemAt(
                adapter, position
            )
            adapter.onItemLongClick?.invoke(mediaInfo)
            return true
        }

        init {
            thumbnail.setOnClickListener(this)
            thumbnail.setOnLongClickListener(this)
            infoLayout.setOnClickListener(this)
            moreButton.setOnClickListener(this)
        }
    }


    /**
     * Holder for a ready-made ad View; container is the FrameLayout created in onCreateViewHolder.
     */
    class CustomViewHolder(itemView: View) : ViewHolder(itemView) {
        val container: View

        init {
            container = itemView
        }
    }

    /**
     * Holder for the empty-state row. It has nothing to bind and only reports taps on the guide
     * text through onGuideClick.
     */
    class EmptyViewHolder(
        @NonNull adapter: DownloadMediaInfoTaskAdapter,
        itemView: View
    ) : ViewHolder(itemView), View.OnClickListener {
        val guideText: TextView = itemView.findViewById(R.id.tvGuide)!!

        override fun onClick(view: View) {
            if (guideText === view) {
                (bindingAdapter as DownloadMediaInfoTaskAdapter).onGuideClick?.invoke()
            }
        }

        init {
            guideText.setOnClickListener(this)
        }
    }

    /**
     * Formats a millisecond timestamp with the shared year/month/day formatter, giving the same
     * output as the date in the list row's size text.
     */
    private fun toDateString(timestampMillis: Long): String {
        val date = Date(timestampMillis)
        return timestampFormat.format(date)
    }
}
