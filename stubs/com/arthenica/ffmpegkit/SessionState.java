// Stands in for FFmpegKit's SessionState (withdrawn).
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED, RUNNING, FAILED, COMPLETED
}
