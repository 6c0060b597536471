// Stands in for FFmpegKit's Statistics (withdrawn): the time (ms) and speed of one ffmpeg progress line.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;
    private final double speed;

    Statistics(double time, double speed) {
        this.time = time;
        this.speed = speed;
    }

    public double getTime() {
        return time;
    }

    public double getSpeed() {
        return speed;
    }
}
