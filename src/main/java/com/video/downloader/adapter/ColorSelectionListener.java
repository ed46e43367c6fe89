/*
 * Receives the index of the theme picked in the settings list.
 */
package com.video.downloader.adapter;

public interface ColorSelectionListener {
    void onColorSelected(int index);
}
