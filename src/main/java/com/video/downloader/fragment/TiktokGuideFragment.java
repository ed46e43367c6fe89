/*
 * Inflates the TikTok guide layout and attaches a GotItClickListener, holding this fragment, to
 * its tvGotIt text view.
 */
package com.video.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.all.social.video.downloader.R;

public final class TiktokGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.layout_tiktok_guide, viewGroup, false);
        ((TextView) view.findViewById(R.id.tvGotIt)).setOnClickListener(new GotItClickListener(this));
        return view;
    }
}
