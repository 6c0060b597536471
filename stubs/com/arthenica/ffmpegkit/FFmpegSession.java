// Stands in for FFmpegKit's FFmpegSession (withdrawn): one run of the ffmpeg program, its logs and return code.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegSession {
    private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern SPEED = Pattern.compile("speed=\\s*(\\d+(?:\\.\\d+)?(?:e[+-]?\\d+)?)x");

    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final List<Log> logs = new CopyOnWriteArrayList<>();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback, LogCallback logCallback,
                  StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public List<Log> getAllLogs() {
        return logs;
    }

    // ffmpeg ends its progress lines with '\r', which readLine also takes as a line end.
    void run() {
        state = SessionState.RUNNING;
        // Unlike FFmpegKit, which runs its bundled ffmpeg library inside the app, this stub starts
        // the machine's ffmpeg program as a child process, with -nostdin put ahead of the
        // arguments.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        onLine(line);
                    }
                }
            }
            returnCode = new ReturnCode(process.waitFor());
            state = SessionState.COMPLETED;
        } catch (IOException | InterruptedException e) {
            onLine(String.valueOf(e));
            returnCode = new ReturnCode(1);
            state = SessionState.FAILED;
        }
        if (completeCallback != null) {
            completeCallback.apply(this);
        }
    }

    private void onLine(String line) {
        Log log = new Log(line);
        logs.add(log);
        if (logCallback != null) {
            logCallback.apply(log);
        }
        if (FFmpegKitConfig.logCallback != null) {
            FFmpegKitConfig.logCallback.apply(log);
        }
        Matcher time = TIME.matcher(line);
        if (!time.find()) {
            return;
        }
        // Statistics here come from parsing printed progress lines and carry only time and speed,
        // whereas FFmpegKit gets them from native callbacks. For time=00:01:02.50 this gives (60 +
        // 2.5) × 1000 = 62500 ms.
        double millis = (Integer.parseInt(time.group(2)) * 3600 + Integer.parseInt(time.group(3)) * 60
                + Double.parseDouble(time.group(4))) * 1000;
        Matcher speed = SPEED.matcher(line);
        Statistics statistics = new Statistics(time.group(1).isEmpty() ? millis : -millis,
                speed.find() ? Double.parseDouble(speed.group(1)) : 0);
        if (statisticsCallback != null) {
            statisticsCallback.apply(statistics);
        }
        if (FFmpegKitConfig.statisticsCallback != null) {
            FFmpegKitConfig.statisticsCallback.apply(statistics);
        }
    }
}
