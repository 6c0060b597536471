/*
 * Two constants naming where a share goes, for callers to choose between.
 */
package image.savedgallery

enum class ShareTo {
    SHARE_TO_ALL,
    SHARE_TO_WHATSAPP
}
