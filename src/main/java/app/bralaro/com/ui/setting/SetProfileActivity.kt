/*
 * Shows the personal center screen: the user's avatar, name and birthday, entries to the settings
 * pages, and a logout button. Login state comes from preferencesHelper.getUserPhone(), where 0
 * means logged out. loadUserInfo either resets the header to defaults or asks
 * LoginViewModel.getUser for fresh data, which comes back through the getUserData observer. Login
 * started from here has no result handler; instead, onResume compares the stored phone with
 * wasLoggedIn and runs handleLoginSuccess once, guarded by loginSuccessHandled. Logout clears the
 * stored credentials, broadcasts logout_success, opens LoginActivity and finishes this screen.
 */
package app.bralaro.com.ui.setting

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ASetBinding
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.login.LoginViewModel
import app.bralaro.com.ui.personal.EditProfileActivity
import app.bralaro.com.util.extension.loadImage
import app.bralaro.com.widget.CustomDialog
import app.bralaro.com.widget.ToastDialog

import kotlinx.android.synthetic.main.a_set.*

/**
 * 个人中心设置页面
 */
class SetProfileActivity : BaseActivity<ASetBinding>() {

    // 记录是否已登录（用于返回页面时检测登录状态变化）
    private var wasLoggedIn = false
    // 防止登录成功回调重复执行
    private var loginSuccessHandled = false

