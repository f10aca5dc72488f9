/*
 * Turns server calls for the main screen into observable state. Most methods hand a repository
 * call to requestAPI or requestOnBackground from the base class, with a callback that reads the
 * response body once. The callback then stores either the raw text or a parsed model in a
 * MutableLiveData or StateFlow that the UI observes. A few responses are interpreted here: TTS
 * credentials are cached through PreferencesHelper, wallet plans yield a first-order promo flag
 * and per-kind prices, history pages become HisItem lists, and the version check passes pay
 * settings to PayUtil before publishing an update config. AI chat streaming bypasses requestAPI
 * and goes through its own ChatApiClient, with credentials read from preferences on each call.
 */
package app.bralaro.com.ui.main

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.FeedbackItem
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.data.model.MembershipPlan
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.data.model.SysEnum
import app.bralaro.com.util.Logger as AppLog
import app.bralaro.com.util.PayFeatureManager as PayUtil
import app.bralaro.com.util.PreferencesHelper
import app.bralaro.com.util.UpdateConfig
import app.bralaro.com.util.extension.optNonEmptyString
import chat.ApiError
import chat.ChatApiClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Request methods report their outcome through the observable fields rather than through return
 * values, so a screen observes a field first and then calls the matching method.
 */
class MainViewModel @Inject constructor(val preferencesHelper: PreferencesHelper) : BaseViewModel() {

    /**
     * Used only by streamMessage, which passes the stored credentials into it on every call.
     */
    private val chatApiClient = ChatApiClient()

    /**
     * These fields hold unparsed response text that observers decode themselves. LiveData notifies
     * on every set, even when the value is equal, so an identical response still reaches
     * observers.
     */
    val userStatsData = MutableLiveData<String>()
    val chatData = MutableLiveData<String>()
    val getHisData = MutableLiveData<List<HisItem>>()
    val addHisData = MutableLiveData<String>()
    val delHisData = MutableLiveData<String>()
    val topHisData = MutableLiveData<String>()
    val collectHisData = MutableLiveData<String>()
    val updateTitleData = MutableLiveData<String>()
    val categoryData = MutableLiveData<String>()
    /**
     * The first value is the requested category id, with null mapped to 0, and the second is the
     * raw body. For example, getQuestionList(null) publishes (0, body), so observers can tell
     * which category a page belongs to.
     */
    val questionListData = MutableLiveData<Pair<Int, String>>()
    /**
     * True only after credentials were parsed and cached; false after a bad payload or a request
     * error.
     */
    val ttsTokenData = MutableLiveData<Boolean>()

    /** 订单状态。 */
    val billingStateData = MutableLiveData<BillingState>()

    /** 服务端应用升级配置，仅在解析成功时更新。 */
    val appUpdateData = MutableLiveData<UpdateConfig>()

    /**
     * 首单优惠状态：null=未知，true=COIN 套餐中有 limitType=ONCE，false=没有。
     */
    private val _firstOrderPromoAvailable = MutableStateFlow<Boolean?>(null)
    /**
     * StateFlow skips values equal to the current one, so repeated loads with the same outcome do
     * not re-emit, unlike the LiveData fields.
     */
    val firstOrderPromoAvailable = _firstOrderPromoAvailable.asStateFlow()

    /** 各 PlanKind 的套餐价格（元），来自 wallet/plans；拉取前为 null。 */
    private val _memberPlanPriceYuan = MutableStateFlow<Map<PlanKind, Double>?>(null)
    val memberPlanPriceYuan = _memberPlanPriceYuan.asStateFlow()

    /** 系统配置。 */
    val sysConfigData = MutableLiveData<AppSysConfig>()

    /** 全量枚举（sysEnum/all），由 loadSysEnums() 加载。 */
    val sysEnumData = MutableLiveData<Map<String, SysEnum>>()

    /** AI 反馈提交结果（true=成功 false=失败）。 */
    val aiFeedbackResult = MutableLiveData<Boolean>()

