// Stands in for FFmpegKit's FFmpegSessionCompleteCallback (withdrawn).
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
