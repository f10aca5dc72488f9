/*
 * Loads paged membership purchase orders and the current billing state through requestAPI, then
 * publishes them to LiveData for a record screen. load checks connectivity first, requests
 * finished VIP and SVIP orders, and parses the raw JSON body. parseOrder keeps only paid VIP/SVIP
 * entries and formats their price and time. loadBillingState fills billingState independently of
 * the record pages. expireText and frozenText are pure helpers that turn state fields into display
 * text.
 */
package app.bralaro.com.ui.coin

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.MembershipRecordItem
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.util.NetworkUtils
import app.bralaro.com.util.PreferencesHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * VIP / SVIP 记录 ViewModel：
 *   - 上：当前会员状态卡（等级 / 到期 / 是否冻结）
 *   - 下：开通记录列表（套餐名 / 支付金额 / 时间）
 *
 * 开通记录分页拉取后，在本地只保留已支付的 VIP / SVIP 订单。
 */
class MembershipRecordViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper,
) : BaseViewModel() {

    /** records 一页的结果：本页 items、页码、是否还有更多 */
    data class Page(val items: List<MembershipRecordItem>, val page: Int, val hasMore: Boolean)

    /**
     * Each successful load posts one Page, carrying the requested page number back unchanged.
     */
    val recordData = MutableLiveData<Page>()
    val networkError = MutableLiveData<Boolean>()

    /** 当前会员状态 */
    val billingState = MutableLiveData<BillingState?>()

    private companion object {
        /** 已支付的后端状态：PAID / FINISHED 都算 */
        private val PAID_STATUS = setOf("PAID", "FINISHED")

        /** 拉已完成订单：status=FINISHED */
        private const val STATUS_PARAM = "FINISHED"

        /**
         * Used only by frozenText to split a second count into days, hours and minutes.
         */
        private const val SEC_PER_MIN = 60L
        private const val SEC_PER_HOUR = 3600L
        private const val SEC_PER_DAY = 86400L

        private val TIME_FORMAT: SimpleDateFormat =
            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA)
    }

    /** 统一标价：1 → "1"，5.99 → "5.99" */
    private fun formatPrice(v: Double): String =
        if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()

    /** 毫秒时间戳 → "yyyy.MM.dd HH:mm" */
    private fun formatTime(millis: Long): String = TIME_FORMAT.format(Date(millis))

    /** 读取可能缺失的时间戳字段（0 → null） */
    private fun JSONObject.optTimestamp(name: String): Long? =
        optLong(name, 0L).takeIf { it > 0 }

    /**
     * 解析一条订单 JSON → 列表项。
     * @return 非 VIP/SVIP 或未支付返回 null
     */
    private fun parseOrder(json: JSONObject): MembershipRecordItem? {
        // The request already asks for VIP and SVIP only, but any other kind that comes back is
        // still dropped here.
        val kind = PlanKind.fromApiValue(json.optString("planKind"))
        if (kind != PlanKind.VIP && kind != PlanKind.SVIP) return null
        // 只展示已支付的有效开通（PAID/FINISHED）；状态未知或未支付的不算"有效订单"
        val status = json.optString("status").uppercase()
        if (status !in PAID_STATUS) return null

        val name = json.optString("planName")
        // The amount is in fen: 599 becomes 5.99 and shows "¥5.99", 100 becomes 1.0 and shows
        // "¥1", and a missing field shows "¥0".
        val price = "¥${formatPrice(json.optInt("amountFen", 0) / 100.0)}"
        // A missing or non-positive createTime gives an empty time string, not a 1970 date.
        val time = json.optTimestamp("createTime")?.let { formatTime(it) } ?: ""
        return MembershipRecordItem(name, price, time)
    }

    /**
     * 分页拉 VIP/SVIP 订单，解析为列表项后发布到 [recordData]。
     */
    fun load(page: Int, pageSize: Int) {
        // When offline, no request is sent. Otherwise networkError is reset to false before the
        // call.
        if (!NetworkUtils.isNetworkAvailable(bobApplication)) {
            networkError.value = true
            return
        }
        networkError.value = false
        // planKind 传 VIP / SVIP，status 传 FINISHED
        requestAPI(
            getApiRepository().getPayOrders(
                page = page,
                pageSize = pageSize,
                status = STATUS_PARAM,
                planKindVip = PlanKind.VIP.apiValue,
                planKindSvip = PlanKind.SVIP.apiValue,
            ),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    val root = JSONObject(data.string())
                    // The list may be wrapped in a "message" object. If there is none, the root
                    // object is read directly.
                    val message = root.optJSONObject("message") ?: root
                    // A missing list gives an empty page, and hasMore is false whenever pageSize
                    // is positive.
                    val arr = message.optJSONArray("list") ?: JSONArray()
                    // Entries that are not JSON objects, or that parseOrder rejects, are skipped.
                    // For example, with pageSize 20 and 20 raw entries of which 3 are dropped, the
                    // page holds 17 items and hasMore stays true.
                    val items = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { parseOrder(it) }
                    }
                    // hasMore 按本页原始条数而非过滤后条数：过滤掉的订单不该终止分页
                    recordData.value = Page(items, page, arr.length() >= pageSize)
                }
            },
            showLoading = false,
        )
    }

    /** 拉当前会员状态 */
    fun loadBillingState() {
        // Offline calls return silently and leave the last billingState in place.
        if (!NetworkUtils.isNetworkAvailable(bobApplication)) return
        requestAPI(
            getApiRepository().getBillingState(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    val body = data.string()
                    // A blank body also leaves billingState unchanged, rather than failing in the
                    // JSONObject constructor.
                    if (body.isBlank()) return
                    val info = JSONObject(body)
                    billingState.value = BillingState.fromJson(info)
                }
            },
            showLoading = false,
        )
    }

    /** 到期文案：未到期→"YYYY.MM.DD HH:mm 到期"，未开通→""，已冻结→"" */
    fun expireText(endTimeMs: Long, frozen: Boolean): String {
        // Frozen takes precedence, so a frozen membership shows no expiry even when endTimeMs is
        // set.
        if (frozen || endTimeMs <= 0L) return ""
        return "${formatTime(endTimeMs)} 到期"
    }

    /**
     * 冻结文案：未冻结→"否"，已冻结→"是 (剩余...)"
     * （remainSec > 0 用剩余冻结时长，否则兜底显示"是"）。
     */
    fun frozenText(frozen: Boolean, remainSec: Long): String {
        if (!frozen) return "否"
        if (remainSec <= 0L) return "是"
        // 90061 s gives d=1, h=1, m=1 and "剩1天1时"; 3700 s gives "剩1时1分"; 30 s gives m=0, which is
        // shown as "剩1分".
        val d = remainSec / SEC_PER_DAY
        val h = (remainSec % SEC_PER_DAY) / SEC_PER_HOUR
        val m = (remainSec % SEC_PER_HOUR) / SEC_PER_MIN
        val rem = when {
            d > 0 -> "剩${d}天${h}时"
            h > 0 -> "剩${h}时${m}分"
            else -> "剩${maxOf(m, 1L)}分"
        }
        return "是 ($rem)"
    }
}
