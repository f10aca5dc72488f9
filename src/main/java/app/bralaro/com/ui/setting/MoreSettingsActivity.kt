/*
 * Shows the current voice, theme and font-size settings as text and opens each setting's own page
 * on tap. The three update methods each read preferencesHelper and write a label. They run in
 * initData and again in onResume, so a value changed on a sub-page shows when the user comes back.
 * Only the user-preferences entry is gated, on a stored phone number.
 */
package app.bralaro.com.ui.setting

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityMoreSettingsBinding
import app.bralaro.com.widget.ToastDialog
import app.resource.ViewIds

/**
 * 更多设置页面。
 *
 * 页面只负责各设置项入口与当前值展示，具体交互由对应二级页面承接。
 */
class MoreSettingsActivity : BaseActivity<ActivityMoreSettingsBinding>() {

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BaseViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel = viewModel
    override fun getLayoutId(): Int = R.layout.activity_more_settings
    override fun setDataBinding(): Boolean = false

    override fun initData() {
        updateVoiceValue()
        updateThemeValue()
        updateFontSizeValue()
    }

    override fun initView() {
        setScreenTitleLeft("更多")
    }

    override fun initListener() {
        findViewById<LinearLayout>(ViewIds.layUserPreferences).setOnClickListener {
            // A stored phone of 0L counts as not logged in, so a toast is shown instead of opening
            // the page.
            if (preferencesHelper.getUserPhone() == 0L) {
                ToastDialog.show(this, "请先登录后设置用户偏好")
            } else {
                startActivity(UserPreferencesActivity::class.java, true)
            }
        }
        findViewById<LinearLayout>(ViewIds.layVoiceSetting).setOnClickListener {
            startActivity(VoiceSettingActivity::class.java, true)
        }
        findViewById<LinearLayout>(ViewIds.layTheme).setOnClickListener {
            startActivity(ThemeActivity::class.java, true)
        }
        findViewById<LinearLayout>(ViewIds.layFontSize).setOnClickListener {
            startActivity(FontSizeActivity::class.java, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // All three values are re-read on each resume.
        updateVoiceValue()
        updateThemeValue()
        updateFontSizeValue()
    }

    override fun detachView() {
    }

    /**
     * 更新语音设置当前展示值。
     */
    private fun updateVoiceValue() {
        val voiceType = preferencesHelper.getAliyunTtsVoice()
        findViewById<TextView>(ViewIds.tvVoiceValue).text =
            VoiceSettingsManager.getVoiceName(voiceType)
    }

    /**
     * 更新主题设置当前展示值。
     */
    private fun updateThemeValue() {
        val themeMode = preferencesHelper.getThemeSetting()
        findViewById<TextView>(ViewIds.tvThemeValue).text = when (themeMode) {
            // 1 and 2 are the only explicit modes. Any other value, including 0, shows as light
            // mode.
            1 -> "深色模式"
            2 -> "跟随系统"
            else -> "浅色模式"
        }
    }

    /**
     * 更新字号大小当前展示值。
     */
    private fun updateFontSizeValue() {
        val fontSize = preferencesHelper.getFontSize()
        // Ranges are used rather than exact values. For example, 15f shows 标准, 17f shows 大, and
        // anything above 18f shows 特大.
        findViewById<TextView>(ViewIds.tvFontSizeValue).text = when {
            fontSize <= 14f -> "小"
            fontSize <= 16f -> "标准"
            fontSize <= 18f -> "大"
            else -> "特大"
        }
    }
}
