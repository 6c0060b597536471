// Stands in for FFmpegKit's Log (withdrawn): one line the ffmpeg program printed.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
