/*
 * Collects birthday, birthplace and gender for the user's profile, prefills them from the locally
 * stored user held in the view model, and hands the result to the view model to save. Picker
 * dialogs write their choices into on-screen text views. Both the save-button styling and the save
 * validation read those text views back through isFilled. Area lists for the birthplace picker are
 * requested through the view model and come back on its areaData stream, which is routed to the
 * picker that is currently open. Save results arrive on observed streams, and a successful save
 * closes the screen.
 */
package app.bralaro.com.ui.personal

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.widget.BirthDatePickerDialog
import app.bralaro.com.widget.BirthplacePickerDialog
import org.json.JSONArray
import org.json.JSONObject
import app.resource.ViewIds

class UserInfoEntryActivity : BaseActivity<ViewDataBinding>() {
    companion object {
        /**
         * Preference key whose stored value is reset to 0 each time a guest draft is written
         * locally.
         */
        private const val KEY_PROFILE_PROMPT_POSTPONED_AT = "profile_prompt_postponed_at"
    }

    /**
     * 0 means no choice; 1 and 2 match the two gender cards, and only those two count as a valid
     * selection.
     */
    private var selectedGender = 0
    /**
     * Code of the birthplace last confirmed in the picker; while it is null, saving falls back to
     * the stored user's code.
     */
    private var selectedAddrCode: String? = null
    /**
     * Set only while the picker is open, so area responses can be delivered to it; it is cleared
     * on dismiss, and responses that arrive after that are dropped.
     */
    private var birthplacePickerDialog: BirthplacePickerDialog? = null

    /**
     * Created lazily through the base class's viewModelFactory, so the first access builds it.
     */
    private val viewModel: EditProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(EditProfileViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int = R.layout.activity_user_info_entry

    override fun setDataBinding(): Boolean = false

    override fun initView() {
        hideToolbar()
    }

    override fun initData() {
        // Renders both gender cards unselected first, so the screen is consistent even when there
        // is no stored user.
        setGender(0)
        viewModel.currentUser = viewModel.getLocalUserInfo()
        val user = viewModel.currentUser
        if (user != null) {
            val birthday = user.birthday ?: ""
            if (isFilled(birthday)) {
                findViewById<TextView>(ViewIds.tvBirthday).apply {
                    // Values that already carry one of the calendar prefixes, or the "未知" marker,
                    // are shown as they are; any other date gets the "阳历 " prefix, e.g. 1990-05-01
                    // becomes "阳历 1990-05-01".
                    text = if (birthday == "未知" || birthday.startsWith("阳历") || birthday.startsWith("阴历")) {
                        birthday
                    } else {
                        "阳历 $birthday"
                    }
                    setTextColor(this@UserInfoEntryActivity.resources.getColor(R.color.ui_info_value))
                }
            }
            val place = user.addr ?: ""
            if (isFilled(place)) {
                findViewById<TextView>(ViewIds.tvBirthplace).apply {
                    // The stored place is space-separated and the label joins its parts with
                    // hyphens, e.g. "A B C" shows as "A-B-C".
                    text = place.replace(" ", "-")
                    setTextColor(this@UserInfoEntryActivity.resources.getColor(R.color.ui_info_value))
                }
            }
            selectedAddrCode = user.addrCode
            // A null stored sex falls back to 0, which leaves both cards unselected.
            setGender(user.sex ?: 0)
        }
        // Runs after prefilling so the button style reflects the loaded values.
        updateSaveButtonState()

        viewModel.saveProfileResult.observe(this) { success ->
            hideWaitingDialog()
            // On success the caller receives RESULT_OK; on failure the screen stays open so the
            // user can try again.
            if (success) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showToast("保存失败")
            }
        }
        // An error from either the guest save or the full save hides the waiting dialog and shows
        // a network-related failure message.
        viewModel.saveProfileError.observe(this) { _ ->
            hideWaitingDialog()
            showToast("保存失败，请检查网络")
        }
        // Each emission pairs the requested area code with its JSON response; only responses whose
        // result field is 1 are passed on.
        viewModel.areaData.observe(this) { (code, obj) ->
            if (obj.optInt("result") != 1) {
                return@observe
            }
            // A missing message array, or a picker that was already dismissed, means the response
            // is dropped without notice.
            val dataArray = obj.optJSONArray("message") ?: return@observe
            birthplacePickerDialog?.submitAreaData(code, parseAreaList(dataArray))
        }
    }

