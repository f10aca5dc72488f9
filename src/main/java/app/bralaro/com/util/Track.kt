/*
 * Sends named analytics events to Umeng through MobclickAgent. Each public log method picks a
 * fixed event name plus optional parameters and passes them into sendEvent, which also hands them
 * to a debug printer. The payment methods pick the svip_ event name when isVip is true and the
 * vip_ name otherwise, and logClientError always sends three string parameters. Event names and
 * parameter keys are plain string literals, so renaming one changes what gets reported.
 */
package app.bralaro.com.util

import android.content.Context
import app.bralaro.com.BobApplication
import com.umeng.analytics.MobclickAgent

/**
 * 友盟事件统计工具
 */
object Track {

    /** 调试开关：为 true 时在 logcat 打印每条事件 */
    private const val debugEnabled = false

    /**
     * 发送事件到友盟，debugEnabled 为 true 时同时在 logcat 打印。
     */
    private fun sendEvent(ctx: Context, name: String, map: Map<String, Any> = emptyMap()) {
        // The debug print runs first and only reads the Umeng initialisation state; it never
        // decides whether the send happens.
        printEventLog(name, map)
        // Events with no parameters go through onEvent, and the rest go through onEventObject
        // together with the map.
        if (map.isEmpty()) {
            MobclickAgent.onEvent(ctx, name)
        } else {
            // Values keep their types. For example, duration_ms stays a Long, while is_success
            // arrives already converted to the string "true" or "false".
            MobclickAgent.onEventObject(ctx, name, map)
        }
    }

    private fun printEventLog(name: String, map: Map<String, Any>) {
        // debugEnabled is a compile-time false, so this returns at once and none of the formatting
        // below runs unless the constant is changed.
        if (!debugEnabled) return
        // For example, topic_id=3 and category=a print as "topic_id=3, category=a" in map order,
        // and an empty map prints the no-parameters text instead.
        val params = if (map.isEmpty()) "无参数" else map.entries.joinToString(", ") { "${it.key}=${it.value}" }
        // A hint is appended when BobApplication.umengInitialized is false at print time.
        val umengHint = if (BobApplication.umengInitialized) "" else "  友盟未初始化，本条不会上报"
        // The "Track" tag lets these debug lines be filtered out of other logcat output.
        Logger.logInfo("Track", "$name [$params]$umengHint")
    }

    // ========== 首页相关埋点 ==========

    /** 首页页面访问 */
    fun logHomePageView(ctx: Context) = sendEvent(ctx, "home_page_view")

    /** 首页访问（homepage_view） */
    fun logHomepageFeedView(ctx: Context) = sendEvent(ctx, "homepage_view")

    /** 首次充值弹窗显示 */
    fun logFirstChargePopupShow(ctx: Context) = sendEvent(ctx, "first_charge_popup_show")

    // ========== 问答互动相关埋点 ==========

    /** 问答页面访问 */
    fun logConsultPageView(ctx: Context) = sendEvent(ctx, "consult_page_view")

    /** 输入开始 */
    fun logQuestionInputStart(ctx: Context) = sendEvent(ctx, "question_input_start")

    /** 提交问题 */
    fun logQuestionSubmit(ctx: Context, chatMode: String, inputMode: String) = sendEvent(ctx, "question_submit", mapOf(
        "chat_mode" to chatMode,
        "input_mode" to inputMode
    ))

    /** 提交文字问题 */
    fun logQuestionSubmitText(ctx: Context) = sendEvent(ctx, "question_submit_text")

    /** 提交语音问题 */
    fun logQuestionSubmitVoice(ctx: Context) = sendEvent(ctx, "question_submit_voice")

    /** 二次追问 */
    fun logQuestionSubmit2nd(ctx: Context) = sendEvent(ctx, "question_submit_2nd")

    /** 开始咨询点击 */
    fun logConsultStartClick(ctx: Context) = sendEvent(ctx, "consult_start_click")

