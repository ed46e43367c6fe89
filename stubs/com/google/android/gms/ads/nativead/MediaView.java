// Stand-in for Google Mobile Ads' MediaView (not rebuilt here): the view a native ad's main image
// or video is shown in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(final Context context) {
        super(context);
    }

    public MediaView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored here; nothing is drawn.
     */
    public void setMediaContent(final MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }
}
