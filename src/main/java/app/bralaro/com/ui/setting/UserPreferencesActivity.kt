/*
 * Lets a signed-in user pick reply preferences for each conversation mode, using rows of tappable
 * TextViews, and saves them through UserPreferencesViewModel. Each row is a SegmentGroup that
 * pairs its buttons with option strings and holds one selected index. The activity sets those
 * indices, and renderSeg repaints the row from them. Choosing a mode first fills the other rows
 * with that mode's preset, then disables input and asks the view model for the stored setting,
 * which the loadResult observer applies. Saving builds a UserPreferenceSetting from the current
 * selections, and controlsEnabled and isSaving block input until saveResult arrives.
 */
package app.bralaro.com.ui.setting

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.UserPreferenceSetting
import app.bralaro.com.databinding.ActivityUserPreferencesBinding
import app.bralaro.com.widget.ToastDialog

class UserPreferencesActivity : BaseActivity<ActivityUserPreferencesBinding>() {

    /**
     * Created on first use through viewModelFactory; initData observes its loadResult and
     * saveResult.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(UserPreferencesViewModel::class.java) }

    /**
     * The mode whose setting is on screen; buildPayload sends it, and load results for any other
     * mode are dropped.
     */
    private var currentMode: String = PreferenceOptions.modes[0]

    /**
     * Read by every click handler; disabling only fades the views to alpha 0.5 and leaves them
     * clickable, so each handler must check this flag first.
     */
    private var controlsEnabled = true
    /**
     * Set by doSave for the saveResult observer, so Reset stays on screen with its own message
     * while Save closes the screen on success.
     */
    private var pendingDismissOnSuccess = false
    private var pendingSuccessMessage: String = ""
    /**
     * Blocks a second doSave until saveResult arrives.
     */
    private var isSaving = false

    /**
     * Buttons map by position to the option list, so option 0 belongs to the first button.
     */
    private val modeSeg by lazy {
        SegmentGroup(listOf(view(R.id.btnMode0), view(R.id.btnMode1), view(R.id.btnMode2)), PreferenceOptions.modes)
    }
    private val lenSeg by lazy {
        SegmentGroup(listOf(view(R.id.btnLen0), view(R.id.btnLen1), view(R.id.btnLen2)), PreferenceOptions.answerLengths)
    }
    private val senSeg by lazy {
        SegmentGroup(listOf(view(R.id.btnSen0), view(R.id.btnSen1), view(R.id.btnSen2)), PreferenceOptions.sensitiveTopicStyles)
    }
    private val addrSeg by lazy {
        SegmentGroup(listOf(view(R.id.btnAddr0), view(R.id.btnAddr1), view(R.id.btnAddr2)), PreferenceOptions.addressStyles)
    }
    private val toneSeg by lazy {
        SegmentGroup(listOf(view(R.id.btnTone0), view(R.id.btnTone1), view(R.id.btnTone2)), PreferenceOptions.tones)
    }
    private val yqSeg by lazy {
        SegmentGroup(listOf(view(R.id.btnYq0), view(R.id.btnYq1), view(R.id.btnYq2)), PreferenceOptions.precisionOptions)
    }

    /**
     * The five non-mode rows, which are reset together from a preset and share one click handler;
     * modeSeg instead triggers a load when tapped.
     */
    private val basicSegments by lazy {
        listOf(lenSeg, senSeg, addrSeg, toneSeg, yqSeg)
    }

    private val btnReset by lazy { view(R.id.btnResetPreferences) }
    private val btnSave by lazy { view(R.id.btnSavePreferences) }

    override fun getLayoutId(): Int = R.layout.activity_user_preferences

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun setDataBinding(): Boolean = false

