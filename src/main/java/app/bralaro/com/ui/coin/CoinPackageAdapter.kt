/*
 * Renders recharge packages as cards and keeps exactly one of them selected. selectedIndex is the
 * shared state: onBindViewHolder reads it to pick the normal or selected backgrounds, and
 * setSelected (on a click) and submit change it and report the new index through onSelected.
 * initialSelected is neither range-checked nor reported until one of those two calls runs.
 * selectedItem returns null whenever the index falls outside the current list.
 */
package app.bralaro.com.ui.coin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.CoinPackage

/**
 * 充值档位列表适配器。
 * 支持：赠送行、角标（badgeText）、普通/选中背景、点击高亮。
 */
class CoinPackageAdapter(
    private var items: List<CoinPackage>,
    initialSelected: Int = 0,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<CoinPackageAdapter.VH>() {

    /** 当前选中的档位索引（点击/默认） */
    var selectedIndex: Int = initialSelected
        /**
         * Only setSelected and submit write it, so each change is followed by an onSelected call.
         */
        private set

    /** 当前选中的档位数据（无数据时 null） */
    val selectedItem: CoinPackage? get() = items.getOrNull(selectedIndex)

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val card: View              = view.findViewById(R.id.cardPackage)
        val coins: TextView         = view.findViewById(R.id.tvPkgCoins)
        val price: TextView         = view.findViewById(R.id.tvPkgPrice)
        val gift: TextView          = view.findViewById(R.id.tvPkgGift)
        val badge: View             = view.findViewById(R.id.layPkgBadge)
        val badgeText: TextView     = view.findViewById(R.id.tvPkgBadge)
        val badgeBg: android.widget.ImageView = view.findViewById(R.id.ivPkgBadgeBg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_coin_package, parent, false))

    override fun getItemCount(): Int = items.size

    /** 切换选中项并通知重绘 */
    fun setSelected(index: Int) {
        // Re-tapping the current card, or passing an index outside the list, does nothing and
        // fires no callback.
        if (index == selectedIndex || index < 0 || index >= items.size) return
        val old = selectedIndex
        selectedIndex = index
        // Both the old and the new rows are rebound, so only those two cards redraw their
        // backgrounds.
        notifyItemChanged(old)
        notifyItemChanged(selectedIndex)
        // The callback runs after the state update, so selectedItem already matches the index it
        // receives.
        onSelected(selectedIndex)
    }

    /**
     * 替换展示的档位列表；空列表时保持不变。
     * @param list 档位列表
     * @param defaultIndex 默认选中索引
     */
    fun submit(list: List<CoinPackage>, defaultIndex: Int) {
        // An empty list is ignored entirely: the old packages and selection stay, and no callback
        // fires.
        if (list.isEmpty()) return
        items = list
        // Clamped into range: defaultIndex 5 with three packages selects 2, and -1 selects 0.
        selectedIndex = defaultIndex.coerceIn(0, list.lastIndex)
        notifyDataSetChanged()
        // Fires even when the clamped index equals the previous one, unlike setSelected.
        onSelected(selectedIndex)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.coins.text = item.totalCoins.toString()
        holder.price.text = "¥ ${item.price}"

        // ── 背景：普通 / 选中 ───────────────────────────
        val selected = position == selectedIndex
        // The background is re-evaluated on every bind, so a recycled view never keeps a stale
        // highlight.
        holder.card.setBackgroundResource(
            if (selected) R.drawable.bg_coin_package_selected else R.drawable.bg_coin_package_normal
        )

        // ── 赠送行 ──────────────────────────────────────
        holder.gift.visibility = if (item.hasGift) View.VISIBLE else View.GONE
        // Gift text and background are set only while the row is visible.
        if (item.hasGift) {
            holder.gift.text = item.giftLabel
            holder.gift.setBackgroundResource(
                if (selected) R.drawable.bg_coin_pkg_gift_selected else R.drawable.bg_coin_pkg_gift
            )
        }

        // ── 角标 ──────
        holder.badge.visibility = if (item.hasBadge) View.VISIBLE else View.GONE
        if (item.hasBadge) {
            // A null badgeText shows an empty badge with the short background.
            val badge = item.badgeText ?: ""
            holder.badgeText.text = badge
            // 角标背景图按字数长短切换：
            //   ≤6字 → icon_label；>6字 → icon_coin_more
            holder.badgeBg.setImageResource(
                if (badge.length > 6) R.mipmap.icon_coin_more else R.mipmap.icon_label
            )
        }

        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, because rows may
            // have shifted since; NO_POSITION during a pending layout is ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) setSelected(pos)
        }
    }
}