    override fun initListener() {
        findViewById<ImageView>(ViewIds.btnBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(ViewIds.layBirthday).setOnClickListener {
            // The picker starts from the current label text, which may still be a placeholder; its
            // display text then replaces the label, styled as a filled value.
            BirthDatePickerDialog.show(
                this,
                findViewById<TextView>(ViewIds.tvBirthday).text.toString()
            ) { result ->
                findViewById<TextView>(ViewIds.tvBirthday).apply {
                    text = result.displayText
                    setTextColor(this@UserInfoEntryActivity.resources.getColor(R.color.ui_info_value))
                }
                updateSaveButtonState()
            }
        }
        findViewById<LinearLayout>(ViewIds.layBirthplace).setOnClickListener {
            showSelectBirthplaceDialog()
        }
        findViewById<LinearLayout>(ViewIds.optMale).setOnClickListener {
            setGender(1)
        }
        findViewById<LinearLayout>(ViewIds.optFemale).setOnClickListener {
            setGender(2)
        }
        findViewById<TextView>(ViewIds.btnSave).setOnClickListener {
            saveProfile()
        }
    }

    /**
     * Treats as unfilled: blank text, the literal "null" in any case, placeholder text starting
     * with "请选择", and the "待补充" marker. For example, "  null " trims to "null" and returns false.
     */
    private fun isFilled(value: String?): Boolean {
        val text = value?.trim().orEmpty()
        return text.isNotEmpty() &&
            !text.equals("null", ignoreCase = true) &&
            !text.startsWith("请选择") &&
            text != "待补充"
    }

    /**
     * Builds picker items from the area array, skipping non-object elements and any entry whose
     * code or areaName is missing or empty; an empty array yields an empty list.
     */
    private fun parseAreaList(dataArray: JSONArray): MutableList<BirthplacePickerDialog.AreaItem> {
        val dataList = mutableListOf<BirthplacePickerDialog.AreaItem>()
        for (i in 0 until dataArray.length()) {
            val obj = dataArray.optJSONObject(i)
            val code = obj?.optString("code").orEmpty()
            val areaName = obj?.optString("areaName").orEmpty()
            if (code.isNotEmpty() && areaName.isNotEmpty()) {
                dataList.add(BirthplacePickerDialog.AreaItem(code, areaName))
            }
        }
        return dataList
    }

    /**
     * Stores the choice and redraws both cards so only the matching one is highlighted, or neither
     * for 0, then refreshes the save button.
     */
    private fun setGender(gender: Int) {
        selectedGender = gender
        renderGenderCard(
            findViewById(ViewIds.btnMale),
            findViewById(ViewIds.ivMaleIllustration),
            findViewById(ViewIds.tvMale),
            findViewById(ViewIds.badgeMale),
            gender == 1,
            R.drawable.bg_user_info_gender_male_selected,
            R.color.ui_male,
            R.mipmap.icon_info_male,
            R.mipmap.icon_info_male_un
        )
        renderGenderCard(
            findViewById(ViewIds.btnFemale),
            findViewById(ViewIds.ivFemaleIllustration),
            findViewById(ViewIds.tvFemale),
            findViewById(ViewIds.badgeFemale),
            gender == 2,
            R.drawable.bg_user_info_gender_female_selected,
            R.color.ui_female,
            R.mipmap.icon_info_female,
            R.mipmap.icon_info_female_un
        )
        updateSaveButtonState()
    }

    /**
     * Applies either the selected or the default look to one card: background, illustration, label
     * colour and weight, and the badge, which is removed from layout when the card is unselected.
     */
    private fun renderGenderCard(
        card: FrameLayout,
        illustration: ImageView,
        label: TextView,
        badge: View,
        selected: Boolean,
        @DrawableRes selectedBackground: Int,
        @ColorRes selectedTextColor: Int,
        @DrawableRes selectedIllustration: Int,
        @DrawableRes normalIllustration: Int
    ) {
        card.setBackgroundResource(
            if (selected) selectedBackground else R.drawable.bg_user_info_gender_default
        )
        illustration.setImageResource(if (selected) selectedIllustration else normalIllustration)
        label.setTextColor(
            resources.getColor(if (selected) selectedTextColor else R.color.ui_info_subtitle)
        )
        label.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        badge.visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * Only swaps the button's background; the click listener is still attached, and saveProfile
     * repeats the same three checks and tells the user what is missing.
     */
    fun updateSaveButtonState() {
        val hasBirthday = isFilled(findViewById<TextView>(ViewIds.tvBirthday).text.toString())
        val hasBirthplace = isFilled(findViewById<TextView>(ViewIds.tvBirthplace).text.toString())
        val hasGender = selectedGender == 1 || selectedGender == 2
        findViewById<TextView>(ViewIds.btnSave).setBackgroundResource(
            if (hasBirthday && hasBirthplace && hasGender) {
                R.drawable.bg_user_info_save_enabled
            } else {
                R.drawable.bg_user_info_save_disabled
            }
        )
    }

    /**
     * Validates birthday, then birthplace, then gender, stopping at the first gap with a toast,
     * and then takes either the guest path or the full save path.
     */
    private fun saveProfile() {
        val birthday = findViewById<TextView>(ViewIds.tvBirthday).text.toString().trim()
        val birthplace = findViewById<TextView>(ViewIds.tvBirthplace).text.toString().trim()
        if (!isFilled(birthday)) {
            showToast("请选择出生日期")
            return
        }
        if (!isFilled(birthplace)) {
            showToast("请选择出生地")
            return
        }
        if (selectedGender != 1 && selectedGender != 2) {
            showToast("请选择性别")
            return
        }

        val currentUser = viewModel.currentUser
        // No stored phone: keep a local draft and save as a guest profile
        if (preferencesHelper.getUserPhone() <= 0) {
            // The address code comes from the picker choice first, then from the stored user.
            val addrCode = selectedAddrCode ?: currentUser?.addrCode
            saveDraftProfileLocally(birthday, birthplace, addrCode, selectedGender)
            showWaitingDialog()
            viewModel.saveGuestProfile(
                UserItem(
                    sex = selectedGender,
                    birthday = birthday,
                    addr = birthplace,
                    addrCode = addrCode
                )
            )
            return
        }

        showWaitingDialog()
        // The stored user's phone takes priority over the preference value; a result that is not
        // positive is sent as null.
        val phone = currentUser?.phone ?: preferencesHelper.getUserPhone()
        viewModel.saveProfile(
            UserItem(
                id = currentUser?.id,
                name = currentUser?.name,
                portrait = currentUser?.portrait,
                phone = phone.takeIf { it > 0 },
                sex = selectedGender,
                birthday = birthday,
                addr = birthplace,
                addrCode = selectedAddrCode ?: currentUser?.addrCode
            )
        )
    }

    private fun saveDraftProfileLocally(
        birthday: String,
        birthplace: String,
        addrCode: String?,
        sex: Int
    ) {
        // Serialises the entered fields as JSON into the login-info preference; a null address
        // code is stored as an empty string.
        val draft = JSONObject()
        draft.put("sex", sex)
        draft.put("birthday", birthday)
        draft.put("addr", birthplace)
        draft.put("addrCode", addrCode.orEmpty())
        preferencesHelper.setLoginInfo(draft.toString())
        preferencesHelper.putLong2(KEY_PROFILE_PROMPT_POSTPONED_AT, 0L)
    }

    private fun showSelectBirthplaceDialog() {
        // Each click builds a new picker and replaces the field reference. The load listener
        // forwards area codes to the view model, and the answer comes back through the areaData
        // observer set up in initData.
        birthplacePickerDialog = BirthplacePickerDialog.Builder(this)
            .setOnLoadAreaListener { code ->
                viewModel.getArea(code)
            }
            .setOnConfirmListener { result ->
                selectedAddrCode = result.addrCode
                // Confirming stores the code, writes the display text to the label with the
                // filled-value colour, and then refreshes the save button.
                findViewById<TextView>(ViewIds.tvBirthplace).apply {
                    text = result.displayText
                    setTextColor(this@UserInfoEntryActivity.resources.getColor(R.color.ui_info_value))
                }
                updateSaveButtonState()
            }
            .setOnToastListener { message ->
                showToast(message)
            }
            .setOnDismissListener {
                birthplacePickerDialog = null
            }
            .show()
    }

    override fun detachView() {
    }

    override fun setStatusBar() {
        // Lets the layout draw behind a transparent status bar; from API 23 the light-status-bar
        // flag is also added, which makes the status bar icons dark.
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        val flags = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
