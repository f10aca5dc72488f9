/*
 * A question goes through ask, which checks billing. It first calls addHis when no conversation is
 * open, so the question is parked in pendingAsk until onConversationAdded receives the new id.
 * stream then shows the question, a loading row and the growing answer under local negative ids.
 * When streaming completes, getChat is requested, and syncIds later gives those items the server's
 * ids. chatData results go to showConversation while opening is set and to syncIds otherwise, so
 * the flags hid, opening, streaming, pendingAsk and idSync together decide what each reply means.
 * The sidebar is inflated only on first use and filters allHistory by topicFilter. Voice input
 * hands its transcript to ask, and reading aloud refreshes the TTS token before speaking when it
 * has expired.
 */
package app.bralaro.com.ui.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.ChatItem
import app.bralaro.com.data.model.ChatMode
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.data.model.SidebarCategory
import app.bralaro.com.databinding.AMainBinding
import app.bralaro.com.ui.adapter.AiChatAdapter
import app.bralaro.com.ui.adapter.HisAdapter
import app.bralaro.com.ui.adapter.SidebarCategoryPagerAdapter
import app.bralaro.com.ui.coin.MembershipActivity
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.setting.MoreSettingsActivity
import app.bralaro.com.util.LiveDataRegistry
import app.bralaro.com.util.LocationHelper
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.RateGuideHelper
import app.bralaro.com.util.Track
import app.bralaro.com.widget.ChatItemDecoration
import app.bralaro.com.widget.EditTextBottomSheetDialog
import app.bralaro.com.widget.FreeQuotaUsedUpDialog
import app.bralaro.com.widget.LocationPermissionDialog
import app.bralaro.com.widget.MembershipUpgradeDialogFragment
import app.bralaro.com.widget.NewUserWelcomeDialog
import app.bralaro.com.widget.PermissionRationaleDialog
import app.bralaro.com.widget.QuestionTipsDialog
import app.bralaro.com.widget.RateGuideDialog
import app.bralaro.com.widget.ShareBottomSheetDialog
import app.bralaro.com.widget.ToastDialog
import app.bralaro.com.widget.VoiceTranscriptConfirmDialog
import app.resource.ViewIds
import chat.ChatApiClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tts.TokenChecker
import tts.TtsStreamPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The chat screen: a consultation with its streamed answers, the category home it starts from,
 * the history drawer, voice input, reading aloud and the usage row.
 */
class MainActivity : BaseActivity<AMainBinding>(), AiChatAdapter.ChatListener {

