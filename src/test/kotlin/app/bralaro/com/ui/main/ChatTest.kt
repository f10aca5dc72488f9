/*
 * Exercises MainActivity's chat under Robolectric against TestBackend: asking and streamed
 * answers, reopening history, the drawer's rename, pin and delete, quota and membership prompts,
 * rating and collecting, voice input, reading aloud, topic cards, location and the store-rating
 * prompt. guest() prepares each test with its own mchId and DeviceAudio, and settle() runs after
 * each one. Tests act on views found by id, wait on the asynchronous UI with waitFor, and check
 * the server's stored state through app.apiRepository calls made blocking with blockingFirst. The
 * helpers texts, views, shownText and historyMenu reach into the recycler lists and popups.
 * HangzhouGeocoder shadows Geocoder so that geocoding returns one fixed locality.
 */
package app.bralaro.com.ui.main

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.ChatMode
import app.bralaro.com.testing.DeviceAudio
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.ui.adapter.AiChatAdapter
import app.bralaro.com.ui.setting.CollectionActivity
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.testing.TestBackend.views
import app.bralaro.com.widget.ChatListView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp") // a whole answer and the rows around it stay laid out
class ChatTest {
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Before
    fun guest() {
        TestBackend.server
        // A distinct mchId built from System.nanoTime means no two tests run under the same guest
        // identity.
        app.preferencesHelper.setMchId("chat-test-" + System.nanoTime())
        DeviceAudio.install()
    }

    @After
    fun settle() = TestBackend.settle()

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView whose id
     * matches; views with other ids are still searched. Only attached views are found, so a
     * RecyclerView row that has been scrolled out and recycled is missed, which is why some tests
     * scroll before reading.
     */
    private fun texts(root: View, id: Int): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.id == id && v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Types into the composer and taps send without waiting for anything; callers that need the
     * answer wait themselves.
     */
    private fun ask(activity: MainActivity, question: String) {
        activity.findViewById<EditText>(R.id.inputEditText).setText(question)
        activity.findViewById<View>(R.id.sendButton).performClick()
    }

    @Test
    fun aTypedQuestionStreamsItsAnswerAndComesBackFromHistory() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ask(chat, "今年适合跳槽吗")
        val list = chat.findViewById<View>(R.id.chatListView)
        // The follow-up row marks the finished answer; single() then requires exactly one answer
        // summary.
        waitFor { texts(list, R.id.tv_follow_up_text).any { it.contains("接下来要注意什么") } }
        assertTrue(texts(list, R.id.tv_ai_summary).single().contains("关键点：今年适合跳槽吗"))
        (list as ChatListView).recyclerView.scrollToPosition(0)
        waitFor { texts(list, R.id.tv_user_content) == listOf("今年适合跳槽吗") }

