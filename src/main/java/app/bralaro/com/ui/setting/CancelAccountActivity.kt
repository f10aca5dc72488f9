/*
 * Account-cancellation screen: the user toggles reason tags, types a reason with a live character
 * counter, attaches up to four images of at most 10 MB each, then confirms in a dialog that calls
 * the view model's deleteAccount. The view model's deleteAccountData result drives the outcome: on
 * success the stored login fields are cleared, a local "logout_success" broadcast goes out and
 * MainActivity starts in a fresh task; otherwise a toast shows the server message.
 * selectedReasonTags and selectedImagePaths are the only state for the tag and image rows, and
 * renderTags and renderImages rebuild those rows from scratch after every change. Adding an image
 * goes through a rationale dialog and an EasyPermissions request, then the image selector, whose
 * paths return through onActivityResult.
 */
package app.bralaro.com.ui.setting

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityCancelAccountBinding
import app.bralaro.com.ui.login.LoginViewModel
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.widget.CustomDialog
import app.bralaro.com.widget.FlowTagLayout
import app.bralaro.com.widget.PermissionRationaleDialog
import app.bralaro.com.widget.ToastDialog

import com.bumptech.glide.Glide
import com.donkingliang.imageselector.utils.ImageSelector

import app.resource.ViewIds

