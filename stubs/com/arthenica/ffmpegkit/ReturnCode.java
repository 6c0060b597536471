// Stands in for FFmpegKit's ReturnCode (withdrawn): the exit code of the ffmpeg program.
package com.arthenica.ffmpegkit;

/**
 * Wraps an ffmpeg exit code, lacking FFmpegKit's getValue and isValueSuccess accessors.
 */
public class ReturnCode {
    private static final int SUCCESS = 0;
    private static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }

    public boolean isValueError() {
        return value != SUCCESS && value != CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
