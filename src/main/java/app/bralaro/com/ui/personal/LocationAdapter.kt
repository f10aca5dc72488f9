/*
 * Shows location names in a RecyclerView, colours the row equal to selectedItem, and reports taps
 * through onItemClick. The list and selection are fixed at construction, so a changed selection
 * takes a new adapter.
 */
package app.bralaro.com.ui.personal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R

class LocationAdapter(private val context: Context,
                      private val data: List<String>,
private val selectedItem: String?,
                      private val onItemClick: (String) -> Unit) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tvLocation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.textView.text = item

        // Set text color based on whether this item is selected
        if (item == selectedItem) {
            // Both branches set a colour because recycled holders keep the previous row's colour;
            // a null selectedItem matches no row, so every row gets the default.
            holder.textView.setTextColor(context.resources.getColor(R.color.appMain))
        } else {
            holder.textView.setTextColor(context.resources.getColor(R.color.text_primary))  // Default color
        }

        holder.itemView.setOnClickListener {
            // The click passes the row's text, not its position.
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
