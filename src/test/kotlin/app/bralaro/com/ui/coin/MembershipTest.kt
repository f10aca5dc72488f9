package app.bralaro.com.ui.coin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.ui.order.ConfirmOrderActivity
import bridge.SquareBridge
import bridge.SquareJsBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MembershipTest {
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Before
    fun user() {
        TestBackend.signIn(app, "1360000" + (1000 + System.nanoTime() % 9000))
    }

    private fun unpaidOrders(): Int =
        JSONObject(app.apiRepository.getPayOrders(1, 20, "UNPAID", "VIP", "SVIP").blockingFirst().string())
            .toString().split("\"orderNo\"").size - 1

    @Test
    fun buyingAMembershipCreatesAnOrderThatStaysUnpaid() {
        val membership = Robolectric.buildActivity(MembershipActivity::class.java).setup().get()
        waitFor { (membership.findViewById<ViewGroup>(R.id.rvMembershipPlans)).childCount > 0 }

        // Alipay: the agreement comes first, then the payment is cancelled.
        membership.findViewById<View>(R.id.layPayAlipay).performClick()
        membership.findViewById<View>(R.id.btnMemberOpen).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAgreementDialogConfirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消支付" }
        assertEquals(1, unpaidOrders())

        // WeChat: the agreement is now ticked; WeChat is not installed here.
        membership.findViewById<View>(R.id.layPayWechat).performClick()
        membership.findViewById<View>(R.id.btnMemberOpen).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }
        assertEquals(2, unpaidOrders())
    }

    @Test
    fun aReportCostingMoreThanTheBalanceLeadsToRecharge() {
        val intent = SquareBridge.buildConfirmOrderIntent(app, SquareJsBridge.ConfirmOrderRequest(42, "REPORT", "年度运势", "全年", 19))!!
        val order = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
        val pay = order.findViewById<View>(R.id.btnOrderPay)
        waitFor { pay.isEnabled }
        assertEquals("0", order.findViewById<TextView>(R.id.tvOrderBalance).text.toString())
        assertEquals("金币不足，去充值", order.findViewById<TextView>(R.id.tvPaySubtitle).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce
        pay.performClick()
        assertEquals(MyCoinActivity::class.java.name, shadowOf(order).nextStartedActivity.component?.className)
    }

    @Test
    fun aCoinRechargeIsQueriedAndStaysUnpaid() {
        val coins = Robolectric.buildActivity(MyCoinActivity::class.java).setup().get()
        waitFor { (coins.findViewById<ViewGroup>(R.id.rvPackages)).childCount > 0 }
        assertEquals(0.0, coins.findViewById<TextView>(R.id.tvCoinBalance).text.toString().toDouble(), 0.0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce
        coins.findViewById<View>(R.id.layPayWechat).performClick()
        coins.findViewById<View>(R.id.btnRecharge).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }

        // Should WeChat report success, the server still decides: the order is not paid.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app)
            .sendBroadcast(android.content.Intent("app.bralaro.com.action.WX_PAY_RESULT").putExtra("wx_pay_err_code", 0))
        waitFor { ShadowToast.getTextOfLatestToast() == "支付结果确认中，请稍后在金币明细查看" }
        assertEquals(0.0, coins.findViewById<TextView>(R.id.tvCoinBalance).text.toString().toDouble(), 0.0)
    }
}
