/*
 * Binds a fixed list of coin packages to a RecyclerView, one row per item, showing total coins and
 * a ¥-prefixed price. The wide flag picks one of two item layouts for every row, and both layouts
 * must hold the two TextView ids VH looks up.
 */
package app.bralaro.com.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.CoinPackage

class MembershipCoinPackageAdapter(
    private val items: List<CoinPackage>,
    private val wide: Boolean = false
) : RecyclerView.Adapter<MembershipCoinPackageAdapter.VH>() {

    /**
     * Looks up both views once per holder so binding only sets text.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val coins: TextView = view.findViewById(R.id.tvCoinPkgCoins)
        val price: TextView = view.findViewById(R.id.tvCoinPkgPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // viewType is ignored, because wide is fixed for the adapter's lifetime.
        val layout = if (wide) R.layout.item_membership_coin_package_wide
                     else     R.layout.item_membership_coin_package
        return VH(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val cp = items[position]
        holder.coins.text = cp.totalCoins.toString()
        // Shows price as it prints, e.g. 6.0 gives "¥6.0".
        holder.price.text = "¥${cp.price}"
    }
}
