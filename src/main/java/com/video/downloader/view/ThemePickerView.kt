/*
 * Shows the theme colours as a grid of swatches sized to the screen width and lets the user pick
 * one. The init block works out the columns and the row gap and attaches the grid and the
 * decoration. It then seeds the adapter with the index saved under pref_theme_color, which
 * defaults to 0. A click clamps the holder's position, stores it in the adapter, reports it to the
 * listener and rebinds every swatch.
 */
package com.video.downloader.view

import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.video.downloader.utils.ResourceUtils

class ThemePickerView(context: Context, attrs: AttributeSet):
        RecyclerView(context, attrs) {

    /**
     * This has an effect only when an adapter is attached. After construction, that adapter is the
     * ThemePickItemAdapter set in init.
     */
    fun setColorPickListener(listener: IndexSelectionListener?) {
        adapter?.let {
            (it as ThemePickItemAdapter).listener = listener
        }
    }

    init {
        val size = context.resources.getDimensionPixelSize(R.dimen.theme_list_element_size)
        val margin = context.resources.getDimensionPixelSize(R.dimen.settings_text_margin)
        val padding = context.resources.getDimensionPixelSize(R.dimen.theme_pick_padding)
        val bgPadding = context.resources.getDimensionPixelSize(R.dimen.theme_pick_bg_padding)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val point = Point()
        display.getSize(point)
        // Columns are how many swatches fit in the screen width minus both margins. For example,
        // width 1080, margin 40 and size 180 give 1000 / 180 = 5 columns.
        val columnWidth = point.x - (margin * 2)
        var columnCount = columnWidth / size

        // Vertical gap between rows, scaled from the spare space each column leaves
        val mRowMargin = ((((point.x - (margin * 2)) / columnCount) - size
                + (padding + bgPadding)) * 1.2f - (padding + bgPadding)).toInt()

        // With those numbers each column is 200 wide, leaving 20 spare. If padding plus bgPadding
        // is 20, the row gap is (20 + 20) * 1.2 - 20 = 28.
        layoutManager = ThemeGridLayoutManager(context, columnCount)
        // The decoration is added only when none exists, so a second row gap is not stacked.
        if (0 == itemDecorationCount) {
            addItemDecoration(ThemeItemDecoration(columnCount, mRowMargin))
        }

        val serialIndex =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_theme_color", 0
            )
        adapter = ThemePickItemAdapter(serialIndex)
    }

    inner class ThemeGridLayoutManager(
            context: Context?,
            columnCount: Int
    ) : GridLayoutManager(context, columnCount)

    inner class ThemeItemDecoration(
            val columnCount: Int,
            val mRowMargin: Int
    ) : ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            val lp: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
            // All four offsets are cleared, then only items past the first row get a top gap, so
            // the first row sits flush.
            outRect[0, 0, 0] = 0
            if (parent.getChildLayoutPosition(view) >= columnCount) {
                outRect.top += mRowMargin
            }
        }
    }

    inner class ThemePickItemAdapter(
        var selectedPosition: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var listener: IndexSelectionListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.theme_picker, parent, false)
            return ThemePickViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ThemePickViewHolder) {
                val themeHolder = holder
                // Only the swatch at selectedPosition shows the mark. The others are set to GONE,
                // because holders are reused.
                val selected = selectedPosition == position
                val elementColor = ResourceUtils.themePrimaryColors[position]
                if (selected) {
                    themeHolder.selectedMark.visibility = View.VISIBLE
                } else {
                    themeHolder.selectedMark.visibility = View.GONE
                }
                themeHolder.colorBackground.background?.let {
                    // The list holds colour resource ids, which are resolved here. SRC_ATOP tints
                    // the background drawable, and a view with no background is left as it is.
                    it.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            elementColor
                        ),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }

        override fun getItemCount(): Int {
            return ResourceUtils.themePrimaryColors.size
        }
    }

    inner class ThemePickViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val selectedMark: ImageView
        val colorBackground: View

        override fun onClick(v: View?) {
            val adapter: ThemePickItemAdapter =
                    bindingAdapter as ThemePickItemAdapter
            var newSelected: Int
            newSelected =
                if (bindingAdapterPosition < 0) 0 else if (bindingAdapterPosition >= adapter.itemCount) adapter.itemCount - 1 else bindingAdapterPosition
            adapter.selectedPosition = newSelected
            val selectionListener: IndexSelectionListener? = adapter.listener
            selectionListener?.onIndexSelected(newSelected)
            // Every item is rebound, so the old swatch hides its mark and the new one shows it.
            adapter.notifyDataSetChanged()
        }

        init {
            selectedMark = itemView
                .findViewById(R.id.theme_selected_mark)!!
            // The !! makes a missing id in theme_picker throw when the holder is created.
            colorBackground = itemView.findViewById(R.id.theme_color_bg)!!
            itemView.setOnClickListener(this)
        }
    }
}