    override fun initData() {
        // Each result pairs the requested mode with the loaded setting; a null setting keeps the
        // preset already shown and only shows an error toast.
        viewModel.loadResult.observe(this, Observer { load ->
            val mode = load.first
            val setting = load.second
            // Ignore results for a mode the user has already switched away from
            if (mode != currentMode) {
                return@Observer
            }
            // Controls come back on whether or not the load produced a setting.
            setControlsEnabled(true)
            if (setting != null) {
                applySetting(setting)
            } else {
                showToast("加载失败，请稍后重试")
            }
            renderAll()
        })

        // The screen is restored first, so it is usable again whether or not the save worked.
        viewModel.saveResult.observe(this, Observer { outcome ->
            isSaving = false
            setControlsEnabled(true)
            btnSave.text = "保存偏好"
            val verified = outcome.verified
            // A verified setting is applied even when saved is false, so the rows show what came
            // back rather than what was sent.
            if (verified != null) {
                applySetting(verified)
            }
            renderAll()

            if (!outcome.saved) {
                showToast("用户偏好保存失败，请稍后重试")
                return@Observer
            }

            // Uses the flags stored by the doSave call that started this save.
            if (pendingDismissOnSuccess) {
                finish(true)
            } else {
                showToast(pendingSuccessMessage)
            }
        })
    }

    override fun initView() {
        setScreenTitleLeft("用户偏好")
        // A phone of 0 is treated as signed out; the return skips the initial load.
        if (preferencesHelper.getUserPhone() == 0L) {
            showToast("请先登录后设置用户偏好")
            finish(true)
            return
        }
        // The first mode's preset is shown at once, and input stays disabled until loadResult
        // answers for this mode.
        currentMode = PreferenceOptions.modes[0]
        modeSeg.selectedIndex = PreferenceOptions.modeIndex(currentMode)
        applyDefaultBasics(currentMode)
        renderAll()
        setControlsEnabled(false)
        viewModel.loadSetting(currentMode)
    }

    override fun initListener() {
        // Mode taps are refused while a load or save is running and when the tapped mode is
        // already current, so no second load starts from this screen while one is pending.
        modeSeg.views.forEachIndexed { idx, v ->
            v.setOnClickListener {
                if (!controlsEnabled) return@setOnClickListener
                val mode = modeSeg.options[idx]
                if (mode == currentMode) return@setOnClickListener

                currentMode = mode
                modeSeg.selectedIndex = idx
                applyDefaultBasics(mode)
                renderAll()

                setControlsEnabled(false)
                viewModel.loadSetting(mode)
            }
        }

        basicSegments.forEach { seg ->
            seg.views.forEachIndexed { idx, v ->
                v.setOnClickListener {
                    if (!controlsEnabled) return@setOnClickListener
                    // Only local state changes here; nothing is stored until Reset or Save is
                    // tapped.
                    if (seg.selectedIndex == idx) return@setOnClickListener
                    seg.selectedIndex = idx
                    renderSeg(seg)
                }
            }
        }

        btnReset.setOnClickListener {
            if (!controlsEnabled) return@setOnClickListener
            // Replaces the rows with the current mode's preset and saves them at once, keeping the
            // screen open.
            applyDefaultBasics(currentMode)
            renderAll()
            doSave(dismissOnSuccess = false, successMessage = "用户偏好已重置")
        }

        btnSave.setOnClickListener {
            if (!controlsEnabled) return@setOnClickListener
            doSave(dismissOnSuccess = true, successMessage = "偏好已保存")
        }
    }

    override fun detachView() {
    }

    /**
     * currentMode follows the setting's normalized mode, so a loaded or verified setting can move
     * the mode row as well as the five others.
     */
    private fun applySetting(setting: UserPreferenceSetting) {
        val opts = PreferenceOptions
        currentMode = opts.normalizeMode(setting.mode)
        modeSeg.selectedIndex = opts.modeIndex(currentMode)

        lenSeg.selectedIndex = opts.resolveOptionIndex(setting.answerLength, opts.answerLengths, "适中")
        senSeg.selectedIndex = opts.resolveOptionIndex(setting.sensitiveTopicStyle, opts.sensitiveTopicStyles, "委婉柔和")
        addrSeg.selectedIndex = opts.resolveOptionIndex(setting.addressStyle, opts.addressStyles, "您")
        toneSeg.selectedIndex = opts.resolveOptionIndex(setting.tone, opts.tones, "温暖")
        yqSeg.selectedIndex = opts.resolveOptionIndex(setting.yingqiPrecision, opts.precisionOptions, "标准")
    }

