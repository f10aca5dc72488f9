/*
 * Lets the user pick one of four font-size labels, previews the choice on four sample texts and
 * saves the numeric size. initView calls initFontSelector, which binds the four options and then
 * restores the stored size. Every pick, including that restore, goes through selectFont: it sets
 * currentSelectedFont, restyles the options, then updates the preview and writes the size to
 * preferencesHelper. The label held in currentSelectedFont is the shared state that both the
 * styling and the preview read.
 */
package app.bralaro.com.ui.setting

import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityFontSizeBinding
import app.resource.ViewIds

/**
 * 字号大小页面。
 *
 * 页面只负责字号选择交互与预览渲染。
 */
@RequiresApi(android.os.Build.VERSION_CODES.M)
class FontSizeActivity : BaseActivity<ActivityFontSizeBinding>() {

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BaseViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_font_size

    override fun setDataBinding(): Boolean = false

    override fun initData() {
    }

    override fun initView() {
        setScreenTitle("字号大小")
        initFontSelector()
    }

    override fun initListener() {
    }

    override fun detachView() {
    }

    /** 当前选中的字体大小（内部存储用：小/标准/大/特大） */
    private var currentSelectedFont: String = "标准"

    /** 字号值映射表 */
    private val fontSizeMap = mapOf("小" to 14f, "标准" to 16f, "大" to 18f, "特大" to 20f)

    /**
     * 初始化字号选择器，同步持久化值并绑定点击事件。
     */
    private fun initFontSelector() {
        // Each listener passes a label that must match both a fontSizeMap key and a branch in
        // updateFontSelectorUI, or the option will not highlight.
        findViewById<TextView>(ViewIds.tvFontSmall).setOnClickListener { selectFont("小") }
        findViewById<TextView>(ViewIds.tvFontStandard).setOnClickListener { selectFont("标准") }
        findViewById<TextView>(ViewIds.tvFontLarge).setOnClickListener { selectFont("大") }
        findViewById<TextView>(ViewIds.tvFontExtraLarge).setOnClickListener { selectFont("特大") }

        val storedSize = preferencesHelper.getFontSize()
        // Maps the stored float back to a label with a 0.1 tolerance. A value with no close match,
        // such as 15f, falls back to 标准.
        val matchedFont = fontSizeMap.entries.find { kotlin.math.abs(it.value - storedSize) < 0.1f }?.key ?: "标准"
        // This call also persists the matched size, so a stored 15f becomes 16f just by opening
        // the page.
        selectFont(matchedFont)
    }

    /**
     * 切换当前选中的字号并同步预览与样式。
     */
    private fun selectFont(font: String) {
        currentSelectedFont = font
        updateFontSelectorUI()
        updatePreviewFontSize()
    }

    /**
     * 根据当前选择更新字号选项按钮样式。
     */
    private fun updateFontSelectorUI() {
        // All four options are reset first so only the current one stays highlighted. A label
        // outside the four branches leaves every option unselected.
        resetFontOption(findViewById(ViewIds.tvFontSmall))
        resetFontOption(findViewById(ViewIds.tvFontStandard))
        resetFontOption(findViewById(ViewIds.tvFontLarge))
        resetFontOption(findViewById(ViewIds.tvFontExtraLarge))

        when (currentSelectedFont) {
            "小" -> highlightFontOption(findViewById(ViewIds.tvFontSmall))
            "标准" -> highlightFontOption(findViewById(ViewIds.tvFontStandard))
            "大" -> highlightFontOption(findViewById(ViewIds.tvFontLarge))
            "特大" -> highlightFontOption(findViewById(ViewIds.tvFontExtraLarge))
        }
    }

    /**
     * 将字号选项设置为未选中态。
     */
    private fun resetFontOption(view: TextView) {
        view.isSelected = false
        view.setTextColor(getColor(R.color.text_primary))
        view.background = getDrawable(R.drawable.bg_font_option)
    }

    /**
     * 将字号选项设置为选中态。
     */
    private fun highlightFontOption(view: TextView) {
        view.isSelected = true
        view.setTextColor(getColor(R.color.appMain))
        view.background = getDrawable(R.drawable.bg_font_option_selected)
    }

    /**
     * 更新预览文本字号并持久化当前选择。
     */
    private fun updatePreviewFontSize() {
        // A label missing from the map falls back to 16f, the same size as 标准.
        val textSize = fontSizeMap[currentSelectedFont] ?: 16f

        // The TextView setter reads this value as sp, so 18f gives 18sp on each preview view.
        findViewById<TextView>(ViewIds.tvPreviewMessage).textSize = textSize
        findViewById<TextView>(ViewIds.tvPreviewQuote1).textSize = textSize
        findViewById<TextView>(ViewIds.tvPreviewQuote2).textSize = textSize
        findViewById<TextView>(ViewIds.tvPreviewDesc).textSize = textSize

        // The size is saved on every selection, with no separate confirm step.
        preferencesHelper.setFontSize(textSize)
    }
}
