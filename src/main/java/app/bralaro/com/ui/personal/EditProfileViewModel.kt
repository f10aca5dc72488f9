/*
 * Backs the profile-editing screen by reading the cached login JSON into a UserItem, sending
 * edited profiles and avatar images to the server, and loading areas by parent code. Every call
 * goes through the base class's requestAPI, and the JSON replies are pushed into LiveData fields
 * that the screen observes. A successful saveProfile replaces the cached login info, so a later
 * getLocalUserInfo reads the updated data; saveGuestProfile only reports the result.
 */
package app.bralaro.com.ui.personal

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.util.PreferencesHelper
import chat.ApiError
import java.io.File
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import org.json.JSONObject

class EditProfileViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    var currentUser: UserItem? = null

    // LiveData for updating the avatar image
    val uploadAvatarResult: MutableLiveData<String> = MutableLiveData()

    // LiveData for API response status
    val saveProfileResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Both save calls route errors here through errorLiveData, while avatar upload and area
     * requests pass no error field.
     */
    val saveProfileError: MutableLiveData<ApiError> = MutableLiveData()

    // LiveData for area data (if needed), each reply with the parent code it was requested for
    val areaData: MutableLiveData<Pair<String, JSONObject>> = MutableLiveData()


    fun getArea(code : String) {
        val observable = apiRepository.getArea(code)
        requestAPI(observable, object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(model: ResponseBody) {
                // The reply is paired with its requested code so an observer can match each reply
                // to the parent it asked for, even when several requests are in flight.
                areaData.value = code to JSONObject(model.string())
            }
        })
    }

    /** 去除常见的占位串 */
    private fun cleanProfileText(text: String?): String? {
        // Trimming comes first, so null or whitespace-only input yields null; the placeholders are
        // dropped only on exact match, and null is matched in any case.
        val t = text?.trim().orEmpty()
        if (t.isEmpty()) return null
        if (t.equals("null", ignoreCase = true)) return null
        if (t == "请选择") return null
        if (t == "待补充") return null
        return t
    }

    private fun JSONObject.optCleanString(key: String): String? {
        if (!has(key) || isNull(key)) return null
        return cleanProfileText(optString(key))
    }

    private fun JSONObject.optPreferenceInt(key: String): Int? {
        if (!has(key) || isNull(key)) return null
        val v = optInt(key)
        // Only 1, 2 or 3 are kept, so a 0 from a non-numeric value and anything above 3 become
        // null.
        return if (v in 1..3) v else null
    }

    /**
     * Both save calls apply this before sending, so placeholder text is not sent to the server;
     * fields not listed keep their values.
     */
    private fun UserItem.withoutNullText(): UserItem =
        copy(
            name = cleanProfileText(name),
            birthday = cleanProfileText(birthday),
            portrait = cleanProfileText(portrait),
            addr = cleanProfileText(addr),
            addrCode = cleanProfileText(addrCode),
        )

    fun getLocalUserInfo(): UserItem? {
        val loginInfoJson = preferencesHelper.getLoginInfo()
        if (loginInfoJson.isNotEmpty()) {
            try {
                val json = JSONObject(loginInfoJson)
                // Each field with a missing key or JSON null gets null; phone is kept only when
                // positive and sex only when 1 or 2, so a stored sex of 0 becomes null.
                return UserItem(
                    id = if (json.has("id") && !json.isNull("id")) json.optInt("id") else null,
                    name = json.optCleanString("name"),
                    phone = if (json.has("phone") && !json.isNull("phone")) json.optLong("phone").takeIf { it > 0L } else null,
                    sex = if (json.has("sex") && !json.isNull("sex")) json.optInt("sex").takeIf { it == 1 || it == 2 } else null,
                    birthday = json.optCleanString("birthday"),
                    portrait = json.optCleanString("portrait"),
                    addr = json.optCleanString("addr"),
                    addrCode = json.optCleanString("addrCode"),
                    detailLevel = json.optPreferenceInt("detailLevel"),
                    answerLength = json.optPreferenceInt("answerLength"),
                    toneStyle = json.optPreferenceInt("toneStyle"),
                    addressStyle = json.optPreferenceInt("addressStyle"),
                    timePrecision = json.optPreferenceInt("timePrecision")
                )
            } catch (e: Exception) {
                // A parse failure gives the same null as an empty cache, so callers cannot tell
                // the two apart.
                return null
            }
        }
        return null
    }

    fun saveGuestProfile(userItem: UserItem) {
        requestAPI(
            apiRepository.updateGuestUser(userItem.withoutNullText()),
            object : ResponseCallback<ResponseBody>() {
        override fun onResponseData(model: ResponseBody) {
                    val loginInfoJson = JSONObject(model.string())
                    // Only a result of exactly 1 counts as success, and a missing result reads as
                    // 0 and reports false.
                    val resultCode = loginInfoJson.optInt("result")
                    saveProfileResult.value = resultCode == 1
            }
        }, errorLiveData = saveProfileError
        )
        }

    fun saveProfile(userItem: UserItem) {
        val observable = apiRepository.updateUser(userItem.withoutNullText())
        requestAPI(observable, object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(model: ResponseBody) {
                val jsonResponse = JSONObject(model.string())
                val resultCode = jsonResponse.optInt("result")
                val isSuccess = resultCode == 1
                saveProfileResult.value = isSuccess
                if (isSuccess) {
                    // The message text is stored as the new login info, and getLocalUserInfo
                    // parses it on its next call; if it is not valid JSON, that call returns null.
                    val updatedData = jsonResponse.optString("message")
                    preferencesHelper.setLoginInfo(updatedData)
                }
            }
        }, errorLiveData = saveProfileError)
    }

    // Method to upload avatar
    fun uploadAvatar(file: File) {
        // Convert file to required multipart format
        val fileName = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            "avatar_" + System.currentTimeMillis() + ".jpg"
        )

        // The part is labelled image/jpeg and keeps the local file name, while the separate name
        // field uses the current time in milliseconds.
        val fileBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", file.name, fileBody)

        requestAPI(apiRepository.uploadFileToCloud(fileName, filePart), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(model: ResponseBody) {
                val jsonObject = JSONObject(model.string())
                if (jsonObject.optInt("result") == 1) {
                    val avatarUrl =jsonObject.optString("message", "")
                    uploadAvatarResult.value = avatarUrl
                } else {
                    // A failed upload posts an empty string, as does a result of 1 with no
                    // message, so observers treat empty as failure.
                    uploadAvatarResult.value = ""
                }
            }
        })

    }
}
