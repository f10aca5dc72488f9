/*
 * Shows one saved chat entry passed in through intent extras and lets the user remove it from the
 * saved list. initData reads the chat id, title and content into the views. The right-hand
 * title-bar button sends the chat id to CollectionViewModel.cancelCollect. The observer on
 * cancelCollectResult reports the outcome, and on success it returns RESULT_OK with the cancelled
 * id to the launching screen and closes.
 */
package app.bralaro.com.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.resource.ViewIds
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityCollectionDetailBinding
import app.bralaro.com.widget.ToastDialog

class CollectionDetailActivity : BaseActivity<ActivityCollectionDetailBinding>() {

    companion object {
        const val EXTRA_COLLECT_ID = "extra_collect_id"
        const val EXTRA_CHAT_ID    = "extra_chat_id"
        const val EXTRA_HID        = "extra_hid"
        const val EXTRA_TITLE      = "extra_title"
        const val EXTRA_CONTENT    = "extra_content"
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CollectionViewModel::class.java)
    }
    override fun getSetViewModel(): BaseViewModel = viewModel

    /**
     * A value of 0 means no chat id was passed; the click handler refuses to send a cancel request
     * in that case.
     */
    private var chatId: Long = 0

    override fun getLayoutId(): Int = R.layout.activity_collection_detail
    override fun setDataBinding(): Boolean = false

    override fun initView() {
        setScreenTitleLeft("收藏查看")
        // 显示取消收藏按钮（右侧文字"取消收藏"）
        findViewById<TextView>(ViewIds.text_right_button)?.apply {
            text = "取消收藏"
            visibility = View.VISIBLE
        }
    }

    override fun initData() {
        chatId = intent.getLongExtra(EXTRA_CHAT_ID, 0L)
        val title   = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val content = intent.getStringExtra(EXTRA_CONTENT) ?: ""

        // A missing or blank title shows a dash, so the user area is never left empty.
        findViewById<TextView>(R.id.tvUserContent).text =
            title.takeIf { it.isNotBlank() } ?: "—"
        findViewById<TextView>(R.id.tvAiContent).text = content
        // This screen shows plain text only, so the image and its toggle are hidden.
        findViewById<ImageView>(R.id.ivPan).visibility = View.GONE
        findViewById<TextView>(R.id.tvTogglePan).visibility = View.GONE
    }

    override fun initListener() {
        findViewById<TextView>(ViewIds.text_right_button)
            ?.setOnClickListener {
                // Stops a cancel request for id 0 and tells the user the record is invalid.
                if (chatId == 0L) { ToastDialog.show(this, "无效的收藏记录"); return@setOnClickListener }
                viewModel.cancelCollect(chatId)
            }

        // 取消收藏结果
        viewModel.cancelCollectResult.observe(this, { success ->
            if (success == true) {
                ToastDialog.show(this, "已取消收藏")
                // The cancelled id goes back under the key "cancelled_chat_id", so the launching
                // screen can tell which entry was removed.
                val resultIntent = Intent().apply {
                    putExtra("cancelled_chat_id", chatId)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish(true)
            } else {
                // Both false and null fall through to here, because the check above passes only on
                // an exact true.
                ToastDialog.show(this, "取消收藏失败，请稍后再试")
            }
        })
    }

    override fun detachView() {}
}