    /**
     * A preset value missing from a row's options lands on index 0 through indexOfOption.
     */
    private fun applyDefaultBasics(mode: String) {
        val preset = PreferenceOptions.presetForMode(mode)
        lenSeg.selectedIndex = lenSeg.indexOfOption(preset.answerLength)
        senSeg.selectedIndex = senSeg.indexOfOption(preset.sensitiveTopicStyle)
        addrSeg.selectedIndex = addrSeg.indexOfOption(preset.addressStyle)
        toneSeg.selectedIndex = toneSeg.indexOfOption(preset.tone)
        yqSeg.selectedIndex = yqSeg.indexOfOption(preset.yingqiPrecision)
    }

    private fun buildPayload(): UserPreferenceSetting {
        return UserPreferenceSetting(
            mode = currentMode,
            answerLength = lenSeg.getSelectedValue(),
            tone = toneSeg.getSelectedValue(),
            sensitiveTopicStyle = senSeg.getSelectedValue(),
            addressStyle = addrSeg.getSelectedValue(),
            yingqiPrecision = yqSeg.getSelectedValue()
        )
    }

    /**
     * The pending flags are stored before saveSetting, so the observer reads the values for this
     * request, and the rows are locked while it is in flight.
     */
    private fun doSave(dismissOnSuccess: Boolean, successMessage: String) {
        if (preferencesHelper.getUserPhone() == 0L) {
            showToast("当前未登录，请先登录。")
            return
        }
        if (isSaving) return

        isSaving = true
        pendingDismissOnSuccess = dismissOnSuccess
        pendingSuccessMessage = successMessage
        setControlsEnabled(false)
        btnSave.text = "保存中"
        viewModel.saveSetting(buildPayload())
    }

    private fun renderAll() {
        renderSeg(modeSeg)
        basicSegments.forEach { renderSeg(it) }
    }

    /**
     * Paints only from selectedIndex, so every change to it needs renderSeg or renderAll before it
     * shows.
     */
    private fun renderSeg(seg: SegmentGroup) {
        seg.views.forEachIndexed { index, v ->
            val selected = index == seg.selectedIndex
            v.setBackgroundResource(if (selected) R.drawable.bg_pref_seg_selected else R.drawable.bg_pref_seg_normal)
            val color = if (selected) android.graphics.Color.WHITE else resources.getColor(R.color.text_primary)
            v.setTextColor(color)
        }
    }

    /**
     * Covers modeSeg, the basic rows and both buttons: alpha 1 when enabled and 0.5 when not.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        val alpha = if (enabled) 1f else 0.5f
        btnReset.alpha = alpha
        btnSave.alpha = alpha
        listOf(modeSeg).plus(basicSegments).forEach { seg ->
            seg.views.forEach { it.alpha = alpha }
        }
    }

    private fun showToast(message: String) {
        ToastDialog.show(this, message)
    }

    /**
     * Throws ClassCastException if the id is not a TextView; the lazy callers make each lookup
     * happen on first access.
     */
    private fun view(id: Int): TextView {
        val view: View = findViewById(id)
        return view as TextView
    }

    // A row of option buttons bound to their option values, with one of them selected
    class SegmentGroup(
        val views: List<android.widget.TextView>,
        val options: List<String>
    ) {
        /**
         * Starts at 0; only getSelectedValue checks it, and only against values above the last
         * index.
         */
        var selectedIndex: Int = 0

        /**
         * Example: for options [a, b, c] and value x, indexOf gives -1, so 0 is returned and the
         * first button is selected.
         */
        fun indexOfOption(value: String): Int {
            val idx = options.indexOf(value)
            return if (idx >= 0) idx else 0
        }

        /**
         * Clamps only from above: with three options, a selectedIndex of 5 reads options[2]. The
         * options must not be empty, because then lastIndex is -1 and the read throws.
         */
        fun getSelectedValue(): String {
            val idx = selectedIndex.coerceAtMost(options.lastIndex)
            return options[idx]
        }
    }
}
