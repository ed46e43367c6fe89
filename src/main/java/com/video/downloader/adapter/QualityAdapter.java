/*
 * Shows one row per downloadable variant of a media item, with its size, quality and resolution
 * labels and a state icon, and reports taps to a listener. onBindViewHolder reads each MediaInfo
 * to choose which labels show and their text. QualityViewHolder reads the same list again on a
 * click to pass the tapped position and item to onItemClickListener. The list is kept as given,
 * not copied, so changes the caller makes to it need matching notify calls before they show.
 */
package com.video.downloader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.video.downloader.DownloadManager;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.utils.FileSizeFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class QualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list object the constructor received; binding and click handling both index into it by
     * adapter position.
     */
    public final List<MediaInfo> items;
    /**
     * Called with the row position and its MediaInfo when a row or its status icon is tapped; null
     * means taps are ignored. It is read on each click, so it can be set at any time.
     */
    public Function2<? super Integer, ? super MediaInfo, Unit> onItemClickListener;

    public static final class QualityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final QualityAdapter adapter;
        public final TextView audioText;
        public final TextView qualityText;
        public final TextView resolutionText;
        public final GoogleProgressBar sizeProgressBar;
        public final TextView sizeText;
        public final ImageView statusIcon;

        /**
         * Looks up each child view once so binding does not search the tree again; the null checks
         * throw if the layout lacks an id. The whole row and the status icon share one click
         * handler.
         */
        public QualityViewHolder(QualityAdapter qualityAdapter, View view) {
            super(view);
            this.adapter = qualityAdapter;
            TextView qualityView = view.findViewById(R.id.tvQuality);
            Intrinsics.checkNotNullExpressionValue(qualityView, "itemView.findViewById(R.id.tvQuality)");
            this.qualityText = qualityView;
            TextView resolutionView = view.findViewById(R.id.tvResolution);
            Intrinsics.checkNotNullExpressionValue(resolutionView, "itemView.findViewById(R.id.tvResolution)");
            this.resolutionText = resolutionView;
            TextView audioView = view.findViewById(R.id.tvQualityAudio);
            Intrinsics.checkNotNullExpressionValue(audioView, "itemView.findViewById(R.id.tvQualityAudio)");
            this.audioText = audioView;
            TextView sizeView = view.findViewById(R.id.tvSize);
            Intrinsics.checkNotNullExpressionValue(sizeView, "itemView.findViewById(R.id.tvSize)");
            this.sizeText = sizeView;
            View progressView = view.findViewById(R.id.fileSizeProgressBar);
            Intrinsics.checkNotNullExpressionValue(progressView, "itemView.findViewById(R.id.fileSizeProgressBar)");
            this.sizeProgressBar = (GoogleProgressBar) progressView;
            View statusView = view.findViewById(R.id.ivStatus);
            Intrinsics.checkNotNullExpressionValue(statusView, "itemView.findViewById(R.id.ivStatus)");
            this.statusIcon = (ImageView) statusView;
            view.setOnClickListener(this);
            statusView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The view check lets only the row and the status icon through. The bounds test drops
            // stale clicks: NO_POSITION is -1 and fails the first test, and a position past the
            // end of a list that has shrunk fails the second.
            if ((Intrinsics.areEqual(this.statusIcon, view) || Intrinsics.areEqual(this.itemView, view)) && getBindingAdapterPosition() >= 0 && getBindingAdapterPosition() < this.adapter.items.size()) {
                Function2<? super Integer, ? super MediaInfo, Unit> listener = this.adapter.onItemClickListener;
                if (listener != null) {
                    listener.invoke(Integer.valueOf(getBindingAdapterPosition()), this.adapter.items.get(getBindingAdapterPosition()));
                }
            }
        }
    }

    /**
     * Only the item list is kept, and it must not be null.
     */
    public QualityAdapter(DownloadManager downloadManager, List<MediaInfo> list) {
        Intrinsics.checkNotNullParameter(list, "items");
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        MediaInfo mediaInfo = this.items.get(position);
        // The unchecked cast holds because onCreateViewHolder only makes QualityViewHolder.
        QualityViewHolder qualityViewHolder = (QualityViewHolder) holder;
        Intrinsics.checkNotNullParameter(mediaInfo, "item");
        // A length above zero means the size is known. A length of zero or less shows the progress
        // bar in place of the size text until the row is bound again with a known length.
        if (mediaInfo.totalLength > 0) {
            qualityViewHolder.sizeProgressBar.setVisibility(View.GONE);
            qualityViewHolder.sizeText.setVisibility(View.VISIBLE);
            FileSizeFormatter fileSizeFormatter = FileSizeFormatter.instance;
            float sizeInMb = fileSizeFormatter.toMegabytes(mediaInfo.totalLength);
            // Sizes of one megabyte or more use the file_size_mb format. Smaller ones fall back to
            // a whole kilobyte count, so a small file never shows as a fraction of a megabyte.
            if (sizeInMb >= 1.0f) {
                TextView textView = qualityViewHolder.sizeText;
                String string = qualityViewHolder.itemView.getResources().getString(R.string.file_size_mb);
                Intrinsics.checkNotNullExpressionValue(string, "itemView.resources.getSt\u2026ng(R.string.file_size_mb)");
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                textView.setText(String.format(string, sizeInMb));
            } else {
                int sizeInKb = fileSizeFormatter.toKilobytes(mediaInfo.totalLength);
                TextView textView = qualityViewHolder.sizeText;
                String string = qualityViewHolder.itemView.getResources().getString(R.string.file_size_kb);
                Intrinsics.checkNotNullExpressionValue(string, "itemView.resources.getSt\u2026ng(R.string.file_size_kb)");
                textView.setText(String.format(string, sizeInKb));
            }
        } else {
            qualityViewHolder.sizeProgressBar.setVisibility(View.VISIBLE);
            qualityViewHolder.sizeText.setVisibility(View.GONE);
        }
        // The match on "audio" ignores case; audio rows (types such as "audio/mp3") hide the
        // quality and resolution labels and show only the audio label.
        if (StringsKt.startsWith(mediaInfo.type, "audio", true)) {
            qualityViewHolder.qualityText.setVisibility(View.GONE);
            qualityViewHolder.resolutionText.setVisibility(View.GONE);
            qualityViewHolder.audioText.setVisibility(View.VISIBLE);
        } else {
            qualityViewHolder.qualityText.setVisibility(View.VISIBLE);
            qualityViewHolder.resolutionText.setVisibility(View.VISIBLE);
            qualityViewHolder.audioText.setVisibility(View.GONE);
            // An empty label reads N/A in the N/A colour. Otherwise a label containing hd in any
            // case, such as HD 720p, gets the HD colour, and any other label, such as 360p, gets
            // the SD colour.
            if (mediaInfo.qualityLabel.length() == 0) {
                qualityViewHolder.qualityText.setText("N/A");
                qualityViewHolder.qualityText.setTextColor(ContextCompat.getColor(qualityViewHolder.itemView.getContext(), R.color.naQualityColor));
            } else {
                qualityViewHolder.qualityText.setText(mediaInfo.qualityLabel);
                if (StringsKt.contains(mediaInfo.qualityLabel, "hd", true)) {
                    qualityViewHolder.qualityText.setTextColor(ContextCompat.getColor(qualityViewHolder.itemView.getContext(), R.color.hdQualityColor));
                } else {
                    qualityViewHolder.qualityText.setTextColor(ContextCompat.getColor(qualityViewHolder.itemView.getContext(), R.color.sdQualityColor));
                }
            }
            TextView resolutionView = qualityViewHolder.resolutionText;
            String resolutionLabel;
            // An empty resolution shows lowercase n/a, unlike the uppercase N/A used for quality.
            if (mediaInfo.resolutionLabel.length() == 0) {
                resolutionLabel = "n/a";
            } else {
                resolutionLabel = mediaInfo.resolutionLabel;
            }
            resolutionView.setText(resolutionLabel);
        }
        // Every row gets the same tint; only the icon changes: play for a completed item, download
        // for any other.
        qualityViewHolder.statusIcon.setColorFilter(ContextCompat.getColor(qualityViewHolder.itemView.getContext(), R.color.iconDownloadQuality));
        if (!mediaInfo.isCompleted()) {
            qualityViewHolder.statusIcon.setImageResource(R.drawable.ic_download);
        } else {
            qualityViewHolder.statusIcon.setImageResource(R.drawable.ic_play_arrow);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // it. viewType is ignored because every row uses one layout.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_quality_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
        return new QualityViewHolder(this, inflate);
    }
}
