/*
 * Shows the user's consultation history as a list under a header that holds four counters and
 * topic filter tabs, and offers per-item actions through a long-press popup. Each emission of
 * viewModel.hisListResult replaces allItems; updateStats counts it, and renderList filters it by
 * selectedTopic and sorts it into items, which HisAdapter displays. Delete, pin, collect and
 * rename requests go to the view model, and its itemActionDone signal triggers a full refetch with
 * "total" rather than a local patch. Login state is sampled in onViewCreated and checked again in
 * onResume, switching between the guest view and the list. Search and HisListActivity are started
 * for a result that may open a conversation or force a refetch.
 */
package app.bralaro.com.ui.main.tabs

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.data.model.SidebarCategory
import app.bralaro.com.ui.adapter.HisAdapter
import app.bralaro.com.ui.adapter.SidebarHeaderAdapter
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.main.HisListActivity
import app.bralaro.com.ui.main.HisListViewModel
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.search.SearchActivity
import app.bralaro.com.util.extension.applyStatusBarPadding
import app.bralaro.com.util.extension.showInfoToast
import app.bralaro.com.widget.CustomDialog
import app.bralaro.com.widget.EditTextBottomSheetDialog
import callback.FragmentCallback
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject

class RecordsFragment : Fragment(), FragmentCallback {

