/*
 * Builds a feedback screen where the user toggles two groups of text tags, types free text and
 * attaches up to four local images, then sends everything to the server. Tag chips and image
 * thumbnails are plain views rebuilt from scratch from the selection sets and the path list each
 * time they change, so those collections are the only state the UI reflects. Images come from an
 * album picker behind a storage-permission check, and content URIs without a readable path are
 * copied into the cache directory. On submit, images are uploaded one at a time through the view
 * model, each returned URL triggering the next upload, and once all are done the joined URLs go
 * into a single feedback post.
 */
package app.bralaro.com.ui.setting

import android.Manifest
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.FeedbackItem
import app.bralaro.com.databinding.ActivityFeedbackBinding
import app.bralaro.com.ui.personal.AlbumPhotoPickerDialog
import app.bralaro.com.widget.PermissionRationaleDialog
import app.bralaro.com.widget.ToastDialog

import com.bumptech.glide.Glide

import app.resource.ViewIds

import java.io.File
import java.io.FileOutputStream

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>(), EasyPermissions.PermissionCallbacks {

    /**
     * Position in selectedImagePaths of the next image to upload. submitFeedback resets it to 0,
     * and it is advanced before each upload request, so it equals the number of uploads started so
     * far.
     */
    private var uploadingIndex = 0
    /**
     * Created on first access through the injected factory, and also returned from
     * getSetViewModel.
     */
    private val viewModel: FeedbackViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FeedbackViewModel::class.java)
    }
    private val productTags = FeedbackOptions.feedbackCategories
    private val effectTags = FeedbackOptions.badReasons
    /**
     * Selections start as new mutable copies of the hidden sets, so toggling a chip never changes
     * the shared FeedbackOptions values. These copies are also what submitFeedback checks for
     * emptiness.
     */
    private val selectedProductTags = FeedbackOptions.hiddenCategories.toMutableSet()
    private val selectedEffectTags = FeedbackOptions.hiddenReasons.toMutableSet()
    /**
     * Absolute local paths in display order, kept at four or fewer by renderImages,
     * openAlbumPhotoPicker and addSelectedPhotos.
     */
    private val selectedImagePaths = ArrayList<String>()
    /**
     * Server URLs collected in upload order during one submission; cleared at the start of each
     * submit.
     */
    private val uploadedImageUrls = ArrayList<String>()

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Draws both tag groups and the image row; with no paths selected yet, the row holds only the
     * add tile.
     */
    override fun initView() {
        setScreenTitleLeft("我要反馈")
        renderTags(ViewIds.productTagLayout, productTags, selectedProductTags)
        renderTags(ViewIds.effectTagLayout, effectTags, selectedEffectTags)
        renderImages()
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<EditText>(ViewIds.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Shows the length of the current text, or 0 for null text, so 12 characters display
            // as 12/1000.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(ViewIds.tvContentCount).text = "${s?.length ?: 0}/1000"
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })

        findViewById<TextView>(ViewIds.btnSubmit).setOnClickListener {
            submitFeedback()
        }

        // Each non-empty URL is one finished upload, and adding it before calling uploadNextImage
        // keeps the chain going. An empty value ends the chain without posting, so one failed
        // image means no feedback is sent for that submit.
        viewModel.uploadImageResult.observe(this) { imageUrl ->
            if (imageUrl.isNullOrEmpty()) {
                hideWaitingDialog()
                ToastDialog.show(this, "图片上传失败")
            } else {
                uploadedImageUrls.add(imageUrl)
                uploadNextImage()
            }
        }
        // Any value other than true, including null, counts as failure and keeps the screen open
        // so the user can submit again.
        viewModel.submitFeedbackResult.observe(this) { success ->
            hideWaitingDialog()
            if (success == true) {
                ToastDialog.show(this, "提交成功")
                finish(true)
            } else {
                ToastDialog.show(this, "提交失败，请稍后再试")
            }
        }
        // Errors reported by the base view model only clear the waiting dialog here.
        viewModel.errorState.observe(this) { hideWaitingDialog() }
    }

    /**
     * Rebuilds a tag container from scratch, and each chip's color and background reflect whether
     * its tag is in selectedTags. A click toggles that membership and re-renders the whole group,
     * so views are never updated in place and the set stays the single source of selection.
     */
    private fun renderTags(containerId: Int, tags: List<String>, selectedTags: MutableSet<String>) {
        val container = findViewById<ViewGroup>(containerId)
        container.removeAllViews()
        tags.forEach { tag ->
            val tagView = TextView(this).apply {
                text = tag
                textSize = 14f
                gravity = Gravity.CENTER
                includeFontPadding = false
                minHeight = 0
                setPadding(dp(12), dp(7), dp(12), dp(7))
                setTextColor(resources.getColor(if (selectedTags.contains(tag)) R.color.appMain else R.color.text_primary))
                setBackgroundResource(if (selectedTags.contains(tag)) R.drawable.bg_feedback_tag_selected else R.drawable.bg_feedback_tag_normal)
                setOnClickListener {
                    if (selectedTags.contains(tag)) selectedTags.remove(tag) else selectedTags.add(tag)
                    renderTags(containerId, tags, selectedTags)
                }
            }
            // Right and bottom margins keep neighbouring chips apart.
            val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, dp(8), dp(10))
            }
            container.addView(tagView, params)
        }
    }

    /**
     * Recreates the image row from selectedImagePaths and appends the add tile only while fewer
     * than four images are chosen. Three paths give three thumbnails plus the tile; four paths
     * give no tile.
     */
    private fun renderImages() {
        findViewById<LinearLayout>(ViewIds.imageContainer).removeAllViews()
        selectedImagePaths.forEachIndexed { index, path ->
            findViewById<LinearLayout>(ViewIds.imageContainer).addView(createImageItem(index, path))
        }
        if (selectedImagePaths.size < 4)
            findViewById<LinearLayout>(ViewIds.imageContainer).addView(createAddImageItem())
    }

    /**
     * The 86dp frame holds an 80dp image anchored bottom-start, which leaves room at the top-end
     * for the 22dp delete badge to overlap the image corner.
     */
    private fun createImageItem(index: Int, path: String): View {
        return FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(dp(86), dp(86)).apply { marginEnd = dp(10) }
            addView(ImageView(this@FeedbackActivity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this@FeedbackActivity).load(File(path)).centerCrop().into(this)
            }, FrameLayout.LayoutParams(dp(80), dp(80), Gravity.START or Gravity.BOTTOM))
            addView(TextView(this@FeedbackActivity).apply {
                text = "×"
                textSize = 12f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.bg_feedback_delete)
                // index is the position at render time. Every removal is followed by a full
                // re-render, so each remaining item gets a fresh index before it can be clicked
                // again.
                setOnClickListener {
                    selectedImagePaths.removeAt(index)
                    renderImages()
                }
            }, FrameLayout.LayoutParams(dp(22), dp(22), Gravity.END or Gravity.TOP))
        }
    }

    private fun createAddImageItem(): View {
        return FrameLayout(this).apply {
            setBackgroundResource(R.drawable.bg_feedback_add_image)
            // Tapping the tile goes through the permission check rather than opening the picker
            // directly.
            setOnClickListener { requestStoragePermission() }
            layoutParams = LinearLayout.LayoutParams(dp(80), dp(80))
            addView(TextView(this@FeedbackActivity).apply {
                text = "+"
                textSize = 22f
                gravity = Gravity.CENTER
                setTextColor(resources.getColor(R.color.text_secondary))
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * With READ_EXTERNAL_STORAGE already granted, the picker opens at once. Otherwise the app's
     * own rationale dialog comes first, and the system request follows from it.
     */
    private fun requestStoragePermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openAlbumPhotoPicker()
        } else {
            showStoragePermissionRationale()
        }
    }

    /**
     * EasyPermissions calls this annotated method again once the request with
     * REQUEST_CODE_PERMISSION is fully granted. That is how the picker opens after a grant while
     * onPermissionsGranted stays empty.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private fun openAlbumPhotoPicker() {
        // Remaining room out of four; with one image already chosen, three more are allowed. A
        // full row returns without showing the picker.
        val maxSelectCount = 4 - selectedImagePaths.size
        if (maxSelectCount <= 0) {
            return
        }

        AlbumPhotoPickerDialog.Builder(this)
            .setMaxSelectCount(maxSelectCount)
            .setOnPhotoSelected { photo ->
                addSelectedPhotos(listOf(photo))
            }
            .setOnPhotosSelected { photos ->
                addSelectedPhotos(photos)
            }
            .build()
    }

    /**
     * Filters picker results into selectedImagePaths. It stops at four images, skips items whose
     * file cannot be resolved or does not exist, and rejects files over 10,485,760 bytes with one
     * toast per file. It ignores paths already present, then re-renders once at the end.
     */
    private fun addSelectedPhotos(photos: List<AlbumPhotoPickerDialog.PhotoItem>) {
        for (photo in photos) {
            if (selectedImagePaths.size >= 4) {
                break
            }

            val file = resolvePhotoFile(photo)
            if (file == null || !file.exists()) {
                continue
            }

            val absolutePath = file.absolutePath
            if (file.length() > 10 * 1024 * 1024) {
                ToastDialog.show(this, "图片不能超过10MB")
                continue
            }
            if (!selectedImagePaths.contains(absolutePath)) {
                selectedImagePaths.add(absolutePath)
            }
        }
        renderImages()
    }

    // Uses the photo's own path when it exists, otherwise copies the content URI into the cache dir.
    private fun resolvePhotoFile(photo: AlbumPhotoPickerDialog.PhotoItem): File? {
        val path = photo.path
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists()) {
                return file
            }
        }

        // The copy gets a unique .jpg temp name in cacheDir. A null stream or any exception yields
        // null, which addSelectedPhotos treats as a photo to skip.
        return try {
            val outputFile = File.createTempFile("feedback_" + System.currentTimeMillis() + "_", ".jpg", cacheDir)
            contentResolver.openInputStream(photo.uri).use { inputStream ->
                if (inputStream == null) return null
                FileOutputStream(outputFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            outputFile
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The system request is made only when the user confirms this dialog. The EasyPermissions
     * rationale is left empty, and the explanation shown is this dialog's message.
     */
    private fun showStoragePermissionRationale() {
        PermissionRationaleDialog.show(
            this,
            message = "我们需要访问您的相册/存储权限，用于选择并上传反馈截图，帮助我们定位问题。该权限仅在您添加图片时使用。"
        ) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    REQUEST_CODE_PERMISSION,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .setRationale("")
                    .setPositiveButtonText("允许")
                    .setNegativeButtonText("不允许")
                    .build()
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * A permanent denial cannot be changed by asking again, so the user is pointed to the app
     * settings screen. An ordinary denial does nothing, and the next tap on the add tile starts
     * the rationale and request again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setThemeResId(R.style.PermissionSettingsDialog)
                .setRationale("没有存储权限无法选择图片")
                .setNegativeButton("不允许")
                .setPositiveButton("允许")
                .build().show()
        }
    }

    /**
     * Forwarding the results to EasyPermissions is what triggers the callbacks above and the
     * annotated openAlbumPhotoPicker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Refuses to submit only when both tag sets, the trimmed text and the image list are all
     * empty. Otherwise it resets the per-submission state, then either posts directly or starts
     * the sequential upload chain that ends in postFeedback.
     */
    private fun submitFeedback() {
        val content = findViewById<EditText>(ViewIds.etContent).text.toString().trim()
        if (selectedProductTags.isEmpty() && selectedEffectTags.isEmpty() && content.isEmpty() && selectedImagePaths.isEmpty()) {
            ToastDialog.show(this, "请填写反馈内容")
            return
        }
        showWaitingDialog()
        uploadedImageUrls.clear()
        uploadingIndex = 0
        if (selectedImagePaths.isEmpty()) {
            postFeedback()
        } else {
            uploadNextImage()
        }
    }

    /**
     * Uploads one image per call, and the uploadImageResult observer calls back here after each
     * success. The index is advanced before the request. With two paths, the calls run upload 0,
     * upload 1, then post once the index reaches 2.
     */
    private fun uploadNextImage() {
        if (uploadingIndex >= selectedImagePaths.size) {
            postFeedback()
            return
        }
        val file = File(selectedImagePaths[uploadingIndex])
        uploadingIndex++
        viewModel.uploadImage(file)
    }

    private fun postFeedback() {
        // A stored value of 0 means no user is known.
        val userId = preferencesHelper.getUserPhone().takeIf { it != 0L }
        // The text field is read again at post time. Tags and screenshot URLs are sent as
        // comma-joined strings, which are empty when nothing is selected.
        val feedbackItem = FeedbackItem(
            phone = userId,
            productSuggestion = selectedProductTags.joinToString(","),
            qaEffect = selectedEffectTags.joinToString(","),
            screenshot = uploadedImageUrls.joinToString(","),
            content = findViewById<EditText>(ViewIds.etContent).text.toString().trim(),
            version = "2.5.0"
        )
        viewModel.submitFeedback(feedbackItem)
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 12dp at density 2.75
     * gives 33.0 + 0.5, truncated to 33 px.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        /**
         * Ties together the storage request, its rationale dialog and the annotated
         * openAlbumPhotoPicker.
         */
        private const val REQUEST_CODE_PERMISSION = 3102
    }

    override fun detachView() {

    }

    override fun setDataBinding(): Boolean {
        return false
    }
}
