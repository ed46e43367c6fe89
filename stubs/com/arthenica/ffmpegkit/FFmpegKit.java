// Stand-in for FFmpegKit (not served here): the command is handed to the machine's ffmpeg (Debian's
// ffmpeg package) as a separate process, which does the real work.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKit {
    private static final List<Process> running = new ArrayList<>();

    private FFmpegKit() {
    }

    /**
     * Runs the system ffmpeg as a child process and blocks until it exits, where FFmpegKit runs
     * its bundled native ffmpeg in-process.
     */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-hide_banner");
        command.addAll(Arrays.asList(arguments));
        long start = System.currentTimeMillis();
        int code;
        String output;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            synchronized (running) {
                running.add(process);
            }
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(log);
            }
            code = process.waitFor();
            synchronized (running) {
                running.remove(process);
            }
            output = log.toString();
        } catch (Exception e) {
            code = 1;
            output = String.valueOf(e);
        }
        return new FFmpegSession(arguments, new ReturnCode(code), output, System.currentTimeMillis() - start);
    }

    public static void cancel() {
        synchronized (running) {
            for (Process process : running) {
                process.destroy();
            }
        }
    }
}