    // Created from viewModelFactory on first access, and also given to the base class through
    // getSetViewModel.
    private val viewModel: LoginViewModel by lazy{
        ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    // 编辑信息后刷新个人资料
    private val editProfileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only a RESULT_OK return reloads the header; backing out of the editor keeps the
            // current display.
            loadUserInfo()
        }
    }

    // 登录结果在 onResume 中通过登录状态变化处理
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun getLayoutId(): Int = R.layout.a_set
    override fun setDataBinding(): Boolean = false
    override fun getSetViewModel(): BaseViewModel? = viewModel

    override fun initView() {
        setScreenTitleLeft("个人中心")
    }

    override fun initData() {
        // Snapshot taken once in initData; onResume compares against it to notice a login that
        // finished in another screen.
        wasLoggedIn = preferencesHelper.getUserPhone() != 0L

        loadUserInfo()

        viewModel.getUserData.observe(this) {
            // The stored phone is checked again when data arrives, so a response that lands after
            // logout still shows the default header.
            if (preferencesHelper.getUserPhone() == 0L) {
                resetUserInfo()
            }else{
                // A null user leaves the header unchanged, and a null name keeps the current
                // username text.
                if (it != null) {
                    val portrait = it.portrait
                    if (!portrait.isNullOrEmpty()) {
                        avatar.loadImage(portrait)
                    }
                    it.name?.let { tvUsername.text = it }
                    // A null birthday and an empty birthday both show the placeholder text.
                    it.birthday?.let { birthday ->
                        if (birthday.isNotEmpty()) {
                            tvBirthday.text = "出生日期：$birthday"
                        } else {
                            tvBirthday.text = "出生日期：待补充"
                        }
                    } ?: run {
                        tvBirthday.text = "出生日期：待补充"
                    }
                }

            }
        }
    }

    override fun initListener() {
        layUserInfo.setOnClickListener {
            if (preferencesHelper.getUserPhone() == 0L) {
                loginLauncher.launch(Intent(this@SetProfileActivity, LoginActivity::class.java))
            } else {
                editProfileLauncher.launch(
                    Intent(this@SetProfileActivity, EditProfileActivity::class.java)
                )
            }
            // The slide transition applies to whichever activity was launched just above.
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
        }

        layTheme.setOnClickListener {
            startActivity(ThemeActivity::class.java,true)
        }

        layFontSize.setOnClickListener {
            startActivity(FontSizeActivity::class.java,true)
        }

        // The collection and account pages need a login; a tap while logged out opens
        // LoginActivity instead.
        layCollection.setOnClickListener {
            if (preferencesHelper.getUserPhone() == 0L) {
                loginLauncher.launch(Intent(this@SetProfileActivity, LoginActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
            } else {
                startActivity(CollectionActivity::class.java,true)
            }
        }

        layAccount.setOnClickListener {
            if (preferencesHelper.getUserPhone() == 0L) {
                loginLauncher.launch(Intent(this@SetProfileActivity, LoginActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
            } else {
                startActivity(AccountManageActivity::class.java,true)
            }
        }

        layFeedback.setOnClickListener {
            startActivity(FeedbackActivity::class.java,true)
        }

        layAbout.setOnClickListener {
            startActivity(AboutActivity::class.java,true)
        }
        layContact.setOnClickListener {
            startActivity(ContactUsActivity::class.java,true)
        }

        btnExit.setOnClickListener {
            // While logged out, a tap shows a toast instead of the confirmation dialog.
            if (preferencesHelper.getUserPhone() == 0L) {
                showToast("请先登录")
            } else {
                showLogoutDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 检测登录状态变化
        if (!loginSuccessHandled) {
            val isNowLoggedIn = preferencesHelper.getUserPhone() != 0L
            // Only a change from logged out to logged in counts, so a user who was already logged
            // in and returns here does not trigger the success logic.
            if (!wasLoggedIn && isNowLoggedIn) {
                // 从未登录变为已登录 - 触发登录成功逻辑
                handleLoginSuccess()
            }
        }
        // Visibility is refreshed on every resume because login or logout may have happened in
        // another activity.
        btnExit.visibility=if(preferencesHelper.getUserPhone() == 0L) View.GONE else View.VISIBLE
    }

    /**
     * 处理登录成功后的逻辑
     */
    private fun handleLoginSuccess() {
        // Guards the method itself, so repeated calls cannot send the broadcast twice.
        if (loginSuccessHandled) return
        loginSuccessHandled = true
        loadUserInfo()
        // Receivers of sms_login_success get fromSetProfile=true, which marks this screen as the
        // sender.
        val intent = Intent("sms_login_success")
        intent.putExtra("fromSetProfile", true)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // Setting wasLoggedIn keeps later resumes from treating the same login as new.
        wasLoggedIn = true
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        if (preferencesHelper.getUserPhone() == 0L) {
            resetUserInfo()
        }else{
            viewModel.getUser()
        }
        // 退出登录按钮显示逻辑
        btnExit.visibility=if(preferencesHelper.getUserPhone() == 0L) View.GONE else View.VISIBLE
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // 清除登录信息
        preferencesHelper.setUserPhone(0)
        // Along with the phone reset to 0 above, which every check here reads as logged out, the
        // token, guid, stored login JSON and password are blanked.
        preferencesHelper.setToken("")
        preferencesHelper.setUserGuid("")
        preferencesHelper.setLoginInfo("")
        preferencesHelper.setUserPassword("")

        // 重置状态
        wasLoggedIn = false
        // Clearing both flags lets a later login be detected again.
        loginSuccessHandled = false

        // 重置UI显示
        resetUserInfo()

        // 发送退出登录广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("logout_success"))

        // 跳转到登录页
        startActivity(Intent(this@SetProfileActivity, LoginActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
        // Finishing removes this screen, so leaving LoginActivity does not return to a logged-out
        // personal center.
        finish()
    }

    /**
     * 重置用户信息显示
     */
    private fun resetUserInfo() {
        avatar.setImageResource(R.drawable.ic_avatar_default)
        tvUsername.text = "用户昵称"
        tvBirthday.text = "出生日期：待补充"
    }

    /**
     * 显示退出确认弹窗
     */
    private fun showLogoutDialog() {
        val view = View.inflate(this, R.layout.dialog_cancel_account, null)
        // The dialog takes 82% of the screen width; for example, 1080 px gives 885.6, which is
        // truncated to 885 px.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.82f).toInt()
        val dialog = CustomDialog(
            this,
            dialogWidth,
            view,
            R.style.homeMoreDialog
        )
        // 设置弹窗内容
        view.findViewById<TextView>(R.id.tvDialogTitle).text = "提示"
        // The cancel-account layout is reused for logout by overwriting its title, message and
        // button texts.
        view.findViewById<TextView>(R.id.tvCancelAccountMessage).text = "确定退出当前账号吗？"
        // 取消按钮
        view.findViewById<TextView>(R.id.btnCancel).text = "取消"
        // 确认退出按钮
        view.findViewById<TextView>(R.id.btnConfirmCancel).text = "退出"
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btnConfirmCancel).setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed before logout because logout finishes the activity that owns
            // it.
            logout()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun detachView() {

    }

    private fun showToast(message: String) {
        ToastDialog.show(this, message)
    }
}