import java.io.File

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class CancelAccountActivity : BaseActivity<ActivityCancelAccountBinding>(), EasyPermissions.PermissionCallbacks {
    /**
     * Resolved lazily through the base class's viewModelFactory, so the LoginViewModel instance is
     * created on first access.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java) }

    private val reasonTags = listOf(
        "我没有使用需求",
        "我的个人信息改变",
        "删除个人隐私信息",
        "删除重复或错误注册账号",
        "产品功能不满足需求",
        "产品体验不佳",
        "其他原因"
    )
    /**
     * A set, so toggling a tag can never record it twice.
     */
    private val selectedReasonTags = mutableSetOf<String>()
    /**
     * Ordered list: each position is the index that createImageItem's delete button removes.
     */
    private val selectedImagePaths = mutableListOf<String>()

    companion object {
        private const val REQUEST_CODE_PERMISSION = 3202
        private const val REQUEST_CODE_IMAGE = 3201
        private const val MAX_IMAGE_COUNT = 4
        // 单张图片最大10MB
        private const val MAX_IMAGE_SIZE = 10 * 1024 * 1024
    }

    override fun detachView() {}

    /**
     * Returning false means views are reached with findViewById rather than through the binding.
     */
    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_account
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initData() {
        // Both observers hide the waiting dialog first, so the spinner shown before deleteAccount
        // closes whether the request succeeds, fails or errors.
        viewModel.deleteAccountData.observe(this) { res ->
            hideWaitingDialog()
            // Either field equal to 1 counts as success.
            if (res.result == 1 || res.status == 1) {
                clearLoginInfo()
                ToastDialog.show(this, "账号已注销")
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent("logout_success"))
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return
                // to screens of the cancelled account.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                // A blank server message falls back to the default failure text.
                ToastDialog.show(this, res.message.ifEmpty { "注销失败，请稍后再试" })
            }
        }
        viewModel.errorState.observe(this) {
            hideWaitingDialog()
        }
    }

    override fun initListener() {
        findViewById<EditText>(ViewIds.etCancelReason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 1,000; typing 25 characters displays
                // "25/1,000".
                findViewById<TextView>(ViewIds.tvReasonCount).text = "${s?.length ?: 0}/1,000"
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<TextView>(ViewIds.btnSubmit).setOnClickListener {
            showCancelAccountDialog()
        }
    }

    override fun initView() {
        setScreenTitleLeft("注销账号")
        renderTags()
        renderImages()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks are needed because other request codes and cancelled picks also arrive
        // here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE && data != null) {
            val result = data.getStringArrayListExtra("select_result")
            if (result != null) {
                result.forEach { path ->
                    if (selectedImagePaths.size >= MAX_IMAGE_COUNT) return@forEach
                    val file = File(path)
                    // 检查图片大小
                    if (file.exists() && file.length() <= MAX_IMAGE_SIZE && !selectedImagePaths.contains(path)) {
                        selectedImagePaths.add(path)
                    } else if (file.exists() && file.length() > MAX_IMAGE_SIZE) {
                        ToastDialog.show(this, "图片不能超过10MB")
                    }
                }
                renderImages()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call back into onPermissionsGranted/Denied and invoke
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Left empty because the annotated openImageSelector handles the granted case.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial leads to the system-settings dialog; an ordinary denial just
        // leaves the add tile as it was.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setThemeResId(R.style.PermissionSettingsDialog)
                .setRationale("没有存储权限无法选择图片")
                .setNegativeButton("不允许")
                .setPositiveButton("允许")
                .build()
                .show()
        }
    }

    private fun showCancelAccountDialog() {
        val view = View.inflate(this, R.layout.dialog_cancel_account, null)
        // The dialog takes 82% of the screen width, e.g. 1080 px × 0.82 = 885.6, truncated to 885
        // px.
        val width = (resources.displayMetrics.widthPixels * 0.82f).toInt()
        CustomDialog(this, width, view, R.style.homeMoreDialog).apply {
            view.findViewById<TextView>(R.id.tvDialogTitle).text = "提示"
            view.findViewById<TextView>(R.id.tvCancelAccountMessage).text = buildCancelMessage()
            view.findViewById<TextView>(R.id.btnCancel).apply {
                text = "取消"
                setOnClickListener { dismiss() }
            }
            view.findViewById<TextView>(R.id.btnConfirmCancel).apply {
                text = "注销"
                setOnClickListener {
                    // The dialog is dismissed before the waiting dialog appears, so the two are
                    // never shown at once.
                    dismiss()
                    // 发送删除账号请求
                    showWaitingDialog()
                    viewModel.deleteAccount()
                }
            }
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    private fun buildCancelMessage(): SpannableString {
        val msg = "确定注销账号吗？注销后个人信息不可恢复，\n且无法再次登录使用，请谨慎操作。"
        val spannable = SpannableString(msg)
        val key = "个人信息不可恢复"
        val start = msg.indexOf(key)
        // If the message text is edited so it no longer contains the key, indexOf returns -1 and
        // the text stays uncoloured instead of setSpan receiving an invalid range.
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.appMain)),
                start,
                start + key.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun renderTags() {
        // Clears the layout first; otherwise each re-render would append a duplicate row of tags.
        findViewById<FlowTagLayout>(ViewIds.reasonTagLayout).removeAllViews()
        reasonTags.forEach { tag ->
            val view = TextView(this).apply {
                text = tag
                textSize = 13f
                gravity = Gravity.CENTER
                minHeight = dp(30)
                setPadding(dp(12), 0, dp(12), 0)
                // Colour and background are both chosen from the set membership, so a tag's look
                // is recomputed from state on every render.
                setTextColor(resources.getColor(if (selectedReasonTags.contains(tag)) R.color.appMain else R.color.text_primary))
                setBackgroundResource(if (selectedReasonTags.contains(tag)) R.drawable.bg_feedback_tag_selected else R.drawable.bg_cancel_reason_tag)
                setOnClickListener {
                    if (selectedReasonTags.contains(tag)) {
                        selectedReasonTags.remove(tag)
                    } else {
                        selectedReasonTags.add(tag)
                    }
                    // Re-rendering all tags is how the clicked tag's new selected look appears.
                    renderTags()
                }
            }
            findViewById<FlowTagLayout>(ViewIds.reasonTagLayout).addView(
                view,
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(30)).apply {
                    setMargins(0, 0, dp(10), dp(10))
                }
            )
        }
    }

    private fun renderImages() {
        findViewById<LinearLayout>(ViewIds.imageContainer).removeAllViews()
        // Rebuilds the thumbnails in list order, so each delete button's captured index matches
        // the list again after every removal.
        selectedImagePaths.forEachIndexed { index, path ->
            findViewById<LinearLayout>(ViewIds.imageContainer).addView(createImageItem(index, path))
        }
        // The add tile appears only while fewer than four images are held.
        if (selectedImagePaths.size < MAX_IMAGE_COUNT) {
            findViewById<LinearLayout>(ViewIds.imageContainer).addView(createAddImageItem())
        }
    }

    private fun createImageItem(index: Int, path: String): View {
        return FrameLayout(this).apply {
            // A 68 dp cell holds a 60 dp image anchored at bottom-start, leaving 8 dp at the top
            // and end so the 18 dp delete badge overlaps the image's corner.
            layoutParams = LinearLayout.LayoutParams(dp(68), dp(68)).apply {
                marginEnd = dp(12)
            }
            val imageView = ImageView(this@CancelAccountActivity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(imageView, FrameLayout.LayoutParams(dp(60), dp(60), Gravity.START or Gravity.BOTTOM))
            Glide.with(this@CancelAccountActivity)
                .load(File(path))
                .centerCrop()
                .into(imageView)
            val deleteView = TextView(this@CancelAccountActivity).apply {
                text = "×"
                textSize = 10f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.bg_feedback_delete)
                setOnClickListener {
                    // Safe to use the captured index only because renderImages runs straight after
                    // and rebuilds every item with fresh indices.
                    selectedImagePaths.removeAt(index)
                    renderImages()
                }
            }
            addView(deleteView, FrameLayout.LayoutParams(dp(18), dp(18), Gravity.TOP or Gravity.END))
        }
    }

    private fun createAddImageItem(): View {
        return FrameLayout(this).apply {
            setBackgroundResource(R.drawable.bg_cancel_add_image)
            setOnClickListener { requestStoragePermission() }
            layoutParams = LinearLayout.LayoutParams(dp(62), dp(62))
            addView(TextView(this@CancelAccountActivity).apply {
                text = "+"
                textSize = 32f
                gravity = Gravity.CENTER
                setTextColor(resources.getColor(R.color.text_secondary))
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    private fun requestStoragePermission() {
        // Camera is checked alongside storage because openImageSelector enables the selector's
        // camera option.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            openImageSelector()
        } else {
            showStoragePermissionRationale()
        }
    }

    private fun showStoragePermissionRationale() {
        PermissionRationaleDialog.show(
            this,
            message = "我们需要访问您的相册/存储权限，用于选择并上传问题截图。该权限仅在您添加图片时使用。"
        ) {
            // Runs from the rationale dialog's callback, so the system prompt appears only after
            // the app's own explanation.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, REQUEST_CODE_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .setRationale("")
                    .setPositiveButtonText("允许")
                    .setNegativeButtonText("不允许")
                    .build()
            )
        }
    }

    /**
     * EasyPermissions calls this method again once every permission requested with
     * REQUEST_CODE_PERMISSION is granted, which continues the image pick without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private fun openImageSelector() {
        ImageSelector.builder()
            .useCamera(true)
            .setCrop(false)
            .setSingle(false)
            .canPreview(true)
            .start(this, REQUEST_CODE_IMAGE)
    }

    /**
     * Overwrites the stored phone, token, GUID, login info and password before the broadcast and
     * the restart of MainActivity.
     */
    private fun clearLoginInfo() {
        preferencesHelper.setUserPhone(0L)
        preferencesHelper.setToken("")
        preferencesHelper.setUserGuid("")
        preferencesHelper.setLoginInfo("")
        preferencesHelper.setUserPassword("")
    }

    private fun dp(value: Int): Int {
        // Adding 0.5 rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }
}
