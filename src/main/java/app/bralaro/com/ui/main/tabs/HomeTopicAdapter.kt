/*
 * Binds a fixed list of topics into rows of cover, title, summary and category tag, handing row
 * taps to the caller's callback. Covers load through Glide with a center crop and rounded corners,
 * and tag text color and background come from CategoryStyles per category.
 */
package app.bralaro.com.ui.main.tabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.util.DisplayUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class HomeTopicAdapter(
    private val items: List<HomeTopic>,
    private val onItemClick: (HomeTopic) -> Unit
) : RecyclerView.Adapter<HomeTopicAdapter.VH>() {

    /**
     * Converted to pixels once per adapter and shared by every cover load.
     */
    private val coverRadius: Int = DisplayUtils.dpToPx(9f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_topic, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int = items.size

    /** 封面加载：无封面（cover==0）时取消加载并清空图片；否则用 CenterCrop + 圆角加载。 */
    private fun bindCover(holder: VH, topic: HomeTopic) {
        // Holders are recycled, so without clearing, a pending request or the previous row's image
        // could show on a row with no cover.
        if (topic.cover == 0) {
            Glide.with(holder.cover).clear(holder.cover)
            holder.cover.setImageDrawable(null)
        } else {
            Glide.with(holder.cover)
                .load(topic.cover)
                .transform(CenterCrop(), RoundedCorners(coverRadius))
                .into(holder.cover)
        }
    }

    /**
     * The click listener is set on each bind, so it reports the topic just bound rather than one
     * from an earlier use of this holder.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val topic = items[position]
        bindCover(holder, topic)
        holder.title.text = topic.title
        holder.desc.text = topic.summary
        holder.tag.text = topic.category
        // 标签颜色与背景按分类映射
        holder.tag.setTextColor(CategoryStyles.textColor(topic.category))
        holder.tag.background = CategoryStyles.createBackground(topic.category)
        holder.itemView.setOnClickListener { onItemClick(topic) }
    }

    /**
     * Child views are looked up once per holder and reused on every bind.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = itemView.findViewById(R.id.ivHomeTopicCover)
        val title: TextView = itemView.findViewById(R.id.tvHomeTopicTitle)
        val desc: TextView = itemView.findViewById(R.id.tvHomeTopicDesc)
        val tag: TextView = itemView.findViewById(R.id.tvHomeTopicTag)
    }
}
