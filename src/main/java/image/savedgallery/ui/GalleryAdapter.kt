/*
 * Binds a list of content Uris to grid rows, loading each thumbnail through Glide and reporting
 * taps by adapter position to the callback given at construction. GalleryActivity sets items and
 * uses the reported index into that same list.
 */
package image.savedgallery.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import image.savedgallery.databinding.RowGalleryImageBinding

/**
 * The grid of video thumbnails; a tap reports the position of the row.
 */
class GalleryAdapter(private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
    var items: List<Uri> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every row, since no diff between old and new lists is computed.
            notifyDataSetChanged()
        }

    class ViewHolder(val binding: RowGalleryImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(RowGalleryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.binding.itemThumb).load(items[position]).into(holder.binding.itemThumb)
        // The position is read when the click happens, so a row that has moved since it was bound
        // reports where it is now.
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }
}
