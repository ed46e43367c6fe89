// Stand-in for FFmpegKit (not served here): the result of one ffmpeg run.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String[] arguments;
    private final ReturnCode returnCode;
    private final String output;
    private final long duration;

    FFmpegSession(String[] arguments, ReturnCode returnCode, String output, long duration) {
        this.arguments = arguments;
        this.returnCode = returnCode;
        this.output = output;
        this.duration = duration;
    }

    public String[] getArguments() {
        return arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }

    public long getDuration() {
        return duration;
    }
}
