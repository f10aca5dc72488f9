/*
 * Wraps each remote call for login, profile, chat history, chat messages, file upload and account
 * deletion in one method. Each method hands the call to the inherited requestAPI with a callback,
 * and the callback publishes the result to a matching LiveData field for observers. Most callbacks
 * read the response body as text and post either that text or a JSONObject parsed from it. getUser
 * also parses a user and caches it through the injected PreferencesHelper, and deleteAccount posts
 * the typed Res. Each field keeps its last posted value, so an observer that registers later still
 * receives the latest result.
 */
package app.bralaro.com.ui.login

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.ChatItem
import app.bralaro.com.data.model.Res
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.util.PreferencesHelper
import com.google.gson.Gson
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class LoginViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {
    /**
     * Fields typed JSONObject receive bodies parsed as JSON, fields typed String? receive the raw
     * body text, and deleteAccountData receives the typed Res object; each field is written only
     * by its one method below.
     */
    val dataGetSmsCode = MutableLiveData<JSONObject>()
    val dataSmsLogin = MutableLiveData<JSONObject>()
    val dataUserAdd = MutableLiveData<String?>()
    val getUserData = MutableLiveData<UserItem?>()
    val getHisData = MutableLiveData<String?>()
    val addHisData = MutableLiveData<String?>()
    val delHisData = MutableLiveData<String?>()
    val topHisData = MutableLiveData<String?>()
    val updateTitleData = MutableLiveData<String?>()
    val chatData = MutableLiveData<String?>()
    val sendMsgData = MutableLiveData<String?>()
    val upFileYunData = MutableLiveData<String?>()
    val upFilesData = MutableLiveData<JSONObject>()
    val deleteAccountData = MutableLiveData<Res>()
    val dataPasswordLogin = MutableLiveData<JSONObject>()
    fun getSmSCode(phone: String) {
        requestAPI(
            apiRepository.sendSmsCode(phone),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(response: ResponseBody) {
                    // The body is read once into a string; a body that is not a JSON object makes
                    // the JSONObject constructor throw, so no value is posted.
                    dataGetSmsCode.setValue(JSONObject(response.string()))
                }

            }
        )
    }

    fun smsLogin(phone: String, code: String) {
        requestAPI(apiRepository.loginWithSms(phone, code), object : ResponseCallback<ResponseBody>() {
            // setValue must be called on the main thread, so each callback here relies on being
            // delivered there.
            override fun onResponseData(response: ResponseBody) {
                dataSmsLogin.setValue(JSONObject(response.string()))
            }

        })
    }

    fun userAdd(user: UserItem) {
        requestAPI(apiRepository.updateUser(user), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                dataUserAdd.setValue(response.string())
            }

        })
    }

    fun getUser() {
        requestAPI(apiRepository.getUser(), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                // An OkHttp response body can be consumed only once, so it is read into one string
                // and every later lookup uses the parsed object.
                val jsonObject = JSONObject(response.string())
                // On success, cache the raw user JSON and publish the parsed user
                if (jsonObject.get("result") == 1) {
                    preferencesHelper.setLoginInfo(jsonObject.getString("message"))
                    // Gson maps the message text onto UserItem, so the cached login info and the
                    // posted user come from the same string.
                    getUserData.setValue(
                        Gson().fromJson<UserItem?>(
                            jsonObject.getString("message"),
                            UserItem::class.java
                        )
                    )
                } else getUserData.setValue(null)
            }
        })
    }

    fun getHis() {
        requestAPI(apiRepository.getHis(), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                getHisData.setValue(response.string())
            }

        })
    }

    fun addHis() {
        requestAPI(apiRepository.addHistory(), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                addHisData.setValue(response.string())
            }

        })
    }

    fun delHis(ids: String) {
        requestAPI(apiRepository.deleteHistory(ids), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                delHisData.setValue(response.string())
            }

        })
    }

    fun topHis(id: Int, top: Int) {
        requestAPI(apiRepository.setHistoryTop(id, top), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                topHisData.setValue(response.string())
            }

        })
    }

    fun updateTitle(id: Int, title: String) {
        requestAPI(apiRepository.updateHistoryTitle(id, title), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                updateTitleData.setValue(response.string())
            }

        })
    }

    /**
     * Each reply replaces the previous value in chatData, so observers see only the latest page
     * unless they keep earlier ones themselves.
     */
    fun getChat(page: Int, pageSize: Int) {
        requestAPI(apiRepository.getChats(page, pageSize), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                chatData.setValue(response.string())
            }

        })
    }

    fun sendMsg(chat: ChatItem) {
        requestAPI(apiRepository.addChat(chat), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                sendMsgData.setValue(response.string())
            }

        })
    }

    fun upFileYun(fileName: String, file: MultipartBody.Part) {
        // The file name is sent as a separate text/plain request body next to the file part.
        val body = fileName.toRequestBody("text/plain".toMediaTypeOrNull())
        requestAPI(apiRepository.uploadFileToCloud(body, file), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                upFileYunData.setValue(response.string())
            }

        })
    }

    /**
     * All parts go in one call, and the reply is posted parsed as JSON.
     */
    fun upFiles(files: List<MultipartBody.Part>) {
        requestAPI(apiRepository.uploadFiles(files), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                upFilesData.setValue(JSONObject(response.string()))
            }

        })
    }

    fun deleteAccount() {
        // This callback is typed to Res, so the repository call yields an already converted object
        // that is posted as is, without reading any body text.
        requestAPI(apiRepository.deleteAccount(), object : ResponseCallback<Res>() {
            override fun onResponseData(response: Res) {
                deleteAccountData.setValue(response)
            }

        })
    }

    /**
     * Results go to dataPasswordLogin, not dataSmsLogin, so an observer of one login path never
     * sees the other's reply; unlike getUser, neither login method writes to preferencesHelper.
     */
    fun passwordLogin(phone: String, password: String) {
        requestAPI(
            apiRepository.loginWithPassword(phone, password),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(response: ResponseBody) {
                    dataPasswordLogin.setValue(JSONObject(response.string()))
                }

            }
        )
    }
}
