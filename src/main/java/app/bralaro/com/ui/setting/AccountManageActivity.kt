/*
 * Account management screen that shows the stored phone number in masked form and offers logout
 * and account cancellation. Logout goes through a confirmation dialog. On confirm, it wipes the
 * stored phone, token, guid, login info and password, sends a local "logout_success" broadcast,
 * then closes the screen. The cancel-account row opens CancelAccountActivity.
 */
package app.bralaro.com.ui.setting

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityAccountManageBinding
import app.bralaro.com.ui.login.LoginViewModel
import app.bralaro.com.widget.CustomDialog
import app.resource.ViewIds
import androidx.lifecycle.ViewModelProviders

class AccountManageActivity : BaseActivity<ActivityAccountManageBinding>() {

    /**
     * LoginViewModel is obtained through the shared factory and is handed to BaseActivity as this
     * screen's view model.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun detachView() {}

    override fun getLayoutId(): Int = R.layout.activity_account_manage

    override fun setDataBinding(): Boolean = false

    override fun initData() {
        // 显示手机号
        val phone = preferencesHelper.getUserPhone()
        // Only an 11-digit, non-zero phone is masked, keeping the first three and the last four
        // digits; e.g. 13812345678 becomes 138****5678. Anything else, including the 0 written on
        // logout, shows the not-logged-in text.
        val maskedPhone = if (phone.toString().length == 11 && phone != 0L) {
            val phoneStr = phone.toString()
            phoneStr.substring(0, 3) + "****" + phoneStr.substring(7)
        } else {
            "未登录"
        }
        findViewById<TextView>(ViewIds.tvPhoneValue).text = maskedPhone
    }

    override fun initListener() {
        // 退出登录
        findViewById<TextView>(ViewIds.btnLogout).setOnClickListener {
            showLogoutDialog()
        }

        // 注销账号按钮
        findViewById<LinearLayout>(ViewIds.btnCancelAccount).setOnClickListener {
            startActivity(CancelAccountActivity::class.java, true)
        }
    }

    override fun initView() {
        setScreenTitleLeft("账号管理")
    }

    /**
     * 显示退出登录确认对话框
     */
    private fun showLogoutDialog() {
        val dialogView = View.inflate(this@AccountManageActivity, R.layout.dialog_cancel_account, null)
        // The dialog width is 82% of the screen width, truncated to an integer; e.g. 1080 px gives
        // 885.
        val dialog = CustomDialog(
            this@AccountManageActivity,
            (resources.displayMetrics.widthPixels * 0.82f).toInt(),
            dialogView,
            R.style.homeMoreDialog
        )

        // 设置对话框内容
        val phone = preferencesHelper.getUserPhone()
        // The same masking rule as in initData, read again from preferences each time the dialog
        // opens.
        val maskedPhone = if (phone.toString().length == 11 && phone != 0L) {
            val phoneStr = phone.toString()
            phoneStr.substring(0, 3) + "****" + phoneStr.substring(7)
        } else {
            "未登录"
        }

        dialogView.findViewById<TextView>(R.id.tvDialogTitle).text = "提示"
        dialogView.findViewById<TextView>(R.id.tvCancelAccountMessage).text =
            "确定要退出当前${maskedPhone}账号吗"

        dialogView.findViewById<TextView>(R.id.btnCancel).text = "取消"
        dialogView.findViewById<TextView>(R.id.btnConfirmCancel).text = "确认"

        // 取消按钮
        dialogView.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }

        // 确认退出按钮
        dialogView.findViewById<TextView>(R.id.btnConfirmCancel).setOnClickListener {
            // The dialog is dismissed before logout so that it is not left showing when the
            // activity finishes.
            dialog.dismiss()
            logout()
        }

        // A tap outside the dialog closes it without logging out.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // 清除账号信息
        preferencesHelper.setUserPhone(0)
        // All stored credentials are reset to empty values, so later reads see a logged-out state.
        preferencesHelper.setToken("")
        preferencesHelper.setUserGuid("")
        preferencesHelper.setLoginInfo("")
        preferencesHelper.setUserPassword("")

        // 发送退出广播
        val intent = Intent("logout_success")
        // A local broadcast reaches only receivers registered with LocalBroadcastManager inside
        // this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // 关闭页面
        finish(true)
    }
}
