// Stands in for FFmpegKit (withdrawn): runs the machine's ffmpeg program with the given arguments.
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                                         LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
        new Thread(session::run, "ffmpeg").start();
        return session;
    }
}
