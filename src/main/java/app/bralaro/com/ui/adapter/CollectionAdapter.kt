/*
 * Shows CollectItem rows from a caller-supplied mutable list that the adapter edits in place, and
 * passes row taps and cancel taps to the two callbacks. Inside the adapter, the list changes only
 * through replaceAll, appendAll and removeById. Each of these sends the matching RecyclerView
 * notification, so the bound rows stay in step with the list.
 */
package app.bralaro.com.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.CollectItem

class CollectionAdapter(
    private val items: MutableList<CollectItem>,
    private val onItemClick: (CollectItem) -> Unit,
    private val onCancelClick: (CollectItem) -> Unit
) : RecyclerView.Adapter<CollectionAdapter.VH>() {

    fun replaceAll(newItems: List<CollectItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Empty input returns early, so no zero-length range is ever notified. Otherwise the inserted
     * range starts at the old size: with 5 existing items and 3 new ones, positions 5 to 7 are
     * announced.
     */
    fun appendAll(newItems: List<CollectItem>) {
        if (newItems.isEmpty()) return
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /**
     * Only the first item with a matching id is removed. An id that is not present leaves both the
     * list and the view untouched.
     */
    fun removeById(id: Long) {
        val idx = items.indexOfFirst { it.id == id }
        if (idx >= 0) {
            items.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_collection, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        val title = item.title ?: ""
        // A null or whitespace-only title shows the fixed placeholder text instead.
        holder.tvTitle.text = if (title.isBlank()) "未命名问题" else title
        holder.tvContent.text = item.content ?: ""
        // Keeps at most the first ten characters of the date; shorter strings show whole.
        holder.tvDate.text = item.date?.take(10) ?: ""

        holder.itemView.setOnClickListener {
            onItemClick(item)
        }

        holder.tvCancel.setOnClickListener {
            onCancelClick(item)
        }
    }

    override fun getItemCount(): Int = items.size

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvCancel: TextView = view.findViewById(R.id.tvCancel)
    }
}
