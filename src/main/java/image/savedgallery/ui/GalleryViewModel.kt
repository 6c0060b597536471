/*
 * Lists images and videos from the device's shared media store and publishes them to collectors as
 * content URIs. Each getter starts an IO coroutine in viewModelScope and queries MediaStore, using
 * the Bundle-based API above Android Q or the selection-string API otherwise. It then turns every
 * row ID into a content URI and emits the whole list once. Neither flow replays, so a caller must
 * already be collecting before calling getImages or getVideos, or the emitted list is lost.
 */
package image.savedgallery.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import image.savedgallery.util.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class GalleryViewModel : ViewModel() {
    
    
    /**
     * With no replay, a late collector never sees earlier lists; the one extra buffer slot lets a
     * pending list wait for a slow collector without suspending the emitter.
     */
    private val _imageFlow = MutableSharedFlow<List<Uri>>(extraBufferCapacity =1)
    val imageFlow= _imageFlow.asSharedFlow()
    private val _videoFlow = MutableSharedFlow<List<Uri>>(extraBufferCapacity = 1)
    val videoFlow= _videoFlow.asSharedFlow()
    
    
    /**
     * appDirPath = "Pictures/Saved/" -> for specific dir, null means all images
     */
    fun getImages(contentResolver: ContentResolver, appDirPath: String?) {
       // Runs on Dispatchers.IO because the query and the cursor walk block; if the ViewModel is
       // cleared first, the coroutine is cancelled and nothing is emitted.
       viewModelScope.launch(Dispatchers.IO){
           val cursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
               
               val queryUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
               
               val projection = arrayOf(MediaStore.Images.Media._ID)
               
               val queryArgs = Bundle()
               
               queryArgs.putString(
                   ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
               )
               // With a path, a row matches only when its RELATIVE_PATH equals the path exactly,
               // so "Pictures/Saved/" leaves out files in its subfolders; a null path sets no
               // selection and returns every image.
               if (appDirPath != null) {
                   queryArgs.putString(
                       ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.Images.Media.RELATIVE_PATH + " = ?"
                   )
                   queryArgs.putStringArray(
                       ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, arrayOf(appDirPath)
                   )
               }
               contentResolver.query(queryUri, projection, queryArgs, null)
           } else {
               
               val projection = arrayOf(MediaStore.Images.Media._ID)
               
               // DATA holds the full file path, and the argument is wrapped in wildcards, so
               // "Pictures/Saved/" becomes "%Pictures/Saved/%" and also matches files in deeper
               // folders below it.
               val selection = if (appDirPath != null) "${MediaStore.Images.Media.DATA} LIKE ?" else ""
               val selectionArgs = if (appDirPath != null) arrayOf("%$appDirPath%") else null
               
               contentResolver.query(
                   MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                   projection,
                   selection,
                   selectionArgs,
                   "${MediaStore.Images.Media.DATE_MODIFIED} DESC",
               )
           }
           
           val list = mutableListOf<Uri>()
           // A null cursor skips the loop, and an empty list is still emitted; use closes the
           // cursor even if reading throws.
           cursor?.use { cursor->
               while(cursor.moveToNext()){
                   val columnIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                   val id = cursor.getLong(columnIdx)
                   // Only _ID is projected, so the URI is rebuilt from it: ID 42 becomes the
                   // images collection URI with /42 appended, which a collector can open through a
                   // ContentResolver.
                   val contentUri = ContentUris.withAppendedId(
                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                   )
                   list.add(contentUri)
               }
           }
           
           // Each call emits one complete list, newest modification first, never a change set.
           _imageFlow.emit(list)
           
       }
    }
    /**
     * Mirrors getImages against the video collection, with the same appDirPath filtering, ordering
     * and empty-list behaviour, and publishes to videoFlow.
     */
    fun getVideos(contentResolver: ContentResolver, appDirPath: String?) {
       viewModelScope.launch(Dispatchers.IO){
           val cursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
               
               val queryUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
               
               val projection = arrayOf(MediaStore.Video.Media._ID)
               
               val queryArgs = Bundle()
               
               queryArgs.putString(
                   ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
               )
               if (appDirPath != null) {
                   queryArgs.putString(
                       ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.Video.Media.RELATIVE_PATH + " = ?"
                   )
                   queryArgs.putStringArray(
                       ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, arrayOf(appDirPath)
                   )
               }
               contentResolver.query(queryUri, projection, queryArgs, null)
           } else {
               
               val projection = arrayOf(MediaStore.Video.Media._ID)
               val selection = if (appDirPath != null) "${MediaStore.Video.Media.DATA} LIKE ?" else ""
               val selectionArgs = if (appDirPath != null) arrayOf("%$appDirPath%") else null
               
               contentResolver.query(
                   MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                   projection,
                   selection,
                   selectionArgs,
                   "${MediaStore.Video.Media.DATE_MODIFIED} DESC",
               )
           }
           
           val list = mutableListOf<Uri>()
           cursor?.use { cursor->
               while(cursor.moveToNext()){
                   val columnIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                   val id = cursor.getLong(columnIdx)
                   val contentUri = ContentUris.withAppendedId(
                       MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                   )
                   list.add(contentUri)
               }
           }
           LOG.e("GalleryViewModel", "Emit video list with size ${list.size}")
           _videoFlow.emit(list)
       }
    }
    
    
}
