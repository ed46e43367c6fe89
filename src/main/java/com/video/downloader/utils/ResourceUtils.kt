package com.video.downloader.utils

import com.all.social.video.downloader.R

object ResourceUtils {
    /** The primary colour of each theme, in the order of AppTheme, AppTheme1 .. AppTheme11. */
    @JvmField
    val themePrimaryColors = intArrayOf(
        R.color.themeColor0, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3,
        R.color.themeColor4, R.color.themeColor5, R.color.themeColor6, R.color.themeColor7,
        R.color.themeColor8, R.color.themeColor9, R.color.themeColor10, R.color.themeColor11
    )
}
