/*
 * Abstract base for a site-specific parser: canParse tests a URL, getName gives the source label,
 * parse and cancel drive the work.
 */
package com.video.downloader.factory;

import com.video.downloader.configs.ConfigListener;

public abstract class MediaParser implements ConfigListener {
    public abstract String getName();

    public abstract boolean canParse(String url);

    public abstract void parse(String url);

    public abstract void cancel();
}
