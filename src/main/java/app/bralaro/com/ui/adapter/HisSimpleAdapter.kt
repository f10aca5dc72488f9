/*
 * Shows saved history records as swipeable rows in a RecyclerView, each with an avatar, title,
 * date, optional summary, topic label and fortune icon. The caller's mutable list is the backing
 * store: replaceAll swaps its contents and redraws everything, while appendAll adds to the end and
 * notifies only the new range. Each bind resets the row's SwipeRevealLayout to closed and wires
 * its state callback to the shared openedSwipe field. That field keeps at most one row open:
 * opening a row closes the previously opened one.
 */
package app.bralaro.com.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.data.model.SidebarCategory
import app.bralaro.com.util.DateFormatter
import app.bralaro.com.widget.SwipeRevealLayout

/**
 * The uncollect callback defaults to a no-op, so callers that leave swipeEnabled false need only
 * supply onItemClick.
 */
class HisSimpleAdapter(
    private val ctx: Context,
    private val items: MutableList<HisItem>,
    private val sex: Int?,
    private val swipeEnabled: Boolean = false,
    private val onUncollectClick: (HisItem) -> Unit = {},
    private val onItemClick: (HisItem) -> Unit
) : RecyclerView.Adapter<HisSimpleAdapter.ItemViewHolder>() {

    /** 同一时刻仅允许一条滑开展示「取消收藏」 */
    private var openedSwipe: SwipeRevealLayout? = null

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val swipeLayout = itemView.findViewById<SwipeRevealLayout>(R.id.swipeLayout)
        val layUncollect = itemView.findViewById<View>(R.id.layUncollect)
        val layBg = itemView.findViewById<View>(R.id.layBg)
        val ivHisAvatar: ImageView = itemView.findViewById(R.id.ivHisAvatar)
        val tvTag: TextView = itemView.findViewById(R.id.tv_tag)
        val tvHisSummary: TextView = itemView.findViewById(R.id.tvHisSummary)
        val tvHisCategory: TextView = itemView.findViewById(R.id.tvHisCategory)
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val ivHisFortune: ImageView = itemView.findViewById(R.id.ivHisFortune)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_his_simple, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount() = items.size

    // Mutates the same list instance the caller passed in, so the caller's reference sees the new
    // contents too.
    fun replaceAll(list: List<HisItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendAll(list: List<HisItem>) {
        // Returning early avoids a zero-length range notification.
        if (list.isEmpty()) return
        // The insert range starts at the old size: with 10 items and 5 appended, positions 10
        // through 14 are notified.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.swipeLayout.swipeEnabled = swipeEnabled
        // Recycled holders may still be open from a previous item, so the row is reset before its
        // callbacks are rewired.
        holder.swipeLayout.close(false)
        holder.swipeLayout.onSwipeStateChanged = { opened ->
            if (opened) {
                // Closing only a different layout avoids closing the row that has just reported
                // opening.
                openedSwipe
                    ?.takeIf { it !== holder.swipeLayout }
                    ?.close()
                openedSwipe = holder.swipeLayout
            } else if (openedSwipe === holder.swipeLayout) {
                openedSwipe = null
            }
        }
        holder.layUncollect.setOnClickListener {
            holder.swipeLayout.close()
            // The item is captured at bind time, so the callback receives the record shown when
            // this row was last bound.
            onUncollectClick(item)
        }
        holder.ivHisAvatar.setImageResource(
            if (sex == 2) R.mipmap.avator_female else R.mipmap.avator_male
        )
        holder.tvTag.text = item.title
        holder.tvDate.text = DateFormatter.formatDate(item.date)

        val summary = item.interpretSummary?.takeIf { it.isNotBlank() }
        holder.tvHisSummary.text = summary ?: ""
        val topicTag = SidebarCategory.topicName(item.topicCode)
        holder.tvHisCategory.text = topicTag ?: ""
        // GONE frees the label's space when the topic code has no name.
        holder.tvHisCategory.visibility = if (topicTag != null) View.VISIBLE else View.GONE

        val fortuneRes = when (item.fortuneCode) {
            1 -> R.mipmap.icon_daji
            2 -> R.mipmap.icon_zhongji
            3 -> R.mipmap.icon_zhongping
            4 -> R.mipmap.icon_jiaocha
            5 -> R.mipmap.icon_xiaoji
            else -> null
        }
        // INVISIBLE, unlike GONE, keeps the icon's space, so rows line up whether or not codes 1
        // to 5 matched.
        holder.ivHisFortune.visibility = if (fortuneRes != null) View.VISIBLE else View.INVISIBLE
        fortuneRes?.let { holder.ivHisFortune.setImageResource(it) }

        holder.layBg.setOnClickListener {
            when {
                // While a row is swiped open, a tap closes it instead of opening the record.
                holder.swipeLayout.isOpened -> holder.swipeLayout.close()
                else -> onItemClick(item)
            }
        }
    }
}
