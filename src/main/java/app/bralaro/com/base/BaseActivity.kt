/*
 * Provides a generic base for screens that wires dependency injection, builds the content view and
 * runs a fixed setup sequence in onCreate. Content comes either from the lazy data binding or is
 * inflated into a shared base layout's container, after which subclass hooks run in the order
 * data, view, then listeners. The base also shares toolbar, title and back-button helpers, a
 * loading dialog and a waiting dialog, and animated navigation. Both dialogs are held in fields
 * that their hide methods clear, and onDestroy dismisses both before the activity goes away.
 */
package app.bralaro.com.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import app.resource.ViewIds
import statusbar.StatusBarHelper
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.di.ViewModelFactory
import app.bralaro.com.util.PreferencesHelper
import app.bralaro.com.util.extension.loadDrawableResource
import app.bralaro.com.util.extension.showInfoToast
import app.bralaro.com.widget.CustomDialog
import com.umeng.analytics.MobclickAgent
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

abstract class BaseActivity<DB : ViewDataBinding> : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private var mDialogWaiting: CustomDialog? = null
    var progressDialog: Dialog? = null

    /**
     * The first read calls setContentView, so only read it when setDataBinding() returns true; a
     * read on the other path replaces the inflated base layout with the subclass layout. The cast
     * to DB is unchecked.
     */
    val binding: DB by lazy { DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutId()) as DB }

    /**
     * Lazily obtains a view model of the given type from this activity's view model factory.
     */
    inline fun <reified VM : BaseViewModel> ViewModelProvider(): Lazy<VM> = lazy {
        // Resolution happens on first access and needs viewModelFactory, so reading it before
        // AndroidInjection.inject in onCreate fails on the uninitialized lateinit field.
        ViewModelProviders.of(this, viewModelFactory).get(VM::class.java)
    }


    abstract fun detachView()

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    abstract fun getSetViewModel(): BaseViewModel?

    abstract fun getLayoutId(): Int

    abstract fun setDataBinding(): Boolean


    /**
     * An empty message collapses the text view with GONE, so the dialog shows only its spinner
     * layout instead of a blank line.
     */
    private fun applyLoadingMessage(view: TextView, message: String) {
        view.text = message
        view.visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 实时监听ViewModel数据发生变化
     */
    private fun initObserverViewModel() {
        // Only a false value dismisses the loading dialog; true does not show it, so callers still
        // call showLoading themselves.
        if (getSetViewModel() == null) return
        getSetViewModel()?.loadingState?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                if (!it) hideLoading()
            }
        })
    }


    /**
     * 分发事件
     *
     * @param ev 分发的事件
     * @return 用于判断事件是否分发成功
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //获得当前得到焦点的View
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is examined, and the event is always passed on to super afterwards,
            // so hiding the keyboard never consumes the tap.
            val v = currentFocus
            if (v is EditText) {
                val rect = Rect()
                // The global visible rect and the raw touch coordinates are both screen-based, so
                // a tap anywhere outside the focused field's visible area hides the keyboard and
                // clears focus.
                v.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    v.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any ViewModel lookup, because getSetViewModel and the
        // ViewModelProvider delegate read viewModelFactory.
        setStatusBar()
        AndroidInjection.inject(this)

        if (setDataBinding()) {
            // Setting the lifecycle owner lets LiveData expressions in the layout update while the
            // activity is active.
            binding.lifecycleOwner = this
            binding.executePendingBindings()
        } else {
            // Without data binding, the subclass layout is inflated into layout_container of the
            // shared base layout, which is then set as the content view.
            val rootView = layoutInflater.inflate(R.layout.activity_base, null) as CoordinatorLayout
            val container = rootView.findViewById<View>(R.id.layout_container) as FrameLayout
            layoutInflater.inflate(getLayoutId(), container, true)

            setContentView(rootView)
        }

        // findViewById returns null when the current layout has no back button, so screens without
        // one are simply skipped here.
        val imgBack = findViewById<ImageButton>(ViewIds.image_back_button)
        if (imgBack != null) {
            imgBack.setOnClickListener { finish(true) }
        }

        // Setup order is fixed: observer first, then initData before initView and initListener, so
        // subclasses should not expect views to be configured inside initData.
        initObserverViewModel()
        initData()
        initView()
        initListener()
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so no dialog window outlives the
        // activity; detachView runs only after the framework teardown.
        hideLoading()
        hideWaitingDialog()
        super.onDestroy()
        detachView()
    }

    open fun setStatusBar() {
        StatusBarHelper.setColor(
                this,
                resources.getColor(R.color.colorPrimary),
                0
        )
    }

    public override fun onPause() {
        super.onPause()
        // The analytics agent is called only once the application flag says it was initialized.
        if (BobApplication.analyticsInitialized) {
            MobclickAgent.onPause(this)
        }
    }

    public override fun onResume() {
        super.onResume()
        if (BobApplication.analyticsInitialized) {
            MobclickAgent.onResume(this)
        }
    }


    /**
     * Uses the forward slide pair; finish(true) uses the mirrored pair for going back.
     */
    fun startActivity(clz: Class<*>, animate: Boolean = true) {
        startActivity(Intent(this, clz))
        if (animate) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    fun startActivity(clz: Class<*>, bundle: Bundle?, animate: Boolean = true) {
        val intent = Intent()
        intent.setClass(this, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        if (animate) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    open fun showLoading(message: String = "") {
        // Showing a dialog on a finishing or destroyed activity would fail to attach its window,
        // so the call returns early.
        if (isFinishing || isDestroyed) return
        val dialog = progressDialog
        // A dialog that is already showing is reused and only its message is updated, so repeated
        // calls never stack dialogs.
        if (dialog != null && dialog.isShowing) {
            val msgView = dialog.findViewById<TextView?>(R.id.tvLoadingMsg)
            if (msgView != null) applyLoadingMessage(msgView, message)
            return
        }

        val newDialog = Dialog(this, R.style.CustomDialogStyle)
        newDialog.setContentView(R.layout.dialog_loading)
        newDialog.findViewById<TextView?>(R.id.tvLoadingMsg)?.let {
            applyLoadingMessage(it, message)
        }
        // The loading dialog cannot be dismissed by back or outside taps; only hideLoading closes
        // it.
        newDialog.setCancelable(false)
        newDialog.setCanceledOnTouchOutside(false)
        newDialog.show()
        progressDialog = newDialog
    }

    open fun hideLoading() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun setScreenTitle(title: String) {
        if (title.isEmpty()) {
            hideToolbar()
        } else {
            showToolbar()
            val textScreenTitle = findViewById<TextView>(ViewIds.text_screen_title)
            if (textScreenTitle != null) {
                textScreenTitle.text = title
            }

        }
    }

    /**
     * Unlike the String overload, this one sets the text only and leaves toolbar visibility
     * unchanged.
     */
    fun setScreenTitle(resId: Int) {
        val textScreenTitle = findViewById<TextView>(ViewIds.text_screen_title)
        if (textScreenTitle != null) {
            textScreenTitle.text = getString(resId)
        }
    }

    fun setScreenTitleCenter(title: String) {
        if (title.isEmpty()) {
            hideToolbar()
        } else {
            showToolbar()

            val textScreenTitle = findViewById<TextView>(ViewIds.text_screen_title)
            if (textScreenTitle != null) {
                textScreenTitle.text = title
            }

            val textScreenTitle1 = findViewById<TextView>(ViewIds.text_screen_title)

            if (textScreenTitle1 != null) {
                textScreenTitle1.gravity = Gravity.CENTER
            }
            val textScreenTitle2 = findViewById<TextView>(ViewIds.text_screen_title)
            if (textScreenTitle2 != null) {
                // The cast requires the title's parent to be a RelativeLayout; centering removes
                // the start alignment and zeroes the left margin.
                val layoutParams = textScreenTitle2.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                layoutParams.leftMargin = 0
                textScreenTitle2.layoutParams = layoutParams
            }
        }
    }

    fun setScreenTitleCenter(resId: Int) {
        setScreenTitleCenter(getString(resId))
    }

    fun setScreenTitleLeft(title: String) {
        if (title.isEmpty()) {
            hideToolbar()
        } else {
            showToolbar()

            val textScreenTitle = findViewById<TextView>(ViewIds.text_screen_title)
            if (textScreenTitle != null) {
                textScreenTitle.text = title
            }

            val textScreenTitle1 = findViewById<TextView>(ViewIds.text_screen_title)

            if (textScreenTitle1 != null) {
                textScreenTitle1.gravity = Gravity.START
            }
            val textScreenTitle2 = findViewById<TextView>(ViewIds.text_screen_title)
            if (textScreenTitle2 != null) {
                val layoutParams = textScreenTitle2.layoutParams as RelativeLayout.LayoutParams
                // Mirrors setScreenTitleCenter: the horizontal-centre rule is dropped and the
                // title is pinned to the parent start with a left margin of 72 pixels, since
                // layout-param margins are in pixels.
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                layoutParams.leftMargin = 72
                textScreenTitle2.layoutParams = layoutParams
            }
        }
    }

    fun setScreenTitleLeft(resId: Int) {
        setScreenTitleLeft(getString(resId))
    }

    fun hideToolbar() {
        val lnToolbar = findViewById<LinearLayout>(ViewIds.container_toolbar)
        if (lnToolbar != null) {
            lnToolbar.visibility = View.GONE
        }
    }

    fun showToolbar() {
        val lnToolbar = findViewById<LinearLayout>(ViewIds.container_toolbar)
        if (lnToolbar != null) {
            lnToolbar.visibility = View.VISIBLE
        }
    }

    fun hideBackButton() {
        val imgBack = findViewById<ImageButton>(ViewIds.image_back_button)
        if (imgBack != null) {
            imgBack.visibility = View.GONE
        }
    }

    val backButton: ImageButton
        get() = findViewById<ImageButton>(ViewIds.image_back_button)

    open val screenName: String
        get() = this::class.java.simpleName

    open val dividerItem: DividerItemDecoration
        get() {
            // Each access builds a new vertical decoration; if the drawable cannot be loaded, the
            // decoration keeps its default divider.
            val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(this, R.drawable.shape_question_diveder)
            if (drawable != null) decoration.setDrawable(drawable)
            return decoration
        }

    open fun showWaitingDialog(): Dialog? {

        // The previous waiting dialog is dismissed first, so at most one is held in
        // mDialogWaiting.
        hideWaitingDialog()

        val view = View.inflate(this, R.layout.dialog_waiting, null)
        val ivLoad = view.findViewById<View>(R.id.iv_load)
        (ivLoad as ImageView).loadDrawableResource(R.mipmap.witload)
        mDialogWaiting = CustomDialog(this, view, R.style.MyDialog)

        mDialogWaiting?.show()
        // Unlike the loading dialog, this one can be cancelled by the user; a cancel does not
        // clear mDialogWaiting, which hideWaitingDialog does later.
        mDialogWaiting?.setCancelable(true)

        return mDialogWaiting
    }

    open fun showErrorDialog(message: String) {
        // Despite its name, this shows a toast, and empty messages are ignored.
        if (message.isNotEmpty())
            this.showInfoToast(message)
    }

    open fun hideWaitingDialog(){
        mDialogWaiting?.apply {
            this.dismiss()
        }
        // Clearing the field lets showWaitingDialog and onDestroy call this again without touching
        // a dismissed dialog.
        mDialogWaiting = null
    }

    fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int, animate: Boolean = true) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
        // The result comes back through onActivityResult with requestCode; the transition matches
        // the one used by startActivity.
        if (animate) overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Defaults to no transition; the back button passes true to play the reverse slide.
     */
    fun finish(animate: Boolean = false) {
        super.finish()
        if (animate) overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    companion object {
        const val REQUEST_LOGIN = 100
    }
}
