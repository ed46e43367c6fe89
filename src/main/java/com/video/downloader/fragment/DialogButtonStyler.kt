/*
 * Styles an AlertDialog's buttons when the dialog appears, acting as its show listener. The
 * positive button is always made bold. When styleMode is 0, the negative button gets the
 * textColorPrimary2 color; any other value widens its right margin, fades its text and makes it
 * bold.
 */
package com.video.downloader.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.all.social.video.downloader.R

internal class DialogButtonStyler(
    private val dialog: AlertDialog,
    private val styleMode: Int
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // Only 0 is matched, so every other value, negative ones included, takes the else branch.
        when (styleMode) {
            0 -> run {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .also {
                        it.setTypeface(it.typeface, Typeface.BOLD)
                    }
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .also {
                        it.setTextColor(ContextCompat.getColor(dialog.context, R.color.textColorPrimary2))
                    }
            }
            else -> run {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .also {
                        it.setTypeface(it.typeface, Typeface.BOLD)
                    }
                // The cast below requires the button's layout params to be
                // LinearLayout.LayoutParams and throws otherwise. The fade keeps red, green and
                // blue and scales only alpha, so 255 becomes 178 because toInt truncates 178.5.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .also {
                        /* Increase margin with the gap in between for button "Download with cellular" */
                        val params = (it.layoutParams as LinearLayout.LayoutParams)
                        // Adds the gap to whatever margin is already set instead of replacing it.
                        params.rightMargin += it.context.resources.getDimensionPixelSize(
                            R.dimen.download_with_cellular_button_gap
                        )
                        /* Adjust the button color with the opacity of 70% */
                        it.currentTextColor
                            .also { buttonTextColor ->
                                it.setTextColor(
                                    Color.argb(
                                        (0.7f * (Color.alpha(buttonTextColor))).toInt(),
                                        Color.red(buttonTextColor),
                                        Color.green(buttonTextColor),
                                        Color.blue(buttonTextColor)
                                    )
                                )
                            }
                        it.setTypeface(it.typeface, Typeface.BOLD)
                    }
            }
        }
    }
}
