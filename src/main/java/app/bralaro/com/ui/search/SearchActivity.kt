/*
 * Runs a search screen that pairs a keyword history, kept in SearchViewModel and drawn as tags,
 * with a list of HisItem entries passed in as JSON and filtered by title as the user types. Every
 * text change goes through filterHistory, which switches between the tag panel, the result list
 * and the empty-state layout. Pressing search or tapping a tag also records the keyword. Picking a
 * result returns its id as extra "hid" with RESULT_OK. deleteMode is shared by the header buttons
 * and by each tag's delete icon and click handler, so every change to it redraws the tags.
 */
package app.bralaro.com.ui.search

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ViewIds
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.databinding.ASearchBinding
import app.bralaro.com.ui.adapter.SearchResultAdapter
import app.bralaro.com.widget.FlowTagLayout
import app.bralaro.com.widget.ToastDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchActivity : BaseActivity<ASearchBinding>() {

    companion object {
        /**
         * Intent extra key whose value is a JSON array of HisItem, parsed in initData.
         */
        const val KEY_HISTORY_LIST = "history_list"
    }

    private val viewModel: SearchViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SearchViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Created in setupResultRecyclerView, which initView runs before it installs the text watcher,
     * so filterHistory never sees this unset.
     */
    private lateinit var resultAdapter: SearchResultAdapter
    /**
     * Source for title filtering; it stays empty when the extra is missing or fails to parse, and
     * then every non-empty query shows the empty-state layout.
     */
    private var historyList: ArrayList<HisItem> = arrayListOf()

    /**
     * When true, tags show their delete icons and ignore taps on the body; it changes only through
     * setDeleteMode.
     */
    private var deleteMode = false

    override fun initData() {
        // The tags come from the ViewModel's history, while historyList below is used only for
        // filtering typed text.
        viewModel.loadSearchHistory()
        
        // 从 Intent 中获取历史记录列表
        val historyListJson = intent.getStringExtra(KEY_HISTORY_LIST)
        if (!historyListJson.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<ArrayList<HisItem>>() {}.type
                // The TypeToken keeps the ArrayList<HisItem> element type for Gson; a plain class
                // literal would give untyped maps.
                historyList = Gson().fromJson(historyListJson, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView() {
        setScreenTitleCenter("搜索")
        setupResultRecyclerView()
        setupInputTextWatcher()
    }

    override fun initListener() {
        // Returning true consumes the keyboard search action; other actions fall through to
        // default handling.
        findViewById<EditText>(ViewIds.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }

        findViewById<ImageView>(ViewIds.ivDel).setOnClickListener {
            // Clearing the text fires the watcher, which restores the history panel through
            // filterHistory.
            findViewById<EditText>(ViewIds.etSearch).text.clear()
        }

        findViewById<ImageView>(ViewIds.ivClearHistory).setOnClickListener {
            setDeleteMode(true)
        }

        findViewById<TextView>(ViewIds.tvCancelDelete).setOnClickListener {
            setDeleteMode(false)
        }

        // Each emission rebuilds the tags. An empty history also hides the panel and leaves delete
        // mode, so the cancel button does not stay visible with nothing to delete.
        viewModel.searchHistoryList.observe(this) { list ->
            val historyTerms = list ?: emptyList()
            val isEmpty = historyTerms.isEmpty()
            findViewById<LinearLayout>(ViewIds.layHis).visibility = if (isEmpty) GONE else VISIBLE
            if (isEmpty) {
                setDeleteMode(false)
            }
            renderHistoryTags(historyTerms)
        }
    }

    override fun detachView() {}


    override fun getLayoutId(): Int {
        return R.layout.a_search
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    private fun setupResultRecyclerView() {
        resultAdapter = SearchResultAdapter(emptyList())
        // The clicked item's id goes back to the caller as extra "hid"; the position argument is
        // not used.
        resultAdapter.onItemClickListener = { item, _ ->
            // 返回所选条目的 id
            val intent = Intent()
            intent.putExtra("hid", item.id)
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<RecyclerView>(ViewIds.rvList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = resultAdapter
        }
    }

    private fun setupInputTextWatcher() {
        findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Runs on every edit, including setText from a tag tap, so the clear icon and the
            // results always follow the current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<ImageView>(ViewIds.ivDel).visibility =
                    if (!s.isNullOrEmpty()) VISIBLE else GONE
                
                // 实时过滤搜索结果
                val query = s?.toString() ?: ""
                filterHistory(query)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
    
    /**
     * 实时过滤历史记录
     */
    private fun filterHistory(query: String) {
        // For example, "  Abc " trims to "Abc" and matches a title "xabcx" because the comparison
        // ignores case; input made only of spaces counts as empty.
        val trimmedQuery = query.trim()
        
        if (trimmedQuery.isEmpty()) {
            // 输入框为空时显示历史记录列表
            findViewById<RecyclerView>(ViewIds.rvList).visibility = GONE
            findViewById<LinearLayout>(ViewIds.layEmpty).visibility = GONE
            // Reads the ViewModel's current history instead of waiting for an emission, so the
            // panel appears only if tags already exist.
            val historyTerms = viewModel.searchHistoryList.value ?: emptyList()
            val isEmpty = historyTerms.isEmpty()
            
            // 如果有历史记录则显示历史记录标签容器，否则隐藏
            findViewById<LinearLayout>(ViewIds.layHis).visibility = if (isEmpty) GONE else VISIBLE
            return
        }
        
        // Typing hides the tag panel and forces delete mode off; setDeleteMode returns early when
        // it is already off.
        findViewById<LinearLayout>(ViewIds.layHis).visibility = GONE
        // 确保退出删除模式
        setDeleteMode(false)
        
        // 输入框有文字时显示过滤后的结果
        val filteredList = historyList.filter { item ->
            item.title.contains(trimmedQuery, ignoreCase = true)
        }
        
        // When nothing matches, the adapter keeps its previous items, which are only hidden along
        // with the list.
        if (filteredList.isEmpty()) {
            // 显示无结果提示，隐藏结果列表
            findViewById<RecyclerView>(ViewIds.rvList).visibility = GONE
            findViewById<LinearLayout>(ViewIds.layEmpty).visibility = VISIBLE
        } else {
            // 显示结果列表，隐藏无结果提示
            findViewById<LinearLayout>(ViewIds.layEmpty).visibility = GONE
            findViewById<RecyclerView>(ViewIds.rvList).visibility = VISIBLE
            resultAdapter.updateItems(filteredList, trimmedQuery)
        }
    }

    private fun performSearch() {
        // Whitespace-only input is rejected with a toast and is not stored.
        val keyword = findViewById<EditText>(ViewIds.etSearch).text.toString().trim()
        if (keyword.isEmpty()) {
            showToast("请输入搜索关键词")
            return
        }
        // The keyword is stored in the ViewModel's history before the list is filtered for it.
        viewModel.addSearchHistory(keyword)
        // 过滤历史记录，与输入框中的搜索词进行匹配
        filterHistory(keyword)
    }

    private fun renderHistoryTags(historyTerms: List<String>) {
        // Old tags are removed first, so each call draws the list once instead of appending to it.
        findViewById<FlowTagLayout>(ViewIds.flowHisTags).removeAllViews()
        // Each tag is inflated against the flow layout without being attached, so it gets that
        // layout's params, and it is added at the end of the loop.
        historyTerms.forEachIndexed { index, term ->
            val tagView = layoutInflater.inflate(
                R.layout.item_search_tag,
                findViewById<FlowTagLayout>(ViewIds.flowHisTags),
                false
            )
            tagView.findViewById<TextView>(R.id.tvTag).text = term
            val deleteIcon = tagView.findViewById<ImageView>(R.id.ivTagDelete)
            deleteIcon.visibility = if (deleteMode) VISIBLE else GONE
            deleteIcon.setOnClickListener {
                // index is the tag's position in the list this render used; the tags are redrawn
                // whenever the observed list changes.
                viewModel.removeSearchHistory(index)
            }
            tagView.setOnClickListener {
                // In delete mode a tap on the tag body does nothing, so only the delete icon acts.
                if (deleteMode) return@setOnClickListener
                // setText triggers the watcher's filtering, and performSearch then records the
                // keyword and filters again; setSelection puts the cursor after the text.
                findViewById<EditText>(ViewIds.etSearch).setText(term)
                findViewById<EditText>(ViewIds.etSearch).setSelection(term.length)
                performSearch()
            }
            findViewById<FlowTagLayout>(ViewIds.flowHisTags).addView(tagView)
        }
    }

    private fun setDeleteMode(enable: Boolean) {
        // Skipping unchanged values avoids redrawing the tags on every keystroke, since
        // filterHistory calls this with false each time.
        if (deleteMode == enable) return
        deleteMode = enable
        findViewById<ImageView>(ViewIds.ivClearHistory).visibility = if (enable) GONE else VISIBLE
        findViewById<TextView>(ViewIds.tvCancelDelete).visibility = if (enable) VISIBLE else GONE
        val historyTerms = viewModel.searchHistoryList.value ?: emptyList()
        // The tags are redrawn because each delete icon's visibility is fixed when its tag is
        // built.
        renderHistoryTags(historyTerms)
    }

    private fun showToast(msg: String) {
        ToastDialog.show(this, msg)
    }
}
