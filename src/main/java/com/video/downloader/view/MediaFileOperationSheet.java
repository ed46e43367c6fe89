/*
 * Bottom sheet of actions for one downloaded media item: play, show details, share, delete and
 * open at its source site. onCreateView makes this fragment the click listener of every action
 * view. onClick tells the views apart by comparing the clicked view with the binding, runs the
 * matching action through the repository, then dismisses the sheet. The open-at-source row is
 * shown only when the item has a source reference, and it takes its icon and label from the source
 * type.
 */
package com.video.downloader.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.all.social.video.downloader.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.video.downloader.DownloadManager;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.databinding.ActionsBinding;
import com.video.downloader.factory.VideoSourceRegistry;
import com.video.downloader.player.PlayerActivity;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.utils.OpenFacebookVideo;
import com.video.downloader.utils.OpenTikTokVideo;
import com.video.downloader.utils.OpenTwitterVideo;

import kotlin.Pair;

public final class MediaFileOperationSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Null after the empty constructor, as when the system recreates the sheet; onCreateView then
     * dismisses the sheet and onClick returns at once.
     */
    public final MediaInfo mediaInfo;
    /**
     * Set in onCreateView; onClick reads it, so clicks can only arrive after the view exists.
     */
    public ActionsBinding binding;

    public MediaFileOperationSheet() {
        mediaInfo = null;
    }

    public MediaFileOperationSheet(MediaInfo mediaInfo) {
        super();
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void onClick(View v) {
        if (mediaInfo == null) return;
        DownloadManager downloadManager = VideoDownloaderApplication.getInstance().getRepository();
        if (binding.tvPlay == v) {
            PlayerActivity.start(
                    requireContext(), mediaInfo, downloadManager.getFileUri(mediaInfo));
        } else if (binding.tvInfo == v) {
            // A details sheet already shown under the same tag is dismissed first, so repeated
            // taps leave one sheet instead of stacking them.
            Fragment fragment = getParentFragmentManager().findFragmentByTag("DialogMediaInfoDetail");
            if (fragment != null && fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
            new MediaInfoDetailSheet(mediaInfo)
                    .show(getParentFragmentManager(), "DialogMediaInfoDetail");
        } else if (binding.tvShare == v) {
            downloadManager.scanMediaFile(requireContext(), mediaInfo);
        } else if (binding.tvDelete == v) {
            Context context = requireContext();
            // The confirmation cannot be cancelled by back press or an outside touch, so the user
            // must choose: Cancel only dismisses, and OK runs the type-0 listener that removes the
            // item from the repository.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.confirm_delete_file_message));
            builder.setNegativeButton(R.string.cancel_button_label, DismissDialogClickListener.instance)
                    .setPositiveButton(R.string.ok_button_label, new MediaActionClickListener(mediaInfo, 0))
                    .setCancelable(false);
            builder.create().show();
        } else if (binding.tvOpenInBrowser == v) {
            if (VideoSourceRegistry.isFacebook(mediaInfo.source)) {
                AppUtils.instance.runOnMainThread(
                        new OpenFacebookVideo(mediaInfo.mediaSourceFrom, requireActivity()));
            } else if (VideoSourceRegistry.isTwitter(mediaInfo.source)) {
                AppUtils.instance.runOnMainThread(
                        new OpenTwitterVideo(mediaInfo.mediaSourceFrom, requireActivity()));
            } else if (VideoSourceRegistry.isTiktok(mediaInfo.source)) {
                // The source is split at the first '@' into author id and video id
                String mediaSourceFrom = mediaInfo.mediaSourceFrom;
                int separatorIndex = mediaSourceFrom.indexOf('@');
                Pair<String, String> ids;
                // An index of 0 (a leading '@') or -1 (no '@') gives an empty author id and an
                // empty video id; for example "user1@7001" gives ("user1", "7001") and "user1@"
                // gives ("user1", "").
                if (separatorIndex > 0) {
                    ids = new Pair<>(
                            mediaSourceFrom.substring(0, separatorIndex),
                            mediaSourceFrom.substring(separatorIndex + 1));
                } else {
                    ids = new Pair<>("", "");
                }

                AppUtils.instance.runOnMainThread(
                        new OpenTikTokVideo(ids.getFirst(), ids.getSecond(), requireActivity()));
            }
        }
        // Every branch ends here, including a source that matches no known type, so once mediaInfo
        // is set the sheet closes after any click.
        dismiss();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActionsBinding.inflate(inflater, container, false);
        binding.tvPlay.setOnClickListener(this);
        binding.tvInfo.setOnClickListener(this);
        binding.tvShare.setOnClickListener(this);
        binding.tvDelete.setOnClickListener(this);
        if (mediaInfo != null) {
            // mediaSourceFrom is read without a null check, so it must be non-null here; an empty
            // value hides the row.
            if (mediaInfo.mediaSourceFrom.length() > 0) {
                binding.tvOpenInBrowser.setVisibility(View.VISIBLE);
                binding.tvOpenInBrowser.setOnClickListener(this);
                // A source of none of the three types leaves the row visible with the icon and
                // text from the layout, and a click on it then only dismisses the sheet.
                if (VideoSourceRegistry.isTwitter(mediaInfo.source)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_twitter), null, null, null);
                    binding.tvOpenInBrowser.setText(R.string.open_in_twitter);
                } else if (VideoSourceRegistry.isFacebook(mediaInfo.source)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_facebook), null, null, null);
                    binding.tvOpenInBrowser.setText(R.string.open_in_facebook);
                } else if (VideoSourceRegistry.isTiktok(mediaInfo.source)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tiktok), null, null, null);
                    binding.tvOpenInBrowser.setText(R.string.open_in_tiktok);
                }
            } else {
                binding.tvOpenInBrowser.setVisibility(View.GONE);
            }
        } else {
            // The root view is still inflated and returned below, even though the sheet has been
            // asked to close.
            dismiss();
        }
        return binding.getRoot();
    }
}
