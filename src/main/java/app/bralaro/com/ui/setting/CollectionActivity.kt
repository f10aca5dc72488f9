/*
 * Shows the user's collected items as a paged list that loads more on scroll, with two ways to
 * remove an entry: a confirmation sheet that calls the cancel API, and a cancelled chatId returned
 * by the detail screen. The scroll listener and the list observer share currentPage, hasMore and
 * loadingMore, so page requests never overlap and stop once the server reports no more data.
 * reload resets these fields so the next result replaces the list. pendingCancelChatId carries the
 * chatId from the confirm tap to the asynchronous cancel result, which removes the matching row on
 * success.
 */
package app.bralaro.com.ui.setting

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.CollectItem
import app.bralaro.com.databinding.ActivityCollectionBinding
import app.bralaro.com.ui.adapter.CollectionAdapter
import app.bralaro.com.widget.ToastDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.resource.ViewIds

/**
 * 我的收藏列表。
 *
 * 取消收藏流程：BottomSheetDialog 确认 → 用户点确定 → 调接口。
 */
class CollectionActivity : BaseActivity<ActivityCollectionBinding>() {

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CollectionViewModel::class.java)
    }

    /**
     * Passed to CollectionAdapter and read here to find items by chatId and to decide whether the
     * empty view shows.
     */
    private val items = mutableListOf<CollectItem>()
    /**
     * Page number of the next request; while it is 1, the next result replaces the list instead of
     * appending to it.
     */
    private var currentPage = 1
    private var hasMore = true
    /**
     * Set when a scroll-triggered request goes out and cleared by the list observer, so fast
     * scrolling cannot send the same page twice.
     */
    private var loadingMore = false
    private lateinit var adapter: CollectionAdapter

    /** 当前待取消的 chatId，供接口回调后更新列表 */
    private var pendingCancelChatId: Long = 0L

    companion object {
        private const val PAGE_SIZE = 20
        private const val REQ_DETAIL = 1001
        /** 从详情页返回时携带，值为已取消的 chatId，列表收到后移除对应项 */
        const val RESULT_CANCELLED_CHAT_ID = "cancelled_chat_id"
    }

    override fun getLayoutId() = R.layout.activity_collection

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun setDataBinding() = false

    override fun initView() {
        setScreenTitleLeft("收藏")

        adapter = CollectionAdapter(
            items,
            { item -> openDetail(item) },
            { item -> confirmAndCancel(item) }
        )
        findViewById<RecyclerView>(ViewIds.rvCollect).apply {
            layoutManager = LinearLayoutManager(this@CollectionActivity)
            adapter = this@CollectionActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Loading is considered only on downward scrolls, with no request in flight
                    // and more pages available.
                    if (dy <= 0 || loadingMore || !hasMore) return
                    val lm = rv.layoutManager as? LinearLayoutManager ?: return
                    val total = lm.itemCount
                    val lastVisible = lm.findLastVisibleItemPosition()
                    // Prefetches near the end: with 20 items loaded, it fires once position 17
                    // (total - 3) is visible.
                    if (total > 0 && lastVisible >= total - 3) {
                        loadingMore = true
                        // currentPage 在上一页加载成功后已指向下一页
                        viewModel.fetchCollectList(currentPage, PAGE_SIZE)
                    }
                }
            })
        }
    }

    override fun initData() = reload()

    override fun initListener() {
        viewModel.collectListResult.observe(this) { pair ->
            val (newItems, more) = pair
            // Page 1 replaces the whole list; later pages append to it.
            if (currentPage == 1) adapter.replaceAll(newItems)
            else adapter.appendAll(newItems)
            hasMore = more
            // The page only advances when the server reports more data. Otherwise hasMore becomes
            // false and the scroll listener stops requesting.
            if (more) currentPage++
            loadingMore = false
            updateEmptyState()
        }

        viewModel.cancelCollectResult.observe(this) { ok ->
            val chatId = pendingCancelChatId
            // Cleared before the check, so a result that arrives with no tracked cancel, where the
            // value is 0, is ignored.
            pendingCancelChatId = 0L
            if (chatId == 0L) return@observe
            if (ok == true) {
                ToastDialog.show(this, "已取消收藏")
                // The row is found by chatId, but the adapter removes it by its own id.
                items.find { it.chatId == chatId }?.let { adapter.removeById(it.id); updateEmptyState() }
            } else {
                ToastDialog.show(this, "取消收藏失败，请稍后再试")
            }
        }
    }

    override fun detachView() {}

    /** 轻量确认弹窗 → 确定后调接口 */
    private fun confirmAndCancel(item: CollectItem) {
        // 0 serves as the "none" value for pendingCancelChatId and for the detail result, so an
        // item with chatId 0 cannot be cancelled.
        if (item.chatId == 0L) {
            ToastDialog.show(this, "无效的收藏记录")
            return
        }
        val dialog = BottomSheetDialog(this, R.style.dialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_collection_cancel, null)
        dialog.setContentView(view)
        // Once shown, the sheet is fully expanded and cannot be dragged down.
        dialog.setOnShowListener {
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    isDraggable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        view.findViewById<TextView>(R.id.btnConfirmCancel).setOnClickListener {
            // Stored before the call so the cancelCollectResult observer knows which row to
            // remove.
            pendingCancelChatId = item.chatId
            viewModel.cancelCollect(item.chatId)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /** 跳转收藏详情 */
    private fun openDetail(item: CollectItem) {
        val intent = Intent(this, CollectionDetailActivity::class.java).apply {
            putExtra("extra_collect_id", item.id)
            putExtra("extra_chat_id", item.chatId)
            putExtra("extra_hid", item.hid)
            putExtra("extra_title", item.title)
            putExtra("extra_content", item.content)
        }
        // The detail screen's result comes back through onActivityResult, matched by REQ_DETAIL.
        startActivityForResult(intent, REQ_DETAIL)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /** 接收详情页返回的取消结果，刷新列表 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_DETAIL && resultCode == RESULT_OK) {
            // Missing data or a missing extra yields 0, which means nothing was cancelled.
            val cancelledChatId = data?.getLongExtra(RESULT_CANCELLED_CHAT_ID, 0L) ?: 0L
            if (cancelledChatId != 0L) {
                items.find { it.chatId == cancelledChatId }?.let {
                    adapter.removeById(it.id)
                    updateEmptyState()
                }
            }
        }
    }

    private fun reload() {
        // Resets paging so the result replaces the list and scroll loading is allowed again.
        currentPage = 1
        hasMore = true
        loadingMore = false
        viewModel.fetchCollectList(currentPage, PAGE_SIZE)
    }

    private fun updateEmptyState() {
        findViewById<TextView>(ViewIds.tvEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
