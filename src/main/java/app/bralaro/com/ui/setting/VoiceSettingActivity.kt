/*
 * Shows the voices of one category at a time under a row of category tabs, lets the user pick a
 * voice kept in local preferences, and previews a voice by speech synthesis. A preview tap stops
 * any playback, stores the voice as pending and asks the view model for a token. The ttsTokenReady
 * observer takes the pending id and calls doPreview, which speaks a fixed text and marks that
 * voice as previewing. When the player reports completion or an error, the previewing mark is
 * cleared on the UI thread. Each change rebuilds the whole voice list from selectedCategory, the
 * saved voice and previewingVoiceId.
 */
package app.bralaro.com.ui.setting

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityVoiceSettingBinding
import app.bralaro.com.widget.ToastDialog
import app.resource.ViewIds
import tts.TtsStreamPlayer

/**
 * 声音设置：按分类展示音色列表，支持选择音色与试听。
 * 试听前按需确保 TTS token 可用（本地未过期则直接用，否则重新拉取）。
 */
class VoiceSettingActivity : BaseActivity<ActivityVoiceSettingBinding>() {

    private val viewModel: VoiceSettingViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(VoiceSettingViewModel::class.java)
    }

    /**
     * Starts on RECOMMENDED and changes only when a different tab is tapped.
     */
    private var selectedCategory: VoiceSettingsManager.Category = VoiceSettingsManager.Category.RECOMMENDED
    /**
     * The row whose id matches this shows the stop icon. It is set after speak is called and
     * cleared on completion, on error, or on a second tap of the same row.
     */
    private var previewingVoiceId: String? = null

    /** 待 token 拿到后立即播放的试听音色（null 表示无待播）。 */
    private var pendingPreviewVoiceId: String? = null

    // 试听用的 TTS 播放器
    private var aliTtsPlayer: TtsStreamPlayer? = null

    /**
     * Index-aligned with Category.values(); only buildTabs fills these lists, and renderTabs reads
     * them by index.
     */
    private val tabLabels = mutableListOf<TextView>()
    private val tabIndicators = mutableListOf<View>()

    override fun getLayoutId(): Int = R.layout.activity_voice_setting

    /**
     * buildTabs must run before renderTabs, which indexes the lists buildTabs fills.
     */
    override fun initView() {
        setScreenTitleLeft("声音设置")
        buildTabs()
        renderTabs()
        renderVoiceList()
    }

    override fun initData() {
        // token 不在此处拉取，试听时按需拉取
        initAliTts()
        // LiveData hands its last value to a new observer. Because pendingPreviewVoiceId is null
        // at start, a stale value is ignored, and a value with no preview waiting is dropped.
        viewModel.ttsTokenReady.observe(this) { ready ->
            // 只处理试听触发的拉取结果（pendingPreviewVoiceId != null 才播）
            val pendingId = pendingPreviewVoiceId ?: return@observe
            // The pending id is cleared before acting, so a later emission cannot replay the same
            // preview.
            pendingPreviewVoiceId = null
            if (ready) {
                doPreview(pendingId)
            } else {
                ToastDialog.show(this, "语音服务暂不可用，请稍后再试")
            }
        }
    }

    override fun detachView() {}

    private fun initAliTts() {
        aliTtsPlayer = TtsStreamPlayer(this, object : TtsStreamPlayer.Listener {
            override fun onStart() = Unit

            override fun onComplete() {
                // clearPreviewing rebuilds views, so it is posted to the UI thread with
                // runOnUiThread.
                this@VoiceSettingActivity.runOnUiThread { clearPreviewing() }
            }

            override fun onError(msg: String) {
                this@VoiceSettingActivity.runOnUiThread {
                    clearPreviewing()
                    ToastDialog.show(this@VoiceSettingActivity, "试听失败，请稍后再试")
                }
            }
        })
    }

    private fun doPreview(voiceId: String) {
        // 用固定试听文本、已保存的 appKey/token 与指定音色合成播放
        val player = aliTtsPlayer ?: return
        player.speak(
            text = "你好，我是小安，很高兴为你提供语音朗读服务。",
            appKey = preferencesHelper.getTtsAppKey(),
            token = preferencesHelper.getTtsToken(),
            voice = voiceId
        )
        // The mark is set after speak, and the list is re-rendered to switch this row to the stop
        // icon.
        previewingVoiceId = voiceId
        renderVoiceList()
    }

    override fun onDestroy() {
        aliTtsPlayer?.releaseAll()
        aliTtsPlayer = null
        super.onDestroy()
    }

    override fun setDataBinding(): Boolean = false

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initListener() {
        // 标签点击 / 试听 / 选择在 buildTabs()/renderVoiceList() 中随视图动态绑定。
    }

    // ===== 标签栏 =====

    private fun buildTabs() {
        // The row and both lists are cleared first, so calling buildTabs again does not add
        // duplicate tabs.
        findViewById<LinearLayout>(ViewIds.tabRow).removeAllViews()
        tabLabels.clear()
        tabIndicators.clear()
        VoiceSettingsManager.Category.values().forEach { category ->
            val col = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                isClickable = true
                isFocusable = true
                setOnClickListener {
                    // Tapping the tab that is already selected does nothing.
                    if (selectedCategory != category) {
                        selectedCategory = category
                        renderTabs()
                        renderVoiceList()
                    }
                }
            }
            val label = TextView(this).apply {
                text = category.label
                textSize = 17f
                includeFontPadding = false
            }
            col.addView(label, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            val indicator = View(this).apply {
                background = resources.getDrawable(R.drawable.bg_voice_tab_indicator)
            }
            // The indicator is 34dp by 3dp and sits 9dp below the label.
            val indLp = LinearLayout.LayoutParams(dp(34), dp(3)).apply { topMargin = dp(9) }
            col.addView(indicator, indLp)
            // A width of 0 with weight 1 gives every category column an equal share of the row.
            findViewById<LinearLayout>(ViewIds.tabRow).addView(col, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            tabLabels.add(label)
            tabIndicators.add(indicator)
        }
    }

    private fun renderTabs() {
        val blue = resources.getColor(R.color.brand_blue)
        val gray = resources.getColor(R.color.text_secondary)
        VoiceSettingsManager.Category.values().forEachIndexed { i, category ->
            val isSelected = category == selectedCategory
            tabLabels[i].setTextColor(if (isSelected) blue else gray)
            tabLabels[i].typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // INVISIBLE keeps the indicator's space, so a label does not shift when its tab is
            // deselected.
            tabIndicators[i].visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    // ===== 音色列表 =====

    private fun renderVoiceList() {
        val container = findViewById<LinearLayout>(ViewIds.voiceListContainer)
        container.removeAllViews()
        // The selection is read from preferences on each render, so onSelectVoice only has to save
        // the id and re-render.
        val selectedId = preferencesHelper.getAliyunTtsVoice()
        val inflater = LayoutInflater.from(this)
        VoiceSettingsManager.filterByCategory(selectedCategory).forEach { voice ->
            val item = inflater.inflate(R.layout.item_voice, container, false)
            val ivPreview = item.findViewById<ImageView>(R.id.ivPreview)
            val tvName = item.findViewById<TextView>(R.id.tvName)
            val tvBadge = item.findViewById<TextView>(R.id.tvBadge)
            val tvDetail = item.findViewById<TextView>(R.id.tvDetail)
            val ivRadio = item.findViewById<ImageView>(R.id.ivRadio)

            tvName.text = voice.name
            tvBadge.visibility = if (voice.isRecommended) View.VISIBLE else View.GONE
            tvDetail.text = voice.subtitle
            ivRadio.setBackgroundResource(
                if (voice.voiceID == selectedId) R.drawable.bg_voice_radio_on else R.drawable.bg_voice_radio_off
            )
            ivPreview.setImageResource(
                if (voice.voiceID == previewingVoiceId) R.drawable.ic_voice_stop else R.drawable.ic_voice_preview
            )
            // The preview icon and the row have separate click handlers: the icon previews, and
            // the row selects.
            ivPreview.setOnClickListener { onPreviewClick(voice.voiceID) }
            item.setOnClickListener { onSelectVoice(voice.voiceID) }
            container.addView(item)
        }
    }

    // ===== 逻辑 =====

    // 再次点击正在试听的音色则停止；否则先确保 token 可用，再在 ttsTokenReady 回调中试听。
    private fun onPreviewClick(voiceId: String) {
        // A second tap on the voice being previewed stops it and clears its mark without asking
        // for a token.
        if (previewingVoiceId == voiceId) {
            aliTtsPlayer?.stop()
            clearPreviewing()
            return
        }
        // Any other playback is stopped before the new request. If several voices are tapped
        // before the token arrives, the last one overwrites the pending id and is the one played.
        aliTtsPlayer?.stop()
        if (aliTtsPlayer?.isNativeReady() == true) {
            pendingPreviewVoiceId = voiceId
            viewModel.ensureToken()
        } else {
            // pendingPreviewVoiceId stays unset here, so a token result will not start playback.
            ToastDialog.show(this, "当前设备暂不支持语音试听")
        }
    }

    private fun clearPreviewing() {
        // The list is rebuilt only if a preview was marked, so repeated stop, complete or error
        // calls cost nothing.
        if (previewingVoiceId != null) {
            previewingVoiceId = null
            renderVoiceList()
        }
    }

    // 选择音色只更新本地保存的 voiceId
    private fun onSelectVoice(voiceId: String) {
        // Tapping the voice that is already selected neither writes nor re-renders.
        if (preferencesHelper.getAliyunTtsVoice() == voiceId) return
        preferencesHelper.setAliyunTtsVoice(voiceId)
        renderVoiceList()
    }

    /**
     * Rounds to the nearest pixel. With a density of 2.75, dp(3) gives 3 × 2.75 + 0.5 = 8.75,
     * which becomes 8.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density + 0.5f).toInt()
}
