package com.video.downloader.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class DurationUtil {
    /**
     * Formats milliseconds as [DD:][HH:]MM:SS. Example: 3,725,600 ms is 1 h, 2 min, 5 s and 600 ms
     * left over; 600 ≥ 480 rounds up, giving 01:02:06.
     */
    public static final String formatDuration(long duration) {
        long daysCount = 0, hoursCount, minutesCount, secondsCount;
        daysCount = duration / (1000 * 60 * 60 * 24); // 24 hours * 60 minutes * 60 seconds * 1000 milliseconds
        duration = duration % (1000 * 60 * 60 * 24);

        hoursCount = duration / (1000 * 60 * 60); // 60 minutes * 60 seconds * 1000 milliseconds
        duration = duration % (1000 * 60 * 60);

        minutesCount = duration / (1000 * 60); // 60 seconds * 1000 milliseconds
        duration = duration % (1000 * 60);

        secondsCount = duration / 1000; // 1000 milliseconds
        long remainder = duration % 1000;

        if (remainder >= 480) { // round up for >= 0.48 second
            ++secondsCount;

            if (secondsCount == 60) { // round up for a full minute
                ++minutesCount;
                secondsCount = 0;
                if (minutesCount == 60) { // and for a full hour
                    ++hoursCount;
                    minutesCount = 0;
                    if (hoursCount == 24) { // and for a full day
                        ++daysCount;
                        hoursCount = 0;
                    }
                }
            }
        }

        StringBuilder sb = new StringBuilder();

        // Days are left out when zero, and hours too unless there are days, so anything under an
        // hour prints as MM:SS.
        if (daysCount > 0) {
            sb.append(String.format("%02d:", daysCount));
        }
        if (hoursCount > 0 || daysCount > 0) {
            sb.append(String.format("%02d:", hoursCount));
        }

        sb.append(String.format("%02d:", minutesCount));
        sb.append(String.format("%02d", secondsCount));

        return sb.toString();
    }

    /**
     * Converts an ISO 8601 duration to milliseconds, counting a year as 365 days and a month as 30
     * days. Example: PT1H30M is 3600 + 1800 = 5400 s, which gives 5,400,000. Text failing the P/T
     * check, or any parse error, gives 0.
     */
    public static final long parseIsoDuration(String durationIso) {
        Intrinsics.checkNotNullParameter(durationIso, "text");
        float duration = 0;
        try {
            if (kotlin.text.StringsKt.startsWith(durationIso, "P", true) || kotlin.text.StringsKt.startsWith(durationIso, "T", true)) {

                Matcher matcher = Pattern.compile("[\\d\\.,]+").matcher(durationIso);
                // once a "T" has been seen, all following components are time components
                boolean timeComponent = false;
                while (matcher.find()) {

                    String matchedText = matcher.group();
                    float count = Float.parseFloat(matchedText);
                    // A number at the very start or end of the text makes one of these substrings
                    // out of range. The exception resets the whole result to 0.
                    String signBefore = durationIso.substring(matcher.start() - 1, matcher.start());
                    String signAfter = durationIso.substring(matcher.end(), matcher.end() + 1);
                    if (kotlin.text.StringsKt.equals(signBefore, "T", true)) {
                        timeComponent = true;
                    }

                    // Multiply according to ISO_8601 duration format
                    if (kotlin.text.StringsKt.equals(signAfter, "Y", true)) {
                        duration += count * 365 * 86400; // days * seconds per day
                    } else if (kotlin.text.StringsKt.equals(signAfter, "M", true)) {
                        if (!timeComponent) {
                            duration += count * 30 * 86400; // days * seconds per day
                        } else {
                            duration += count * 60; // minutes
                        }

                    } else if (kotlin.text.StringsKt.equals(signAfter, "W", true)) {
                        duration += count * 7 * 86400; // days * seconds per day
                    } else if (kotlin.text.StringsKt.equals(signAfter, "D", true)) {
                        duration += count * 86400; // seconds per day
                    } else if (kotlin.text.StringsKt.equals(signAfter, "H", true)) {
                        duration += count * 3600; // seconds per hour
                    } else if (kotlin.text.StringsKt.equals(signAfter, "S", true)) {
                        // A number followed by any other character adds nothing.
                        duration += count;
                    }
                }
            }
        } catch (Exception e) {
            duration = 0;
        }

        return (long) (duration * 1000); // seconds * 1000 milliseconds
    }
}
