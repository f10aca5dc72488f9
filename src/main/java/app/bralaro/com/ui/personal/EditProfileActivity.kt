/*
 * Edits the locally stored user's name, birthday, birthplace, gender and avatar, which are shown
 * as text views and an image. initData loads the user from the view model, snapshots each
 * displayed value, and registers observers for avatar upload, save and area lookup results. Each
 * picker dialog writes its result into a text view and calls checkChanges, which compares the
 * views with the snapshot and restyles the save button. saveProfile reads the views back, turns
 * placeholders into empty values, validates when a complete profile is required, and sends a
 * UserItem to the view model. The companion holds the clamping helpers that the DatePicker*Changed
 * callbacks use for date-time wheels.
 */
package app.bralaro.com.ui.personal

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.databinding.ActivityEditProfileBinding
import app.bralaro.com.util.extension.loadImage
import app.bralaro.com.widget.BirthDatePickerDialog
import app.bralaro.com.widget.BirthplacePickerDialog
import app.bralaro.com.widget.EditTextBottomSheetDialog
import app.bralaro.com.widget.PermissionRationaleDialog
import app.bralaro.com.widget.WheelPicker
import java.io.File
import java.util.Calendar
import org.json.JSONArray
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import app.resource.ViewIds

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the storage permission outcome
 * back to this activity.
 */
