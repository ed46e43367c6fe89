package com.video.downloader.utils

import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink

class StringRequestBody(
    private val contentRef: Ref.ObjectRef<String>,
    private val text: String
) : RequestBody() {
    /**
     * Media type is read from the shared reference on each call, so it can change after
     * construction; an unparsable value yields null.
     */
    override fun contentType(): MediaType? = contentRef.element.toMediaTypeOrNull()

    /**
     * The content length as a long.
     */
    override fun contentLength(): Long {
        // Length is found by encoding the text into a scratch buffer, so it counts UTF-8 bytes,
        // not characters.
        return writeContent(sink = null, countBytes = true)
    }

    /**
     * Writes the content as UTF-8 bytes. If countBytes is true the content is written to a
     * scratch buffer only to count it, and its length is returned. If countBytes is false
     * the content is written to the sink's buffer and 0 is returned.
     */
    fun writeContent(sink: BufferedSink?, countBytes: Boolean): Long {
        // With countBytes false the sink must be non-null or this throws.
        val buf = if (countBytes) Buffer() else sink!!.buffer
        buf.write(text.toByteArray())

        return if (countBytes) {
            val byteCount = buf.size
            // Drains the scratch buffer after measuring so its bytes are released.
            buf.skip(byteCount)
            byteCount
        } else {
            0
        }
    }

    override fun writeTo(sink: BufferedSink) {
        writeContent(sink, false)
    }
}
