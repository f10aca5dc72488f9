/*
 * Shows an app-update prompt built from an UpdateConfig and runs the APK download and install from
 * it. The "now" button starts ApkDownloadService, and the dialog follows progress and the result
 * path through two keyed LiveData streams from LiveDataRegistry, observed with the host as
 * lifecycle owner. A successful result hands the file to AppUpdateManager.installApk, and a
 * failure offers a retry. config must be set before the first show(), because onCreate reads it.
 * The downloading flag is shared by the button and both observers, and decides whether incoming
 * events are applied at all.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.bralaro.com.R
import app.bralaro.com.util.ApkDownloadService
import app.bralaro.com.util.AppUpdateManager
import app.bralaro.com.util.LiveDataRegistry
import app.bralaro.com.util.UpdateConfig
import java.io.File

class AppUpdateDialog(context: Context) : Dialog(context, R.style.CustomDialogStyle) {

    companion object {

        /**
         * Assigns config before show(), because the first show() runs onCreate, which reads the
         * lateinit config and would throw if it were still unset.
         */
        fun show(context: Context, config: UpdateConfig): AppUpdateDialog {
            val dialog = AppUpdateDialog(context)
            dialog.config = config
            dialog.show()
            return dialog
        }
    }

    lateinit var config: UpdateConfig

    /**
     * Download events are observed only when this context also implements LifecycleOwner.
     */
    private val hostContext = context
    /**
     * True from a button press until a result arrives; both observers ignore events while it is
     * false, so a latest value that LiveData replays to a new observer is dropped unless this
     * dialog started a download.
     */
    private var downloading = false
    /**
     * Set from a successful result; a later click installs this file directly while it still
     * exists.
     */
    private var apkFile: File? = null
    private var progressObserver: androidx.lifecycle.Observer<Int>? = null
    private var resultObserver: androidx.lifecycle.Observer<String?>? = null
    /**
     * Set in onStop and checked in onStart, so observers are registered again only after a stop
     * and not on the first start, when onCreate has just registered them.
     */
    private var observersRemoved = false

    override fun onStart() {
        super.onStart()
        val owner = hostContext as? androidx.lifecycle.LifecycleOwner ?: return
        if (!observersRemoved) return
        observersRemoved = false
        // Re-observing replays each stream's latest value; the downloading flag decides whether it
        // is applied.
        progressObserver?.let { LiveDataRegistry.getLiveData<Int>("event_apk_download_progress").observe(owner, it) }
        resultObserver?.let { LiveDataRegistry.getLiveData<String?>("event_apk_download_result").observe(owner, it) }
    }

    override fun onStop() {
        super.onStop()
        progressObserver?.let { LiveDataRegistry.getLiveData<Int>("event_apk_download_progress").removeObserver(it) }
        resultObserver?.let { LiveDataRegistry.getLiveData<String?>("event_apk_download_result").removeObserver(it) }
        observersRemoved = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_app_update)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }

        setCanceledOnTouchOutside(false)
        // Under forceUpdate the dialog cannot be cancelled, and the key listener returns true for
        // back, consuming that key.
        setCancelable(!config.forceUpdate)
        if (config.forceUpdate) {
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }

        // Falls back to a fixed heading when the configured title is blank.
        findViewById<TextView>(R.id.tvUpdateVersion).text = config.title.ifBlank { "发现新版本" }
        findViewById<TextView>(R.id.tvUpdateNote).text = config.updateNote

        val btnLater = findViewById<TextView>(R.id.btnUpdateLater)
        val btnNow = findViewById<TextView>(R.id.btnUpdateNow)
        val progress = findViewById<View>(R.id.layUpdateProgress)
        val pb = findViewById<android.widget.ProgressBar>(R.id.pbUpdate)
        val pct = findViewById<TextView>(R.id.tvUpdatePercent)

        btnLater.visibility = if (config.forceUpdate) View.GONE else View.VISIBLE
        btnLater.setOnClickListener { dismiss() }

        android.util.Log.d("AppUpdateDialog", "onCreate: hostContext isLifecycleOwner=${hostContext is androidx.lifecycle.LifecycleOwner}")
        val lifecycleOwner = hostContext as? androidx.lifecycle.LifecycleOwner
        // Without a LifecycleOwner host the button still starts the download, but this dialog
        // never receives progress or a result.
        if (lifecycleOwner != null) {
            // Bind LiveData observer to Activity lifecycle
            LiveDataRegistry.getLiveData<Int>("event_apk_download_progress").observe(lifecycleOwner, androidx.lifecycle.Observer<Int> { p ->
                if (!downloading) return@Observer
                // For example, p = 42 sets the bar to 42 and the label to "42%".
                progress.visibility = View.VISIBLE
                pb.progress = p
                pct.text = "$p%"
            }.also { progressObserver = it })

            LiveDataRegistry.getLiveData<String?>("event_apk_download_result").observe(lifecycleOwner, androidx.lifecycle.Observer<String?> { path ->
                android.util.Log.d("AppUpdateDialog", "RESULT observer: downloading=$downloading, path=$path")
                // Only react if we explicitly started a download
                if (!downloading) return@Observer
                // Cleared first, so further results are ignored until the next click starts
                // another download.
                downloading = false
                // A null or empty path means the download failed.
                if (!path.isNullOrEmpty()) {
                    val file = File(path)
                    apkFile = file
                    btnNow.isEnabled = true
                    btnNow.text = "立即安装"
                    progress.visibility = View.GONE
                    // Auto trigger install
                    val launched = AppUpdateManager.installApk(context, file)
                    android.util.Log.d("AppUpdateDialog", "RESULT observer: launched=$launched, forceUpdate=${config.forceUpdate}")
                    if (launched) {
                        if (!config.forceUpdate) dismiss()
                    }
                } else {
                    // Re-enables both buttons and relabels the main one, so the next click starts
                    // a new download.
                    btnNow.isEnabled = true
                    btnLater.isEnabled = true
                    btnNow.text = "重试"
                    progress.visibility = View.GONE
                    Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }.also { resultObserver = it })
        }

        btnNow.setOnClickListener {
            val file = apkFile
            android.util.Log.d("AppUpdateDialog", "btnNow click: apkFile=${file?.absolutePath}, exists=${file?.exists()}, downloading=$downloading")
            // If we already have a downloaded file, install directly
            if (file != null && file.exists()) {
                AppUpdateManager.installApk(context, file)
                return@setOnClickListener
            }
            // Ignores clicks while a download is running; the button is also disabled below.
            if (downloading) return@setOnClickListener

            // Start background download
            downloading = true
            btnNow.isEnabled = false
            btnLater.isEnabled = false
            btnNow.text = "下载中"
            progress.visibility = View.VISIBLE
            pb.progress = 0
            pct.text = "0%"
            // The progress panel is reset to 0 before the service is started with the URL and
            // title.
            ApkDownloadService.start(context, config.downloadUrl, config.title)
        }
    }
}
