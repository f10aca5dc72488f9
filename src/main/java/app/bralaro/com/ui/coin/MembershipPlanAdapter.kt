/*
 * Renders a selectable list of membership plans in a RecyclerView and tracks one selected row,
 * reporting each change through onSelected. submit swaps the whole list and clamps the preferred
 * index, while taps go through setSelected, which redraws only the old and new rows.
 * onBindViewHolder picks one of three price layouts per plan and paints the card background by
 * comparing the row position with selectedIndex, so the selection lives only in the adapter, not
 * in the views.
 */
package app.bralaro.com.ui.coin

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.MembershipPlan

/**
 * 会员档位适配器
 *
 * - initialSelected：默认选中下标（默认 0）
 * - onSelected：选中档位变化时回调当前下标
 */
class MembershipPlanAdapter(
    private var items: List<MembershipPlan>,
    initialSelected: Int = 0,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<MembershipPlanAdapter.VH>() {

    /**
     * Not range-checked at construction, so an out-of-range initialSelected highlights no row and
     * makes getSelectedItem return null until submit or setSelected replaces it.
     */
    private var selectedIndex: Int = initialSelected

    private companion object {
        const val ONCE_ONLY_HINT = "仅限购买一次"
    }

    fun getSelectedIndex(): Int = selectedIndex

    /** 当前选中档位；下标越界时返回 null。 */
    fun getSelectedItem(): MembershipPlan? = items.getOrNull(selectedIndex)

    fun submit(
        list: List<MembershipPlan>,
        preferredIndex: Int = 0
    ) {
        items = list
        // Clamps the preferred index into the new list, e.g. preferredIndex 5 with 3 plans becomes
        // 2 and -1 becomes 0; an empty list resets to 0.
        selectedIndex = if (list.isNotEmpty()) {
            preferredIndex.coerceIn(0, list.size - 1)
        } else {
            0
        }
        notifyDataSetChanged()
        // Fires even when the index did not change, so listeners learn the selection after every
        // non-empty submit, but never for an empty list.
        if (list.isNotEmpty()) onSelected(selectedIndex)
    }

    fun setSelected(index: Int) {
        // Ignores taps on the current row and indices outside the list, so onSelected fires only
        // on a real change.
        if (index == selectedIndex || index !in items.indices) return
        val old = selectedIndex
        selectedIndex = index
        // Rebinding just these two rows swaps the selected and normal backgrounds without a full
        // refresh.
        notifyItemChanged(old)
        notifyItemChanged(index)
        onSelected(index)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_membership_plan, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val plan = items[position]
        holder.name.text = plan.name
        holder.price.text = formatPrice(plan.priceYuan)
        when {
            // 一次性档位：划线价位置改为“仅限购买一次”且不划线，附加提示隐藏。
            plan.isOnceOnly() -> {
                holder.listPrice.text = ONCE_ONLY_HINT
                // The strike-through flag is cleared because a recycled holder may still carry it
                // from a plan bound under the list-price branch.
                holder.listPrice.paintFlags =
                    holder.listPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.listPrice.visibility = View.VISIBLE
                holder.hint.visibility = View.GONE
            }
            // 有原价的档位：显示划线原价。
            plan.hasListPrice -> {
                holder.listPrice.text = "¥${formatPrice(plan.listPriceYuan)}"
                holder.listPrice.paintFlags =
                    holder.listPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.listPrice.visibility = View.VISIBLE
                holder.hint.visibility = View.GONE
            }
            else -> {
                holder.listPrice.visibility = View.GONE
                holder.hint.visibility = View.GONE
            }
        }
        holder.badge.visibility = if (plan.hasBadge) View.VISIBLE else View.GONE
        // 仅在显示角标时写入文本
        if (plan.hasBadge) holder.badge.text = plan.badgeText

        holder.card.setBackgroundResource(
            if (position == selectedIndex) R.drawable.bg_membership_plan_selected
            else R.drawable.bg_membership_plan_normal
        )

        holder.itemView.setOnClickListener {
            // Reads the holder's position at click time rather than the bound position, because
            // rows can shift after binding; NO_POSITION means the holder no longer maps to an
            // item.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) setSelected(pos)
        }
    }

    /**
     * Drops the fraction for whole amounts, e.g. 30.0 prints as 30 while 29.9 prints as 29.9.
     */
    private fun formatPrice(v: Double): String =
        if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val card: View = view.findViewById(R.id.cardMembershipPlan)
        val name: TextView = view.findViewById(R.id.tvPlanName)
        val price: TextView = view.findViewById(R.id.tvPlanPrice)
        val listPrice: TextView = view.findViewById(R.id.tvPlanListPrice)
        val hint: TextView = view.findViewById(R.id.tvPlanHint)
        val badge: TextView = view.findViewById(R.id.tvPlanBadge)
    }
}