    /**
     * Scoped to this activity through viewModelFactory, so recreating the activity keeps the same
     * view model.
     */
    val viewModel: MainViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[MainViewModel::class.java]
    }

    /** The card a category home is built for. */
    class HomeCard(val title: String, val categoryTitle: String)

    /** The "home more" sheet: a question typed or picked there is handed to onPick. */
    class HomeMoreDialog(val onPick: (String) -> Unit)

    /**
     * Built in initView before handleIntent, which already clears or fills it.
     */
    private lateinit var adapter: AiChatAdapter
    /** The open conversation; 0 before the first question of a new one. */
    private var hid = 0
    /**
     * Changed by cycleMode, by the expert and deep analysis requests, and by loading a
     * conversation.
     */
    private var chatMode = ChatMode.NORMAL
    /**
     * Null until billing arrives. ask skips the quota check while it is null.
     */
    private var billing: BillingState? = null
    /**
     * Preferred over billing for the per-question cost in bindUsageRow.
     */
    private var sysConfig: AppSysConfig? = null
    /**
     * Kept so a config that arrives later can still reach the dialog while it shows.
     */
    private var welcomeDialog: NewUserWelcomeDialog? = null
    /** A question waiting for his/add to give the new conversation its id. */
    private var pendingAsk: Pair<String?, ChatMode>? = null
    /**
     * True from the start of stream until onComplete or onError. ask and cycleMode refuse to act
     * while it is set.
     */
    private var streaming = false
    /**
     * Local items take ids counting down from -1. stream takes up to three per question: question,
     * loading row and answer.
     */
    private var nextLocalId = -1L
    /** Local ids of the last question and answer, waiting for the ids the server gave them. */
    private var idSync: Pair<Long, Long>? = null
    /** The answer whose ids are awaited: a reload from before it was stored leaves them waiting. */
    private var syncAnswer = ""
    /** An opened conversation's messages are on their way; any other reload only brings ids. */
    private var opening = false
    /** The location request card, offered once after an answer while the prompt's rules allow it. */
    private var locationItemId = 0L
    /**
     * While set, showWelcome reopens this category's home instead of the grid.
     */
    private var categoryTitle: String? = null

    private var ttsPlayer: TtsStreamPlayer? = null
    /**
     * Text waiting for the token refresh. The ttsTokenData observer speaks it.
     */
    private var pendingTtsText: String? = null
    private var ttsPaused = false

    private var sidebar: View? = null
    private var hisAdapter: HisAdapter? = null
    /**
     * The last full list from getHis, kept so a filter change needs no new request.
     */
    private var allHistory: List<HisItem> = emptyList()
    private var topicFilter = SidebarCategory.CODE_ALL

    private var recognizer: SpeechRecognizer? = null
    /**
     * True while the finger has slid far enough up to cancel the recording.
     */
    private var voiceCanceling = false
    private var voiceDownY = 0f
    /**
     * Kept so detachView and a new selection can dismiss it.
     */
    private var menuPopup: PopupWindow? = null

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A logout also drops the open conversation before the account rows refresh.
            if (intent.action == "logout_success") startNewChat()
            refreshAccount()
        }
    }

    /**
     * One observer shared by the recharge and coin-balance events. Either reloads billing.
     */
    private val refreshObserver = Observer<Any> { viewModel.loadBillingState() }

    private val hisListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data ?: return@registerForActivityResult
        // A null result, as after a plain back press, is already ignored above.
        if (data.getBooleanExtra(HisListActivity.RESULT_DATA_CHANGED, false)) viewModel.getHis()
        val openId = data.getIntExtra(HisListActivity.RESULT_HIS_ID, 0)
        // A positive id opens that conversation. 0 means the list only changed.
        if (openId > 0) openConversation(openId)
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.a_main

    override fun setDataBinding(): Boolean = true

    override fun initData() {
        // Each billing update rebinds the usage row.
        viewModel.billingStateData.observe(this) { billing = it; bindUsageRow() }
        viewModel.sysConfigData.observe(this) { config ->
            sysConfig = config
            // Only a welcome dialog that is still showing gets the new config.
            welcomeDialog?.takeIf { it.isShowing }?.updateSysConfig(config)
            bindUsageRow()
        }
        // Stored first, so bindHistory filters the fresh list.
        viewModel.getHisData.observe(this) { list -> allHistory = list; bindHistory() }
        viewModel.userStatsData.observe(this) { bindStats(it) }
        // A value with opening clear and nothing awaited in idSync is dropped.
        viewModel.chatData.observe(this) { body -> if (opening) showConversation(body) else idSync?.let { syncIds(body, it) } }
        viewModel.addHisData.observe(this) { onConversationAdded(it) }
        // A failed request lets the waiting question be asked again.
        viewModel.errorState.observe(this) { pendingAsk = null }
        // A deletion changes both the list and the counts, so both are reloaded.
        viewModel.delHisData.observe(this) { viewModel.getHis(); viewModel.loadUserStats() }
        viewModel.topHisData.observe(this) { viewModel.getHis() }
        viewModel.collectHisData.observe(this) { viewModel.getHis(); viewModel.loadUserStats() }
        viewModel.updateTitleData.observe(this) { viewModel.getHis() }
        viewModel.ttsTokenData.observe(this) { ok ->
            val text = pendingTtsText ?: return@observe
            // Cleared before speaking, so a later token refresh does not repeat the text.
            pendingTtsText = null
            if (ok) speak(text) else ToastDialog.show(this, "朗读服务暂不可用")
        }
        viewModel.aiFeedbackResult.observe(this) { ok ->
            ToastDialog.show(this, if (ok) "感谢你的反馈" else "反馈提交失败")
        }
        val local = LocalBroadcastManager.getInstance(this)
        local.registerReceiver(refreshReceiver, IntentFilter("sms_login_success"))
        // The same receiver for both actions. The single unregister in detachView removes both
        // filters.
        local.registerReceiver(refreshReceiver, IntentFilter("logout_success"))
        LiveDataRegistry.getLiveData<Any>("event_recharge_success").observe(this, refreshObserver)
        LiveDataRegistry.getLiveData<Any>("event_coin_balance").observe(this, refreshObserver)
        // Sets the login banner and loads billing, history and, when logged in, stats.
        refreshAccount()
        // The result reaches the usage row and any open welcome dialog.
        viewModel.loadSysConfig()
    }

    override fun initView() {
        adapter = AiChatAdapter(this, this).apply {
            // Font size and sex are read once here. The adapter keeps them for the items it draws.
            fontSize = preferencesHelper.getFontSize()
            userSex = readUserSex()
        }
        binding.chatListView.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = this@MainActivity.adapter
            addItemDecoration(ChatItemDecoration())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The button shows while the list can still scroll down, meaning the last item
                    // is not in view.
                    binding.fabScrollToBottom.visibility =
                        if (recyclerView.canScrollVertically(1)) View.VISIBLE else View.GONE
                }
            })
        }
        bindMode()
        // Runs after the adapter exists, since it may clear the list through startNewChat.
        handleIntent(intent)
        if (preferencesHelper.consumePendingNewUserWelcome()) {
            // Shown with whatever sysConfig is loaded at this point, possibly null. The
            // sysConfigData observer passes the real one later.
            welcomeDialog = NewUserWelcomeDialog.show(this, sysConfig)
        }
    }

    override fun initListener() {
        binding.sendButton.setOnClickListener {
            val text = binding.inputEditText.text.toString().trim()
            if (text.isEmpty()) {
                ToastDialog.show(this, "按住说话，或输入你的问题")
                return@setOnClickListener
            }
            // Cleared before ask, which may still refuse while an answer streams.
            binding.inputEditText.setText("")
            Track.logQuestionSubmitText(this)
            ask(text, chatMode)
        }
        // With an empty box the touch listener consumes every event. The click above then runs
        // only through performClick from the keyboard's send action.
        binding.sendButton.setOnTouchListener { _, event -> onVoiceTouch(event) }
        // Only the send action is handled. Returning false leaves other actions to the default
        // handling.
        binding.inputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) binding.sendButton.performClick() else false
        }
        binding.modeToggleContainer.setOnClickListener { cycleMode() }
        binding.btnModeToggle.setOnClickListener { cycleMode() }
        binding.menuButton.setOnClickListener { openDrawer() }
        binding.settingsButton.setOnClickListener { startActivity(MoreSettingsActivity::class.java) }
        binding.btnNewConversation.setOnClickListener { startNewChat() }
        // Only an opened conversation can be retried. A new chat has hid 0.
        binding.btnRetryHistoryLoad.setOnClickListener { if (hid > 0) openConversation(hid) }
        binding.fabScrollToBottom.setOnClickListener { scrollToBottom() }
        binding.loginPromptBanner.setOnClickListener { openLogin() }
        binding.ivTtsPlayPause.setOnClickListener { toggleTtsPause() }
        binding.ivTtsClose.setOnClickListener { stopTts() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so later getIntent calls see the newest intent.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun detachView() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        // The player is released and dropped, so a later speak would build a new one.
        ttsPlayer?.releaseAll()
        ttsPlayer = null
        // Destroys the recognizer so it holds no audio after the screen closes.
        recognizer?.destroy()
        recognizer = null
        menuPopup?.dismiss()
    }

    // ========================== intent and category home ==========================

    private fun handleIntent(intent: Intent) {
        // A positive hid wins. The category and question extras apply only to a new chat.
        val openHid = intent.getIntExtra(EXTRA_OPEN_HID, 0)
        val title = intent.getStringExtra(EXTRA_OPEN_CATEGORY_TITLE)
        val question = intent.getStringExtra(EXTRA_OPEN_QUESTION)
        when {
            openHid > 0 -> openConversation(openHid)
            else -> {
                startNewChat()
                // The title is mapped to its canonical spelling first; for example 工作事业 opens
                // 职业发展.
                if (!title.isNullOrEmpty()) showCategoryHome(canonicalConsultTitle(title))
                if (!question.isNullOrEmpty()) {
                    binding.inputEditText.setText(question)
                    // The question is only put in the box with the cursor at its end. It is not
                    // sent.
                    binding.inputEditText.setSelection(question.length)
                }
            }
        }
    }

    /** The welcome state: the category grid, or one category's home when one is chosen. */
    private fun showWelcome() {
        binding.emptyStateLayout.visibility = View.VISIBLE
        binding.chatListView.visibility = View.GONE
        binding.endedFooterLayout.visibility = View.GONE
        // Local copy of the field, so the null check holds for the call below.
        val title = categoryTitle
        if (title != null) {
            showCategoryHome(title)
            return
        }
        binding.welcomeHomeContent.removeAllViews()
        // The cast assumes the include's root is a LinearLayout.
        val grid = binding.homeConsultGridInclude as LinearLayout
        grid.visibility = View.VISIBLE
        // Rows spaced 22 dp apart. Tapping a category opens its home in place of the grid.
        CategoryGridBuilder.populateCategoryRows(container = grid, rowSpacingDp = 22) { category ->
            showCategoryHome(category.title)
        }
    }

    private fun showCategoryHome(title: String) {
        // Remembered so that showWelcome after a new chat returns to this category.
        categoryTitle = title
        binding.homeConsultGridInclude.visibility = View.GONE
        val content = binding.welcomeHomeContent
        content.removeAllViews()
        // Null when no topic has this exact title. The keyword chips are then left out.
        val category = TopicRepository.topics.firstOrNull { it.title == title }
        content.addView(buildConsultHeader(HomeCard(title, title)) {
            // A pick from the switch dialog is canonicalised and rebuilds this home.
            showCategorySwitchDialog(title) { picked -> showCategoryHome(canonicalConsultTitle(picked)) }
        })
        val example = buildCategoryExampleCard { QuestionTipsDialog.show(this) }
        // The chips only write a question into the example card; nothing is asked.
        if (category != null && category.subCategories.isNotEmpty()) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, with a 14 dp gap above.
            content.addView(buildCategoryKeywordChips(category.subCategories) { question ->
                example.bind(question)
            }, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(14) })
        }
        content.addView(example.view, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(14) })
        content.addView(createFlowSteps(), LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(14) })
    }

    /** Maps the spellings other screens use for a category onto its CategoryIconMapper title. */
    internal fun canonicalConsultTitle(title: String): String = CONSULT_TITLE_ALIASES[title.trim()] ?: title.trim()

    /**
     * Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5 + 0.5 = 39.0, giving 39.
     */
    internal fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    internal fun roundedDrawable(color: Int, radiusDp: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dp(radiusDp).toFloat()
        setColor(color)
    }

    // ========================== asking ==========================

    /** Asks in mode; a null text asks for a deeper answer to the last question. */
    private fun ask(text: String?, mode: ChatMode) {
        // One question at a time: an answer is streaming or a new conversation is still being
        // created.
        if (streaming || pendingAsk != null) {
            ToastDialog.show(this, "请等待当前回答完成")
            return
        }
        val state = billing
        // Checked only when paying is enabled and billing has loaded.
        if (PayFeatureManager.isPayEnabled() && state != null && !state.canAfford(mode)) {
            // The stopped question leaves a row in the conversation that opens the dialog again.
            showChatList()
            // Uses a local id and an empty message. onQuotaExhaustedClicked opens the quota dialog
            // again from this row.
            adapter.addMessage(ChatItem(nextLocalId--, hid, preferencesHelper.getUserPhone(), TYPE_QUOTA_EXHAUSTED, 0, "", date = now()))
            scrollToBottom()
            showQuotaDialog(state)
            return
        }
        // A null text is logged as an analysis request.
        Track.logQuestionSubmit(this, mode.apiKey, if (text == null) "analysis" else "text")
        if (hid == 0) {
            // The question waits for addHis. onConversationAdded resumes it, and errorState drops
            // it.
            pendingAsk = text to mode
            viewModel.addHis()
            return
        }
        // An open conversation streams at once.
        stream(text, mode)
    }

    private fun onConversationAdded(body: String) {
        // Ignores addHis results that no question is waiting for.
        val ask = pendingAsk ?: return
        pendingAsk = null
        val json = runCatching { JSONObject(body) }.getOrNull()
        val message = json?.opt("message")
        // Accepts the id in several shapes. {"result":1,"message":{"id":57}} and
        // {"result":1,"message":57} both give 57. Any other message falls back to a top-level id,
        // or 0.
        val newHid = when (message) {
            is JSONObject -> message.optInt("id")
            is Number -> message.toInt()
            else -> json?.optInt("id") ?: 0
        }
        // An unparseable body gives null here, which is not 1, so it fails too.
        if (json?.optInt("result") != 1 || newHid <= 0) {
            // The server's text is shown only when message was a string. Otherwise a fixed failure
            // text is shown.
            ToastDialog.show(this, json?.optString("message")?.takeIf { message is String } ?: "创建对话失败")
            return
        }
        // Set before stream so every new item carries the new conversation id.
        hid = newHid
        stream(ask.first, ask.second)
        // The new conversation appears in the sidebar.
        viewModel.getHis()
    }

    private fun stream(text: String?, mode: ChatMode) {
        showChatList()
        val phone = preferencesHelper.getUserPhone()
        // Taken even for a null text, where no question row is added.
        val userId = nextLocalId--
        if (text != null) {
            // A null text (deeper analysis) adds no question row; only the answer appears.
            adapter.addMessage(ChatItem(userId, hid, phone, TYPE_USER, 1, text, date = now(), chatMode = mode.modeInt, mode = mode.modeInt))
        }
        // The loading row is replaced by the answer on the first chunk.
        val loadingId = nextLocalId--
        adapter.addMessage(ChatItem(loadingId, hid, phone, TYPE_LOADING, 0, "正在分析你的问题...", date = now(), chatMode = mode.modeInt, mode = mode.modeInt))
        scrollToBottom()
        // Set after the rows are added, so ask refuses further questions from here on.
        streaming = true
        val startedAt = System.currentTimeMillis()
        val answer = StringBuilder()
        var aiId = 0L
        viewModel.streamMessage(hid.toString(), text, mode.modeInt, object : ChatApiClient.ChatCallback {
            override fun onChunk(chunk: String) {
                // The whole answer so far is rebuilt from the buffer on every chunk.
                answer.append(chunk)
                if (aiId == 0L) {
                    aiId = nextLocalId--
                    val type = if (AiChatAdapter.isOneQuestionMessage(answer.toString())) TYPE_ONE_QUESTION else TYPE_AI
                    adapter.replaceLoadingMessage(loadingId, ChatItem(aiId, hid, phone, type, 3, answer.toString(), date = now(), chatMode = mode.modeInt, mode = mode.modeInt))
                    // Marks the item the adapter treats as still streaming until it is cleared on
                    // completion or error.
                    adapter.setStreamingMessageId(aiId)
                } else {
                    adapter.updateMessageContent(aiId, answer.toString())
                }
                scrollToBottom()
            }

            override fun onComplete() {
                streaming = false
                adapter.clearStreamingMessageId()
                // No chunk arrived, so the loading row is removed rather than left spinning.
                if (aiId == 0L) adapter.removeMessage(loadingId)
                Track.logAnswerReceived(this@MainActivity, System.currentTimeMillis() - startedAt, true)
                // Balance, stats and history all change after an answer.
                viewModel.loadBillingState()
                viewModel.loadUserStats()
                viewModel.getHis()
                if (aiId != 0L) {
                    // Records the local ids and the full answer, and asks for the stored
                    // conversation. With opening clear, its reply goes to syncIds.
                    idSync = userId to aiId
                    syncAnswer = answer.toString()
                    viewModel.getChat(hid, 1)
                    // The location card is offered once per activity: locationItemId stays nonzero
                    // after the first.
                    if (locationItemId == 0L && preferencesHelper.shouldShowLocationPrompt()) {
                        locationItemId = nextLocalId--
                        adapter.addMessage(ChatItem(locationItemId, hid, phone, TYPE_LOCATION_AUTH, 0, "", date = now()))
                        scrollToBottom()
                    }
                }
                maybeShowRateGuide()
            }

            override fun onError(errorMessage: String) {
                streaming = false
                adapter.clearStreamingMessageId()
                if (aiId == 0L) adapter.removeMessage(loadingId)
                // The question row is marked failed. onRetryClicked removes it and asks again.
                if (text != null) adapter.setUserMessageFailed(userId, true)
                Track.logAnswerReceived(this@MainActivity, System.currentTimeMillis() - startedAt, false)
                ToastDialog.show(this@MainActivity, errorMessage)
            }
        })
    }

    private fun showQuotaDialog(state: BillingState) {
        // A phone of 0 or less means no one is logged in, here and throughout.
        if (preferencesHelper.getUserPhone() <= 0L) {
            // The guest dialog offers login through openLogin.
            FreeQuotaUsedUpDialog.show(this, 0, state.freeQuotaOf(chatMode), 0, sysConfig, onRegister = { openLogin() })
        } else {
            // A logged-in user sees the cost of each of the three modes.
            MembershipUpgradeDialogFragment.newInstance(
                state.costFenOf(ChatMode.NORMAL), state.costFenOf(ChatMode.PROFESSIONAL), state.costFenOf(ChatMode.DEEP)
            ).show(supportFragmentManager, "membership_upgrade")
        }
    }

    private fun maybeShowRateGuide() {
        // Only for logged-in users, and only once. It is marked before showing, so a crash in the
        // dialog does not repeat it.
        if (preferencesHelper.getUserPhone() <= 0L || RateGuideHelper.isRateGuideShown(preferencesHelper)) return
        RateGuideHelper.markRateGuideShown(preferencesHelper)
        RateGuideDialog.show(this)
    }

    private fun cycleMode() {
        // The mode is frozen while the adapter locks it or an answer streams.
        if (adapter.chatModeLocked || streaming) return
        // Wraps around; with three modes, 2 goes to (2 + 1) % 3 = 0.
        chatMode = ChatMode.fromModeInt((chatMode.modeInt + 1) % ChatMode.values().size)
        bindMode()
        bindUsageRow()
    }

    private fun bindMode() {
        // MODE_LABELS is indexed by modeInt, so modeInt must be 0, 1 or 2.
        val label = MODE_LABELS[chatMode.modeInt]
        binding.tvModeToggleLabel.text = label
        binding.tvHeaderModeLabel.text = "AI 咨询 · $label"
        // The adapter gets the new mode for the items it draws.
        adapter.currentChatMode = chatMode.modeInt
    }

    private fun startNewChat() {
        // Clears opening so a conversation load still on its way is not shown in the new chat.
        hid = 0
        opening = false
        // Drops a question waiting for addHis.
        pendingAsk = null
        adapter.clearMessages()
        showWelcome()
    }

    private fun showChatList() {
        binding.emptyStateLayout.visibility = View.GONE
        binding.historyLoadErrorLayout.visibility = View.GONE
        binding.chatListView.visibility = View.VISIBLE
    }

    private fun scrollToBottom() {
        val count = adapter.itemCount
        // Does nothing on an empty list.
        if (count > 0) binding.chatListView.recyclerView.scrollToPosition(count - 1)
    }

    /**
     * A new formatter on each call, in the device locale.
     */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // ========================== conversations and history ==========================

    private fun openConversation(id: Int) {
        hid = id
        // Set before the request so the reply is taken as a whole conversation.
        opening = true
        adapter.clearMessages()
        showChatList()
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        // Only page 1 is requested.
        viewModel.getChat(id, 1)
    }

    private fun showConversation(body: String) {
        // Cleared first, so later chatData replies go to syncIds.
        opening = false
        val json = runCatching { JSONObject(body) }.getOrNull()
        val array = json?.optJSONArray("message")
        if (json?.optInt("result") != 1 || array == null) {
            // The retry button in this layout calls openConversation again with the same hid.
            binding.historyLoadErrorLayout.visibility = View.VISIBLE
            return
        }
        val items: List<ChatItem> = Gson().fromJson(array.toString(), object : TypeToken<List<ChatItem>>() {}.type)
        adapter.clearMessages()
        adapter.addMessages(items)
        // The chat continues in the mode of the last stored item.
        items.lastOrNull()?.let { chatMode = ChatMode.fromModeInt(it.mode); bindMode() }
        scrollToBottom()
    }

    /** Rating and collecting an answer name it by the server's id, so streamed items take theirs. */
    private fun syncIds(body: String, ids: Pair<Long, Long>) {
        // An unparseable body leaves idSync set, so the next reload tries again.
        val items = runCatching { JSONObject(body).getJSONArray("message") }.getOrNull() ?: return
        val stored = (0 until items.length()).map { items.getJSONObject(it) }
        // The newest stored non-user item must match the streamed answer. Otherwise the answer is
        // not stored yet and the wait goes on.
        if (stored.lastOrNull { it.optInt("type") != TYPE_USER }?.optString("msg") != syncAnswer) return
        // Cleared once matched, so later reloads no longer touch ids.
        idSync = null
        // A question card (msgType 4) streams as its payload; the stored conversation shows it as a card.
        if (stored.lastOrNull()?.optInt("msgType") == 4) return showConversation(body)
        // The newest stored question's id goes to the local question, and the newest non-user
        // item's id goes to the local answer.
        stored.lastOrNull { it.optInt("type") == TYPE_USER }?.let { adapter.updateMessageId(ids.first, it.optLong("id")) }
        stored.lastOrNull { it.optInt("type") != TYPE_USER }?.let { adapter.updateMessageId(ids.second, it.optLong("id")) }
    }

    private fun openDrawer() {
        ensureSidebar()
        binding.drawerLayout.openDrawer(GravityCompat.START)
        // The list reloads on every open. Stats need a login.
        viewModel.getHis()
        if (preferencesHelper.getUserPhone() > 0L) viewModel.loadUserStats()
    }

    private fun ensureSidebar() {
        // Built once. Later opens reuse it.
        if (sidebar != null) return
        // Inflates the stub the first time; if the stub is already gone, its inflated root is
        // used. When neither exists, sidebar stays null and nothing is wired.
        val view = binding.stubSidebar.viewStub?.inflate() ?: binding.stubSidebar.root ?: return
        sidebar = view
        // Shows the masked phone, or the guest label when logged out.
        view.findViewById<TextView>(ViewIds.tvSidebarName).text =
            if (preferencesHelper.getUserPhone() > 0L) maskPhone(preferencesHelper.getUserPhone()) else "游客"
        view.findViewById<View>(ViewIds.layNewChat).setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            startNewChat()
        }
        // Batch mode checks conversations; its bar deletes the checked ones or leaves the mode.
        view.findViewById<View>(ViewIds.tvCancel).setOnClickListener { setHistoryBatchMode(false) }
        // Selected positions are turned into ids through the current items. A position no longer
        // in the list is dropped.
        view.findViewById<View>(ViewIds.tvDelete).setOnClickListener {
            val ids = hisAdapter?.getSelectedItems().orEmpty().mapNotNull { hisAdapter?.items?.getOrNull(it)?.id }
            // With nothing checked, batch mode stays on.
            if (ids.isEmpty()) return@setOnClickListener
            // Deleting the open conversation first resets to a new chat.
            if (hid in ids) startNewChat()
            // Sent as one comma-joined string, such as "12,15".
            viewModel.delHis(ids.joinToString(","))
            setHistoryBatchMode(false)
        }
        listOf(
            ViewIds.layStatToday to (HisListActivity.SCOPE_TODAY to "今日咨询"),
            ViewIds.layStatMonth to (HisListActivity.SCOPE_MONTH to "本月咨询"),
            ViewIds.layStatTotal to (HisListActivity.SCOPE_TOTAL to "全部咨询"),
            ViewIds.layStatCollect to (HisListActivity.SCOPE_COLLECT to "我的收藏"),
        ).forEach { (id, scope) ->
            view.findViewById<View>(id).setOnClickListener {
                // Each tile opens the list for its scope. The result comes back to
                // hisListLauncher.
                hisListLauncher.launch(HisListActivity.newIntent(this, scope.first, scope.second))
            }
        }
        view.findViewById<RecyclerView>(ViewIds.rvCategoryChips).apply {
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = SidebarCategoryPagerAdapter(this@MainActivity) { code ->
                topicFilter = code
                // The chosen category code filters the already loaded history.
                bindHistory()
            }
        }
        val his = HisAdapter(preferencesHelper, this, emptyList(), object : HisAdapter.OnItemClickListener {
            override fun onItemClick(item: HisItem, pos: Int) = openConversation(item.id)
        }, longClickListener = object : HisAdapter.OnItemLongClickListener {
            override fun onItemLongClick(item: HisItem, pos: Int, anchorView: View) = showHistoryMenu(item, anchorView)
        })
        hisAdapter = his
        view.findViewById<RecyclerView>(ViewIds.rvHis).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = his
        }
        // Fills the list at once from whatever history is loaded.
        bindHistory()
    }

    private fun setHistoryBatchMode(enabled: Boolean) {
        hisAdapter?.setBatchMode(enabled)
        // The bar is shown exactly while batch mode is on.
        sidebar?.findViewById<View>(ViewIds.batchDeleteBar)?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun bindHistory() {
        // Does nothing until ensureSidebar has built the adapter.
        val his = hisAdapter ?: return
        // CODE_ALL shows everything; any other code keeps matching topicCode items.
        val shown = if (topicFilter == SidebarCategory.CODE_ALL) allHistory else allHistory.filter { it.topicCode == topicFilter }
        his.updateItems(shown)
        // The empty placeholder follows the filtered list, not the full one.
        sidebar?.findViewById<View>(ViewIds.laySidebarEmpty)?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindStats(body: String) {
        // Ignored while the sidebar has not been built.
        val view = sidebar ?: return
        val stats = runCatching { JSONObject(body).optJSONObject("message") }.getOrNull() ?: return
        // Missing counts show as 0.
        view.findViewById<TextView>(ViewIds.tvStatToday).text = stats.optInt("todayCount").toString()
        view.findViewById<TextView>(ViewIds.tvStatMonth).text = stats.optInt("monthCount").toString()
        view.findViewById<TextView>(ViewIds.tvStatTotal).text = stats.optInt("totalCount").toString()
        view.findViewById<TextView>(ViewIds.tvStatCollect).text = stats.optInt("collectCount").toString()
    }

    private fun showHistoryMenu(item: HisItem, anchor: View) {
        val menu = layoutInflater.inflate(R.layout.dialog_menu, null)
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // A value of 1 means set; anything else counts as not set.
        val isTop = item.isTop == 1
        val isCollect = item.isCollect == 1
        menu.findViewById<TextView>(ViewIds.tvTop).text = if (isTop) "取消置顶" else "置顶"
        menu.findViewById<TextView>(ViewIds.tvCollect).text = if (isCollect) "取消收藏" else "收藏"
        menu.findViewById<ImageView>(ViewIds.ivCollect)
            .setImageResource(if (isCollect) R.mipmap.ic_menu_collect_select else R.mipmap.ic_menu_collect)
        // Each action sends the opposite of the current state: 0 to undo, 1 to set.
        menu.findViewById<View>(ViewIds.layTop).setOnClickListener { popup.dismiss(); viewModel.topHis(item.id, if (isTop) 0 else 1) }
        menu.findViewById<View>(ViewIds.layCollect).setOnClickListener { popup.dismiss(); viewModel.collectHis(item.id, if (isCollect) 0 else 1) }
        menu.findViewById<View>(ViewIds.layDel).setOnClickListener {
            popup.dismiss()
            // Deleting the open conversation first starts a new chat.
            if (item.id == hid) startNewChat()
            viewModel.delHis(item.id.toString())
        }
        menu.findViewById<View>(ViewIds.layDelList).setOnClickListener {
            popup.dismiss()
            setHistoryBatchMode(true)
        }
        menu.findViewById<View>(ViewIds.layEditTitle).setOnClickListener {
            popup.dismiss()
            EditTextBottomSheetDialog.Builder(this)
                .setTitle("编辑标题")
                .setDefaultText(item.title)
                .setMaxLength(20)
                .setOnConfirmListener { title -> viewModel.updateTitle(item.id, title) }
                .show()
        }
        menuPopup = popup
        // 40 dp to the right, raised by half the anchor height; a 120 px row gives -60.
        popup.showAsDropDown(anchor, dp(40), -anchor.height / 2)
    }

    // ========================== account, usage ==========================

    private fun refreshAccount() {
        // Logged in means a positive stored phone.
        val loggedIn = preferencesHelper.getUserPhone() > 0L
        binding.loginPromptBanner.visibility = if (loggedIn) View.GONE else View.VISIBLE
        viewModel.loadBillingState()
        viewModel.getHis()
        // Stats need an account. Billing and history load either way.
        if (loggedIn) viewModel.loadUserStats()
        // Updates the sidebar name only if the sidebar exists.
        sidebar?.findViewById<TextView>(ViewIds.tvSidebarName)?.text =
            if (loggedIn) maskPhone(preferencesHelper.getUserPhone()) else "游客"
    }

    private fun bindUsageRow() {
        val state = billing
        // Hidden while paying is off or billing has not loaded.
        if (!PayFeatureManager.isPayEnabled() || state == null) {
            binding.composerUsageRow.visibility = View.GONE
            return
        }
        binding.composerUsageRow.visibility = View.VISIBLE
        // Member only while the end time is still ahead.
        val vip = state.isVip && state.memberEndTimeMs > System.currentTimeMillis()
        binding.ivComposerVipIcon.visibility = if (vip) View.VISIBLE else View.GONE
        binding.tvComposerVipExpire.visibility = if (vip) View.VISIBLE else View.GONE
        // The expiry text is set even when hidden. Visibility alone follows membership.
        binding.tvComposerVipExpire.text = "会员至 " + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(state.memberEndTimeMs))
        binding.tvComposerCoin.text = "金币 ${app.bralaro.com.data.model.formatCoin(state.coinBalanceYuan)}"
        // Prefers the config's cost for the plan kind, with COIN when none is given. Billing's own
        // cost is used when the config is missing or gives none.
        val cost = sysConfig?.costFenOf(chatMode, state.planKind ?: PlanKind.COIN) ?: state.costFenOf(chatMode)
        // Cost in fen divided by 100; for example 150 gives 1.5 before formatting.
        binding.tvComposerCost.text = "本次 ${app.bralaro.com.data.model.formatCoin(cost / 100.0)} 金币"
        val free = state.freeQuotaOf(chatMode)
        // The free-count text shows only while free uses remain.
        binding.tvComposerCostQuota.visibility = if (free > 0) View.VISIBLE else View.GONE
        binding.tvComposerCostQuota.text = "剩余免费 $free 次"
        binding.composerUsageRow.setOnClickListener {
            // Members go to their coins, others to membership.
            startActivity(Intent(this, if (vip) MyCoinActivity::class.java else MembershipActivity::class.java))
        }
    }

    private fun openLogin() {
        // Asks for the dialog mode of LoginActivity.
        startActivity(Intent(this, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_DIALOG_MODE, true))
    }

    private fun readUserSex(): Int? = runCatching {
        // Only 1 or 2 is kept. Any other value or unparseable info gives null.
        JSONObject(preferencesHelper.getLoginInfo()).optInt("sex").takeIf { it == 1 || it == 2 }
    }.getOrNull()

    private fun maskPhone(phone: Long): String {
        val text = phone.toString()
        // Only 11-digit numbers are masked, as in 13800001111 becoming 138****1111. Any other
        // length is shown whole.
        return if (text.length == 11) text.substring(0, 3) + "****" + text.substring(7) else text
    }

    // ========================== voice input ==========================

    private fun onVoiceTouch(event: MotionEvent): Boolean {
        // With text typed the touch is not consumed, so the click sends it.
        if (binding.inputEditText.text.isNotBlank()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Without the microphone permission, the rationale comes first. The touch is
                // consumed and no recording starts; the user presses again once it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRationaleDialog.show(this, message = "语音提问需要使用麦克风，用于识别你说的问题。") {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
                    }
                    return true
                }
                // The starting height is used to measure the slide upward.
                voiceDownY = event.rawY
                startListening()
            }
            MotionEvent.ACTION_MOVE -> {
                // Cancels after sliding up more than 80 dp. At density 3 that is 240 px, so a
                // finger moving from 1800 to 1550 (250 px) cancels.
                voiceCanceling = voiceDownY - event.rawY > dp(VOICE_CANCEL_DP)
                binding.voiceWaveform.setCanceling(voiceCanceling)
                binding.tvVoiceHint.text = if (voiceCanceling) "松开取消" else "松开发送，上滑取消"
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // cancel discards the audio. stopListening lets the recognizer deliver its result
                // to onResults.
                if (voiceCanceling || event.actionMasked == MotionEvent.ACTION_CANCEL) recognizer?.cancel() else recognizer?.stopListening()
                // After a cancel, voiceCanceling is reset here. After a normal release it stays
                // until the result or error arrives.
                hideVoiceOverlay(keepRecognizer = !voiceCanceling)
            }
        }
        return true
    }

    private fun startListening() {
        // Created once and reused by later presses.
        val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(this).also { recognizer = it }
        // A fresh listener on each press replaces the last.
        speech.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            // Truncated then clamped to 0..100, so -2.1 becomes -2 and then 0.
            override fun onRmsChanged(rmsdB: Float) = binding.voiceWaveform.setVoiceVolume(rmsdB.toInt().coerceIn(0, 100))
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            // Any recognizer error gets the same retry toast.
            override fun onError(error: Int) {
                hideVoiceOverlay(keepRecognizer = false)
                ToastDialog.show(this@MainActivity, "没有听清，请再说一次")
            }
            override fun onResults(results: Bundle?) {
                hideVoiceOverlay(keepRecognizer = false)
                // Only the top hypothesis is used. A blank one is dropped.
                val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty()
                if (text.isBlank()) return
                // The transcript can be edited before it is asked in the current mode.
                VoiceTranscriptConfirmDialog.show(this@MainActivity, text, onSend = { edited ->
                    Track.logQuestionSubmitVoice(this@MainActivity)
                    ask(edited, chatMode)
                })
            }
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        // Each recording starts uncancelled, whatever the last one ended in.
        voiceCanceling = false
        binding.voiceWaveform.setCanceling(false)
        binding.tvVoiceHint.text = "松开发送，上滑取消"
        binding.voiceOverlayCard.visibility = View.VISIBLE
        binding.voiceRecordingBgMask.visibility = View.VISIBLE
        // Free-form speech recognition in Chinese (zh-CN).
        speech.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"))
    }

    private fun hideVoiceOverlay(keepRecognizer: Boolean) {
        binding.voiceOverlayCard.visibility = View.GONE
        binding.voiceRecordingBgMask.visibility = View.GONE
        binding.voiceWaveform.resetVolume()
        // Keeping the recognizer leaves voiceCanceling as it was, for the result still to come.
        if (!keepRecognizer) voiceCanceling = false
    }

    // ========================== reading aloud ==========================

    private fun readAloud(text: String) {
        // The expiry check takes the current time in seconds.
        if (TokenChecker.isExpired(preferencesHelper.getTtsTokenExpire(), System.currentTimeMillis() / 1000)) {
            // The text is parked and spoken by the ttsTokenData observer once the refresh
            // succeeds.
            pendingTtsText = text
            viewModel.refreshTtsToken()
            return
        }
        speak(text)
    }

    private fun speak(text: String) {
        // Built on first use and reused. Its callbacks switch to the UI thread before touching
        // views.
        val player = ttsPlayer ?: TtsStreamPlayer(this, object : TtsStreamPlayer.Listener {
            override fun onStart() = runOnUiThread { binding.ttsControlPanel.visibility = View.VISIBLE }
            override fun onComplete() = runOnUiThread { binding.ttsControlPanel.visibility = View.GONE }
            override fun onError(message: String) = runOnUiThread {
                binding.ttsControlPanel.visibility = View.GONE
                ToastDialog.show(this@MainActivity, message)
            }
        }).also { ttsPlayer = it }
        // A new reading always starts unpaused, with the pause icon.
        ttsPaused = false
        binding.ivTtsPlayPause.setImageResource(R.drawable.ic_tts_pause)
        binding.ttsControlPanel.visibility = View.VISIBLE
        // App key, token and voice are read fresh from preferences on each reading.
        player.speak(text, preferencesHelper.getTtsAppKey(), preferencesHelper.getTtsToken(), preferencesHelper.getAliyunTtsVoice())
    }

    private fun toggleTtsPause() {
        // Does nothing before the first reading has built a player.
        val player = ttsPlayer ?: return
        ttsPaused = !ttsPaused
        if (ttsPaused) player.pausePlayback() else player.resumePlayback()
        binding.ivTtsPlayPause.setImageResource(if (ttsPaused) R.drawable.ic_tts_play else R.drawable.ic_tts_pause)
    }

    private fun stopTts() {
        // The player is kept for the next reading. Only playback stops.
        ttsPlayer?.stop()
        ttsPaused = false
        binding.ttsControlPanel.visibility = View.GONE
    }

    // ========================== AiChatAdapter.ChatListener ==========================

    override fun onAiMessageLongPressed(aiItem: ChatItem, position: Int, aiTextView: View, x: Float, y: Float) {
        val menu = layoutInflater.inflate(R.layout.popup_message_menu, null)
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Each action closes the menu before it acts.
        menu.findViewById<View>(ViewIds.layCopy).setOnClickListener { popup.dismiss(); copy(aiItem.msg) }
        menu.findViewById<View>(ViewIds.layRead).setOnClickListener { popup.dismiss(); readAloud(aiItem.msg) }
        menu.findViewById<View>(ViewIds.layCollect).setOnClickListener {
            popup.dismiss()
            viewModel.collectChat(aiItem.id, 1)
            ToastDialog.show(this, "已收藏")
        }
        menu.findViewById<View>(ViewIds.layShare).setOnClickListener { popup.dismiss(); share(aiTextView) }
        menu.findViewById<View>(ViewIds.laySelectText).setOnClickListener {
            popup.dismiss()
            // The adapter reports the press inside the text view; selection wants screen points.
            val location = IntArray(2)
            aiTextView.getLocationOnScreen(location)
            // The converted point is in screen coordinates, as the selection needs.
            adapter.enterTextSelectionMode(aiTextView as TextView, aiItem, position, x + location[0], y + location[1])
        }
        // Remembered so a later selection or detachView can close it.
        menuPopup = popup
        // The popup is placed at the press point: with a 300 px text and y = 120, the offset is
        // -180, so its top sits 120 px below the text top.
        popup.showAsDropDown(aiTextView, x.toInt(), -aiTextView.height + y.toInt())
    }

    override fun onUserBubbleLongPressed(userItem: ChatItem, position: Int, bubble: View, x: Float, y: Float) {
        // A long press on the user's own bubble copies it directly, without a menu.
        copy(userItem.msg)
    }

    override fun onRetryClicked(userItem: ChatItem, position: Int) {
        // The failed row is removed before the question is asked again in its stored mode.
        adapter.removeMessage(userItem.id)
        ask(userItem.msg, ChatMode.fromModeInt(userItem.mode))
    }

    override fun onSelectionChanged(aiItem: ChatItem, aiTextView: View, selectionRect: RectF?, selectedText: String?) {
        // Any open menu closes on every change. An empty selection leaves no menu.
        menuPopup?.dismiss()
        if (selectionRect == null || selectedText.isNullOrEmpty()) return
        val menu = layoutInflater.inflate(R.layout.popup_selection_menu, null)
        // Not focusable, so touches outside the popup still reach the text and its selection.
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        menu.findViewById<View>(ViewIds.layCopySelection).setOnClickListener {
            popup.dismiss(); copy(selectedText); adapter.finishTextSelectionMode()
        }
        menu.findViewById<View>(ViewIds.layReadSelection).setOnClickListener {
            popup.dismiss(); readAloud(selectedText); adapter.finishTextSelectionMode()
        }
        menuPopup = popup
        // The selection is in the text view's coordinates; the popup is placed in the window's.
        val at = IntArray(2).also { aiTextView.getLocationInWindow(it) }
        // 48 dp above the selection's top. With the text at window y 400, a rect top of 60 and
        // density 3, y is 400 + 60 - 144 = 316.
        popup.showAtLocation(aiTextView, Gravity.NO_GRAVITY, at[0] + selectionRect.left.toInt(), at[1] + (selectionRect.top - dp(48)).toInt())
    }

    override fun onSelectionModeChanged(selectionMode: Boolean) {
        // The drawer stays closed during selection, so an edge drag does not open it.
        binding.drawerLayout.setDrawerLockMode(
            if (selectionMode) androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            else androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED
        )
        // Leaving selection also closes its menu.
        if (!selectionMode) menuPopup?.dismiss()
    }

    override fun onSelectionDragStateChanged(dragging: Boolean) {
        // The list's layout is held still while a selection handle is dragged.
        binding.chatListView.recyclerView.suppressLayout(dragging)
    }

    override fun onReadAloudRequested(text: String) = readAloud(text)

    override fun onLikeChanged(aiItem: ChatItem, position: Int, liked: Boolean) {
        // 1 means liked and 0 clears the rating.
        viewModel.evaluateChat(aiItem.id, if (liked) 1 else 0)
    }

    override fun onDislikeChanged(aiItem: ChatItem, position: Int, disliked: Boolean) {
        // 2 means disliked and 0 clears, on the same field as likes.
        viewModel.evaluateChat(aiItem.id, if (disliked) 2 else 0)
    }

    override fun onExpertAnalysisRequested(aiItem: ChatItem, position: Int) {
        // The mode is switched and shown before asking, so the usage row and later questions
        // follow it.
        chatMode = ChatMode.PROFESSIONAL
        bindMode()
        // A null text asks for a deeper answer to the last question.
        ask(null, ChatMode.PROFESSIONAL)
    }

    override fun onDeepAnalysisRequested(aiItem: ChatItem, position: Int) {
        chatMode = ChatMode.DEEP
        bindMode()
        ask(null, ChatMode.DEEP)
    }

    override fun onNewChatRequested(question: String?) {
        // The new chat is in place before the question is asked, so ask creates a fresh
        // conversation.
        startNewChat()
        if (!question.isNullOrBlank()) {
            Track.logQuestionSubmit2nd(this)
            ask(question, chatMode)
        }
    }

    override fun onFollowUpClicked(question: String) {
        Track.logQuestionSubmit2nd(this)
        ask(question, chatMode)
    }

    override fun onReportGuideClicked() {
        // Opens the shell screen on its SQUARE tab.
        startActivity(Intent(this, MainShellActivity::class.java).putExtra("shell_open_tab", "SQUARE"))
    }

    override fun onFeedbackSubmitted(id: Long, selectedTags: Set<String>, otherText: String) {
        viewModel.submitAiFeedback(id, selectedTags, otherText)
    }

    override fun onCopied(aiItem: ChatItem, position: Int) {
        ToastDialog.show(this, "已复制到剪贴板")
    }

    override fun onOneQuestionContinue() {
        // Focusing the box lets the user type the next question.
        binding.inputEditText.requestFocus()
    }

    override fun onQuestionsConfirmed(aiItem: ChatItem, position: Int, answerText: String) {
        // The confirmed answers are sent as a new question in the current mode.
        ask(answerText, chatMode)
    }

    override fun onQuotaExhaustedClicked(item: ChatItem, position: Int) {
        // Only when billing is known.
        billing?.let { showQuotaDialog(it) }
    }

    override fun onLocationAuthClicked() {
        // Either choice removes the card. Enabling records consent and locates right away, or asks
        // for the permission first.
        LocationPermissionDialog.show(this, onEnable = {
            adapter.removeMessage(locationItemId)
            preferencesHelper.setLocationAgreed(true)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Permission already held, so no request is needed.
                locate()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_LOCATION)
            }
        }, onLater = { adapter.removeMessage(locationItemId); preferencesHelper.markLocationDeclined() })
    }

    private fun locate() {
        LocationHelper.requestLocation(this, this) { city ->
            if (city.isNullOrBlank()) {
                // A blank city counts as a failed location.
                ToastDialog.show(this, "定位失败，请稍后再试")
            } else {
                preferencesHelper.setLocationLastCity(city)
                // The city is stored locally and also reported.
                viewModel.reportCurrentCity(city)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result counts. An empty array (a cancelled request) means denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            REQUEST_LOCATION -> if (granted) locate()
            // Nothing runs after the microphone is granted; the user presses the button again.
            REQUEST_RECORD_AUDIO -> if (!granted) ToastDialog.show(this, "未获得麦克风权限")
        }
    }

    private fun copy(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is "answer", even for a copied selection.
        clipboard.setPrimaryClip(ClipData.newPlainText("answer", text))
        ToastDialog.show(this, "已复制到剪贴板")
    }

    private fun share(view: View) {
        // At least 1×1 pixel, since a bitmap cannot have a zero side.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // White first, so transparent parts of the text view come out white.
        Canvas(bitmap).apply { drawColor(Color.WHITE); view.draw(this) }
        ShareBottomSheetDialog.Builder(this)
            .setImage(bitmap)
            .setOnShareListener { target ->
                when (target) {
                    ShareBottomSheetDialog.Target.WECHAT, ShareBottomSheetDialog.Target.MOMENTS -> {
                        if (!WXAPIFactory.createWXAPI(this, null).isWXAppInstalled) ToastDialog.show(this, "未安装微信")
                    }
                    ShareBottomSheetDialog.Target.SAVE_LOCAL -> {
                        // A null result from insertImage means the save failed.
                        val saved = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "answer", null)
                        ToastDialog.show(this, if (saved != null) "已保存到相册" else "保存失败")
                    }
                    else -> ToastDialog.show(this, "暂不支持分享到该平台")
                }
            }
            .show()
    }

    companion object {
        const val EXTRA_OPEN_CATEGORY_TITLE = "open_category_title"
        const val EXTRA_OPEN_QUESTION = "open_question"
        const val EXTRA_OPEN_HID = "open_hid"

        /**
         * Item types given to ChatItem. TYPE_USER is also compared with the stored items' type
         * field in syncIds.
         */
        private const val TYPE_USER = 1
        private const val TYPE_AI = 2
        private const val TYPE_LOADING = 3
        private const val TYPE_QUOTA_EXHAUSTED = 4
        private const val TYPE_ONE_QUESTION = 5
        private const val TYPE_LOCATION_AUTH = 6
        /**
         * Matched against requestCode in onRequestPermissionsResult.
         */
        private const val REQUEST_RECORD_AUDIO = 4101
        private const val REQUEST_LOCATION = 4102
        /**
         * How far the finger must slide up to cancel a recording.
         */
        private const val VOICE_CANCEL_DP = 80
        /**
         * Indexed by modeInt, in order 0, 1, 2.
         */
        private val MODE_LABELS = listOf("普通", "专业", "深度")

        /**
         * Keys are matched after trimming. An unlisted title passes through trimmed.
         */
        private val CONSULT_TITLE_ALIASES = mapOf(
            "工作事业" to "职业发展",
            "健康疾病" to "身体健康",
            "企业经营管理" to "经营管理",
            "出行择吉" to "出行吉凶",
            "终身盘" to "终身命盘",
        )

        /** The search box of the "home more" sheet: the search action asks what was typed. */
        fun handleHomeMoreKey(
            editText: EditText,
            activity: MainActivity,
            callback: HomeMoreDialog,
            selectedRef: Ref.BooleanRef,
            container: LinearLayout,
            focusRef: Ref.BooleanRef,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // A search is the keyboard's search action or an Enter key-down.
            val search = actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            val text = editText.text.toString().trim()
            // Returning false with nothing typed lets the key fall through.
            if (!search || text.isEmpty()) return false
            // The chip selection and search focus are reset before the typed text is handed on.
            selectedRef.element = false
            focusRef.element = false
            container.visibility = View.GONE
            callback.onPick(text)
            return true
        }

        /** A touch on the sheet outside the search box leaves the box. */
        fun handleHomeMoreTouch(
            activity: MainActivity,
            topContainer: LinearLayout,
            editText: EditText,
            callback: HomeMoreDialog,
            selectedRef: Ref.BooleanRef,
            secondContainer: LinearLayout,
            focusRef: Ref.BooleanRef,
            v: View?,
            event: MotionEvent?
        ): Boolean {
            // Acts only on a press-down while the box has focus and the touch is outside it.
            if (event?.actionMasked == MotionEvent.ACTION_DOWN && focusRef.element && v !== editText) {
                focusRef.element = false
                editText.clearFocus()
                // The chip row comes back only if a chip is still selected.
                secondContainer.visibility = if (selectedRef.element) View.VISIBLE else View.GONE
                topContainer.visibility = View.VISIBLE
            }
            // Never consumes the touch, so it still reaches its target.
            return false
        }

        /** A category filter chip: selects it, or clears it when it was selected. */
        fun handleHomeMoreClick(
            selectedRef: Ref.BooleanRef,
            selected: Boolean,
            activity: MainActivity,
            callback: HomeMoreDialog,
            container: LinearLayout,
            view: View?
        ) {
            // Toggles against the passed state: selected true gives false, which unselects the
            // chip and hides the container.
            selectedRef.element = !selected
            view?.isSelected = selectedRef.element
            container.visibility = if (selectedRef.element) View.VISIBLE else View.GONE
        }
    }
}
