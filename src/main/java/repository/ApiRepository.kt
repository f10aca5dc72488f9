package repository

import app.bralaro.com.data.model.ChatEvaluateRequest
import app.bralaro.com.data.model.ChatItem
import app.bralaro.com.data.model.CreateOrderRequest
import app.bralaro.com.data.model.FeedbackItem
import app.bralaro.com.data.model.OrderPayRequest
import app.bralaro.com.data.model.Res
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.data.model.UserPreferenceSetting

import chat.ApiService
import chat.DataCache

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import io.reactivex.Observable as ResultSource

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Thin pass-through to ApiService. Each method returns the service's ResultSource unchanged, with
 * no caching, retry or mapping. The only extra work is where a method builds a request body or
 * fixes a parameter.
 */
@Singleton
open class ApiRepository @Inject constructor(
    private val apiService: ApiService,
    private val dressApiService: DataCache
) {

    fun getBillingState(): ResultSource<ResponseBody> = apiService.getBillingState()

    fun getWalletBalance(): ResultSource<ResponseBody> = apiService.getWalletBalance()

    fun getWalletPlans(): ResultSource<ResponseBody> = apiService.getWalletPlans()

    fun getWalletTransactions(limit: Int): ResultSource<ResponseBody> = apiService.getWalletTransactions(limit)

    fun reportAppLaunch(mchId: String, phone: String): ResultSource<ResponseBody> =
        apiService.reportAppLaunch(mchId, phone)

    fun createOrder(body: CreateOrderRequest): ResultSource<ResponseBody> = apiService.createOrder(body)

    /**
     * The report id travels as a JSON body built here, not as a query parameter.
     */
    fun payOrder(reportId: Int): ResultSource<ResponseBody> = apiService.payOrder(OrderPayRequest(reportId))

    fun queryPayOrder(orderNo: String): ResultSource<ResponseBody> = apiService.queryPayOrder(orderNo)

    /**
     * planKindVip and planKindSvip are both sent under the same planKind query name, so the server
     * receives that key twice.
     */
    fun getPayOrders(
        page: Int,
        pageSize: Int,
        status: String,
        planKindVip: String,
        planKindSvip: String
    ): ResultSource<ResponseBody> =
        apiService.getPayOrders(page, pageSize, status, planKindVip, planKindSvip)

    fun getDeviceToken(mchId: String): ResultSource<ResponseBody> = apiService.getDeviceToken(mchId)


    fun getSysEnums(): ResultSource<ResponseBody> = apiService.getSysEnums()

    fun getEnabledBanners(): ResultSource<ResponseBody> = apiService.getEnabledBanners()

    fun getUser(): ResultSource<ResponseBody> = apiService.getUser()

    fun getUserStats(): ResultSource<ResponseBody> = apiService.getUserStats()

    fun getJiepanSetting(mode: String): ResultSource<ResponseBody> = apiService.getJiepanSetting(mode)

    fun getQuestionCategories(): ResultSource<ResponseBody> = apiService.getQuestionCategories()

    /**
     * A null categoryId is left out of the query by Retrofit, so the list is then not filtered by
     * category.
     */
    fun getQuestions(categoryId: Int?, page: Int, pageSize: Int): ResultSource<ResponseBody> =
        apiService.getQuestions(categoryId, page, pageSize)

    fun getAppVersion(currentVersion: String, platform: String): ResultSource<ResponseBody> =
        apiService.getAppVersion(currentVersion, platform)

    fun getSysConfig(): ResultSource<ResponseBody> = apiService.getSysConfig()

    fun getArea(code: String): ResultSource<ResponseBody> = apiService.getArea(code)

    fun loginWithPassword(phone: String, password: String): ResultSource<ResponseBody> =
        apiService.loginWithPassword(phone, password)

    fun sendSmsCode(phone: String): ResultSource<ResponseBody> =
        apiService.sendSmsCode(phone)

    /**
     * The channel is always "Android"; callers cannot pass another value.
     */
    fun loginWithSms(phone: String, code: String): ResultSource<ResponseBody> =
        apiService.loginWithSms(phone, code, "Android")

    /**
     * Unlike its neighbours, this returns the converted Res rather than a raw ResponseBody.
     */
    fun deleteAccount(): ResultSource<Res> = apiService.deleteAccount()

    fun updateUser(user: UserItem): ResultSource<ResponseBody> = apiService.updateUser(user)

    fun updateGuestUser(user: UserItem): ResultSource<ResponseBody> = apiService.updateGuestUser(user)

    fun saveJiepanSetting(setting: UserPreferenceSetting): ResultSource<ResponseBody> =
        apiService.saveJiepanSetting(setting)

    fun updateCurrentCity(currentCity: String): ResultSource<ResponseBody> =
        apiService.updateCurrentCity(currentCity)

    fun uploadFiles(files: List<MultipartBody.Part>): ResultSource<ResponseBody> =
        apiService.uploadFiles(files)

    fun uploadFileToCloud(fileName: RequestBody, file: MultipartBody.Part): ResultSource<ResponseBody> =
        apiService.uploadFileToCloud(fileName, file)

    fun getTtsToken(): ResultSource<ResponseBody> = apiService.getTtsToken()

    /**
     * With the defaults this asks for page 1 with 50 items. A null topicCode or scope is dropped
     * from the query.
     */
    fun getHis(
        topicCode: Int? = null,
        page: Int = 1,
        pageSize: Int = 50,
        scope: String? = null
    ): ResultSource<ResponseBody> = apiService.getHistory(topicCode, page, pageSize, scope)

    fun getCollectedChats(page: Int, pageSize: Int): ResultSource<ResponseBody> =
        apiService.getCollectedChats(page, pageSize)

    fun getChats(hid: Int, page: Int): ResultSource<ResponseBody> = apiService.getChats(hid, page)

    fun collectChat(chatId: Long, collect: Int): ResultSource<ResponseBody> =
        apiService.collectChat(chatId, collect)

    /**
     * chatId and evaluation go in the query string. content and qaEffect are wrapped into the JSON
     * body, and either may be null.
     */
    fun evaluateChat(chatId: Long, evaluation: Int, content: String?, qaEffect: String?): ResultSource<ResponseBody> =
        apiService.evaluateChat(chatId, evaluation, ChatEvaluateRequest(content, qaEffect))

    fun addChat(chat: ChatItem): ResultSource<ResponseBody> = apiService.addChat(chat)

    fun addHistory(): ResultSource<ResponseBody> = apiService.addHistory()

    fun collectHistory(id: Int, collect: Int): ResultSource<ResponseBody> =
        apiService.collectHistory(id, collect)

    fun deleteHistory(ids: String): ResultSource<ResponseBody> = apiService.deleteHistory(ids)


    fun setHistoryTop(id: Int, isTop: Int): ResultSource<ResponseBody> =
        apiService.setHistoryTop(id, isTop)


    fun updateHistoryTitle(id: Int, title: String): ResultSource<ResponseBody> =
        apiService.updateHistoryTitle(id, title)

    fun addFeedback(feedback: FeedbackItem): ResultSource<ResponseBody> =
        apiService.addFeedback(feedback)
}
