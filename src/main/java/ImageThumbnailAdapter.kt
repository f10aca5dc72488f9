/*
 * Shows a fixed list of image paths as square thumbnails in a RecyclerView, loading each through
 * Glide and passing the path and position of a tapped row back to the caller.
 */
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R

import com.bumptech.glide.Glide

class ImageThumbnailAdapter(
    private val context: Context,
    private val imagePaths: List<String>,
    private val onImageClick: (String, Int) -> Unit
) : RecyclerView.Adapter<ImageThumbnailAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_thumbnail)
    }

    /**
     * Truncates toward zero, so 58 dp at density 2.75 gives 159.5 and becomes 159 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_image_thumbnail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imagePath = imagePaths[position]

        Glide.with(context)
            .load(imagePath)
            .override(dpToPx(58), dpToPx(58))
            .centerCrop()
            .into(holder.imageView)

        // The path and position are captured when the row is bound, so the callback reports them
        // as they were at that bind.
        holder.itemView.setOnClickListener {
            onImageClick(imagePath, position)
        }
    }

    override fun getItemCount(): Int = imagePaths.size
}
