/*
 * Hands the URL to every registered parser whose canParse accepts it, in registry order.
 */
package com.video.downloader.factory

/**
 * 将地址交给所有能处理它的解析器
 * @param url 视频页面地址
 */
fun requestVideoUrls(url: String) {
    for (source in VideoSourceRegistry.parsers) {
        if (source.canParse(url)) {
            source.parse(url)
        }
    }
}
