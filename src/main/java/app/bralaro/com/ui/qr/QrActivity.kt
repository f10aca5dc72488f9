/*
 * Hosts a QR scanner screen that returns one decoded string to its caller, either from the live
 * ZXingView or from a single image picked from the gallery. In the live path, initView pushes
 * decode hints into the view before recognition starts. In the gallery path, a storage permission
 * check leads to the ImageSelector picker and then to onActivityResult. Both paths vibrate, put
 * the text under extra "res" with result code 1, and finish. Permission results are forwarded to
 * EasyPermissions so that request code 2 ties the rationale dialog, the grant callback and
 * checkPhoto together.
 */
package app.bralaro.com.ui.qr

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Vibrator
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import app.resource.ViewIds
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityQrBinding
import app.bralaro.com.widget.PermissionRationaleDialog
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.donkingliang.imageselector.utils.ImageSelector
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.util.EnumSet

class QrActivity : BaseActivity<ActivityQrBinding>(), EasyPermissions.PermissionCallbacks {

    // 使用应用级的 BaseViewModel
    private val viewModel: BaseViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BaseViewModel::class.java]
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun initView() {
        // Hints are applied before startSpotDelay, so the first recognition pass already uses
        // them; the delegate set afterwards receives every result.
        val scanView = this.findViewById<ZXingView>(ViewIds.zxView)
        // 切换为二维码扫描样式
        scanView.changeToScanQRCodeStyle()//设置扫描框

        // 通过反射设置解码参数
        setDecodeHintsByReflection()

        // 延迟 500 毫秒后开始识别
        scanView.startSpotDelay(500)
        scanView.setDelegate(object :  QRCodeView.Delegate{
            override fun onScanQRCodeSuccess(result: String) {
                println(result);
                // 扫描成功后震动并返回结果
                vibrate();
                // The camera is stopped before finishing, so no further frames are decoded after
                // the first result is returned.
                this@QrActivity.findViewById<ZXingView>(ViewIds.zxView).stopCamera()
                // Callers read the decoded text from extra "res"; result code 1 is the same value
                // the gallery path uses.
                setResult(1, Intent().putExtra("res", result))
                finish()
            }

            // A camera open failure is ignored; the screen stays open with no result, and the
            // album button still works.
            override fun onScanQRCodeOpenCameraError() {
            }
        })
    }

    override fun initListener() {
        val imgBack = this.findViewById<ImageView>(ViewIds.imgBack)
        imgBack.setOnClickListener { // 返回
            finish()
        }

        val imgAlbum = this.findViewById<ImageView>(ViewIds.img_album)
        imgAlbum.setOnClickListener {
            // 选择相册图片时先申请存储读取权限（不必申请摄像头权限）
            requestCameraPermission()
        }
    }

    override fun initData() {
    }

    override fun detachView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    private fun requestCameraPermission() {
        val perm = Manifest.permission.READ_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, perm)) {
            checkPhoto()
        } else {
            showStoragePermissionRationale()
        }
    }

    /**
     * 通过反射为扫描视图设置解码参数
     */
    private fun setDecodeHintsByReflection() {
        try {
            val hints = HashMap<DecodeHintType, Any>()
            hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
            hints[DecodeHintType.TRY_HARDER] = true

            // 显式配置支持的格式
            hints[DecodeHintType.POSSIBLE_FORMATS] = EnumSet.of(BarcodeFormat.QR_CODE)

            // 按纯条码图像解码
            hints[DecodeHintType.PURE_BARCODE] = true

            // 允许的条码长度
            hints[DecodeHintType.ALLOWED_LENGTHS] = intArrayOf(100, 200, 300)

            // 获取 ZXingView 的 mDelegate 字段
            val zxView = findViewById<ZXingView>(ViewIds.zxView)
            // getDeclaredField looks only at fields declared on the runtime class itself, not its
            // superclasses; any failure from here to invoke lands in the catch below.
            val field = zxView.javaClass.getDeclaredField("mDelegate")
            field.isAccessible = true
            val mDelegate = field.get(zxView)

            // 反射调用 setDecodeHints 方法
            val setDecodeHintsMethod = mDelegate.javaClass.getMethod("setDecodeHints", Map::class.java)
            setDecodeHintsMethod.invoke(mDelegate, hints)

        } catch (e: Exception) {
            // On failure only CHARACTER_SET is put into the class-level QRCodeDecoder.HINTS map;
            // the format, TRY_HARDER, PURE_BARCODE and length hints built above are not applied.
            e.printStackTrace()
            // 如果反射失败，使用默认的 HINTS
            QRCodeDecoder.HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8")
        }
    }

    private fun showStoragePermissionRationale() {
        // The app's own explanation is shown first, and only its confirm callback starts the
        // system request, so the EasyPermissions rationale is left empty.
        PermissionRationaleDialog.show(
            this,
            message = "我们需要访问您的相册/存储权限，用于从相册中选择二维码图片并识别内容。该权限仅在您点击相册识别时使用。"
        ) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this@QrActivity,
                    2,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .setRationale("")
                    .setPositiveButtonText("允许")
                    .setNegativeButtonText("不允许")
                    .build()
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun vibrate() {
        // A single 200 ms vibration serves as feedback for both the live-scan and gallery results.
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * EasyPermissions calls this after request code 2 is granted, which depends on
     * onRequestPermissionsResult forwarding to it; it is also called directly when permission is
     * already held.
     */
    @AfterPermissionGranted(2)
    fun checkPhoto() {
        // Opens a single-image picker with no camera and no cropping; request code 596 must match
        // the branch in onActivityResult.
        ImageSelector.builder()
            .useCamera(false)
            .setCrop(false)
            .setCropRatio(1.0f)
            .setSingle(true)
            .canPreview(true)
            .start(this, 596)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 0 means the picker was cancelled, so nothing is decoded and the scanner
        // stays open.
        if (resultCode == 0) {
            return
        }
        when (requestCode) {
            596 -> {
                // With setSingle(true), the first path is the one chosen image, and it is decoded
                // within this callback before the screen returns.
                val list = data!!.getStringArrayListExtra(ImageSelector.SELECT_RESULT)!!
                val result =
                    QRCodeDecoder.syncDecodeQRCode(list[0]) ?: return
                vibrate()
                setResult(1, Intent().putExtra("res", result))
                finish()
            }
        }

    }

    /**
     * The camera is stopped here as well as in onDestroy, so it is released whenever the screen is
     * no longer visible.
     */
    override fun onStop() {
        this.findViewById<ZXingView>(ViewIds.zxView).stopCamera()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        val scanView = this.findViewById<ZXingView>(ViewIds.zxView)
        scanView.startSpotDelay(500)
    }


    override fun onDestroy() {
        this.findViewById<ZXingView>(ViewIds.zxView).stopCamera()
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Only a permanent denial sends the user to the app settings screen; a plain denial just
     * leaves the picker closed.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setThemeResId(R.style.PermissionSettingsDialog)
                .setRationale("没有存储权限无法使用该功能")
                .setNegativeButton("不允许")
                .setPositiveButton("允许")
                .build()
                .show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted(2) method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
