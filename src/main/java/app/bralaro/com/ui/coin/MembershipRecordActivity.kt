/*
 * Shows the user's membership purchase records as a paged list plus a card summarizing the current
 * SVIP and VIP tiers, both fed by LiveData from MembershipRecordViewModel. initData registers the
 * observers, then requests page 1 and the billing state; later pages are requested by the scroll
 * listener once the last visible row is within three of the end. The fields currentPage, hasMore
 * and loadingMore are shared by the scroll listener, loadPage and the observers, and keep
 * scrolling from requesting while a page is loading. The items list is handed to
 * MembershipRecordAdapter, which mutates it, and the activity reads it back to decide the empty
 * state.
 */
package app.bralaro.com.ui.coin

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.MembershipRecordItem
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.databinding.ActivityMembershipRecordBinding
import app.bralaro.com.util.PayFeatureManager
import app.resource.ViewIds

/**
 * 会员购买记录：展示当前会员档位，列表滚动接近底部时拉取下一页。
 */
class MembershipRecordActivity : BaseActivity<ActivityMembershipRecordBinding>() {

    private val viewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(MembershipRecordViewModel::class.java)
    }
    override fun getSetViewModel(): BaseViewModel = viewModel

    /**
     * Filled only through the adapter's replaceAll and appendAll, which mutate this same list
     * instance.
     */
    private val items = mutableListOf<MembershipRecordItem>()
    private lateinit var adapter: MembershipRecordAdapter
    private var currentPage = 1
    private var hasMore = true
    private var loadingMore = false

    /**
     * Limits how many extra pages are fetched automatically while loaded pages leave the list
     * empty with hasMore set; it is never refilled, so the limit covers the whole screen lifetime.
     */
    private var autoLoadBudget = MAX_AUTO_PAGES

    private companion object {
        const val PAGE_SIZE = 10
        const val MAX_AUTO_PAGES = 5
    }

    override fun getLayoutId(): Int = R.layout.activity_membership_record

    override fun setDataBinding(): Boolean = false

    override fun setStatusBar() {
        // 透明状态栏 + 深色状态栏文字（API 23 及以上）。
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN let the layout extend beneath the transparent status
        // bar, and OR-ing keeps any flags already set.
        var flags = window.decorView.systemUiVisibility or
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    override fun initView() {
        hideToolbar()
        adapter = MembershipRecordAdapter(items)
        findViewById<RecyclerView>(ViewIds.rvMembershipRecord).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvMembershipRecord).adapter = adapter
        findViewById<RecyclerView>(ViewIds.rvMembershipRecord).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, and none while a page is pending or after the last
                // page.
                if (dy <= 0 || loadingMore || !hasMore) return
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val total = lm.itemCount
                if (total <= 0) return
                val last = lm.findLastVisibleItemPosition()
                // Prefetch threshold: with 20 items, the last visible position reaching 17
                // requests the next page.
                if (last >= total - 3) loadPage(currentPage + 1)
            }
        })
    }

    override fun initData() {
        viewModel.recordData.observe(this) { page -> onPageLoaded(page) }
        viewModel.billingState.observe(this) { state -> state?.let { bindCurrentTier(it) } }
        // On a network error the loading flag is cleared so a later scroll can retry, while
        // currentPage and hasMore stay as they were.
        viewModel.networkError.observe(this) { hasErr ->
            if (hasErr) {
                loadingMore = false
                updateEmptyState()
            }
        }
        loadPage(1)
        viewModel.loadBillingState()
    }

    override fun initListener() {
        findViewById<ImageButton>(ViewIds.btnRecordBack).setOnClickListener { finish(true) }
    }

    override fun detachView() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes the screen when PayFeatureManager reports payments disabled; finish does not stop
        // the rest of onCreate from running.
        if (!PayFeatureManager.isPayEnabled()) finish()
    }

    private fun loadPage(page: Int) {
        // Set before the request so the scroll listener issues no duplicates until onPageLoaded or
        // a network error clears it.
        loadingMore = true
        viewModel.load(page, PAGE_SIZE)
    }

    private fun onPageLoaded(p: MembershipRecordViewModel.Page) {
        // Page 1 replaces the list, covering the first load, and any other page is appended.
        if (p.page == 1) adapter.replaceAll(p.items) else adapter.appendAll(p.items)
        currentPage = p.page
        hasMore = p.hasMore
        loadingMore = false
        updateEmptyState()

        // An empty list cannot be scrolled, so the next page is fetched without waiting for a
        // scroll; with a full budget of 5, pages 2 through 6 may follow an empty page 1.
        if (items.isEmpty() && hasMore && autoLoadBudget > 0) {
            autoLoadBudget--
            loadPage(currentPage + 1)
        }
    }

    private fun bindCurrentTier(state: BillingState) {
        val now = System.currentTimeMillis()
        // A tier shows if it is the active plan kind, ends in the future, or is frozen, so a
        // frozen tier stays visible after its end time passes.
        val showSvip = state.planKind == PlanKind.SVIP || state.svipEndTimeMs > now || state.svipFrozen
        val showVip = state.planKind == PlanKind.VIP || state.vipEndTimeMs > now || state.vipFrozen
        findViewById<android.widget.LinearLayout>(ViewIds.cardCurrentTier).visibility =
            if (showSvip || showVip) View.VISIBLE else View.GONE
        findViewById<android.widget.LinearLayout>(ViewIds.groupTierSvip).visibility =
            if (showSvip) View.VISIBLE else View.GONE
        findViewById<android.widget.LinearLayout>(ViewIds.groupTierVip).visibility =
            if (showVip) View.VISIBLE else View.GONE
        // The divider appears only when both tier groups are visible.
        findViewById<View>(ViewIds.tierDivider).visibility =
            if (showSvip && showVip) View.VISIBLE else View.GONE

        // Texts are filled only for visible groups; a hidden group keeps whatever it showed last.
        if (showSvip) {
            findViewById<TextView>(ViewIds.tvSvipExpire).text =
                viewModel.expireText(state.svipEndTimeMs, state.svipFrozen)
            findViewById<TextView>(ViewIds.tvSvipAutoRenew).text =
                if (state.svipAutoRenew) "是" else "否"
            findViewById<TextView>(ViewIds.tvSvipFrozen).text =
                viewModel.frozenText(state.svipFrozen, state.svipFrozenRemainSec)
            findViewById<TextView>(ViewIds.tvSvipFrozen).setTextColor(
                frozenColor(state.svipFrozen)
            )
        }
        if (showVip) {
            findViewById<TextView>(ViewIds.tvVipExpire).text =
                viewModel.expireText(state.vipEndTimeMs, state.vipFrozen)
            findViewById<TextView>(ViewIds.tvVipAutoRenew).text =
                if (state.vipAutoRenew) "是" else "否"
            findViewById<TextView>(ViewIds.tvVipFrozen).text =
                viewModel.frozenText(state.vipFrozen, state.vipFrozenRemainSec)
            findViewById<TextView>(ViewIds.tvVipFrozen).setTextColor(
                frozenColor(state.vipFrozen)
            )
        }
    }

    /**
     * Red text when frozen, dark grey otherwise.
     */
    private fun frozenColor(frozen: Boolean): Int =
        Color.parseColor(if (frozen) "#FF5858" else "#333333")

    private fun updateEmptyState() {
        // Reads the shared list, so it reflects what the adapter holds after any replace or
        // append.
        val empty = items.isEmpty()
        findViewById<RecyclerView>(ViewIds.rvMembershipRecord).visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(ViewIds.membershipRecordEmpty).visibility = if (empty) View.VISIBLE else View.GONE
    }
}
