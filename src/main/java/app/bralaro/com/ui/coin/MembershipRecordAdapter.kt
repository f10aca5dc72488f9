/*
 * Displays purchase records from a mutable list it shares with its owner, which passes the same
 * instance in and reads it back. replaceAll clears and refills that list with a full refresh,
 * while appendAll adds to its end and notifies only the inserted range so existing rows stay
 * bound. Each row shows plan name, price and purchase time as given, with no formatting.
 */
package app.bralaro.com.ui.coin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.MembershipRecordItem

class MembershipRecordAdapter(
    private val items: MutableList<MembershipRecordItem>
) : RecyclerView.Adapter<MembershipRecordAdapter.VH>() {

    fun replaceAll(list: List<MembershipRecordItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendAll(list: List<MembershipRecordItem>) {
        // An empty page changes nothing, so no zero-length insert is notified.
        if (list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_membership_record, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.planName.text = item.planName
        holder.price.text = item.price
        holder.purchase.text = item.purchaseTime
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val planName: TextView = view.findViewById(R.id.tvRecordPlanName)
        val price: TextView = view.findViewById(R.id.tvRecordPriceValue)
        val purchase: TextView = view.findViewById(R.id.tvRecordPurchaseValue)
    }
}