    // ========== 广场相关埋点 ==========

    /** 进入广场话题详情，title 为空时不带该参数 */
    fun logToSquareDetail(ctx: Context, topicId: Int, category: String, title: String = "") {
        // mutableMapOf keeps insertion order, and because this map always holds at least two
        // entries, the event goes through onEventObject.
        val map = mutableMapOf<String, Any>("topic_id" to topicId, "category" to category)
        // For example, title "" sends only topic_id and category, while title "x" adds a third
        // key, title.
        if (title.isNotEmpty()) {
            map["title"] = title
        }
        // The event name is the same whether or not title is included.
        sendEvent(ctx, "to_square_detail_event", map)
    }

    /** 从广场详情进入咨询 */
    fun logSquareDetailToConsult(ctx: Context) = sendEvent(ctx, "square_detail_to_consult")

    /** 广场报告点击 */
    fun logSquareReportClick(ctx: Context) = sendEvent(ctx, "square_report_click")

    // ========== 客户端错误上报 ==========

    /** 上报客户端错误：哪种错误、发生在什么阶段、错误信息 */
    fun logClientError(ctx: Context, errorType: String, stage: String, errorMsg: String) = sendEvent(ctx, "client_error", mapOf(
        "error_type" to errorType,   // 错误类型
        "stage" to stage,           // 阶段
        "error_msg" to errorMsg      // 错误信息
    ))

    // ========== 会员与支付 ==========

    /** 进入会员页面 */
    fun logMembershipPageView(ctx: Context) = sendEvent(ctx, "membership_page_view")

    /** 点击支付按钮 */
    fun logSvipOrVipPayClick(ctx: Context, isVip: Boolean) = sendEvent(ctx, if (isVip) "svip_pay_click" else "vip_pay_click")

    /** 支付弹窗显示 */
    fun logPayPopupShow(ctx: Context, isVip: Boolean) = sendEvent(ctx, if (isVip) "svip_pay_popup_show" else "vip_pay_popup_show")

    /** 支付失败 */
    fun logSvipOrVipPayFail(ctx: Context, isVip: Boolean) = sendEvent(ctx, if (isVip) "svip_pay_fail" else "vip_pay_fail")

    /** 支付成功 */
    fun logPaySuccess(ctx: Context, isVip: Boolean) = sendEvent(ctx, if (isVip) "svip_pay_success" else "vip_pay_success")

    /** 金币充值页面访问 */
    fun logCoinRechargePageView(ctx: Context) = sendEvent(ctx, "coin_recharge_page_view")

    /** 金币支付按钮点击 */
    fun logCoinPayClick(ctx: Context) = sendEvent(ctx, "coin_pay_click")

    /** 金币支付失败 */
    fun logCoinPayFail(ctx: Context) = sendEvent(ctx, "coin_pay_fail")

    /** 金币支付成功 */
    fun logCoinPaySuccess(ctx: Context) = sendEvent(ctx, "coin_pay_success")

    /** 充值引导点击 */
    fun logPayGuideClick(ctx: Context, action: String) = sendEvent(ctx, "pay_guide_click", mapOf(
        "action" to action
    ))

    // ========== 回答接收相关埋点 ==========

    /** 回答接收 */
    fun logAnswerReceived(ctx: Context, duration: Long, isSuccess: Boolean) = sendEvent(ctx, "answer_received", mapOf(
        "duration_ms" to duration,
        "is_success" to isSuccess.toString()
    ))

    /** 回答浏览且已深度阅读 */
    fun logAnswerViewEngaged(ctx: Context) = sendEvent(ctx, "answer_view_engaged")

    // ========== 留存相关埋点 ==========

    /** 应用启动（app_launch） */
    fun logAppLaunch(ctx: Context) = sendEvent(ctx, "app_launch")

    /** 应用启动（app_start） */
    fun logAppStart(ctx: Context) = sendEvent(ctx, "app_start")
}