    private companion object {
        /**
         * Request codes tell the two results apart in onActivityResult.
         */
        const val REQUEST_CODE_SEARCH = 2001
        const val REQUEST_CODE_HIS_LIST = 2002
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first use, so viewModelFactory must already be injected before onViewCreated
     * touches viewModel; reading an unset lateinit throws.
     */
    private val viewModel: HisListViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[HisListViewModel::class.java]
    }
    private lateinit var adapter: HisAdapter
    /**
     * The filtered, sorted list the adapter currently shows; performBatchDelete maps selected
     * positions into this list, so it must stay in step with what was last passed to updateItems.
     */
    private var items: List<HisItem> = emptyList()
    /**
     * Full unfiltered result of the last fetch; stats and search always use this, never the
     * tab-filtered items.
     */
    private val allItems = mutableListOf<HisItem>()
    /**
     * 0 means no topic filter in renderList; other values are topic codes from
     * SidebarCategory.FILTER_ORDER.
     */
    private var selectedTopic = 0
    /**
     * Index-aligned with SidebarCategory.FILTER_ORDER; applyTabSelection pairs them by index.
     */
    private val tabViews = mutableListOf<Pair<TextView, View>>()
    private lateinit var headerView: View
    private lateinit var emptyView: View
    private lateinit var batchBar: View
    private lateinit var listView: RecyclerView
    private lateinit var guestView: View
    private var itemMenuPopup: PopupWindow? = null
    /**
     * Login state last applied; onResume compares against it so the list is only reloaded when the
     * state actually changes.
     */
    private var wasLoggedIn = false
    /**
     * Both patterns are matched as substrings of HisItem.date in updateStats; a "yyyy-MM" string
     * is contained in any "yyyy-MM-dd" string of that month.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())

    // 登录页 result launcher，登录结果在 onResume 中处理
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_records, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleBar = view.findViewById<View>(R.id.layRecordsTitleBar)
        titleBar.applyStatusBarPadding()

        // 初始化 Adapter
        adapter = HisAdapter(
            viewModel.preferencesHelper,
            requireContext(),
            items,
            object : HisAdapter.OnItemClickListener {
                override fun onItemClick(item: HisItem, position: Int) {
                    openConversation(item.id)
                }
            },
            null,
            object : HisAdapter.OnBatchChangeListener {
                override fun onSelectionCountChanged(count: Int) {
                    updateBatchDeleteText(count)
                }
            },
            object : HisAdapter.OnItemLongClickListener {
                override fun onItemLongClick(item: HisItem, position: Int, anchorView: View) {
                    showItemMenu(item, position, anchorView)
                }
            }
        )

        // 加载 Header Layout
        headerView = layoutInflater.inflate(R.layout.view_records_header, view as ViewGroup, false)
        // The empty hint lives inside the header row, so it appears under the counters and tabs
        // instead of replacing them.
        emptyView = headerView.findViewById(R.id.layRecordsEmpty)
        listView = view.findViewById(R.id.rvRecords)
        listView.layoutManager = LinearLayoutManager(requireContext())
        // The header rides as the first row of a ConcatAdapter, so counters and tabs scroll
        // together with the records.
        listView.adapter = ConcatAdapter(SidebarHeaderAdapter(headerView), adapter)

        guestView = view.findViewById(R.id.layRecordsGuest)
        view.findViewById<View>(R.id.btnRecordsGuestLogin).setOnClickListener {
            launchLogin()
        }

        // 初始化批量删除底栏
        batchBar = view.findViewById(R.id.layBatchDeleteBar)
        batchBar.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            exitBatchDeleteMode()
        }
        batchBar.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            performBatchDelete()
        }

        // 统计格子点击 → 跳转 HisListActivity
        setupStatEntries()

        // 分类标签
        setupCategoryTabs(headerView)

        // 搜索按钮
        view.findViewById<View>(R.id.btnRecordsSearch).setOnClickListener {
            openSearch()
        }

        // 观察列表数据
        viewModel.hisListResult.observe(viewLifecycleOwner) { newItems ->
            allItems.clear()
            // Each emission replaces the whole list, then counters are recomputed over every item
            // before the tab filter is applied.
            allItems.addAll(newItems)
            updateStats()
            renderList()
        }

        // 观察条目操作完成
        viewModel.itemActionDone.observe(viewLifecycleOwner) {
            // Leaving batch mode first drops selections, which are positions into the list that
            // the refetch is about to replace.
            if (adapter.isBatchMode) {
                exitBatchDeleteMode()
            }
            // Every item action reloads the complete history instead of patching allItems locally.
            viewModel.fetchHisList("total")
        }

        // Recorded before applying so the first onResume sees no change and does not fetch a
        // second time.
        wasLoggedIn = isLoggedIn()
        applyLoginState()
    }

    override fun onDestroyView() {
        // Dismissed here so the popup does not outlive the view; its dismiss listener calls into
        // the adapter.
        itemMenuPopup?.dismiss()
        itemMenuPopup = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only a flip in login state, such as returning from the login page launched by
        // loginLauncher, reapplies the UI and refetches.
        if (wasLoggedIn == isLoggedIn()) return
        wasLoggedIn = isLoggedIn()
        applyLoginState()
    }

    /**
     * Logged in means a stored phone number other than 0.
     */
    private fun isLoggedIn(): Boolean = viewModel.preferencesHelper.getUserPhone() != 0L