class EditProfileActivity : BaseActivity<ActivityEditProfileBinding>(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Boolean intent extra. When it is true, the title changes and saveProfile refuses to
         * proceed without a birthday, a birthplace and a gender.
         */
        const val EXTRA_REQUIRE_COMPLETE_PROFILE = "extra_require_complete_profile"

        // 日期滚轮的选中值（年份从 1900 开始）
        private fun selectedYear(picker: WheelPicker): Int = picker.selectedIndex + 1900

        /**
         * Month and day wheels start at 1, so index 0 maps to 1. The hour wheel below maps its
         * index directly onto 0 to 23.
         */
        private fun selectedMonth(picker: WheelPicker): Int = picker.selectedIndex + 1

        private fun selectedDay(picker: WheelPicker): Int = picker.selectedIndex + 1

        private fun selectedHour(picker: WheelPicker): Int = picker.selectedIndex

        // 选中的是当前年/月/日/时时，可选上限不超过当前时间
        private fun maxMonthFor(currentYear: Int, currentMonth: Int, year: Int): Int {
            // For example, with currentMonth 6, the current year offers months 1 to 6, and every
            // other year offers all 12.
            return if (year != currentYear) 12 else currentMonth
        }

        private fun maxDayFor(
            calendar: Calendar,
            currentYear: Int,
            currentMonth: Int,
            currentDay: Int,
            year: Int,
            month: Int
        ): Int {
            // Calendar months are zero-based, hence month - 1. Pinning the day to 1 stops a
            // leftover day such as 31 from rolling the calendar into the next month before the
            // maximum is read. This mutates the caller's calendar.
            calendar.set(year, month - 1, 1)
            val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // For example, in the current month with currentDay 15, a 31-day month is cut to 15;
            // any other month keeps its real length, such as 29 for February in a leap year.
            return if (year == currentYear && month == currentMonth) actualMaximum.coerceAtMost(currentDay) else actualMaximum
        }

        private fun maxHourFor(
            currentYear: Int,
            currentMonth: Int,
            currentDay: Int,
            currentHour: Int,
            year: Int,
            month: Int,
            day: Int
        ): Int {
            // Only the exact current date caps the hour at currentHour; any other year, month or
            // day allows 23.
            return if (year != currentYear || month != currentMonth || day != currentDay) 23 else currentHour
        }

        private fun maxMinuteFor(
            currentYear: Int,
            currentMonth: Int,
            currentDay: Int,
            currentHour: Int,
            currentMinute: Int,
            year: Int,
            month: Int,
            day: Int,
            hour: Int
        ): Int {
            // The minute is capped only when the date and the hour are both the current ones;
            // otherwise the limit is 59.
            return if (year != currentYear || month != currentMonth || day != currentDay || hour != currentHour) 59 else currentMinute
        }

        /**
         * Rebuilds the month labels. The default month is read from the wheel before setItems
         * replaces the list, so the previous choice survives whenever it is still in range.
         */
        internal fun refreshMonths(
            npMonth: WheelPicker,
            npYear: WheelPicker,
            currentYear: Int,
            currentMonth: Int,
            month: Int = selectedMonth(npMonth)
        ) {
            val maxMonth = maxMonthFor(currentYear, currentMonth, selectedYear(npYear))
            // For example, if month 11 was selected and maxMonth falls to 6, the selection becomes
            // 6 and is passed as index 5.
            val selected = month.coerceIn(1, maxMonth)
            // Labels look like "3月", and a label's position equals month - 1, which keeps
            // selectedMonth consistent with the list.
            val items = (1..maxMonth).map { "${it}月" }
            npMonth.setItems(items, selected - 1)
        }

        /**
         * Reads the year and month from their wheels, so after a year change it must run after
         * refreshMonths.
         */
        internal fun refreshDays(
            npDay: WheelPicker,
            npYear: WheelPicker,
            npMonth: WheelPicker,
            birthdayCal: Calendar,
            currentYear: Int,
            currentMonth: Int,
            currentDay: Int,
            day: Int = selectedDay(npDay)
        ) {
            val maxDay = maxDayFor(
                birthdayCal, currentYear, currentMonth, currentDay, selectedYear(npYear), selectedMonth(npMonth)
            )
            // For example, day 31 moving into a 30-day month is clamped to 30, which gives index
            // 29.
            val index = (day.coerceIn(1, maxDay) - 1).coerceAtLeast(0)
            val items = (1..maxDay).map { "${it}日" }
            npDay.setItems(items, index)
        }

        /**
         * Reads the day from npDay, so it must run after refreshDays whenever the day list may
         * have changed.
         */
        internal fun refreshHours(
            npHour: WheelPicker,
            npYear: WheelPicker,
            npMonth: WheelPicker,
            npDay: WheelPicker,
            currentYear: Int,
            currentMonth: Int,
            currentDay: Int,
            currentHour: Int,
            hour: Int = selectedHour(npHour)
        ) {
            val maxHour = maxHourFor(
                currentYear, currentMonth, currentDay, currentHour,
                selectedYear(npYear), selectedMonth(npMonth), selectedDay(npDay)
            )
            val index = hour.coerceIn(0, maxHour)
            // Hours are zero-padded, so 7 becomes "07时". Because the list starts at 0, an item's
            // index equals its hour.
            val items = (0..maxHour).map { String.format("%02d时", it) }
            npHour.setItems(items, index)
        }

        /**
         * Minutes default to the raw selected index because that list also starts at 0. It reads
         * the hour wheel, so it runs last in every cascade.
         */
        internal fun refreshMinutes(
            npMinute: WheelPicker,
            npYear: WheelPicker,
            npMonth: WheelPicker,
            npDay: WheelPicker,
            npHour: WheelPicker,
            currentYear: Int,
            currentMonth: Int,
            currentDay: Int,
            currentHour: Int,
            currentMinute: Int,
            minute: Int = npMinute.selectedIndex
        ) {
            val maxMinute = maxMinuteFor(
                currentYear, currentMonth, currentDay, currentHour, currentMinute,
                selectedYear(npYear), selectedMonth(npMonth), selectedDay(npDay), selectedHour(npHour)
            )
            // For example, at the current hour with currentMinute 20, a previous selection of 45
            // is clamped to index 20.
            val index = minute.coerceIn(0, maxMinute)
            val items = (0..maxMinute).map { String.format("%02d分", it) }
            npMinute.setItems(items, index)
        }
    }

    /**
     * Created on first access and scoped to this activity through ViewModelProviders with the
     * inherited factory.
     */
    private val viewModel: EditProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(EditProfileViewModel::class.java)
    }

    /**
     * The original* fields hold what was displayed at load time, including the "请选择" placeholder
     * for empty values, so that checkChanges compares like with like.
     */
    private var originalGender = ""
    private var originalName = ""
    private var originalBirthday = ""
    private var originalBirthplace = ""
    private var originalAvatarUrl = ""
    /**
     * Drives only the save button's background; the save click runs saveProfile whether or not
     * this flag is set.
     */
    private var hasChanges = false
    /**
     * The current avatar URL. It is replaced after a successful upload and sent as the portrait on
     * save.
     */
    private var avatarUrl = ""
    private var requireCompleteProfile = false
    /**
     * Kept only while the birthplace dialog is open, so that areaData results can reach it. It is
     * cleared on dismiss.
     */
    private var birthplacePickerDialog: BirthplacePickerDialog? = null
    /**
     * Area code for the chosen birthplace. It starts from the stored user's addrCode and is
     * replaced by the picker's result.
     */
    private var selectedAddrCode: String? = null

    override fun setDataBinding(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_profile
    }

    override fun getSetViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun detachView() {
    }

    override fun initView() {
    }

    override fun initData() {
        // initListener reads this flag to choose the screen title.
        requireCompleteProfile = intent.getBooleanExtra(EXTRA_REQUIRE_COMPLETE_PROFILE, false)
        
        // If there is no local user, the views keep their layout defaults and every original*
        // field stays an empty string.
        viewModel.getLocalUserInfo()?.let { user ->
            viewModel.currentUser = user
            // 加载头像
            user.portrait?.let { url ->
                if (url.isNotEmpty()) {
                    // Both values are set so that the loaded avatar does not count as a change.
                    avatarUrl = url
                    originalAvatarUrl = url
                    findViewById<ImageView>(ViewIds.avatar).loadImage(url)
                } else {
                    // With an empty or null portrait, the default drawable is shown and avatarUrl
                    // stays empty.
                    findViewById<ImageView>(ViewIds.avatar).setImageResource(R.drawable.ic_edit_profile_default_avatar)
                }
            } ?: findViewById<ImageView>(ViewIds.avatar).setImageResource(R.drawable.ic_edit_profile_default_avatar)
            // 更新 UI 显示
            originalName = user.name.orEmpty().ifEmpty { "请选择" }
            findViewById<TextView>(ViewIds.tvUsername).text = originalName
            originalBirthday = user.birthday.orEmpty().ifEmpty { "请选择" }
            findViewById<TextView>(ViewIds.tvBirthday).text = originalBirthday
            originalBirthplace = user.addr.orEmpty().ifEmpty { "请选择" }
            findViewById<TextView>(ViewIds.tvBirthplace).text = originalBirthplace
            // Taken as is and possibly null; saveProfile falls back to the stored code again when
            // this is null.
            selectedAddrCode = user.addrCode

            // Sex codes 1 and 2 map to labels, and any other value shows the placeholder;
            // saveProfile maps the labels back to codes.
            val genderText = when (user.sex) {
                1 -> "男"
                2 -> "女"
                else -> ""
            }
            originalGender = genderText.ifEmpty { "请选择" }
            findViewById<TextView>(ViewIds.tvGender).text = originalGender
        }

        // Sets the initial style. hasChanges is still false here, so the button gets the disabled
        // background.
        updateSaveButtonState()

        // 观察头像上传结果
        viewModel.uploadAvatarResult.observe(this) { url ->
            hideWaitingDialog()
            // The view model signals a failed upload with an empty URL.
            if (url.isNotEmpty()) {
                avatarUrl = url
                findViewById<ImageView>(ViewIds.avatar).loadImage(url)
                // Re-runs the comparison so that a URL differing from originalAvatarUrl marks the
                // form as changed.
                checkChanges()
                showToast("头像上传成功")
            } else {
                showToast("头像上传失败")
            }
        }

        viewModel.saveProfileResult.observe(this) { success ->
            hideWaitingDialog()
            if (success) {
                showToast("保存成功")
                // RESULT_OK tells the launching screen that the profile was saved before this
                // activity closes.
                setResult(RESULT_OK)
                finish()
            } else {
                showToast("保存失败")
            }
        }

        // Each emission pairs the requested code with its JSON response. Anything other than
        // result 1 with a "message" array is dropped.
        viewModel.areaData.observe(this) { (code, response) ->
            if (response.optInt("result") != 1) return@observe
            val areaArray = response.optJSONArray("message") ?: return@observe
            val list = parseAreaList(areaArray)
            // A null dialog reference, meaning the picker was dismissed, silently discards the
            // list.
            birthplacePickerDialog?.submitAreaData(code, list)
        }
    }

    override fun initListener() {
        setScreenTitleLeft(if (requireCompleteProfile) "完善个人信息" else "编辑个人资料")
        findViewById<LinearLayout>(ViewIds.layUsername).setOnClickListener { showEditUsernameDialog() }
        findViewById<LinearLayout>(ViewIds.layBirthday).setOnClickListener { showDatePickerDialog() }
        findViewById<LinearLayout>(ViewIds.layBirthplace).setOnClickListener { showSelectBirthplaceDialog() }
        findViewById<LinearLayout>(ViewIds.layGender).setOnClickListener { showSelectGenderDialog() }
        // Tapping the avatar passes through the storage permission check before the album opens.
        findViewById<ImageView>(ViewIds.avatar).setOnClickListener { requestStoragePermission() }

        findViewById<Button>(ViewIds.btnSave).setOnClickListener {
            saveProfile()
        }
    }

    private fun checkChanges() {
        val currentName = findViewById<TextView>(ViewIds.tvUsername).text.toString().trim()
        val currentBirthday = findViewById<TextView>(ViewIds.tvBirthday).text.toString().trim()
        val currentBirthplace = findViewById<TextView>(ViewIds.tvBirthplace).text.toString().trim()
        val currentGender = findViewById<TextView>(ViewIds.tvGender).text.toString().trim()
        // 检查是否有任何字段被修改
        hasChanges = currentName != originalName ||
                currentBirthday != originalBirthday ||
                currentBirthplace != originalBirthplace ||
                currentGender != originalGender ||
                avatarUrl != originalAvatarUrl

        // 更新保存按钮状态
        updateSaveButtonState()
    }

    private fun saveProfile() {
        val username = findViewById<TextView>(ViewIds.tvUsername).text.toString().trim()
        val birthday = findViewById<TextView>(ViewIds.tvBirthday).text.toString().trim()
        val birthplace = findViewById<TextView>(ViewIds.tvBirthplace).text.toString().trim()
        val gender = findViewById<TextView>(ViewIds.tvGender).text.toString().trim()

        // Placeholders and the literal "null" become empty strings, so they are never saved as
        // real values.
        val normalizedName = if (username.isBlankProfileValue()) "" else username
        val normalizedBirthday = if (birthday.isBlankProfileValue()) "" else birthday
        val normalizedBirthplace = if (birthplace.isBlankProfileValue()) "" else birthplace
        // An unrecognised label keeps the stored sex, which may itself be null.
        val normalizedSex = when (gender) {
            "男" -> 1
            "女" -> 2
            else -> viewModel.currentUser?.sex
        }

        // Validation applies only in complete-profile mode, and the name is never required.
        if (requireCompleteProfile) {
            if (normalizedBirthday.isEmpty()) {
                showToast("请选择出生日期")
                return
            }
            if (normalizedBirthplace.isEmpty()) {
                showToast("请选择出生地")
                return
            }
            // A stored sex other than 1 or 2, or null, fails here, which forces the user to pick a
            // gender.
            if (normalizedSex != 1 && normalizedSex != 2) {
                showToast("请选择性别")
                return
            }
        }

        // 显示加载中对话框
        showWaitingDialog()

        // 构建保存参数
        val currentUser = viewModel.currentUser
        val id = currentUser?.id

        // An empty birthday and an empty birthplace are sent as null, while the name is sent as an
        // empty string. The portrait and addrCode fall back to the stored user's values.
        val userItem = UserItem(
            id = id,
            name = normalizedName,
            phone = currentUser?.phone,
            sex = normalizedSex,
            birthday = normalizedBirthday.ifEmpty { null },
            portrait = avatarUrl.ifEmpty { currentUser?.portrait },
            addr = normalizedBirthplace.ifEmpty { null },
            addrCode = selectedAddrCode ?: currentUser?.addrCode
        )

        // The outcome comes back through the saveProfileResult observer, which hides the waiting
        // dialog.
        viewModel.saveProfile(userItem)
    }

    /**
     * Treats empty text, "null", the "请选择" placeholder and "待补充" as no value.
     */
    private fun String?.isBlankProfileValue(): Boolean {
        val value = this?.trim().orEmpty()
        return value.isEmpty() || value.equals("null", ignoreCase = true) || value == "请选择" || value == "待补充"
    }

    private fun showEditUsernameDialog() {
        val currentName = findViewById<TextView>(ViewIds.tvUsername).text.toString()
        // 如果当前显示的是"请选择"，则不作为默认值传入
        val defaultText = if (currentName == "请选择") "" else currentName
        // Limits input to 20 characters. Confirming only updates the text view; nothing is sent
        // until the save button is pressed.
        EditTextBottomSheetDialog.Builder(this)
            .setTitle("用户名")
            .setHint("请输入用户名")
            .setDefaultText(defaultText)
            .setPositiveButtonText("保存")
            .setMaxLength(20)
            .setOnConfirmListener { newUsername ->
                findViewById<TextView>(ViewIds.tvUsername).text = newUsername
                checkChanges()
                showToast("保存成功")
            }
            .show()
    }

    private fun showDatePickerDialog() {
        val currentBirthday = findViewById<TextView>(ViewIds.tvBirthday).text.toString()
        // Passes the displayed text, which may be the placeholder, so the dialog can start from
        // the current birthday.
        BirthDatePickerDialog.show(
            activity = this,
            currentBirthday = currentBirthday
        ) { result ->
            findViewById<TextView>(ViewIds.tvBirthday).text = result.displayText
            checkChanges()
            showToast("选择成功")
        }
    }

    private fun showSelectBirthplaceDialog() {
        // Area lookups go from the dialog to viewModel.getArea, and results return through the
        // areaData observer to submitAreaData.
        val dialog = BirthplacePickerDialog.Builder(this)
            .setOnLoadAreaListener { referId ->
                viewModel.getArea(referId)
            }
            .setOnConfirmListener { result ->
                selectedAddrCode = result.addrCode
                findViewById<TextView>(ViewIds.tvBirthplace).text = result.displayText
                checkChanges()
                showToast("选择成功")
            }
            .setOnToastListener { message ->
                showToast(message)
            }
            .setOnDismissListener {
                // Clearing the reference on dismiss makes late area responses fall into the null
                // check in the observer.
                birthplacePickerDialog = null
            }
            .show()
        
        birthplacePickerDialog = dialog
    }

    /**
     * Skips entries that are not objects, and entries whose code or areaName is missing or empty,
     * since optString yields "" for absent keys. For example, {"code":"11"} without a name is
     * skipped.
     */
    private fun parseAreaList(dataArray: JSONArray): MutableList<BirthplacePickerDialog.AreaItem> {
        val items = mutableListOf<BirthplacePickerDialog.AreaItem>()
        for (index in 0 until dataArray.length()) {
            val item = dataArray.optJSONObject(index) ?: continue
            val areaCode = item.optString("code")
            val areaName = item.optString("areaName")
            if (areaCode.isEmpty() || areaName.isEmpty()) continue
            items.add(BirthplacePickerDialog.AreaItem(areaCode, areaName))
        }
        return items
    }

    private fun showSelectGenderDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_gender, null)
        val closeBtn = dialogView.findViewById<ImageView>(R.id.btnClose)
        val wheelPicker = dialogView.findViewById<WheelPicker>(R.id.npGender)

        wheelPicker.selectedTextColor = resources.getColor(R.color.appMain)

        // 设置滚轮样式
        wheelPicker.normalTextColor = 0xFFAAAAAA.toInt()
        // Converts 22 scaled pixels to raw pixels using the font scale.
        wheelPicker.selectedTextSize = 22f * wheelPicker.resources.displayMetrics.scaledDensity

        wheelPicker.visibleItemCount = 5

        // 设置数据
        val genders = listOf("男", "女")

        // 设置初始选择
        val currentGender = findViewById<TextView>(ViewIds.tvGender).text.toString()
        // The placeholder and any unknown label default to index 0, which is "男".
        val selectedIndex = when (currentGender) {
            "男" -> 0
            "女" -> 1
            else -> 0
        }
        wheelPicker.setItems(genders, selectedIndex)

        // 创建底部弹窗
        val bottomSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.dialog)

        bottomSheetDialog.setContentView(dialogView)

        // 禁用拖动
        bottomSheetDialog.setOnShowListener {
            // design_bottom_sheet is the Material container view. Disabling drag and forcing the
            // expanded state means the sheet cannot be swiped away, so only the close or save
            // buttons dismiss it.
            val dialogRoot = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            dialogRoot?.let {
                val behavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(it)
                behavior.isDraggable = false
                behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
            }
        }

        bottomSheetDialog.show()

        // 关闭按钮点击事件
        closeBtn.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // 保存按钮点击事件
        val btnSave = dialogView.findViewById<View>(R.id.btnSave)
        btnSave.setOnClickListener {
            // Read at tap time; the list holds exactly two entries, matching the wheel's items.
            val selectedIndex = wheelPicker.selectedIndex
            val selectedGender = genders[selectedIndex]
            findViewById<TextView>(ViewIds.tvGender).text = selectedGender
            checkChanges()
            showToast("选择成功")
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Only a permanent denial leads to the settings dialog; an ordinary denial does nothing
     * further.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setThemeResId(R.style.PermissionSettingsDialog)
                .setRationale("修改头像需要相册权限。请前往系统设置开启相应权限。")
                .setNegativeButton("不允许")
                .setPositiveButton("去设置")
                .build()
                .show()
        }
    }

    /**
     * Left empty because EasyPermissions runs the method annotated with the matching request code
     * after a grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which dispatches to the callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    var REQUEST_CODE_PERMISSIONS = 1001

    /**
     * Runs directly when the permission is already held, and is invoked by EasyPermissions after
     * request 1001 is granted.
     */
    @AfterPermissionGranted(1001)
    fun openAlbumPhotoPicker() {
        AlbumPhotoPickerDialog.Builder(this)
            .setOnPhotoSelected { photo ->
                val file = resolvePhotoFile(photo)
                // Uploading shows the waiting dialog, which the uploadAvatarResult observer hides.
                if (file != null && file.exists()) {
                    showWaitingDialog()
                    viewModel.uploadAvatar(file)
                } else {
                    showToast("图片读取失败")
                }
            }
            .build()
    }

    private fun requestStoragePermission() {
        // If the permission is already granted, the rationale dialog is skipped entirely.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openAlbumPhotoPicker()
            return
        }

        // The in-app explanation is shown first, and the system request is made only after the
        // user confirms it.
        showStoragePermissionRationale()
    }

    private fun showStoragePermissionRationale() {
        PermissionRationaleDialog.show(
            activity = this,
            title = "相册权限说明",
            message = "为了帮助您修改头像，我们需要访问相册权限，用于从相册中选择图片作为头像。\n\n该权限仅在您更换头像时使用，您可以随时在系统设置中关闭。",
            onConfirm = {
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        this,
                        REQUEST_CODE_PERMISSIONS,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ).setRationale("修改头像需要相册权限，用于从相册选择图片。")
                        .setPositiveButtonText("允许")
                        .setNegativeButtonText("不允许")
                        .build()
                )
            }
        )
    }

    /**
     * Uses the photo's path when that file exists. Otherwise it copies the content URI into a
     * cache file named with the current milliseconds, and returns null when the stream cannot be
     * opened or copying throws.
     */
    private fun resolvePhotoFile(photo: AlbumPhotoPickerDialog.PhotoItem): File? {
        val path = photo.path
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists()) return file
        }

        return try {
            val tempFile = File(cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
            // openInputStream can return null, which makes the method return null. use closes both
            // streams even if the copy fails.
            contentResolver.openInputStream(photo.uri)?.use { input ->
                tempFile.outputStream().use { output -> input.copyTo(output) }
            } ?: return null

            tempFile
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Changes only the background; the button stays clickable in both states.
     */
    private fun updateSaveButtonState() {
        // 根据 hasChanges 状态更新按钮背景
        if (hasChanges) {
            findViewById<Button>(ViewIds.btnSave).setBackgroundResource(R.drawable.bg_app_btn)
        } else {
            findViewById<Button>(ViewIds.btnSave).setBackgroundResource(R.drawable.bg_btn_disabled)
        }
    }

     private fun showToast(msg:String)
     {
         // Short-length toast shown on this activity's context.
         Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
     }
}
