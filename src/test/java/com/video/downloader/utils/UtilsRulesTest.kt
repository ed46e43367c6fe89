package com.video.downloader.utils

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsRulesTest {
    @Test
    fun durationIsFormattedWithRoundingAndCarry() {
        assertEquals("00:00", DurationUtil.formatDuration(0))
        // 3,725,600 ms is 1 h 2 min 5.6 s, and the seconds round up to 06.
        assertEquals("01:02:06", DurationUtil.formatDuration(3_725_600))
        // 59:59.5 rounds up to a full hour
        assertEquals("01:00:00", DurationUtil.formatDuration(3_599_500))
        // a day with no hours still shows its hours
        assertEquals("01:00:05:00", DurationUtil.formatDuration(86_400_000L + 300_000))
        // PT1H30M is 90 minutes, 5,400,000 ms, and text that does not parse gives 0.
        assertEquals(5_400_000L, DurationUtil.parseIsoDuration("PT1H30M"))
        assertEquals(0L, DurationUtil.parseIsoDuration("garbage"))
    }

    @Test
    fun fileNameAndExtensionComeFromTheUrlPath() {
        val files = MediaFileUtils.instance
        val url = "https://cdn.example.com/v/abc/clip.name.mp4?token=1#frag"
        assertEquals("clip.name.mp4", files.getFileNameFromUrl(url))
        assertEquals("mp4", files.getExtensionFromUrl(url))
        assertEquals("", files.getExtensionFromUrl("https://host/path/noext"))
        // A space in the path gives no extension.
        assertEquals("", files.getExtensionFromUrl("https://host/bad name.mp4"))
        assertEquals("clip.name.mp4", files.getUrlPathPart(url))
        // Backslash separators split off the name as slashes do.
        assertEquals("clip.mp4", files.getFileNameFromUrl("C:\\videos\\clip.mp4"))
    }

    @Test
    fun jsonConverterWalksNestedObjects() {
        val json = JSONObject("""{"a":{"Video":{"id":1}},"list":[{"video":{"id":2}},3],"n":null}""")
        val json2 = JSONObject("""{"Video":{"id":1},"b":[{"VIDEO":{"id":2}}]}""")
        // With false, only the lowercase "video" key inside the array is found, and "Video" under
        // "a" is not.
        val found = JsonConverter.instance.findAllObjectsByKey(json, "video", false)
        assertEquals(listOf(2), found.map { it.getInt("id") })
        // With true, json2 gives one object, though it holds both a "Video" and a "VIDEO" key.
        assertEquals(1, JsonConverter.instance.findAllObjectsByKey(json2, "video", true).size)
        assertNull(JsonConverter.instance.findValueByKey(json, "missing", false))

        val map = JsonConverter.instance.stringToMap("""{"x":{"y":[1,{"z":"w"}]}}""")
        // Nested objects and arrays come back as maps and lists, with the number as Int.
        assertEquals(mapOf("x" to mapOf("y" to listOf(1, mapOf("z" to "w")))), map)
        // Text that is not JSON gives an empty map rather than an exception.
        assertEquals(emptyMap<String, Any>(), JsonConverter.instance.stringToMap("not json"))
        assertEquals("{\"k\":\"v\"}", JsonConverter.instance.mapToJson(mapOf("k" to "v")).toString())
    }
}
