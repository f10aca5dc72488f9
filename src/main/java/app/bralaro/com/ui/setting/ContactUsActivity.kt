/*
 * Shows the phone, WeChat and email contact details and copies any of them to the clipboard on
 * tap. Each contact has two tap targets, the whole row and a copy icon, and both send the same
 * text to copyContact. The text is read from its TextView at click time, so what gets copied is
 * whatever the screen currently shows. The screen makes no requests of its own and uses a plain
 * BaseViewModel.
 */
package app.bralaro.com.ui.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.resource.ViewIds
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityContactUsBinding
import app.bralaro.com.widget.ToastDialog

class ContactUsActivity : BaseActivity<ActivityContactUsBinding>() {

    private val viewModel by lazy {
        // A plain BaseViewModel, since this screen loads no data.
        ViewModelProviders.of(this, viewModelFactory).get(BaseViewModel::class.java)
    }
    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_contact_us
    override fun setDataBinding(): Boolean = false

    override fun initView() {
        setScreenTitleLeft("联系我们")
    }

    /**
     * Nothing to load; the contact text is taken from the views when the user taps.
     */
    override fun initData() {}

    override fun initListener() {
        // 整行点击复制
        findViewById<LinearLayout>(ViewIds.layPhone).setOnClickListener {
            copyContact("电话", findViewById<TextView>(ViewIds.tvPhone).text.toString())
        }
        // The copy icon repeats the row's action with the same text.
        findViewById<ImageView>(ViewIds.ivCopyPhone).setOnClickListener {
            copyContact("电话", findViewById<TextView>(ViewIds.tvPhone).text.toString())
        }

        findViewById<LinearLayout>(ViewIds.layWechat).setOnClickListener {
            copyContact("微信", findViewById<TextView>(ViewIds.tvWechat).text.toString())
        }
        findViewById<ImageView>(ViewIds.ivCopyWechat).setOnClickListener {
            copyContact("微信", findViewById<TextView>(ViewIds.tvWechat).text.toString())
        }

        findViewById<LinearLayout>(ViewIds.layEmail).setOnClickListener {
            copyContact("邮箱", findViewById<TextView>(ViewIds.tvEmail).text.toString())
        }
        findViewById<ImageView>(ViewIds.ivCopyEmail).setOnClickListener {
            copyContact("邮箱", findViewById<TextView>(ViewIds.tvEmail).text.toString())
        }
    }

    override fun detachView() {}

    /**
     * The label names the clip and the text is copied as plain text. setPrimaryClip replaces
     * whatever was on the clipboard before, and the toast confirms the copy.
     */
    private fun copyContact(label: String, text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        ToastDialog.show(this, "已复制")
    }
}
