/*
 * Callback that reports a chosen position as an integer index.
 */
package com.video.downloader.view;

public interface IndexSelectionListener {
    void onIndexSelected(int index);
}
