/*
 * Robolectric tests cover the records tab, search, and the history list screen for a user signed
 * in fresh before each test. Conversations are created directly through apiRepository and
 * blockingFirst, so the server holds them before any screen loads; screens are then read with
 * TestBackend's views helper, which returns the views with a given id under a root. The
 * 2000dp-tall screen lets each short list lay out all its rows at once, so the helper sees every
 * record. Several checks depend on the order of rows matching the order of the views helper's
 * results.
 */
package app.bralaro.com.ui.records

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.testing.TestBackend.views
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.main.HisListActivity
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.ui.search.SearchActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RecordsTest {
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Before
    fun user() {
        // Example: a nanoTime ending in ...123456789 gives 123456789 % 9000 = 3789, so the phone
        // is "13700004789".
        TestBackend.signIn(app, "1370000" + (1000 + System.nanoTime() % 9000))
    }

    /**
     * Creates an empty conversation, reads its id from the "message" object of the reply, and
     * gives it a title. blockingFirst waits for each call, so the title is set before the id is
     * returned.
     */
    private fun conversation(title: String): Int {
        val id = JSONObject(app.apiRepository.addHistory().blockingFirst().string()).getJSONObject("message").getInt("id")
        app.apiRepository.updateHistoryTitle(id, title).blockingFirst()
        return id
    }

    /**
     * Record titles in the order the views helper finds them, which the assertions treat as
     * on-screen order.
     */
    private fun titles(root: View) = views(root, R.id.tv_tag).map { (it as TextView).text.toString() }

    @Test
    fun aUsersRecordsListPinnedFirstOpenInTheChatAndAreFoundBySearch() {
        val pinned = conversation("今年适合跳槽吗")
        conversation("财运如何")
        conversation("感情顺利吗")
        // Pinning the first-created record must move it to the top of the list.
        app.apiRepository.setHistoryTop(pinned, 1).blockingFirst()

        val shell = Robolectric.buildActivity(MainShellActivity::class.java,
            android.content.Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "RECORDS")).setup().get()
        val list = shell.findViewById<View>(R.id.rvRecords)
        waitFor { titles(list).size == 3 }
        assertEquals("今年适合跳槽吗", titles(list).first())

        views(list, R.id.layBg).first().performClick()
        val chat = shadowOf(shell).nextStartedActivity
        assertEquals(MainActivity::class.java.name, chat.component?.className)
        // Opening a record starts the chat with that record's id in the "open_hid" extra.
        assertEquals(pinned, chat.getIntExtra("open_hid", 0))

        shell.findViewById<View>(R.id.btnRecordsSearch).performClick()
        val searchIntent = shadowOf(shell).nextStartedActivity
        // The recorded search intent is used to build SearchActivity, so the search runs with the
        // extras the records tab sent.
        val search = Robolectric.buildActivity(SearchActivity::class.java, searchIntent).setup().get()
        // The spaces around the keyword must not stop it from matching "财运如何".
        search.findViewById<EditText>(R.id.etSearch).setText(" 财运 ")
        val results = search.findViewById<View>(R.id.rvList)
        waitFor { views(results, R.id.tvTitle).size == 1 }
        search.findViewById<EditText>(R.id.etSearch).setText("没有这条")
        // The empty panel is checked without waiting, so a query with no match must show it
        // straight away.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.layEmpty).visibility)
        search.findViewById<EditText>(R.id.etSearch).setText("财运")
        waitFor { views(results, R.id.tvTitle).size == 1 }
        (results as ViewGroup).getChildAt(0).performClick()
        // Picking a result ends the search with RESULT_OK and puts the record id in the "hid"
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // Looks up, in the full history from getHis, the record whose id came back in "hid", and
        // checks it is the one titled "财运如何".
        assertEquals("财运如何", JSONObject(app.apiRepository.getHis().blockingFirst().string()).getJSONArray("message")
            .let { h -> (0 until h.length()).map { h.getJSONObject(it) }.first { it.getInt("id") == shadowOf(search).resultIntent.getIntExtra("hid", 0) }.getString("title") })
    }

    @Test
    fun aRecordShowsItsQuestionsTopicAndTheTopicTabPicksIt() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (question in listOf("我下个月换工作好吗", "今年财运如何")) {
            chat.findViewById<EditText>(R.id.inputEditText).setText(question)
            chat.findViewById<View>(R.id.sendButton).performClick()
            // Waits until a shown follow-up line starts with the question just sent, before
            // starting a new conversation.
            waitFor { views(chat.findViewById(R.id.chatListView), R.id.tv_follow_up_text).any { it.isShown && (it as TextView).text.startsWith(question) } }
            // A new conversation after each question gives each question its own record.
            chat.findViewById<View>(R.id.btn_new_conversation).performClick()
        }

        val shell = Robolectric.buildActivity(MainShellActivity::class.java,
            android.content.Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "RECORDS")).setup().get()
        val list = shell.findViewById<View>(R.id.rvRecords)
        waitFor { titles(list).size == 2 }
        val topics = views(list, R.id.tvHisCategory).map { (it as TextView).text.toString() }
        // Each record's topic label sits in the same row as its title, so zipping the two lists
        // pairs each question with the topic it was given.
        assertEquals(mapOf("我下个月换工作好吗" to "工作事业", "今年财运如何" to "生意财运"), titles(list).zip(topics).toMap())
        (views(shell.findViewById(R.id.layRecordsTabs), R.id.tvRecordsTabText).first { (it as TextView).text == "生意财运" }.parent as View).performClick()
        // After choosing the "生意财运" topic tab, only the record with that topic remains.
        waitFor { titles(list) == listOf("今年财运如何") }
    }

    @Test
    fun searchKeepsTheLatestTwentyKeywords() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.etSearch)
        // Twenty-one searches submitted through the keyboard's search action, one more than the
        // history keeps.
        for (i in 1..21) {
            input.setText("关键词$i")
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Emptying the field shows the keyword history.
        input.setText("")
        val tags = views(search.findViewById(R.id.flowHisTags), R.id.tvTag).map { (it as TextView).text.toString() }
        assertEquals(20, tags.size)
        // The newest keyword comes first, and the oldest, "关键词1", has been dropped.
        assertEquals("关键词21", tags.first())
        assertEquals(false, "关键词1" in tags)
    }

    @Test
    fun theHistoryListShowsItsScopeUncollectsAndReturnsThePick() {
        val kept = conversation("今年适合跳槽吗")
        val other = conversation("财运如何")
        app.apiRepository.collectHistory(kept, 1).blockingFirst()
        // Both records are collected, so the collection scope starts with two rows.
        app.apiRepository.collectHistory(other, 1).blockingFirst()

        val collected = Robolectric.buildActivity(HisListActivity::class.java,
            HisListActivity.newIntent(app, HisListActivity.SCOPE_COLLECT, "我的收藏")).setup().get()
        val collectedList = collected.findViewById<View>(R.id.rvHisList)
        waitFor { titles(collectedList).size == 2 }
        // Both are uncollected before the first reply arrives, and each reply takes its own row away.
        views(collectedList, R.id.layUncollect).forEach { it.performClick() }
        waitFor { collected.findViewById<View>(R.id.layEmpty).visibility == View.VISIBLE }
        // Uncollecting marks the result with "data_changed" so the opener knows the list changed.
        assertEquals(true, shadowOf(collected).resultIntent.getBooleanExtra("data_changed", false))

        val all = Robolectric.buildActivity(HisListActivity::class.java,
            HisListActivity.newIntent(app, HisListActivity.SCOPE_TOTAL, "全部咨询")).setup().get()
        val allList = all.findViewById<View>(R.id.rvHisList)
        waitFor { titles(allList).size == 2 }
        // The row at the same index as the title "今年适合跳槽吗" is clicked, since rows and titles come
        // back in the same order.
        views(allList, R.id.layBg)[titles(allList).indexOf("今年适合跳槽吗")].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(all).resultCode)
        // Picking from the full list returns RESULT_OK and puts the record's id in "his_id".
        assertEquals(kept, shadowOf(all).resultIntent.getIntExtra("his_id", 0))
    }
}
