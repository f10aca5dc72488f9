/*
 * Renders history records in a RecyclerView, picking one of two row layouts by whether isTop
 * equals 1. Each row gets an avatar chosen from the stored user sex, a topic label, a fortune
 * icon, and a timeline dot and line. In normal mode, taps move the highlighted timeline position
 * and are passed to the click listener, and long presses go to the long-click listener. In batch
 * mode, rows show check marks and toggle a set of selected positions whose size is reported to the
 * batch listener. Highlight and selection state is kept as adapter positions, so the position
 * setters refresh only the rows they touch. Changes to the mode, the list or the sex rebind every
 * row.
 */
package app.bralaro.com.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.data.model.SidebarCategory
import app.bralaro.com.util.DateFormatter
import app.bralaro.com.util.PreferencesHelper
import org.json.JSONObject

class HisAdapter(
    var preferencesHelper: PreferencesHelper,
    val ctx: Context,
    var items: List<HisItem>,
    var listener: OnItemClickListener?,
    var moreListener: MoreActionListener? = null,
    var batchListener: OnBatchChangeListener? = null,
    var longClickListener: OnItemLongClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_TOP = 1
    }

    /**
     * Readable from outside but changed only through setBatchMode, so leaving batch mode also
     * clears the selection state.
     */
    var isBatchMode = false
        private set
    /**
     * Row whose timeline dot is drawn enlarged and active; NO_POSITION means no row is
     * highlighted.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Row drawn with the pressed card background; it is set from outside through
     * setLongPressedPosition.
     */
    private var longPressedPosition = RecyclerView.NO_POSITION
    /**
     * Adapter positions of rows checked in batch mode. The set is emptied wholesale only when
     * batch mode is switched off.
     */
    private val selectedItems = mutableSetOf<Int>()
    /**
     * Read once at construction from the stored login info; setUserSex replaces it later.
     */
    private var userSex: Int? = readLocalUserSex()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position].isTop == 1) TYPE_TOP else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutRes = if (viewType == TYPE_TOP) {
            R.layout.item_his_top
        } else {
            R.layout.item_his
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns an ItemViewHolder for both view types.
        holder as ItemViewHolder
        val item = items[position]
        // Sex value 2 picks the female avatar; any other value, including null, picks the male
        // one.
        holder.ivHisAvatar.setImageResource(
            if (userSex == 2) R.mipmap.avator_female else R.mipmap.avator_male
        )
        holder.tvTag.text = item.title
        holder.tvDate.text = DateFormatter.formatDate(item.date)
        bindRecordCard(holder, item, position)

        // The card's end margin is 40dp while the ivSelect check mark is shown in batch mode, and
        // 12dp otherwise.
        setCardEndMargin(holder, dp(if (isBatchMode) 40 else 12))
        holder.layItemContent.setBackgroundResource(
            if (position == longPressedPosition) R.drawable.bg_sidebar_card_pressed else R.drawable.bg_sidebar_card
        )

        if (isBatchMode) {
            holder.ivSelect.visibility = View.VISIBLE
            if (selectedItems.contains(position)) {
                holder.ivSelect.setImageResource(R.drawable.ic_sidebar_check_checked)
            } else {
                holder.ivSelect.setImageResource(R.drawable.bg_sidebar_check_normal)
            }
            // In batch mode both the row and the check icon toggle selection. The long-click
            // listener is removed so a long press does nothing.
            holder.layBg.setOnClickListener {
                toggleSelection(position)
            }
            holder.ivSelect.setOnClickListener {
                toggleSelection(position)
            }
            holder.layBg.setOnLongClickListener(null)
        } else {
            holder.ivSelect.visibility = View.GONE
            holder.layBg.setOnClickListener {
                // The timeline highlight moves before the listener is told, so the tapped row is
                // already marked when the callback runs.
                setSelectedPosition(position)
                listener?.onItemClick(item, position)
            }
            holder.layBg.setOnLongClickListener {
                longClickListener?.onItemLongClick(item, position, holder.layItemContent)
                // Returning true consumes the long press, so no click is delivered after it.
                true
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: HisItem, pos: Int)
    }

    interface MoreActionListener

    interface OnBatchChangeListener {
        fun onSelectionCountChanged(count: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(item: HisItem, pos: Int, anchorView: View)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layBg: View = itemView.findViewById(R.id.layBg)
        val layItemContent: View = itemView.findViewById(R.id.layItemContent)
        val ivHisAvatar: ImageView = itemView.findViewById(R.id.ivHisAvatar)
        val tvTag: TextView = itemView.findViewById(R.id.tv_tag)
        val tvHisSummary: TextView = itemView.findViewById(R.id.tvHisSummary)
        val tvHisCategory: TextView = itemView.findViewById(R.id.tvHisCategory)
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val ivHisFortune: ImageView = itemView.findViewById(R.id.ivHisFortune)
        val ivSelect: ImageView = itemView.findViewById(R.id.ivSelect)
        /**
         * Both timeline views are nullable and used only through ?., so a layout without them
         * still binds.
         */
        val timelineLine: View? = itemView.findViewById(R.id.timelineLine)
        val timelineDot: View? = itemView.findViewById(R.id.timelineDot)
    }

    private fun bindRecordCard(holder: ItemViewHolder, item: HisItem, position: Int) {
        // A blank summary is shown as empty text.
        holder.tvHisSummary.text = item.interpretSummary?.takeIf { it.isNotBlank() } ?: ""
        val category = SidebarCategory.topicName(item.topicCode)
        holder.tvHisCategory.text = category ?: ""
        holder.tvHisCategory.visibility = if (category == null) View.GONE else View.VISIBLE

        // Fortune codes 1 to 5 each map to an icon; any other value hides the icon view.
        val fortuneIcon = when (item.fortuneCode) {
            1 -> R.mipmap.icon_daji
            2 -> R.mipmap.icon_zhongji
            3 -> R.mipmap.icon_zhongping
            4 -> R.mipmap.icon_jiaocha
            5 -> R.mipmap.icon_xiaoji
            else -> null
        }
        holder.ivHisFortune.visibility = if (fortuneIcon == null) View.GONE else View.VISIBLE
        fortuneIcon?.let { holder.ivHisFortune.setImageResource(it) }

        val selected = position == selectedPosition
        holder.timelineDot?.apply {
            setBackgroundResource(
                if (selected) R.drawable.bg_sidebar_timeline_dot_active else R.drawable.bg_sidebar_timeline_dot
            )
            // The selected dot is 18dp and the others are 8dp. Assigning layoutParams back makes
            // the view pick up the new size.
            val size = if (selected) dp(18) else dp(8)
            val params = layoutParams
            params.width = size
            params.height = size
            layoutParams = params
        }
        holder.timelineLine?.apply {
            when {
                // With zero or one item, no connecting line is drawn.
                itemCount <= 1 -> visibility = View.GONE
                else -> {
                    visibility = View.VISIBLE
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    // The first non-top row starts its line at its own dot; other rows run from
                    // the parent top. For example, with [top, top, normal, normal], only position
                    // 2 is anchored to its dot. A missing dot falls back to the parent.
                    params.topToTop = if (isFirstTimelineItem(position)) {
                        holder.timelineDot?.id ?: ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    layoutParams = params
                }
            }
        }
    }

    /**
     * Turning batch mode off also drops every checked position and the timeline highlight. Every
     * row is rebound because the margin and check visibility change for all of them.
     */
    fun setBatchMode(enabled: Boolean) {
        isBatchMode = enabled
        if (!enabled) {
            selectedItems.clear()
            selectedPosition = RecyclerView.NO_POSITION
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so callers cannot alter the internal set.
     */
    fun getSelectedItems(): Set<Int> = selectedItems.toSet()

    /**
     * Flips membership and reports the new count. Checking 3 then 5 reports 1 then 2, and tapping
     * 3 again reports 1.
     */
    fun toggleSelection(position: Int) {
        if (selectedItems.contains(position)) {
            selectedItems.remove(position)
        } else {
            selectedItems.add(position)
        }
        notifyItemChanged(position)
        batchListener?.onSelectionCountChanged(selectedItems.size)
    }

    /**
     * Both the old and the new row are rebound, so the previous dot shrinks back. Passing
     * NO_POSITION clears the highlight without refreshing any new row.
     */
    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous)
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position)
        }
    }

    /**
     * Same pattern as setSelectedPosition, for the pressed card background.
     */
    fun setLongPressedPosition(position: Int) {
        val previous = longPressedPosition
        longPressedPosition = position
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous)
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position)
        }
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the reference is replaced and
     * every row is rebound.
     */
    fun updateItems(list: List<HisItem>?) {
        if (list == null) return
        items = list
        notifyDataSetChanged()
    }

    /**
     * Skips the full rebind when the value is unchanged.
     */
    fun setUserSex(sex: Int?) {
        if (userSex == sex) return
        userSex = sex
        notifyDataSetChanged()
    }

    /**
     * Returns null for empty login info, an absent or JSON-null "sex" field, or any parse failure.
     * A present value that is not numeric becomes 0 through optInt.
     */
    private fun readLocalUserSex(): Int? {
        val info = preferencesHelper.getLoginInfo()
        if (info.isEmpty()) return null
        return try {
            val json = JSONObject(info)
            if (json.has("sex") && !json.isNull("sex")) json.optInt("sex") else null
        } catch (_: Exception) {
            null
        }
    }

    private fun setCardEndMargin(holder: ItemViewHolder, endMargin: Int) {
        val lp = holder.layItemContent.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are reassigned only when the margin actually differs, which avoids a
        // layout request on every bind.
        if (lp.marginEnd != endMargin) {
            lp.marginEnd = endMargin
            holder.layItemContent.layoutParams = lp
        }
    }

    private fun dp(value: Int): Int {
        // Converts dp to pixels, rounding to the nearest pixel. For example, 18dp at density 2.625
        // gives 47.25, plus 0.5 is 47.75, truncated to 47.
        return (value * ctx.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun isLastTopItem(position: Int): Boolean {
        if (items[position].isTop != 1) return false
        for (i in position + 1 until items.size) {
            if (items[i].isTop == 1) return false
        }
        return true
    }

    /**
     * True only for a non-top row when every row before it is a top row. With [top, normal,
     * normal], position 1 is true and positions 0 and 2 are false.
     */
    private fun isFirstTimelineItem(position: Int): Boolean {
        if (items[position].isTop == 1) return false
        for (i in 0 until position) {
            if (items[i].isTop != 1) return false
        }
        return true
    }

    private fun getPositionForTit(tit: String): Int {
        for (i in 0 until itemCount) {
            if (items[i].isTop != 1 && DateFormatter.dateGroupTitle(items[i].date) == tit) {
                return i
            }
        }
        return -1
    }
}
