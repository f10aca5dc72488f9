/*
 * Exposes one prebuilt view as a single list item whose content never changes, so binding does
 * nothing.
 */
package app.bralaro.com.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** 包装一个已构建好的 View，作为 Header item */
class SidebarHeaderAdapter(
    private val headerView: View
) : RecyclerView.Adapter<SidebarHeaderAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Detaches the view from any previous parent, since a view can have only one, and makes the
     * holder non-recyclable.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        (headerView.parent as? ViewGroup)?.removeView(headerView)
        return VH(headerView).apply { setIsRecyclable(false) }
    }

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: VH, position: Int) {
        // header 内容固定，无需绑定
    }
}
