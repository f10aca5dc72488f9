/*
 * Lets the user pick light, dark or follow-system night mode and keeps the checkmarks, the
 * app-wide mode and the stored setting in step. initView reads the saved integer and shows its
 * checkmark. initListener wires each row to selectTheme, which redraws the checkmarks first and
 * then applies and stores the mode.
 */
package app.bralaro.com.ui.setting

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityThemeBinding
import app.resource.ViewIds

/**
 * 主题更换页 (Theme Activity)
 * 提供亮色、暗色、跟随系统三种模式的选择功能。
 * 使用 AppCompatDelegate.setDefaultNightMode 进行动态切换，并保存到本地偏好设置。
 */
class ThemeActivity : BaseActivity<ActivityThemeBinding>() {

    /**
     * Built lazily with the base class's viewModelFactory and handed to the base through
     * getSetViewModel.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(BaseViewModel::class.java) }

    /**
     * These integers are what preferencesHelper stores, so renumbering them changes how already
     * saved settings are read back.
     */
    companion object {
        const val THEME_LIGHT = 0  // 亮色模式
        const val THEME_DARK = 1   // 暗色模式
        const val THEME_SYSTEM = 2 // 跟随系统模式
    }

    override fun getSetViewModel() = viewModel

    override fun getLayoutId() = R.layout.activity_theme

    override fun initData() {}

    override fun initView() {
        setScreenTitle("主题色彩")

        // 根据本地保存的设置，更新 UI 上的选中状态
        val currentTheme = preferencesHelper.getThemeSetting()
        // A stored value outside 0 to 2 leaves every checkmark hidden.
        updateThemeSelection(currentTheme)
    }

    override fun initListener() {
        // 绑定点击事件：选择亮色
        findViewById<LinearLayout>(ViewIds.layLightTheme).setOnClickListener {
            selectTheme(THEME_LIGHT)
        }
        // 绑定点击事件：选择暗色
        findViewById<LinearLayout>(ViewIds.layDarkTheme).setOnClickListener {
            selectTheme(THEME_DARK)
        }
        // 绑定点击事件：选择跟随系统
        findViewById<LinearLayout>(ViewIds.laySystemTheme).setOnClickListener {
            selectTheme(THEME_SYSTEM)
        }
    }

    /**
     * 处理主题选择逻辑
     * 执行实际的模式切换，并保存配置
     */
    private fun selectTheme(theme: Int) {
        // 更新UI选中状态
        updateThemeSelection(theme)

        // 设置实际的主题模式
        when (theme) {
            // Each branch applies the mode before saving it; an unknown value matches no branch,
            // so nothing is applied or saved.
            THEME_LIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                preferencesHelper.setThemeSetting(THEME_LIGHT)
            }

            THEME_DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                preferencesHelper.setThemeSetting(THEME_DARK)
            }

            THEME_SYSTEM -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                preferencesHelper.setThemeSetting(THEME_SYSTEM)
            }
        }
    }

    /**
     * 更新UI显示，控制对应的打勾图标 (ImageView) 显示隐藏
     */
    private fun updateThemeSelection(theme: Int) {
        // Hiding all three first means at most one checkmark shows. For example, a theme of 1 ends
        // with only ivDarkCheck visible.
        findViewById<ImageView>(ViewIds.ivLightCheck).visibility = View.GONE
        findViewById<ImageView>(ViewIds.ivDarkCheck).visibility = View.GONE
        findViewById<ImageView>(ViewIds.ivSystemCheck).visibility = View.GONE

        when (theme) {
            THEME_LIGHT -> findViewById<ImageView>(ViewIds.ivLightCheck).visibility = View.VISIBLE
            THEME_DARK -> findViewById<ImageView>(ViewIds.ivDarkCheck).visibility = View.VISIBLE
            THEME_SYSTEM -> findViewById<ImageView>(ViewIds.ivSystemCheck).visibility = View.VISIBLE
        }
    }

    override fun setDataBinding(): Boolean = false

    override fun detachView() {}
}
