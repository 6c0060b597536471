/*
 * Sends error-level messages to the Android log through one object.
 */
package image.savedgallery.util

import android.util.Log

object LOG {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
