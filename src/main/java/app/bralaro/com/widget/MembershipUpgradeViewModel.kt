/*
 * Loads the wallet plan list and publishes three LiveData: the SVIP plan, whether one exists, and
 * the coin packages. The body is parsed either as a bare JSON array or as an object whose message
 * field holds the array. Entries are then sorted by their sort value, highest first.
 */
package app.bralaro.com.widget

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.CoinPackage
import app.bralaro.com.data.model.MembershipPlan
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.util.extension.optNonEmptyString
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

class MembershipUpgradeViewModel @Inject constructor() : BaseViewModel() {

    val plan = MutableLiveData<MembershipPlan>()
    val coinPackages = MutableLiveData<List<CoinPackage>>()
    /** 套餐列表中是否存在 SVIP 套餐 */
    val hasSvipPlan = MutableLiveData<Boolean>()

    fun loadWalletPlans() {
        requestAPI(
            apiRepository.getWalletPlans(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val body = t.string()
                    val planArray = if (body.trim().startsWith("[")) {
                        JSONArray(body)
                    } else {
                        // A body without a message array gives an empty list, so hasSvipPlan
                        // becomes false and coinPackages becomes empty while plan keeps its
                        // previous value.
                        JSONObject(body).optJSONArray("message") ?: JSONArray()
                    }
                    val planJsonList = (0 until planArray.length())
                        .mapNotNull { planArray.optJSONObject(it) }
                        .sortedByDescending { it.optInt("sort", 0) }

                    val plans = planJsonList.mapNotNull { MembershipPlan.fromJson(it) }
                    val svipPlan = plans.find { it.planKind == PlanKind.SVIP }
                    if (svipPlan != null) plan.value = svipPlan
                    // hasSvipPlan is set before coinPackages, so the fragment renders this
                    // response's packages with the matching flag.
                    hasSvipPlan.value = svipPlan != null
                    coinPackages.value = planJsonList
                        .filter { PlanKind.fromPlanJson(it) == PlanKind.COIN }
                        .map { it.toCoinPackage() }
                }
            },
            showLoading = false
        )
    }

    private fun JSONObject.toCoinPackage(): CoinPackage {
        // Integer division drops remainders: coin 1050 gives 10 coins, and priceFen 990 gives
        // price 9.
        val coin = optInt("coin", 0) / 100
        val bonusCoin = optInt("bonusCoin", 0) / 100
        val priceYuan = optInt("priceFen", 0) / 100
        return CoinPackage(
            coins = coin,
            price = priceYuan,
            label = optString("name"),
            gift = if (bonusCoin > 0) "赠送${bonusCoin}金币" else "无赠送",
            giftHighlight = bonusCoin > 0,
            recommend = optInt("priceFen", 0) == 5000,
            id = optInt("id", 0),
            mchId = optNonEmptyString("mchId") ?: "",
            badgeText = optNonEmptyString("badgeText"),
            bonusCoins = bonusCoin
        )
    }
}
