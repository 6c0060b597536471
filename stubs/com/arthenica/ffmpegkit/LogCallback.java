// Stands in for FFmpegKit's LogCallback (withdrawn).
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
