/*
 * Gives the rest of the app one injected object for every backend call. It is a singleton built
 * from ApiService and DataCache, so all callers share one instance. It holds only those two
 * read-only references and no mutable state. Each returned Observable is cold: no request is sent
 * until something subscribes, and each new subscription sends a fresh request.
 */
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

import io.reactivex.Observable

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Thin pass-through to ApiService. Each method returns the service's Observable unchanged, with
 * no caching, retry or mapping. The only extra work is where a method builds a request body or
 * fixes a parameter.
 */
@Singleton
open class ApiRepository @Inject constructor(
    private val apiService: ApiService,
    private val dressApiService: DataCache
) {

    fun getBillingState(): Observable<ResponseBody> = apiService.getBillingState()

    fun getWalletBalance(): Observable<ResponseBody> = apiService.getWalletBalance()

    fun getWalletPlans(): Observable<ResponseBody> = apiService.getWalletPlans()

    fun getWalletTransactions(limit: Int): Observable<ResponseBody> = apiService.getWalletTransactions(limit)

    fun reportAppLaunch(mchId: String, phone: String): Observable<ResponseBody> =
        apiService.reportAppLaunch(mchId, phone)

    fun createOrder(body: CreateOrderRequest): Observable<ResponseBody> = apiService.createOrder(body)

    /**
     * Callers pass only reportId, and the OrderPayRequest body is built here from that one value.
     */
    fun payOrder(reportId: Int): Observable<ResponseBody> = apiService.payOrder(OrderPayRequest(reportId))

    fun queryPayOrder(orderNo: String): Observable<ResponseBody> = apiService.queryPayOrder(orderNo)

    /**
     * Both plan kinds are forwarded in this order and become two planKind values in one query
     * string. For example, arguments A and B give planKind=A&planKind=B.
     */
    fun getPayOrders(
        page: Int,
        pageSize: Int,
        status: String,
        planKindVip: String,
        planKindSvip: String
    ): Observable<ResponseBody> =
        apiService.getPayOrders(page, pageSize, status, planKindVip, planKindSvip)

    fun getDeviceToken(mchId: String): Observable<ResponseBody> = apiService.getDeviceToken(mchId)


    fun getSysEnums(): Observable<ResponseBody> = apiService.getSysEnums()

    fun getEnabledBanners(): Observable<ResponseBody> = apiService.getEnabledBanners()

    fun getUser(): Observable<ResponseBody> = apiService.getUser()

    fun getUserStats(): Observable<ResponseBody> = apiService.getUserStats()

    fun getJiepanSetting(mode: String): Observable<ResponseBody> = apiService.getJiepanSetting(mode)

    fun getQuestionCategories(): Observable<ResponseBody> = apiService.getQuestionCategories()

    /**
     * Passing null for categoryId sends no category at all.
     */
    fun getQuestions(categoryId: Int?, page: Int, pageSize: Int): Observable<ResponseBody> =
        apiService.getQuestions(categoryId, page, pageSize)

    fun getAppVersion(currentVersion: String, platform: String): Observable<ResponseBody> =
        apiService.getAppVersion(currentVersion, platform)

    fun getSysConfig(): Observable<ResponseBody> = apiService.getSysConfig()

    fun getArea(code: String): Observable<ResponseBody> = apiService.getArea(code)

    fun loginWithPassword(phone: String, password: String): Observable<ResponseBody> =
        apiService.loginWithPassword(phone, password)

    fun sendSmsCode(phone: String): Observable<ResponseBody> =
        apiService.sendSmsCode(phone)

    /**
     * channel is fixed to "Android", so every SMS login made through this method reports the same
     * channel and callers cannot change it.
     */
    fun loginWithSms(phone: String, code: String): Observable<ResponseBody> =
        apiService.loginWithSms(phone, code, "Android")

    /**
     * Unlike the methods around it, this returns the decoded Res model, so callers read fields
     * instead of parsing a body.
     */
    fun deleteAccount(): Observable<Res> = apiService.deleteAccount()

    fun updateUser(user: UserItem): Observable<ResponseBody> = apiService.updateUser(user)

    fun updateGuestUser(user: UserItem): Observable<ResponseBody> = apiService.updateGuestUser(user)

    fun saveJiepanSetting(setting: UserPreferenceSetting): Observable<ResponseBody> =
        apiService.saveJiepanSetting(setting)

    fun updateCurrentCity(currentCity: String): Observable<ResponseBody> =
        apiService.updateCurrentCity(currentCity)

    /**
     * The caller must build the parts, including each part's form name and media type. The list is
     * passed through as it is.
     */
    fun uploadFiles(files: List<MultipartBody.Part>): Observable<ResponseBody> =
        apiService.uploadFiles(files)

    fun uploadFileToCloud(fileName: RequestBody, file: MultipartBody.Part): Observable<ResponseBody> =
        apiService.uploadFileToCloud(fileName, file)

    fun getTtsToken(): Observable<ResponseBody> = apiService.getTtsToken()

    /**
     * The defaults ask for the first page of 50 entries with no topic or scope. For example,
     * getHis() sends page=1&pageSize=50 and omits topic_code and scope, while getHis(topicCode =
     * 3) also adds topic_code=3.
     */
    fun getHis(
        topicCode: Int? = null,
        page: Int = 1,
        pageSize: Int = 50,
        scope: String? = null
    ): Observable<ResponseBody> = apiService.getHistory(topicCode, page, pageSize, scope)

    fun getCollectedChats(page: Int, pageSize: Int): Observable<ResponseBody> =
        apiService.getCollectedChats(page, pageSize)

    fun getChats(hid: Int, page: Int): Observable<ResponseBody> = apiService.getChats(hid, page)

    fun collectChat(chatId: Long, collect: Int): Observable<ResponseBody> =
        apiService.collectChat(chatId, collect)

    /**
     * content and qaEffect are wrapped into a ChatEvaluateRequest body here, while chatId and
     * evaluation stay as query values. Both strings may be null. How a null is written into the
     * body depends on the converter.
     */
    fun evaluateChat(chatId: Long, evaluation: Int, content: String?, qaEffect: String?): Observable<ResponseBody> =
        apiService.evaluateChat(chatId, evaluation, ChatEvaluateRequest(content, qaEffect))

    fun addChat(chat: ChatItem): Observable<ResponseBody> = apiService.addChat(chat)

    fun addHistory(): Observable<ResponseBody> = apiService.addHistory()

    fun collectHistory(id: Int, collect: Int): Observable<ResponseBody> =
        apiService.collectHistory(id, collect)

    /**
     * ids is forwarded unchanged as one query value.
     */
    fun deleteHistory(ids: String): Observable<ResponseBody> = apiService.deleteHistory(ids)


    /**
     * isTop is an Int flag, passed straight through.
     */
    fun setHistoryTop(id: Int, isTop: Int): Observable<ResponseBody> =
        apiService.setHistoryTop(id, isTop)


    fun updateHistoryTitle(id: Int, title: String): Observable<ResponseBody> =
        apiService.updateHistoryTitle(id, title)

    /**
     * The feedback item becomes the request body as it is, with no fields checked or filled in
     * here.
     */
    fun addFeedback(feedback: FeedbackItem): Observable<ResponseBody> =
        apiService.addFeedback(feedback)
}
