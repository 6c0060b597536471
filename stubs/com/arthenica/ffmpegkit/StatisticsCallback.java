// Stands in for FFmpegKit's StatisticsCallback (withdrawn).
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
