package com.video.downloader.testing

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, its clock keeping pace with real time, until the condition holds while the
 * app's background threads work.
 */
fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Moves the paused main-looper clock 20 ms and runs what is due, so results the background
        // threads posted to the main thread get handled before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        // Gives the background threads real time to work between checks.
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/**
 * A file served as a web server does: its length for HEAD, whole, or the byte range a
 * "Range: bytes=a-b" header asks for.
 */
fun fileResponse(request: okhttp3.mockwebserver.RecordedRequest, bytes: ByteArray): okhttp3.mockwebserver.MockResponse {
    val range = request.getHeader("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
    val response = okhttp3.mockwebserver.MockResponse().setHeader("Accept-Ranges", "bytes")
    if (request.method == "HEAD") {
        // Headers only: a body here would be read as the next response on the same connection
        return response.setHeader("Content-Length", bytes.size)
    }
    if (range == null) {
        return response.setBody(okio.Buffer().write(bytes))
    }
    val start = range.groupValues[1].toInt()
    // An open range, or one past the end, stops at the last byte: "bytes=10-" on 100 bytes serves
    // 10-99, 90 bytes.
    val end = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
    return response.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
        .setBody(okio.Buffer().write(bytes, start, end - start + 1))
}
