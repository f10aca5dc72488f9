/*
 * RecyclerView adapter over a fixed list of topics, each shown as one title row; taps report the
 * bound topic to the onItemClick callback supplied by the host.
 */
package app.bralaro.com.ui.main.tabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R

class ConsultTopicChipAdapter(
    private val items: List<HomeTopic>,
    private val onItemClick: (HomeTopic) -> Unit
) : RecyclerView.Adapter<ConsultTopicChipAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvConsultTopicChipTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_consult_topic_chip, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // The listener is reset on every bind so a recycled holder reports its current item, not
        // the one it first showed.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
