/*
 * Binds each CoinDetailItem to a row showing its date and a signed coin amount. delta is stored in
 * hundredths of a coin and is divided by 100 for display. Credits are coloured blue and debits
 * grey.
 */
package app.bralaro.com.ui.coin

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.CoinDetailItem
import kotlin.math.abs

/** 金币明细列表适配器：日期 + 金额 */
class CoinDetailAdapter(private val items: List<CoinDetailItem>) :
    RecyclerView.Adapter<CoinDetailAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView   = view.findViewById(R.id.tvDetailDate)
        val amount: TextView = view.findViewById(R.id.tvDetailAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_coin_detail, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.date.text = item.date
        // Zero counts as a credit and renders as "+ 0 金币".
        val plus = item.delta >= 0
        val sign = if (plus) "+" else "-"
        val coinAmt = abs(item.delta) / 100.0
        // Whole amounts drop the decimal: a delta of 300 gives 3.0 and then "+ 3 金币", while -250
        // gives 2.5 and then "- 2.5 金币".
        val valStr = if (coinAmt % 1.0 == 0.0) coinAmt.toLong().toString() else coinAmt.toString()
        holder.amount.text = "$sign $valStr 金币"
        holder.amount.setTextColor(
            if (plus) Color.parseColor("#1E66F4") else Color.parseColor("#FF999999")
        )
    }
}