    fun loadUserStats() = requestAPI(
        apiRepository.getUserStats(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                // ResponseBody.string() consumes the stream, so each callback reads it exactly
                // once and keeps the resulting text.
                userStatsData.value = response.string()
            }
        },
        showLoading = false
    )

    fun getChat(hid: Int, page: Int) = requestAPI(
        apiRepository.getChats(hid, page),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                chatData.value = response.string()
            }
        }
    )

    fun updateTitle(id: Int, title: String) = requestAPI(
        apiRepository.updateHistoryTitle(id, title),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                updateTitleData.value = response.string()
            }
        }
    )

    fun delHis(ids: String) = requestAPI(
        apiRepository.deleteHistory(ids),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                delHisData.value = response.string()
            }
        }
    )

    fun collectHis(historyId: Int, status: Int) = requestAPI(
        apiRepository.collectHistory(historyId, status),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                collectHisData.value = response.string()
            }
        }
    )

    fun addHis() = requestAPI(
        apiRepository.addHistory(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                addHisData.value = response.string()
            }
        }
    )

    fun topHis(id: Int, top: Int) = requestAPI(
        apiRepository.setHistoryTop(id, top),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                topHisData.value = response.string()
            }
        }
    )

    fun getQuestionCategoryList() = requestAPI(
        apiRepository.getQuestionCategories(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                categoryData.value = response.string()
            }
        },
        showLoading = false
    )

    fun getQuestionList(categoryId: Int? = null, page: Int = 1, pageSize: Int = 30) = requestAPI(
        apiRepository.getQuestions(categoryId, page, pageSize),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                questionListData.value = (categoryId ?: 0) to response.string()
            }
        },
        showLoading = false
    )

    // 静默刷新 TTS 凭证；成功时写入本地缓存，失败时 ttsTokenData 为 false。
    fun refreshTtsToken() = requestOnBackground(
        apiRepository.getTtsToken(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                // Uses postValue because this callback comes through requestOnBackground and may
                // run off the main thread; postValue hands the value over to the main thread.
                ttsTokenData.postValue(parseAndCacheTtsToken(response))
            }
        },
        object : ErrorCallback {
            override fun onError(errorCallBack: ApiError) {
                // Any API error publishes false, the same as a malformed payload, so observers
                // cannot tell the two apart.
                ttsTokenData.postValue(false)
            }
        }
    )

    /** 解析 TTS 凭证响应并缓存，成功返 true；result!=1 或字段为空均算失败。 */
    private fun parseAndCacheTtsToken(body: ResponseBody): Boolean {
        // Any exception, such as a body that is not JSON, returns false and leaves the cached
        // credentials untouched.
        return try {
            val json = JSONObject(body.string())
            if (json.optInt("result") != 1) return false
            val msg = json.optJSONObject("message") ?: return false
            // optString gives an empty string and optLong gives 0 for missing keys, so absent
            // fields fall through to the emptiness check below. expireTime is not checked and is
            // saved even when it is 0.
            val appKey = msg.optString("appKey")
            val token = msg.optString("token")
            val expireTime = msg.optLong("expireTime")
            if (appKey.isNotEmpty() && token.isNotEmpty()) {
                preferencesHelper.saveTtsCredentials(appKey, token, expireTime)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
    // 拉取订单状态，结果写入 billingStateData。
    fun loadBillingState() = requestAPI(
        apiRepository.getBillingState(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                val raw = response.string()
                // A blank body leaves the previous billing state in place.
                if (raw.isBlank()) return
                billingStateData.value = BillingState.fromJson(JSONObject(raw))
            }
        },
        showLoading = false
    )

    /**
     * 拉取 wallet/plans，判定首单优惠是否可用：存在 limitType=ONCE 的 COIN 套餐 → true，否则 false；
     * 空响应保持上一次结果。同时按 sort 降序取各 PlanKind 首条套餐的价格写入 [_memberPlanPriceYuan]。
     */
    fun loadFirstOrderPromoState() = requestAPI(
        apiRepository.getWalletPlans(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                val raw = response.string()
                if (raw.isBlank()) {
                    AppLog.logMessage("firstOrderPromo: wallet/plans 空响应体，维持上一次结论")
                    return
                }
                // Accepts either a bare array or an object that wraps the array under message. A
                // wrapper without message counts as an empty list, which makes available false.
                val arr = if (raw.trim().startsWith("[")) {
                    JSONArray(raw)
                } else {
                    JSONObject(raw).optJSONArray("message") ?: JSONArray()
                }
                // Entries that are not JSON objects are dropped before both the promo check and
                // the price mapping.
                val plans = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
                // A COIN plan with limitType "once" matches because the comparison ignores case. A
                // plan without limitType becomes an empty string and never matches.
                val available = plans.any {
                    PlanKind.fromPlanJson(it) == PlanKind.COIN &&
                        it.optNonEmptyString("limitType").orEmpty().equals("ONCE", ignoreCase = true)
                }
                // Only a non-blank, parsed body reaches this point, so a null flag means no
                // successful load yet.
                AppLog.logMessage("firstOrderPromo: plans=${arr.length()} available=$available body=$raw")
                // Prices are derived next. Plans are sorted by sort in descending order, with a
                // missing sort counting as 0 and ties keeping server order. Entries that
                // MembershipPlan.fromJson rejects are dropped, and the first plan per kind wins.
                // For example, two COIN plans with sort 5 at 9.9 and sort 2 at 19.9 map COIN to
                // 9.9.
                _firstOrderPromoAvailable.value = available
                // 各 PlanKind 取 sort 最高的一条套餐价格。
                _memberPlanPriceYuan.value = plans
                    .sortedByDescending { it.optInt("sort", 0) }
                    .mapNotNull { MembershipPlan.fromJson(it) }
                    .groupBy { it.planKind }
                    .mapValues { it.value.first().priceYuan }
            }
        },
        showLoading = false
    )

    /**
     * 加载系统配置。
     */
    fun loadSysConfig() = requestAPI(
        apiRepository.getSysConfig(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                val raw = response.string()
                // A blank body keeps the last published config.
                if (raw.isBlank()) return
                sysConfigData.value = AppSysConfig.fromJson(JSONObject(raw))
            }
        },
        showLoading = false
    )

    /**
     * 加载全量枚举（sysEnum/all）。
     */
    fun loadSysEnums() = requestAPI(
        apiRepository.getSysEnums(),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                val raw = response.string()
                // The body is logged before the blank check, so empty responses still appear in
                // the log.
                AppLog.logMessage("sysEnum/all 响应: $raw")
                if (raw.isBlank()) return
                sysEnumData.value = SysEnum.parseAll(raw)
            }
        },
        showLoading = false
    )

    /**
     * 静默上报当前城市。
     */
    fun reportCurrentCity(city: String) = requestAPI(
        apiRepository.updateCurrentCity(city),
        object : ResponseCallback<ResponseBody>() {
            // The body is read and discarded; this call publishes nothing.
            override fun onResponseData(response: ResponseBody) { response.string() }
        },
        showLoading = false
    )

    /** 流式发送 AI 消息。 */
    fun streamMessage(conversationId: String, userInput: String?, type: Int, callback: ChatApiClient.ChatCallback) {
        // The phone number is passed as text via toString. Token and mch id are read from
        // preferences on every call, so changes to the stored values apply to the next message.
        chatApiClient.streamMessage(conversationId, userInput, preferencesHelper.getUserPhone().toString(), preferencesHelper.getToken(), preferencesHelper.getMchId(), type, callback)
    }

    fun submitAiFeedback(openAi: Long, tags: Set<String>, text: String) {
        // A phone of 0 is sent as null, and a chat id of 0 or below is sent as null. Tags are
        // joined with commas: {"slow","wrong"} becomes "slow,wrong", and an empty set becomes an
        // empty string.
        val feedback = FeedbackItem(
            phone = preferencesHelper.getUserPhone().takeIf { it != 0L },
            qaEffect = tags.joinToString(","),
            content = text,
            version = "2.5.0",
            chatId = openAi.takeIf { it > 0 },
        )
        requestAPI(apiRepository.addFeedback(feedback), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                val raw = response.string()
                // True only for a non-blank body whose result is 1; a blank body publishes false.
                aiFeedbackResult.value = raw.isNotBlank() && JSONObject(raw).optInt("result") == 1
            }
        }, showLoading = false)
    }

    fun getHis(id: Int = 0, page: Int = 1) {
        // An id of 0 means no filter and is sent as null. Every page asks for HIS_PAGE_SIZE items.
        val customId = if (id == 0) null else id
        requestAPI(apiRepository.getHis(customId, page, HIS_PAGE_SIZE), object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                getHisData.value = parseHisPage(response.string())
            }
        })
    }

    private fun parseHisPage(body: String): List<HisItem> {
        return try {
            val json = JSONObject(body)
            // A result other than 1, a missing message array or a parse failure all yield an empty
            // list, so observers see an empty page rather than an error.
            if (json.optInt("result") != 1) return emptyList()
            val array = json.optJSONArray("message") ?: return emptyList()
            // The anonymous TypeToken keeps the HisItem element type that Gson needs to build the
            // generic list.
            gson.fromJson(array.toString(), object : TypeToken<ArrayList<HisItem>>() {}.type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun checkVersion() {
        requestAPI(
            apiRepository.getAppVersion("2.5.0", "android"),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(response: ResponseBody) {
                    val raw = response.string()
                    if (raw.isBlank()) return
                    val json = JSONObject(raw)
                    // Pay settings are applied from every non-blank response before the update
                    // config is parsed, whether or not that parse succeeds.
                    PayUtil.applyServerConfig(json)
                    val config = UpdateConfig.parse(json) ?: return
                    appUpdateData.value = config
                }
            },
            showLoading = false
        )
    }

    /**
     * 对话评价，后台静默请求。
     */
    fun evaluateChat(chatId: Long, evaluation: Int, reason: String? = null, comment: String? = null) =
        requestOnBackground(apiRepository.evaluateChat(chatId, evaluation, reason, comment))

    /** 收藏对话，后台静默请求。 */
    fun collectChat(chatId: Long, collected: Int) =
        requestOnBackground(apiRepository.collectChat(chatId, collected))

    /**
     * Used only by parseHisPage. Although it is declared below the methods, it is initialized
     * during construction, before any request can run.
     */
    private val gson = Gson()

    companion object {
        // Sent as the page size on every getHis request.
        private const val HIS_PAGE_SIZE = 50 // 历史列表分页大小
    }

    /**
     * 上报设备 token，响应写入 deviceTokenData。
     */
    fun getDeviceToken(mchId: String) = requestAPI(
        apiRepository.getDeviceToken(mchId),
        object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(response: ResponseBody) {
                val raw = response.string()
                if (raw.isBlank()) return
                // The whole response object is published and observers pick out fields themselves.
                // deviceTokenData is declared below, but as a property it exists before this
                // method can be called.
                deviceTokenData.value = JSONObject(raw)
            }
        }
    )

    val deviceTokenData = MutableLiveData<JSONObject>()
}