    // 从本地保存的用户信息 JSON 中读取性别
    private fun currentUserSex(): Int? {
        // Returns null when no login info is stored, when "sex" is absent or JSON null, or when
        // the string fails to parse as JSON.
        val userInfo = viewModel.preferencesHelper.getLoginInfo()
        if (userInfo.isEmpty()) return null
        return try {
            val json = JSONObject(userInfo)
            // The has/isNull check keeps an explicit JSON null from turning into optInt's default
            // of 0.
            if (json.has("sex") && !json.isNull("sex")) json.optInt("sex") else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Logged in shows the list and fetches; logged out hides it and clears allItems so the
     * counters drop to 0.
     */
    private fun applyLoginState() {
        val loggedIn = isLoggedIn()
        guestView.visibility = if (loggedIn) View.GONE else View.VISIBLE
        listView.visibility = if (loggedIn) View.VISIBLE else View.GONE
        if (loggedIn) {
            viewModel.fetchHisList("total")
        } else {
            allItems.clear()
            updateStats()
            renderList()
        }
    }

    private fun launchLogin() {
        loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
        // Called right after launch so the login page slides in from the right.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    // region 分类标签

    private fun setupCategoryTabs(headerView: View) {
        val tabLay = headerView.findViewById<LinearLayout>(R.id.layRecordsTabs)
        // Clearing both the layout and tabViews keeps a repeated call from duplicating tabs or
        // misaligning indexes.
        tabLay.removeAllViews()
        tabViews.clear()

        for (topicCode in SidebarCategory.FILTER_ORDER) {
            val tabItem = layoutInflater.inflate(R.layout.item_records_tab, tabLay, false)
            val tvTab = tabItem.findViewById<TextView>(R.id.tvRecordsTabText)
            val vIndicator = tabItem.findViewById<View>(R.id.vRecordsTabIndicator)
            tvTab.text = SidebarCategory.filterName(topicCode)
            tabItem.setOnClickListener {
                // Tapping the tab that is already selected does nothing.
                if (selectedTopic == topicCode) return@setOnClickListener
                selectedTopic = topicCode
                applyTabSelection()
                renderList()
            }
            tabLay.addView(tabItem)
            tabViews += tvTab to vIndicator
        }
        applyTabSelection()
    }

    private fun applyTabSelection() {
        SidebarCategory.FILTER_ORDER.forEachIndexed { index, topicCode ->
            val pair = tabViews.getOrNull(index) ?: return@forEachIndexed
            val (tvTab, vIndicator) = pair
            val selected = topicCode == selectedTopic
            tvTab.textSize = if (selected) 15f else 14f
            tvTab.setTextColor(resources.getColor(if (selected) R.color.text_primary else R.color.color_72767E))
            tvTab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            vIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }

    // endregion

    // region 统计格子

    private fun setupStatEntries() {
        // Each counter cell maps to the period key and title passed to HisListActivity; a cell
        // missing from the header is skipped.
        listOf(
            R.id.layRecordsStatToday to ("today" to "今日咨询"),
            R.id.layRecordsStatMonth to ("month" to "本月咨询"),
            R.id.layRecordsStatTotal to ("total" to "总咨询"),
            R.id.layRecordsStatCollect to ("collect" to "收藏内容")
        ).forEach { (viewId, pair) ->
            val (period, title) = pair
            val statEntry = headerView.findViewById<View?>(viewId) ?: return@forEach
            statEntry.setOnClickListener {
                // The result comes back under REQUEST_CODE_HIS_LIST and may request a refetch or
                // open a conversation.
                startActivityForResult(
                    HisListActivity.newIntent(requireContext(), period, title),
                    REQUEST_CODE_HIS_LIST
                )
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

    private fun updateStats() {
        // Counts use substring matches against the current clock, so an item dated today counts in
        // both the today and month cells; total and collect ignore the selected tab.
        val todayStr = dayFormat.format(Date())
        val monthStr = monthFormat.format(Date())

        headerView.findViewById<TextView>(R.id.tvRecordsStatToday).text =
            allItems.count { it.date.contains(todayStr) }.toString()
        headerView.findViewById<TextView>(R.id.tvRecordsStatMonth).text =
            allItems.count { it.date.contains(monthStr) }.toString()
        headerView.findViewById<TextView>(R.id.tvRecordsStatTotal).text =
            allItems.size.toString()
        headerView.findViewById<TextView>(R.id.tvRecordsStatCollect).text =
            allItems.count { it.isCollect == 1 }.toString()
    }

    // endregion

    private fun renderList() {
        // Topic 0 shows all items; otherwise only items whose topicCode matches.
        val source = if (selectedTopic == 0) {
            allItems
        } else {
            allItems.filter { it.topicCode == selectedTopic }
        }
        // Higher isTop values come first; the sort is stable, so pinned and unpinned items each
        // keep the order they had in allItems.
        items = source.sortedByDescending { it.isTop }

        adapter.updateItems(items)
        // The hint depends on the filtered list, so a tab with no matching items shows it even
        // when other topics have records.
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openConversation(hid: Int) {
        val intent = android.content.Intent(requireContext(), MainActivity::class.java)
        // MainActivity receives the record id under "open_hid".
        intent.putExtra("open_hid", hid)
        startActivity(intent)
    }

    private fun openSearch() {
        val intent = android.content.Intent(requireContext(), SearchActivity::class.java)
        // Search receives the whole unfiltered history as Gson JSON, not just the current tab.
        intent.putExtra("history_list", Gson().toJson(allItems))
        startActivityForResult(intent, REQUEST_CODE_SEARCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Search returns the id as "hid"; a missing or non-positive id opens nothing.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            val hid = data?.getIntExtra("hid", 0) ?: 0
            if (hid > 0) {
                openConversation(hid)
            }
        } else if (requestCode == REQUEST_CODE_HIS_LIST && resultCode == Activity.RESULT_OK) {
            // HisListActivity 返回，可能删除了数据
            if (data?.getBooleanExtra("data_changed", false) == true) {
                // Refetch is requested before any conversation is opened from the same result.
                viewModel.fetchHisList("total")
            }
            // HisListActivity uses the key "his_id", unlike search.
            val hid = data?.getIntExtra("his_id", 0) ?: 0
            if (hid > 0) {
                openConversation(hid)
            }
        }
    }

    // region 自定义长按弹窗

    private fun showItemMenu(item: HisItem, position: Int, anchorView: View) {
        // Inflated without a parent because the PopupWindow owns the view.
        val menuView = layoutInflater.inflate(R.layout.dialog_menu, null)

        // 批量删除
        menuView.findViewById<View>(R.id.layDelList).setOnClickListener {
            itemMenuPopup?.dismiss()
            enterBatchDeleteMode()
        }

        // 删除
        menuView.findViewById<View>(R.id.layDel).setOnClickListener {
            itemMenuPopup?.dismiss()
            confirmDelete(item)
        }

        // 编辑标题
        menuView.findViewById<View>(R.id.layEditTitle).setOnClickListener {
            itemMenuPopup?.dismiss()
            showEditTitleDialog(item)
        }

        // 置顶
        val isTop = item.isTop == 1
        // Labels reflect the state captured when the menu opened, and the click sends the opposite
        // value.
        menuView.findViewById<TextView>(R.id.tvTop).text = if (isTop) "取消置顶" else "置顶"
        menuView.findViewById<View>(R.id.layTop).setOnClickListener {
            itemMenuPopup?.dismiss()
            viewModel.topHis(item.id, if (isTop) 0 else 1)
        }

        // 收藏
        val isCollect = item.isCollect == 1
        // The collect icon and text follow the same captured state as the pin option.
        menuView.findViewById<ImageView>(R.id.ivCollect)
            .setImageResource(if (isCollect) R.mipmap.ic_menu_collect_select else R.mipmap.ic_menu_collect)
        menuView.findViewById<TextView>(R.id.tvCollect).text = if (isCollect) "取消收藏" else "收藏"
        menuView.findViewById<View>(R.id.layCollect).setOnClickListener {
            itemMenuPopup?.dismiss()
            viewModel.collectHis(item.id, if (isCollect) 0 else 1)
        }

        // The previous popup must be dismissed before the new highlight is set, since its dismiss
        // listener resets the highlight to -1.
        itemMenuPopup?.dismiss()
        adapter.setLongPressedPosition(position)

        val popup = PopupWindow(
            menuView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // A non-null background lets touches outside the popup dismiss it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            animationStyle = R.style.popupFadeDialog
            isFocusable = true
            isOutsideTouchable = true
            // Clears the row highlight however the popup closes, whether by choosing an option or
            // touching outside.
            setOnDismissListener { adapter.setLongPressedPosition(-1) }
        }

        showMenuAnchoredTo(popup, menuView, anchorView)
        // Kept so onDestroyView and the next long-press can dismiss it.
        itemMenuPopup = popup
    }

    private fun showMenuAnchoredTo(popup: PopupWindow, menuView: View, anchorView: View) {
        // Measured with no constraints to get the menu's natural size before placing it.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val menuWidth = menuView.measuredWidth
        val menuHeight = menuView.measuredHeight

        val loc = IntArray(2)
        anchorView.getLocationOnScreen(loc)
        val anchorLeft = loc[0]
        val anchorTop = loc[1]
        val anchorBottom = anchorTop + anchorView.height

        val margin = (8 * resources.displayMetrics.density).toInt()
        val screenWidth = resources.displayMetrics.widthPixels

        // Centres the menu on the anchor: anchor left 100, width 300, menu 200 gives 100 + 50 =
        // 150.
        val anchorCenterX = anchorLeft + (anchorView.width - menuWidth) / 2
        // Clamped to the screen with margins, for example margin 16 at density 2 on a 1080 screen
        // with a 200 wide menu keeps x within 16..864; coerceAtLeast keeps the range valid when
        // the menu is wider than the screen minus margins.
        val x = anchorCenterX.coerceIn(margin, (screenWidth - menuWidth - margin).coerceAtLeast(margin))

        val spaceAbove = anchorTop - menuHeight
        // Placed above the anchor if it leaves at least the margin at the top, otherwise below it:
        // anchorTop 100 with menu height 150 gives -50, so the menu goes to anchorBottom.
        val y = if (spaceAbove >= margin) spaceAbove else anchorBottom
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
    }

    // endregion

    // region 编辑标题（底部 EditText 弹窗）

    private fun showEditTitleDialog(item: HisItem) {
        // A null title starts as empty text; the confirmed input, up to 40 characters, goes to
        // updateTitle and the refresh arrives through itemActionDone.
        EditTextBottomSheetDialog.Builder(requireContext())
            .setTitle("修改标题")
            .setHint("请输入新标题")
            .setDefaultText(item.title ?: "")
            .setPositiveButtonText("保存")
            .setMaxLength(40)
            .setOnConfirmListener { input -> viewModel.updateTitle(item.id, input) }
            .show()
    }

    // endregion

    private fun enterBatchDeleteMode() {
        // The delete label restarts at 0 until the adapter reports a new selection count.
        adapter.setBatchMode(true)
        batchBar.visibility = View.VISIBLE
        updateBatchDeleteText(0)
    }

    private fun exitBatchDeleteMode() {
        adapter.setBatchMode(false)
        batchBar.visibility = View.GONE
    }

    private fun updateBatchDeleteText(count: Int) {
        batchBar.findViewById<TextView>(R.id.tvDelete).text = "删除 ($count)"
    }

    private fun performBatchDelete() {
        // Selected entries are treated as positions in items; out-of-range ones are dropped, and
        // the remaining ids are joined with commas, for example ids 5 and 9 become "5,9".
        val selectedIds = adapter.getSelectedItems()
            .mapNotNull { items.getOrNull(it)?.id }
        if (selectedIds.isEmpty()) {
            requireContext().showInfoToast("请选择要删除的记录")
            return
        }
        confirmDelete(selectedIds.joinToString(","), "确定要删除选中的记录吗？")
    }

    private fun confirmDelete(item: HisItem) {
        // A single delete takes the same path as batch delete, with one id.
        confirmDelete(item.id.toString(), "确定要删除该对话吗？")
    }

    private fun confirmDelete(ids: String, message: String) {
        // Only tvDel deletes; tvScan and ivClose just close the dialog, and completion is reported
        // back through itemActionDone.
        val customView = View.inflate(requireContext(), R.layout.dialog_tip, null)
        val tvNew = customView.findViewById<TextView>(R.id.tvTit)
        tvNew.setText(message)
        val customDialog = CustomDialog(requireContext(), customView, R.style.dialog_center)

        customView.findViewById<TextView>(R.id.tvDel).setOnClickListener {
            customDialog.dismiss()
            viewModel.deleteHis(ids)
        }
        customView.findViewById<TextView>(R.id.tvScan).setOnClickListener {
            customDialog.dismiss()
        }
        customView.findViewById<View>(R.id.ivClose).setOnClickListener {
            customDialog.dismiss()
        }

        customDialog.setCancelable(true)
        customDialog.show()
    }
}
