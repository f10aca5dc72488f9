/*
 * Hosts a MineFragment full screen, with the toolbar hidden and a transparent status bar drawn
 * over the content. initView adds the fragment once under TAG_MINE, and setStatusBar replaces the
 * inherited status bar setup.
 */
package app.bralaro.com.ui.setting

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityFragmentContainerBinding
import app.bralaro.com.ui.main.tabs.MineFragment

/**
 * 个人中心外层容器。
 *
 * 通过复用 [MineFragment] 承载个人中心展示。
 */
class PersonalCenterActivity : BaseActivity<ActivityFragmentContainerBinding>() {

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PersonalCenterViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun setDataBinding(): Boolean = false

    override fun initData() {
    }

    override fun initView() {
        hideToolbar()

        // Checking the tag first avoids adding a second fragment when the activity is recreated
        // and the fragment manager has already restored the old one. commitNow attaches it
        // synchronously.
        if (supportFragmentManager.findFragmentByTag(TAG_MINE) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, MineFragment.newInstance(true), TAG_MINE)
                .commitNow()
        }
    }

    override fun initListener() {
    }

    override fun detachView() {
    }

    /**
     * 沉浸式状态栏：透明背景、内容延伸到状态栏下方，并在支持时使用深色图标。
     */
    override fun setStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // The translucent flag is cleared and system bar drawing is enabled so that the
        // statusBarColor set above takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Flags are ORed onto the current value so bits set elsewhere are kept. LAYOUT_FULLSCREEN
        // lets content draw beneath the status bar.
        var flags = window.decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need API 23, hence the version check.
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    private companion object {
        const val TAG_MINE = "personal_center_mine"
    }
}
