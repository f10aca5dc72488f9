package app.bralaro.com.ui.coin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.testing.TestBackend.views
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.ChatMode
import app.bralaro.com.data.model.CreateOrderRequest
import app.bralaro.com.data.model.ModeBillingRule
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.widget.MembershipPromoDialog
import app.bralaro.com.widget.MembershipPromoTier
import app.bralaro.com.ui.main.FeatureFlags
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.ui.order.ConfirmOrderActivity
import app.bralaro.com.ui.setting.PersonalCenterActivity
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import bridge.SquareBridge
import bridge.SquareJsBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * nanoTime modulo 9000 plus 1000 gives a four-digit suffix when nanoTime is non-negative;
     * JUnit builds a new instance per test, so each test draws its own number.
     */
    private val phone = "1360000" + (1000 + System.nanoTime() % 9000)

    @Before
    fun user() {
        TestBackend.signIn(app, phone)
    }

    /**
     * Counts orders by splitting the JSON text on the orderNo key: two orders give three pieces,
     * so the result is 2.
     */
    private fun unpaidOrders(): Int =
        JSONObject(app.apiRepository.getPayOrders(1, 20, "UNPAID", "VIP", "SVIP").blockingFirst().string())
            .toString().split("\"orderNo\"").size - 1

    @Test
    fun buyingAMembershipCreatesAnOrderThatStaysUnpaid() {
        val membership = Robolectric.buildActivity(MembershipActivity::class.java).setup().get()
        // Clicks before the plans have loaded would have no plan to order, so the list must have
        // rows first.
        waitFor { (membership.findViewById<ViewGroup>(R.id.rvMembershipPlans)).childCount > 0 }

        // Alipay: the agreement comes first, then the payment is cancelled.
        membership.findViewById<View>(R.id.layPayAlipay).performClick()
        membership.findViewById<View>(R.id.btnMemberOpen).performClick()
        // The first purchase shows the agreement dialog; confirming it ticks the agreement and
        // lets the Alipay flow run to its cancellation toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAgreementDialogConfirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消支付" }
        // The order is created before paying, so a cancelled payment leaves it unpaid.
        assertEquals(1, unpaidOrders())

        // WeChat: the agreement is now ticked; WeChat is not installed here.
        membership.findViewById<View>(R.id.layPayWechat).performClick()
        membership.findViewById<View>(R.id.btnMemberOpen).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }
        // Each attempt leaves its own unpaid order, so the count grows from one to two.
        assertEquals(2, unpaidOrders())
    }

    @Test
    fun aLinkToTheSvipTabOrdersItsFirstSortedPlan() {
        val intent = android.content.Intent(app, MembershipActivity::class.java).putExtra("extra_tab", "SVIP")
        // The extra_tab value opens the SVIP tab, whose first plan after sorting is the one
        // ordered.
        val membership = Robolectric.buildActivity(MembershipActivity::class.java, intent).setup().get()
        waitFor { (membership.findViewById<ViewGroup>(R.id.rvMembershipPlans)).childCount > 0 }
        // The benefit table lists a row per billing rule of the server's config.
        waitFor { views(membership.findViewById(R.id.layBenefitRows), R.id.tvBenefitRowLabel).isNotEmpty() }
        membership.findViewById<View>(R.id.layPayWechat).performClick()
        membership.findViewById<View>(R.id.btnMemberOpen).performClick()
        // As in the Alipay case, the agreement dialog must be confirmed before the order goes out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAgreementDialogConfirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }
        val orders = JSONObject(app.apiRepository.getPayOrders(1, 20, "UNPAID", "VIP", "SVIP").blockingFirst().string())
        // The newest unpaid order's planName shows which plan the button ordered.
        assertEquals("月度超级会员", orders.getJSONObject("message").getJSONArray("list").getJSONObject(0).getString("planName"))
    }

    @Test
    fun aCoinRechargeIsQueriedAndStaysUnpaid() {
        val coins = Robolectric.buildActivity(MyCoinActivity::class.java).setup().get()
        waitFor { (coins.findViewById<ViewGroup>(R.id.rvPackages)).childCount > 0 }
        // A new account starts with the registration bonus.
        assertEquals(5.0, coins.findViewById<TextView>(R.id.tvCoinBalance).text.toString().toDouble(), 0.0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce
        coins.findViewById<View>(R.id.layPayWechat).performClick()
        coins.findViewById<View>(R.id.btnRecharge).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }

        // Should WeChat report success, the server still decides: the order is not paid.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app)
            .sendBroadcast(android.content.Intent("app.bralaro.com.action.WX_PAY_RESULT").putExtra("wx_pay_err_code", 0))
        waitFor { ShadowToast.getTextOfLatestToast() == "支付结果确认中，请稍后在金币明细查看" }
        // The balance stays at the 5-coin bonus because only the server can credit the recharge.
        assertEquals(5.0, coins.findViewById<TextView>(R.id.tvCoinBalance).text.toString().toDouble(), 0.0)
    }

    @Test
    fun aReportIsPaidWithCoinsOnceTheBalanceCoversIt() {
        // The bridge request carries report id 42, which the screen hands back in its result once
        // paid.
        val intent = SquareBridge.buildConfirmOrderIntent(app, SquareJsBridge.ConfirmOrderRequest(42, "REPORT", "年度运势", "全年", 19))!!
        val screen = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup()
        val order = screen.get()
        val pay = order.findViewById<View>(R.id.btnOrderPay)
        waitFor { pay.isEnabled }
        assertEquals("5", order.findViewById<TextView>(R.id.tvOrderBalance).text.toString())
        // With only the 5-coin bonus the balance does not cover the report, so the pay button
        // offers recharging.
        assertEquals("金币不足，去充值", order.findViewById<TextView>(R.id.tvPaySubtitle).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce
        pay.performClick()
        // Pressing pay with too few coins opens MyCoinActivity instead of paying.
        assertEquals(MyCoinActivity::class.java.name, shadowOf(order).nextStartedActivity.component?.className)

        // Back from recharging (coins given by the test): the balance is fetched again before paying.
        TestBackend.pay(phone, coinsFen = 2000)
        // Pausing and resuming makes the screen fetch the balance again, and the pay button stays
        // disabled until that answer arrives.
        screen.pause().resume()
        assertTrue(!pay.isEnabled)
        waitFor { pay.isEnabled }
        // 2000 hundredths add 20 coins to the 5 already held, giving 25, and the subtitle turns to
        // confirming payment.
        assertEquals("25", order.findViewById<TextView>(R.id.tvOrderBalance).text.toString())
        assertEquals("确认支付", order.findViewById<TextView>(R.id.tvPaySubtitle).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        pay.performClick()
        waitFor { order.isFinishing }
        // A coin payment finishes the screen with RESULT_OK and the report id, for the caller to
        // open the report.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(order).resultCode)
        assertEquals(42, shadowOf(order).resultIntent.getIntExtra("reportId", 0))

        val detail = Robolectric.buildActivity(CoinDetailActivity::class.java).setup().get()
        val list = detail.findViewById<ViewGroup>(R.id.rvCoinDetail)
        waitFor { list.childCount > 1 }
        // The detail list is expected to show the report's spend first and the registration bonus
        // second.
        assertEquals("- 3 金币", list.getChildAt(0).findViewById<TextView>(R.id.tvDetailAmount).text.toString())
        assertEquals("+ 5 金币", list.getChildAt(1).findViewById<TextView>(R.id.tvDetailAmount).text.toString())
    }

    @Test
    fun membershipRecordsListPaidOrdersOnly() {
        // Orders are created straight through the repository on the ali channel, with no screen
        // involved.
        fun order(planId: Int) = app.apiRepository.createOrder(CreateOrderRequest(null, phone.toLong(), planId, "ali")).blockingFirst()
        order(11)
        // pay marks every order the account has so far as FINISHED, so plan 11 is paid while plan
        // 21, created afterwards, is not.
        TestBackend.pay(phone)
        order(21) // left unpaid
        val records = Robolectric.buildActivity(MembershipRecordActivity::class.java).setup().get()
        val list = records.findViewById<ViewGroup>(R.id.rvMembershipRecord)
        waitFor { list.childCount > 0 }
        // One row only: the unpaid order is left out of the records.
        assertEquals(1, list.childCount)
        assertEquals("月度会员", list.getChildAt(0).findViewById<TextView>(R.id.tvRecordPlanName).text.toString())
        assertEquals("¥28", list.getChildAt(0).findViewById<TextView>(R.id.tvRecordPriceValue).text.toString())
        // The paid monthly VIP is the current tier.
        waitFor { records.findViewById<TextView>(R.id.tvVipExpire).text.endsWith(" 到期") }
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id.cardCurrentTier).visibility)
        // Only a VIP plan was paid, so the SVIP group of the tier card stays hidden.
        assertEquals(View.GONE, records.findViewById<View>(R.id.groupTierSvip).visibility)
        assertEquals("否", records.findViewById<TextView>(R.id.tvVipFrozen).text.toString())
    }

    @Test
    fun theTierCardTellsExpiryAndFrozenTime() {
        // The text rules are called directly on the view model, without a screen.
        val rules = MembershipRecordViewModel(app.preferencesHelper)
        assertEquals("", rules.expireText(0, false))
        // When the second argument is true the expiry text is empty even for a future time.
        assertEquals("", rules.expireText(System.currentTimeMillis() + 86_400_000, true))
        assertTrue(rules.expireText(System.currentTimeMillis() + 86_400_000, false).endsWith(" 到期"))
        assertEquals("否", rules.frozenText(false, 600))
        assertEquals("是", rules.frozenText(true, 0))
        // 90061 seconds is one day (86400) plus 3661, shown as one day and one hour; the remaining
        // minute and second are dropped.
        assertEquals("是 (剩1天1时)", rules.frozenText(true, 90_061))
        // 7500 seconds is two hours (7200) plus 300, shown as two hours and five minutes.
        assertEquals("是 (剩2时5分)", rules.frozenText(true, 7_500))
        // Thirty seconds is expected to show as one minute rather than zero.
        assertEquals("是 (剩1分)", rules.frozenText(true, 30))
    }

    @Test
    fun weChatsPayAnswerReachesTheMembershipPage() {
        // A membership page is open so the pay result broadcast has a page to reach.
        Robolectric.buildActivity(MembershipActivity::class.java).setup()
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A PayResp with errCode -1 yields a failure toast that includes the code, and the entry
        // finishes.
        entry.onResp(PayResp().apply { errCode = -1 })
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败（-1）" }
        assertTrue(entry.isFinishing)

        // Any other answer only closes the entry.
        val other = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A response that is not a PayResp shows no toast, so the latest toast is still the one
        // from the failed payment.
        other.onResp(SendAuth.Resp().apply { errCode = -2 })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(other.isFinishing)
        assertEquals("支付失败（-1）", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLaunchPromoOffersTheNextStepUp() {
        fun launchPromo(button: Int): android.content.Intent? {
            FeatureFlags.launchPromoConcluded = false // once per process: each launch here is a fresh one
            val controller = Robolectric.buildActivity(MainShellActivity::class.java).setup()
            // The promo dialog appears after the account state is fetched, so the wait lasts until
            // a showing dialog holds the wanted button.
            waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(button) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            assertTrue(FeatureFlags.launchPromoConcluded)
            val next = shadowOf(controller.get()).nextStartedActivity
            // Closed, so an answer still on its way to this launch is not weighed after the flag is reset.
            controller.pause().stop().destroy()
            return next
        }
        fun bought(planId: Int) {
            app.apiRepository.createOrder(CreateOrderRequest(null, phone.toLong(), planId, "ali")).blockingFirst()
            TestBackend.pay(phone)
        }
        // A new account is offered the first-recharge promo, whose button opens MyCoinActivity.
        assertEquals(MyCoinActivity::class.java.name, launchPromo(R.id.btnFirstOrderPromoJoin)?.component?.className)
        bought(1) // the once-only first recharge
        // After that recharge the promo steps up to the VIP tab, and after plan 11 to the SVIP
        // tab.
        assertEquals("VIP", launchPromo(R.id.btnPromoOpen)?.getStringExtra("extra_tab"))
        bought(11)
        assertEquals("SVIP", launchPromo(R.id.btnPromoOpen)?.getStringExtra("extra_tab"))
    }

    @Test
    fun thePromoHidesAModeWithoutATierPriceWithItsTexts() {
        // Builds one map entry of mode to its billing rule, with costs per plan kind in
        // hundredths.
        fun rule(mode: ChatMode, label: String, costs: Map<PlanKind, Int>) = mode to ModeBillingRule(mode, label, 0, costs)
        // NORMAL costs 100 hundredths, one coin, for VIP; PROFESSIONAL has only a coin price, so
        // it has no VIP-tier price; DEEP costs 0 for VIP.
        val config = AppSysConfig(mapOf(
            rule(ChatMode.NORMAL, "", mapOf(PlanKind.VIP to 100)),
            rule(ChatMode.PROFESSIONAL, "专业", mapOf(PlanKind.COIN to 300)),
            rule(ChatMode.DEEP, "深度", mapOf(PlanKind.VIP to 0))), 0)
        val shell = Robolectric.buildActivity(MainShellActivity::class.java).setup().get()
        val promo = MembershipPromoDialog.show(shell, MembershipPromoTier.VIP, config, onOpen = {})
        fun shown(id: Int) = promo.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()
        // Expected: NORMAL's empty label falls back to a default mode name with one coin per use,
        // PROFESSIONAL's row is hidden with both its texts, and DEEP shows its label with the free
        // text.
        assertEquals(listOf("普通模式", "1金币/次", null, null, "深度", "免费测"), listOf(R.id.tvPromoBenefit1Name, R.id.tvPromoBenefit1Value,
            R.id.tvPromoBenefit2Name, R.id.tvPromoBenefit2Value, R.id.tvPromoBenefit3Name, R.id.tvPromoBenefit3Value).map { shown(it) })
    }

    @Test
    fun aReviewVersionSwitchesPayOffEverywhere() {
        System.setProperty("standin.reviewVersion", "true")
        try {
            FeatureFlags.appUpdateChecked = false // the check runs once per process: this is a fresh one
            Robolectric.buildActivity(MainShellActivity::class.java).setup()
            // Starting the shell fetches the server's config, which is what turns pay off here.
            waitFor { !PayFeatureManager.isPayEnabled() }
            // Counting plan requests shows when the personal center has asked for its plans.
            fun plansAsked() = TestBackend.server.accessLog().count { it.contains("user/wallet/plans") }
            val asked = plansAsked()
            val mine = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
            waitFor { plansAsked() > asked }
            val settled = System.currentTimeMillis() + 500 // the plans' answer reaches the page (it offers SVIP)
            waitFor { System.currentTimeMillis() > settled }
            // The VIP card is hidden even though the plans' answer offers SVIP.
            assertEquals(View.INVISIBLE, mine.findViewById<View>(R.id.pcVipCard).visibility)
            assertTrue(!mine.findViewById<View>(R.id.pcVipActionButton).isShown) // the card's button goes with it
            assertEquals(View.GONE, mine.findViewById<View>(R.id.pcSvcCoin).visibility)
            for (paid in listOf(MembershipActivity::class.java, MyCoinActivity::class.java, MembershipRecordActivity::class.java, CoinDetailActivity::class.java)) {
                // Each paid screen finishes as soon as it is set up while pay is off.
                assertTrue(paid.simpleName, Robolectric.buildActivity(paid).setup().get().isFinishing)
            }
            // With pay off, the bridge builds no confirm-order intent and returns null.
            assertEquals(null, SquareBridge.buildConfirmOrderIntent(app, SquareJsBridge.ConfirmOrderRequest(42, "REPORT", "年度运势", "全年", 19)))
        } finally {
            System.clearProperty("standin.reviewVersion")
            // Applying a config with isReviewVersion false turns pay back on in this process,
            // which the system property alone does not do.
            PayFeatureManager.applyServerConfig(JSONObject("{\"isReviewVersion\":false}"))
        }
    }
}
