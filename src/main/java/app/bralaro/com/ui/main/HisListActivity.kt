/*
 * Shows one scope of the user's consultation history and reports the outcome to the caller through
 * the activity result. The scope from the launching intent is passed to the view model when data
 * loads, and the list observer fills the list or shows the empty layout. Unfavouriting queues the
 * item and calls the view model, and the reply observer matches replies to queued items in order.
 * Tapping an item or a successful unfavourite both set the result, which carries whether data
 * changed and, for a tap, the chosen id.
 */
package app.bralaro.com.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.databinding.ActivityHisListBinding
import app.bralaro.com.ui.adapter.HisSimpleAdapter
import app.bralaro.com.widget.ToastDialog
import org.json.JSONObject
import app.resource.ViewIds

/** 通用历史/今日/本月/收藏列表 */
class HisListActivity : BaseActivity<ActivityHisListBinding>() {
    /**
     * The same list instance is given to the adapter and is edited in place when an unfavourite
     * succeeds, so removals here and adapter notifications must stay in step.
     */
    private val items = mutableListOf<HisItem>()
    /**
     * Created in initView; the observers in initListener call it, so they must not fire before
     * initView has run.
     */
    private lateinit var adapter: HisSimpleAdapter

    private val viewModel: HisListViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[HisListViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.activity_his_list
    override fun setDataBinding(): Boolean = false
    override fun getSetViewModel(): BaseViewModel? = viewModel
    override fun detachView() {}

    override fun initView() {
        val title = intent.getStringExtra(EXTRA_TITLE) ?: "咨询记录"
        setScreenTitleCenter(title)
        // The collect flag is true only for SCOPE_COLLECT; the sex comes from the stored login
        // info and may be null.
        adapter = HisSimpleAdapter(this, items, currentUserSex(), scope == SCOPE_COLLECT,
            onUncollectClick = { item -> uncollectItem(item) },
            onItemClick = { item ->
                // 返回所选记录的 id 并关闭页面
                publishResult(item.id)
                finish()
            })
        findViewById<RecyclerView>(ViewIds.rvHisList).run {
            layoutManager = LinearLayoutManager(this@HisListActivity)
            adapter = this@HisListActivity.adapter
        }
    }

    override fun initListener() {
        viewModel.hisListResult.observe(this) { list ->
            adapter.replaceAll(list)
            // Emptiness is read from items, the list held by the adapter, not from the emitted
            // list.
            findViewById<LinearLayout>(ViewIds.layEmpty).visibility =
                if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.uncollectResult.observe(this) { json ->
            pendingUncollect = pendingUncollects.removeFirstOrNull()
            // A body that is not JSON, or a result other than 1, counts as failure.
            val ok = try { JSONObject(json).optInt("result") == 1 } catch (e: Exception) { false }
            if (ok) {
                pendingUncollect?.let { cancelled ->
                    val idx = items.indexOfFirst { it.id == cancelled.id }
                    if (idx >= 0) {
                        items.removeAt(idx)
                        adapter.notifyItemRemoved(idx)
                    }
                }
                findViewById<LinearLayout>(ViewIds.layEmpty).visibility =
                    if (items.isNotEmpty()) View.GONE else View.VISIBLE
                // Once set, the flag stays true for every later result, including an item tap.
                dataChanged = true
                // No id is passed, so this result reports only the changed flag.
                publishResult()
                ToastDialog.show(this, "已取消收藏")
            } else {
                ToastDialog.show(this, "取消收藏失败，请稍后再试")
            }
            // Cleared after both success and failure. Further requests awaiting a reply stay
            // queued in order.
            pendingUncollect = null
        }
    }

    override fun initData() {
        viewModel.fetchHisList(scope)
    }

    // resultHisId 只有“点选看结果”才会赋值；普通进入 / 仅改收藏时为 null。
    private var dataChanged = false
    /**
     * Each call replaces the earlier result; after one successful unfavourite and then a tap on
     * item 7, the result holds data_changed true and his_id 7.
     */
    private fun publishResult(resultHisId: Int? = null) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(RESULT_DATA_CHANGED, dataChanged)
            if (resultHisId != null) putExtra(RESULT_HIS_ID, resultHisId)
        })
    }

    /**
     * A missing extra falls back to SCOPE_TOTAL, which the view model returns unfiltered, as it
     * does any unknown value.
     */
    private val scope: String by lazy { intent.getStringExtra(EXTRA_SCOPE) ?: SCOPE_TOTAL }
    private var pendingUncollect: HisItem? = null
    private val pendingUncollects = mutableListOf<HisItem>()
    /**
     * Queued before sending so the reply observer can take it from the head of the queue.
     */
    private fun uncollectItem(item: HisItem) {
        pendingUncollects.add(item)
        viewModel.uncollect(item.id)
    }

    // 从已保存的登录信息读取用户性别。
    private fun currentUserSex(): Int? {
        val info = viewModel.preferencesHelper.getLoginInfo()
        if (info.isEmpty()) return null
        return try {
            val json = JSONObject(info)
            if (json.has("sex") && !json.isNull("sex")) json.optInt("sex") else null
        } catch (e: Exception) { null }
    }

    companion object {
        const val SCOPE_TODAY = "today"
        const val SCOPE_MONTH = "month"
        const val SCOPE_COLLECT = "collect"
        const val SCOPE_TOTAL = "total"
        const val RESULT_DATA_CHANGED = "data_changed"
        const val RESULT_HIS_ID = "his_id"
        private const val EXTRA_SCOPE = "scope"
        private const val EXTRA_TITLE = "title"
        /**
         * Scope should be one of the SCOPE constants above; the title falls back to a default when
         * absent.
         */
        fun newIntent(context: Context, scope: String, title: String): Intent =
            Intent(context, HisListActivity::class.java)
                .putExtra(EXTRA_SCOPE, scope)
                .putExtra(EXTRA_TITLE, title)
    }
}
