/*
 * Keeps a most-recent-first list of search keywords in LiveData and mirrors it to preferences as
 * one comma-joined string under a fixed key. loadSearchHistory splits the stored string back into
 * the list. It must run before addSearchHistory, or the first add starts from an empty list and
 * overwrites whatever history was stored. Add, remove and clear each update the LiveData first and
 * then persist.
 */
package app.bralaro.com.ui.search

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.util.PreferencesHelper
import javax.inject.Inject

class SearchViewModel @Inject constructor(val preferencesHelper: PreferencesHelper) : BaseViewModel() {
    // 定义LiveData包装的类型
    val searchKeyword = MutableLiveData<String>()

    // 搜索历史管理
    val searchHistoryList = MutableLiveData<MutableList<String>>()

    // 添加一个常量作为键名
    companion object {
        private const val KEY_SEARCH_HISTORY = "search_history"
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory(history: List<String>) {
        // 使用逗号分隔存储
        val historyStr = history.joinToString(",")
        preferencesHelper.putString2(KEY_SEARCH_HISTORY, historyStr)
    }

    /**
     * 添加搜索记录
     */
    fun addSearchHistory(keyword: String) {
        if (keyword.isBlank()) return

        // With nothing loaded yet, the history starts as a new empty list.
        val currentList = searchHistoryList.value ?: mutableListOf()
        // 去重（如果已存在则移到最前面）
        currentList.remove(keyword)
        // 添加到最前面（最新搜索在前）
        currentList.add(0, keyword)
        // 限制最大数量为20条
        if (currentList.size > 20) {
            // Only one entry is added per call, so dropping the single oldest entry keeps the cap;
            // e.g. 20 stored plus 1 new gives 21, and the last one is removed.
            currentList.removeAt(currentList.size - 1)
        }

        searchHistoryList.value = currentList
        saveSearchHistory(currentList)
    }

    /**
     * 清空所有搜索记录
     */
    fun clearSearchHistory() {
        searchHistoryList.value = mutableListOf()
        preferencesHelper.putString2(KEY_SEARCH_HISTORY, "")
    }

    /**
     * 加载搜索历史
     */
    fun loadSearchHistory() {
        // 从本地存储加载搜索历史
        val historyStr = preferencesHelper.getString2(KEY_SEARCH_HISTORY)
        // Splitting an empty string would give a list holding one empty keyword, so an empty
        // stored value is mapped to an empty list instead.
        val history = if (historyStr.isEmpty()) {
            mutableListOf()
        } else {
            historyStr.split(",").toMutableList()
        }
        searchHistoryList.value = history
    }

    /**
     * 删除指定搜索记录
     */
    fun removeSearchHistory(index: Int) {
        val currentList = searchHistoryList.value ?: return
        // An index outside the list is ignored, and nothing is saved.
        if (index in currentList.indices) {
            currentList.removeAt(index)
            searchHistoryList.value = currentList
            saveSearchHistory(currentList)
        }
    }

}