        // The server lists the new conversation first, titled with the question.
        val history = JSONObject(app.apiRepository.getHis().blockingFirst().string()).getJSONArray("message")
        val hid = history.getJSONObject(0).getInt("id")
        assertEquals("今年适合跳槽吗", history.getJSONObject(0).getString("title"))
        // open_hid makes a fresh MainActivity load that conversation from the server instead of
        // starting empty.
        val reopened = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("open_hid", hid)).setup().get()
        val reopenedList = reopened.findViewById<View>(R.id.chatListView)
        waitFor { texts(reopenedList, R.id.tv_ai_summary).any { it.contains("职业发展") } }
        (reopenedList as ChatListView).recyclerView.scrollToPosition(0)
        waitFor { texts(reopenedList, R.id.tv_user_content) == listOf("今年适合跳槽吗") }
    }

    @Test
    fun aSecondQuestionSentWhileTheConversationIsCreatedLeavesTheFirstAsked() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The second question is sent immediately, while the first one's conversation is still
        // being created.
        ask(chat, "今年适合跳槽吗")
        ask(chat, "今年财运如何")
        waitFor { views(chat.findViewById(R.id.chatListView), R.id.tv_follow_up_text).any { it.isShown } }
        // Only the first question appears in the list, and the server holds a single conversation.
        assertEquals(listOf("今年适合跳槽吗"), texts(chat.findViewById(R.id.chatListView), R.id.tv_user_content))
        assertEquals(1, serverHistory().length())
    }

    @Test
    fun theModeToggleAsksForADeeperAnswer() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A single tap switches the label to the deep mode, with no question sent.
        chat.findViewById<View>(R.id.modeToggleContainer).performClick()
        assertEquals("专业", chat.findViewById<TextView>(R.id.tvModeToggleLabel).text.toString())
        ask(chat, "我的投资能回本吗")
        waitFor { texts(chat.findViewById(R.id.chatListView), R.id.tv_ai_summary).any { it.contains("专业分析") } }
    }

    @Test
    fun aGuestWithoutQuotaIsOfferedRegistrationAndTheChatGoesOnAfterLogin() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年适合跳槽吗")
        // Deep answers have no free quota for a guest, and a guest has no coins.
        chat.findViewById<View>(R.id.modeToggleContainer).performClick()
        chat.findViewById<View>(R.id.modeToggleContainer).performClick()
        // The usage row under the composer must show before the deep question is asked.
        waitFor { chat.findViewById<View>(R.id.composerUsageRow).visibility == View.VISIBLE }
        ask(chat, "帮我深度分析一下")
        // Polled because the quota check answers asynchronously; the register button identifies
        // the guest's quota dialog.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnFreeQuotaRegister) != null }
        // The stopped question leaves a row in the conversation that offers the same again.
        ShadowDialog.getLatestDialog().dismiss()
        (views(chat.findViewById(R.id.chatListView), R.id.tv_quota_exhausted).single().parent as View).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnFreeQuotaRegister).performClick()
        val login = org.robolectric.Shadows.shadowOf(chat).nextStartedActivity
        // Registration opens the login screen in its sheet mode, through extra_dialog_mode.
        assertTrue(login.getBooleanExtra("extra_dialog_mode", false))
        assertEquals(1, texts(chat.findViewById(R.id.chatListView), R.id.tv_user_content).size)

        // Logged in (as the login screen does it), the same conversation takes the next question,
        // and the drawer counts it among the user's conversations.
        TestBackend.signIn(app, "1310000" + (1000 + System.nanoTime() % 9000))
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("sms_login_success"))
        // The coin label shows the registration bonus once the balance is fetched after login.
        waitFor { chat.findViewById<TextView>(R.id.tvComposerCoin).text.toString() == "金币 5" } // the registration bonus
        ask(chat, "明年跳槽呢")
        waitFor { texts(chat.findViewById(R.id.chatListView), R.id.tv_follow_up_text).contains("明年跳槽呢，接下来要注意什么？") }
        chat.findViewById<View>(R.id.menuButton).performClick()
        // Opening the drawer loads the statistics; the today count is polled until it is 1, and
        // the total is also 1.
        waitFor { chat.findViewById<TextView>(R.id.tvStatToday)?.text.toString() == "1" }
        assertEquals("1", chat.findViewById<TextView>(R.id.tvStatTotal).text.toString())
    }

    private fun askAndWait(chat: MainActivity, question: String) {
        ask(chat, question)
        // Follow-up questions show once the answer is complete (they stay hidden while it streams).
        waitFor { views(chat.findViewById(R.id.chatListView), R.id.tv_follow_up_text).any { it.isShown } }
    }

    /**
     * Long-presses the only drawer row (single() fails if there are more or none), then reads
     * MainActivity's private menuPopup by reflection to reach the menu it opened; renaming that
     * field breaks this helper.
     */
    private fun historyMenu(chat: MainActivity): View {
        views(chat.findViewById(R.id.rvHis), R.id.layBg).single().performLongClick()
        val field = MainActivity::class.java.getDeclaredField("menuPopup").apply { isAccessible = true }
        return (field.get(chat) as PopupWindow).contentView
    }

    /**
     * Fetches anew on every call, so inside waitFor it polls the server's current list.
     */
    private fun serverHistory() = JSONObject(app.apiRepository.getHis().blockingFirst().string()).getJSONArray("message")

    @Test
    fun theDrawerRenamesPinsAndDeletesAConversation() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年适合跳槽吗")
        chat.findViewById<View>(R.id.menuButton).performClick()
        waitFor { texts(chat.findViewById(R.id.rvHis), R.id.tv_tag) == listOf("今年适合跳槽吗") }

        historyMenu(chat).findViewById<View>(R.id.layEditTitle).performClick()
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.etUsername).setText("跳槽计划")
        edit.findViewById<View>(R.id.btnSave).performClick()
        waitFor { texts(chat.findViewById(R.id.rvHis), R.id.tv_tag) == listOf("跳槽计划") }

        historyMenu(chat).findViewById<View>(R.id.layTop).performClick()
        // Pinning is checked on the server as isTop 1. The menu is then opened again on every poll
        // until its label reads the unpin text.
        waitFor { serverHistory().getJSONObject(0).optInt("isTop") == 1 }
        waitFor { historyMenu(chat).findViewById<TextView>(R.id.tvTop).text.toString() == "取消置顶" }

        historyMenu(chat).findViewById<View>(R.id.layDel).performClick()
        waitFor { chat.findViewById<View>(R.id.laySidebarEmpty).visibility == View.VISIBLE }
        assertEquals(0, serverHistory().length())
    }

    @Test
    fun theDrawersBatchDeleteTakesTheCheckedConversationsAndLeavesTheOpenOne() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年适合跳槽吗")
        chat.findViewById<View>(R.id.menuButton).performClick()
        waitFor { texts(chat.findViewById(R.id.rvHis), R.id.tv_tag) == listOf("今年适合跳槽吗") }
        // The batch entry turns on selection mode, shown by the row's ivSelect becoming visible.
        historyMenu(chat).findViewById<View>(R.id.layDelList).performClick()
        waitFor { views(chat.findViewById(R.id.rvHis), R.id.ivSelect).single().visibility == View.VISIBLE }
        // In selection mode a plain tap checks the row rather than opening it.
        views(chat.findViewById(R.id.rvHis), R.id.layBg).single().performClick()
        chat.findViewById<View>(R.id.tvDelete).performClick()
        waitFor { chat.findViewById<View>(R.id.laySidebarEmpty).visibility == View.VISIBLE }
        assertEquals(0, serverHistory().length())
        // The deleted conversation was the open one, so the chat starts a new one.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.emptyStateLayout).visibility)
    }

    @Test
    fun ratingAndCollectingAreStoredUnderTheAnswersServerIdAndTheCollectionListsIt() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "我的感情会顺利吗")
        val list = chat.findViewById<ChatListView>(R.id.chatListView)
        // The streamed items take the ids the server gave them once the answer is complete.
        waitFor { (list.recyclerView.adapter as AiChatAdapter).findLastUserMessageId() > 0 }
        val hid = serverHistory().getJSONObject(0).getInt("id")
        // Page 1 of the conversation's messages, where index 1 is the answer that follows the
        // question at index 0.
        fun storedAnswer() = JSONObject(app.apiRepository.getChats(hid, 1).blockingFirst().string()).getJSONArray("message").getJSONObject(1)

        views(list, R.id.tv_useful).single().performClick()
        waitFor { storedAnswer().optInt("evaluation") == 1 }

        // Counting POST feedback/add lines before the tap lets the test require exactly one more
        // afterwards.
        val feedbackBefore = TestBackend.server.accessLog().count { it.startsWith("POST feedback/add") }
        views(list, R.id.tv_useless).single().performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.tagInaccurate).performClick()
        sheet.findViewById<EditText>(R.id.etFeedback).setText("没说到点子上")
        sheet.findViewById<View>(R.id.btnSubmit).performClick()
        // The useless rating is stored as evaluation 2 only after the sheet's tag and text are
        // submitted.
        waitFor { storedAnswer().optInt("evaluation") == 2 }
        waitFor { TestBackend.server.accessLog().count { it.startsWith("POST feedback/add") } == feedbackBefore + 1 }

        views(list, R.id.tv_ai_summary).single().performLongClick()
        // The long-press opens menuPopup, which is private and reached by reflection, as in
        // historyMenu.
        val field = MainActivity::class.java.getDeclaredField("menuPopup").apply { isAccessible = true }
        (field.get(chat) as PopupWindow).contentView.findViewById<View>(R.id.layCollect).performClick()
        waitFor { storedAnswer().optInt("isCollect") == 1 }

        // The collection lists it, and cancelling there uncollects it on the server.
        val collections = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        waitFor { texts(collections.findViewById(R.id.rvCollect), R.id.tvContent).any { it.contains("关键点：我的感情会顺利吗") } }
        views(collections.findViewById(R.id.rvCollect), R.id.tvCancel).single().performClick()
        // Cancelling asks for confirmation first; the server flag and the empty view both follow
        // the confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmCancel).performClick()
        waitFor { storedAnswer().optInt("isCollect") == 0 }
        waitFor { collections.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
    }

    @Test
    fun aSpokenQuestionIsConfirmedThenAsked() {
        // The permission is granted before the activity is built, so holding send starts voice
        // input without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val send = chat.findViewById<View>(R.id.sendButton)
        // MotionEvent.obtain(downTime 0, eventTime 0, action, x 10, y, metaState 0); only the
        // action and y change between calls.
        fun touch(action: Int, y: Float) = send.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

        // Sliding up cancels.
        touch(MotionEvent.ACTION_DOWN, 800f)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.voiceOverlayCard).visibility)
        // Moving from y 800 to y 100, 700 px upward, switches the hint to the cancel text, and
        // releasing there hides the overlay without asking anything.
        touch(MotionEvent.ACTION_MOVE, 100f)
        assertEquals("松开取消", chat.findViewById<TextView>(R.id.tvVoiceHint).text.toString())
        touch(MotionEvent.ACTION_UP, 100f)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.voiceOverlayCard).visibility)

        touch(MotionEvent.ACTION_DOWN, 800f)
        touch(MotionEvent.ACTION_UP, 800f)
        // Releasing in place hands the result over to recognition; results are injected through
        // the shadow of the latest SpeechRecognizer.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("明年能升职吗"))
        })
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("明年能升职吗", confirm.findViewById<EditText>(R.id.etVoiceTranscript).text.toString())
        // The transcript can be edited before it is sent, and the server's title must be the
        // edited text, not the recognized one.
        confirm.findViewById<EditText>(R.id.etVoiceTranscript).setText("明年能升职加薪吗")
        confirm.findViewById<View>(R.id.btnVoiceTranscriptSend).performClick()
        waitFor { serverHistory().length() == 1 && serverHistory().getJSONObject(0).getString("title") == "明年能升职加薪吗" }
    }

    @Test
    fun anAnswerIsReadAloudWithAFreshTokenAndThePanelControlsIt() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年财运如何")
        val panel = chat.findViewById<View>(R.id.ttsControlPanel)
        views(chat.findViewById(R.id.chatListView), R.id.iv_read).single().performClick()
        waitFor { panel.visibility == View.VISIBLE }
        // A TTS token is fetched and stored before reading starts.
        assertTrue(app.preferencesHelper.getTtsToken().isNotEmpty())
        // The answer is read in its own time: pause holds the panel, a second tap resumes.
        val toggle = chat.findViewById<android.widget.ImageView>(R.id.ivTtsPlayPause)
        toggle.performClick()
        assertEquals(R.drawable.ic_tts_play, shadowOf(toggle.drawable).createdFromResId)
        // Sleeping in real time and then idling the main looper lets playback work progress; the
        // panel must still be visible while paused.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, panel.visibility)
        toggle.performClick()
        assertEquals(R.drawable.ic_tts_pause, shadowOf(toggle.drawable).createdFromResId)
        chat.findViewById<View>(R.id.ivTtsClose).performClick()
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun aCategoryOpensItsHomeAndAQuestionIsPrefilled() {
        // Throws if TopicRepository has no topic with this title.
        val topic = TopicRepository.topics.first { it.title == "职业发展" }
        val chat = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("open_category_title", "工作事业")).setup().get()
        val home = chat.findViewById<ViewGroup>(R.id.welcomeHomeContent)
        // Lists the TextViews that the views helper returns for View.NO_ID under the home content,
        // read again on each call because taps change the content.
        fun shown(): List<TextView> = views(home, View.NO_ID).filterIsInstance<TextView>()
        assertTrue(shown().any { it.text.toString() == "职业发展" })
        // The second subcategory, so the topic needs at least two.
        val picked = topic.subCategories[1]
        shown().first { it.text.toString() == picked.category }.performClick()
        assertTrue(shown().any { it.text.toString() == picked.title })

        // open_question fills in the composer without sending, so the empty state stays visible.
        val fromSquare = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("open_question", "我适合创业吗")).setup().get()
        assertEquals("我适合创业吗", fromSquare.findViewById<EditText>(R.id.inputEditText).text.toString())
        assertEquals(View.VISIBLE, fromSquare.findViewById<View>(R.id.emptyStateLayout).visibility)
    }

    /** The shown text view reading text in the chat, to tap it or the option or card holding it. */
    private fun shownText(chat: MainActivity, text: String): TextView? = TestBackend.all(chat.findViewById(R.id.chatListView))
        .filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    @Test
    fun aQuestionNamingNoTopicIsAskedBackInCardsAndTheirAnswerComesWithTheReportGuide() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ask(chat, "帮我看看这件事")
        // The card reveals its questions one at a time; confirming asks with the chosen options.
        waitFor { shownText(chat, "1/2 「帮我看看这件事」是哪方面的事？") != null }
        // The second card question is not shown until the first is answered.
        assertEquals(null, shownText(chat, "2/2 「帮我看看这件事」想看多久的走向？"))
        (shownText(chat, "职业发展")!!.parent as View).performClick()
        waitFor { shownText(chat, "2/2 「帮我看看这件事」想看多久的走向？") != null }
        (shownText(chat, "半年内")!!.parent as View).performClick()
        waitFor { shownText(chat, "确认") != null }
        shownText(chat, "确认")!!.performClick()
        waitFor { views(chat.findViewById(R.id.chatListView), R.id.report_guide_card).any { it.isShown } }
        // The last stored message's third line carries the combined question between its first
        // pair of **: the original question, a comma, then the chosen options separated by a
        // space.
        assertEquals("帮我看看这件事，职业发展 半年内", JSONObject(app.apiRepository.getChats(serverHistory().getJSONObject(0).getInt("id"), 1)
            .blockingFirst().string()).getJSONArray("message").let { it.getJSONObject(it.length() - 1).getString("msg") }.lines()[2].substringAfter("**").substringBefore("**"))
        val guide = views(chat.findViewById(R.id.chatListView), R.id.report_guide_card).single { it.isShown }
        assertTrue(guide.findViewById<TextView>(R.id.tv_report_guide_text).text.startsWith("想看「帮我看看这件事」的完整测算"))
        guide.performClick()
        // The guide card opens an activity with shell_open_tab set to SQUARE.
        assertEquals("SQUARE", shadowOf(chat).nextStartedActivity.getStringExtra("shell_open_tab"))
    }

    @Test
    fun aQuestionOnAnotherMatterIsAnsweredOneMatterPerChatAndMovesToANewOne() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年适合跳槽吗")
        ask(chat, "今年财运如何")
        // A question on a different matter gets the one-question card instead of an answer.
        waitFor { texts(chat.findViewById(R.id.chatListView), R.id.tv_one_question_desc).isNotEmpty() }
        assertEquals("“今年财运如何”与本次对话所问的“今年适合跳槽吗”不是同一件事",
            texts(chat.findViewById(R.id.chatListView), R.id.tv_one_question_desc).single())
        views(chat.findViewById(R.id.chatListView), R.id.tv_one_question_continue).single().performClick()
        // Continue keeps the conversation and puts focus back into the composer.
        assertTrue(chat.findViewById<View>(R.id.inputEditText).hasFocus())
        // Starting a new chat asks the pending question there, so the server ends with two
        // conversations, one for each title.
        views(chat.findViewById(R.id.chatListView), R.id.tv_one_question_new_chat).single().performClick()
        waitFor { texts(chat.findViewById(R.id.chatListView), R.id.tv_follow_up_text).contains("今年财运如何，接下来要注意什么？") }
        assertEquals(setOf("今年财运如何", "今年适合跳槽吗"), serverHistory().let { h -> (0 until h.length()).map { h.getJSONObject(it).getString("title") } }.toSet())
    }

    @Test
    fun aUserWithoutQuotaIsOfferedMembershipOrCoins() {
        TestBackend.signIn(app, "1390000" + (1000 + System.nanoTime() % 9000))
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two toggle taps come before the question that is expected to use the free deep answer.
        chat.findViewById<View>(R.id.modeToggleContainer).performClick()
        chat.findViewById<View>(R.id.modeToggleContainer).performClick()
        // A user's one free deep answer goes first.
        askAndWait(chat, "帮我深度分析一下事业")
        // The balance and quotas are fetched again once the answer is complete (5 coins do not pay a deep answer).
        val billing = MainActivity::class.java.getDeclaredField("billing").apply { isAccessible = true }
        waitFor { (billing.get(chat) as BillingState?)?.canAfford(ChatMode.DEEP) == false }
        ask(chat, "再深度分析一次")
        // Without quota, the question opens the membership_upgrade fragment and is not sent, so
        // only the first title is on the server.
        waitFor { chat.supportFragmentManager.findFragmentByTag("membership_upgrade") != null }
        assertEquals(listOf("帮我深度分析一下事业"), serverHistory().let { h -> (0 until h.length()).map { h.getJSONObject(it).getString("title") } })
    }

    @Test
    fun theLocationCardAsksOnceThenLocates() {
        // Coarse location is granted, but no position is set, unlike
        // aLocatedCityIsReportedForTheUser.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "我适合在本地发展事业吗")
        waitFor { views(chat.findViewById(R.id.chatListView), R.id.btn_location_auth).isNotEmpty() }
        views(chat.findViewById(R.id.chatListView), R.id.btn_location_auth).single().performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLocationEnable).performClick()
        // Robolectric's device has no position here, so the app reports that it could not locate.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTit)?.text?.toString() == "定位失败，请稍后再试" }
        // Agreement is stored even though locating failed, and the location card is removed.
        assertTrue(app.preferencesHelper.isLocationAgreed())
        assertTrue(views(chat.findViewById(R.id.chatListView), R.id.btn_location_auth).isEmpty())
    }

    /**
     * Text of the toast dialog shown last, as in LoginTest.
     */
    private fun toast(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTit)?.text?.toString()

    @Test
    fun anAnswerIsCopiedAndSharedFromItsMenu() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年财运如何")
        val field = MainActivity::class.java.getDeclaredField("menuPopup").apply { isAccessible = true }
        // Long-presses again on every call because choosing an item closes the popup.
        fun menu(): View {
            views(chat.findViewById(R.id.chatListView), R.id.tv_ai_summary).single().performLongClick()
            return (field.get(chat) as PopupWindow).contentView
        }
        menu().findViewById<View>(R.id.layCopy).performClick()
        // Copy puts the answer on the system clipboard, with the summary text in the first item.
        val clip = app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.contains("关键点：今年财运如何"))

        menu().findViewById<View>(R.id.layShare).performClick()
        // This share target answers with a toast and not with a started activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.itemWechat).performClick()
        waitFor { toast() == "未安装微信" }

        // A selection's own menu stands in the window just above the selected words.
        menu().findViewById<View>(R.id.laySelectText).performClick()
        waitFor { (field.get(chat) as PopupWindow).isShowing }
        val text = views(chat.findViewById(R.id.chatListView), R.id.tv_ai_summary).single()
        val top = IntArray(2).also { text.getLocationInWindow(it) }[1]
        // The selection menu reuses menuPopup; its position is the y of the layout params of its
        // root window.
        val menuY = ((field.get(chat) as PopupWindow).contentView.rootView.layoutParams as android.view.WindowManager.LayoutParams).y
        // The menu must start between 48 dp above the text's top and its bottom; with the text at
        // 500 and 400 px high, y may run from 500 minus 48 dp up to 899.
        assertTrue("menu at $menuY, text at $top", menuY >= top - chat.dp(48) && menuY < top + text.height)
    }

    @Test
    fun aFailedQuestionIsMarkedAndAMissingConversationOffersReload() {
        // 999999 names no stored conversation, so loading it shows the reload layout.
        val chat = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("open_hid", 999999)).setup().get()
        waitFor { chat.findViewById<View>(R.id.historyLoadErrorLayout).visibility == View.VISIBLE }
        ask(chat, "这条会失败吗")
        // The question asked from the failed page is marked with a visible retry icon in its row.
        waitFor { views(chat.findViewById(R.id.chatListView), R.id.iv_retry).singleOrNull()?.visibility == View.VISIBLE }
    }

    @Test
    fun aUsersFirstAnswerAsksOnceForARatingInTheStore() {
        TestBackend.signIn(app, "1310000" + (1000 + System.nanoTime() % 9000))
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年财运如何")
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnRateGuideGo) != null }
        val guide = ShadowDialog.getLatestDialog()
        guide.findViewById<View>(R.id.btnRateGuideGo).performClick()
        // Takes the intent from the activity or, failing that, from the application, since either
        // may start it.
        val store = shadowOf(chat).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=app.bralaro.com", store.data.toString())
        // A second started activity would mean the tap opened the store twice.
        assertNull("one tap opens one store page", shadowOf(app).nextStartedActivity)

        val chatAdapter = chat.findViewById<ChatListView>(R.id.chatListView).recyclerView.adapter as AiChatAdapter
        waitFor { chatAdapter.findLastUserMessageId() > 0 }
        val firstQuestion = chatAdapter.findLastUserMessageId()
        ask(chat, "那明年呢")
        // Once the second answer is complete (its question has the server's id), no new guide shows.
        waitFor { chatAdapter.findLastUserMessageId().let { it > 0 && it != firstQuestion } }
        assertTrue(ShadowDialog.getLatestDialog() === guide)
    }

    @Test
    fun aReloadArrivingLateFromAnEarlierAnswerLeavesTheConversationAsItIs() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "今年财运如何")
        // A snapshot of the conversation taken after the first answer only.
        val early = app.apiRepository.getChats(serverHistory().getJSONObject(0).getInt("id"), 1).blockingFirst().string()
        ask(chat, "生意财运怎样")
        waitFor { texts(chat.findViewById(R.id.chatListView), R.id.tv_follow_up_text).contains("生意财运怎样，接下来要注意什么？") }
        // Delivers the stale snapshot straight into the view model's chat data, as a late reload
        // would; after idling, the list must still hold the second answer.
        chat.viewModel.chatData.value = early
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(texts(chat.findViewById(R.id.chatListView), R.id.tv_ai_summary).any { it.contains("生意财运怎样") })
    }

    @Test
    fun theExpertPromptInAnAnswerAnalysesTheSameQuestionDeeper() {
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "我的投资能回本吗")
        val list = chat.findViewById<ChatListView>(R.id.chatListView)
        // The prompt appears inside the finished answer; views whose visibility is not VISIBLE are
        // skipped.
        waitFor { views(list, R.id.tv_expert_analysis_prompt).any { it.visibility == View.VISIBLE } }
        views(list, R.id.tv_expert_analysis_prompt).first { it.visibility == View.VISIBLE }.performClick()
        assertEquals("专业", chat.findViewById<TextView>(R.id.tvModeToggleLabel).text.toString())
        val chatAdapter = list.recyclerView.adapter as AiChatAdapter
        // Scrolls to the end on every poll, because the deeper answer grows below the rows already
        // shown.
        waitFor {
            list.recyclerView.scrollToPosition(chatAdapter.itemCount - 1)
            texts(list, R.id.tv_ai_summary).any { it.contains("专业分析") && it.contains("就「我的投资能回本吗」而言") }
        }
        // The deeper answer stays in the same conversation.
        assertEquals(1, serverHistory().length())
    }

    @Test
    @Config(shadows = [HangzhouGeocoder::class])
    fun aLocatedCityIsReportedForTheUser() {
        TestBackend.signIn(app, "1300000" + (1000 + System.nanoTime() % 9000))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // The network provider is enabled with a last known location, so the app has a position
        // without waiting for a live fix.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.27; longitude = 120.15; time = 1 })
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        askAndWait(chat, "我适合在本地发展事业吗")
        waitFor { views(chat.findViewById(R.id.chatListView), R.id.btn_location_auth).isNotEmpty() }
        views(chat.findViewById(R.id.chatListView), R.id.btn_location_auth).single().performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLocationEnable).performClick()
        // The city the shadow geocoder returns must reach the server's user record and the local
        // preferences.
        waitFor { app.apiRepository.getUser().blockingFirst().string().contains("\"currentCity\":\"杭州市\"") }
        assertEquals("杭州市", app.preferencesHelper.getLocationLastCity())
    }
}

/** The host's geocoder, answering one city for any point. */
@Implements(Geocoder::class)
class HangzhouGeocoder {
    /**
     * Robolectric uses this in place of Geocoder.getFromLocation for tests that list it in their
     * shadows; it ignores the coordinates and maxResults and always returns one Address with only
     * its locality set.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { locality = "杭州市" })
}
