/*
 * Declares the backend endpoints as a Retrofit interface, and a Retrofit instance turns each
 * annotated method into an HTTP request against its base URL. Every method returns an RxJava
 * Observable that sends its request only when something subscribes. @Query values go into the URL
 * query string rather than a body, even on POST. ApiRepository wraps these methods one for one.
 * ErrorObserver maps the HttpException raised for a failed HTTP status to an HttpError.
 */
package chat

import app.bralaro.com.data.model.ChatEvaluateRequest
import app.bralaro.com.data.model.ChatItem
import app.bralaro.com.data.model.CreateOrderRequest
import app.bralaro.com.data.model.FeedbackItem
import app.bralaro.com.data.model.OrderPayRequest
import app.bralaro.com.data.model.Res
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.data.model.UserPreferenceSetting

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import io.reactivex.Observable

interface ApiService {

    @POST("user/wallet/plans")
    fun getWalletPlans(): Observable<ResponseBody>

    @POST("user/billing/state")
    fun getBillingState(): Observable<ResponseBody>

    @POST("user/wallet/balance")
    fun getWalletBalance(): Observable<ResponseBody>

    @POST("user/wallet/transactions")
    fun getWalletTransactions(@Query("limit") limit: Int): Observable<ResponseBody>

    @POST("visit/appLaunch")
    fun reportAppLaunch(@Query("mchId") mchId: String, @Query("phone") phone: String): Observable<ResponseBody>

    @POST("user/pay/createOrder")
    fun createOrder(@Body body: CreateOrderRequest): Observable<ResponseBody>

    @POST("report/order/pay")
    fun payOrder(@Body body: OrderPayRequest): Observable<ResponseBody>

    /** 两种 planKind 以同名参数一并发送 */
    @GET("user/pay/orders")
    fun getPayOrders(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String,
        @Query("planKind") planKindVip: String,
        @Query("planKind") planKindSvip: String,
    ): Observable<ResponseBody>

    /**
     * Reads one order by its orderNo string, using GET like only a few endpoints here.
     */
    @GET("user/pay/query")
    fun queryPayOrder(@Query("orderNo") orderNo: String): Observable<ResponseBody>

    @POST("user/getDeviceToken")
    fun getDeviceToken(@Query("mchId") mchId: String): Observable<ResponseBody>

    @POST("sysEnum/all")
    fun getSysEnums(): Observable<ResponseBody>

    @POST("appHomeBanner/enabledList")
    fun getEnabledBanners(): Observable<ResponseBody>

    @POST("user/get")
    fun getUser(): Observable<ResponseBody>

    @POST("user/stats")
    fun getUserStats(): Observable<ResponseBody>

    @POST("user/jiepan/getSetting")
    fun getJiepanSetting(@Query("mode") mode: String): Observable<ResponseBody>

    @POST("question/category/list")
    fun getQuestionCategories(): Observable<ResponseBody>

    @POST("question/list")
    fun getQuestions(
        @Query("categoryId") categoryId: Int?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ResponseBody>

    @GET("app/version")
    fun getAppVersion(
        @Query("currentVersion") currentVersion: String,
        @Query("platform") platform: String
    ): Observable<ResponseBody>

    @POST("sysConfig/get")
    fun getSysConfig(): Observable<ResponseBody>

    @POST("area/getArea")
    fun getArea(@Query("code") code: String): Observable<ResponseBody>

    @POST("user/passwordLogin")
    fun loginWithPassword(@Query("phoneNumber") phone: String, @Query("password") password: String): Observable<ResponseBody>

    @POST("user/sendSmsCode")
    fun sendSmsCode(@Query("phoneNumber") phoneNumber: String): Observable<ResponseBody>

    /**
     * channel is a third required value. ApiRepository always fills it with "Android", so callers
     * of the repository never choose it.
     */
    @POST("user/smsLogin")
    fun loginWithSms(@Query("phoneNumber") phoneNumber: String, @Query("code") code: String,  @Query("channel") channel: String): Observable<ResponseBody>

    /**
     * This is the only method typed to a model instead of ResponseBody. The Retrofit converter
     * decodes the response before subscribers see it, and a body that fails to decode arrives as
     * an error instead of a value.
     */
    @POST("user/deleteAccount")
    fun deleteAccount(): Observable<Res>

    @POST("user/edit")
    fun updateUser(@Body user: UserItem): Observable<ResponseBody>

    @POST("guest/edit")
    fun updateGuestUser(@Body user: UserItem): Observable<ResponseBody>

    @POST("user/jiepan/setting")
    fun saveJiepanSetting(@Body setting: UserPreferenceSetting): Observable<ResponseBody>

    @GET("device/updateCurrentCity")
    fun updateCurrentCity(@Query("currentCity") currentCity: String): Observable<ResponseBody>

    @Multipart
    @POST("chat/upFiles")
    fun uploadFiles(@Part files: List<MultipartBody.Part>): Observable<ResponseBody>

    /**
     * Sends two parts: first the fileName RequestBody under the form name "fileName", then the
     * file part with the headers it was built with.
     */
    @Multipart
    @POST("chat/upFileYun")
    fun uploadFileToCloud(
        @Part("fileName") fileName: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<ResponseBody>

    @POST("tts/token")
    fun getTtsToken(): Observable<ResponseBody>

    /**
     * topic_code and scope are nullable and are dropped from the query when null. That leaves page
     * and pageSize as the only values that are always sent.
     */
    @POST("his/get")
    fun getHistory(
        @Query("topic_code") topicCode: Int?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("scope") scope: String?
    ): Observable<ResponseBody>

    @POST("chat/getCollect")
    fun getCollectedChats(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<ResponseBody>

    @POST("chat/get")
    fun getChats(@Query("hid") hid: Int, @Query("page") page: Int): Observable<ResponseBody>

    /**
     * collect is an Int flag, not a Boolean. chatId here is a Long, while the history ids below
     * are Int.
     */
    @POST("chat/collect")
    fun collectChat(@Query("chatId") chatId: Long, @Query("collect") collect: Int): Observable<ResponseBody>

    /**
     * Mixes locations: chatId and evaluation go into the query string, while the text fields
     * travel in the serialized ChatEvaluateRequest body.
     */
    @POST("chat/evaluate")
    fun evaluateChat( @Query("chatId") chatId: Long, @Query("evaluation") evaluation: Int, @Body body: ChatEvaluateRequest): Observable<ResponseBody>

    @POST("chat/add")
    fun addChat(@Body chat: ChatItem): Observable<ResponseBody>

    @POST("his/add")
    fun addHistory(): Observable<ResponseBody>

    @POST("his/collect")
    fun collectHistory(@Query("id") id: Int, @Query("collect") collect: Int): Observable<ResponseBody>

    /**
     * ids is a single string, so any joining of several ids must happen before the call.
     */
    @POST("his/del")
    fun deleteHistory(@Query("ids") ids: String): Observable<ResponseBody>

    @POST("his/top")
    fun setHistoryTop(@Query("id") id: Int, @Query("isTop") isTop: Int): Observable<ResponseBody>

    @POST("his/updateTitle")
    fun updateHistoryTitle(@Query("id") id: Int, @Query("title") title: String): Observable<ResponseBody>

    @POST("feedback/add")
    fun addFeedback(@Body feedback: FeedbackItem): Observable<ResponseBody>
}
