/*
 * Shows search keywords as tappable tags and reports taps and long presses with the keyword and
 * its row position. Changes made through addItem, removeItem and clearItems each redraw the whole
 * list afterwards. The items list is also public and can be replaced directly.
 */
package app.bralaro.com.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R

class SearchTagAdapter(
    var items: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<SearchTagAdapter.TagViewHolder>() {
    var onTagClickListener: ((String, Int) -> Unit)? = null
    var onTagLongClickListener: ((String, Int) -> Boolean)? = null

    /**
     * Removes the first equal keyword before inserting at index 0, so a repeated search moves to
     * the front instead of appearing twice; e.g. [a, b, c] plus b gives [b, a, c].
     */
    fun addItem(keyword: String) {
        items.remove(keyword)
        items.add(0, keyword)
        notifyDataSetChanged()
    }

    /**
     * Positions outside the list are ignored rather than throwing.
     */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_tag, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = items[position]
        holder.tvTag.text = item
        // The captured position stays current because each mutator here calls
        // notifyDataSetChanged, which rebinds every row.
        holder.itemView.setOnClickListener {
            onTagClickListener?.invoke(item, position)
        }
        holder.itemView.setOnLongClickListener {
            // With no long-click listener this returns false, so the event is not consumed.
            onTagLongClickListener?.invoke(item, position) ?: false
        }
    }

    override fun getItemCount() = items.size

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
    }
}
