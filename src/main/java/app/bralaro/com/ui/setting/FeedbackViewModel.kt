/*
 * Performs the two network calls behind the feedback screen and reports their results through
 * LiveData that the activity observes. An image upload sends a multipart request and yields the
 * server's message as the image URL, or an empty string on failure. A feedback submit yields true
 * only when the response's result field is 1.
 */
package app.bralaro.com.ui.setting

import androidx.lifecycle.MutableLiveData

import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.FeedbackItem
import app.bralaro.com.util.PreferencesHelper

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

class FeedbackViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    val uploadImageResult = MutableLiveData<String>()
    val submitFeedbackResult = MutableLiveData<Boolean>()

    fun uploadImage(file: File) {
        // The text part carries a timestamp-prefixed name such as feedback_<millis>_a.jpg, while
        // the file part keeps the original name and is sent as image/jpeg.
        val fileName = "feedback_${System.currentTimeMillis()}_${file.name}"
        val remoteFilePath = RequestBody.create("text/plain".toMediaTypeOrNull(), fileName)
        val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
        val image = MultipartBody.Part.createFormData("file", file.name, requestBody)
        requestAPI(apiRepository.uploadFileToCloud(remoteFilePath, image), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(t: ResponseBody) {
                val jsonObject = JSONObject(t.string())
                // A result of 1 means success, and the message field holds the URL. Anything else
                // posts an empty string, which the activity treats as an upload failure.
                uploadImageResult.value = if (jsonObject.optInt("result") == 1)
                    jsonObject.optString("message", "") ?: "" else ""
            }
        })
    }

    fun submitFeedback(feedback: FeedbackItem) {
        requestAPI(apiRepository.addFeedback(feedback), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(t: ResponseBody) {
                val jsonObject = JSONObject(t.string())
                submitFeedbackResult.value = jsonObject.optInt("result") == 1
            }
        })
    }
}
