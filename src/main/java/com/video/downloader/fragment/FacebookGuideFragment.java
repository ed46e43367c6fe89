package com.video.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.all.social.video.downloader.R;

import java.util.LinkedHashMap;

/**
 * Facebook guide page whose "Got it" text is wired to a listener taking this fragment.
 */
public final class FacebookGuideFragment extends Fragment {

    private final LinkedHashMap<Integer, View> _$_findViewCache = new LinkedHashMap();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.layout_facebook_guide, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.tvGotIt)).setOnClickListener(new GotItClickListener(this));
        return inflate;
    }
}
