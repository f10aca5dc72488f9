/*
 * A horizontal header that inflates its own layout and keeps references to three panels and their
 * text views. Each bindUsage call shows the panels for the given UsageState and fills in their
 * numbers or date. Panels hidden by a state keep whatever text they last held.
 */
package app.bralaro.com.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bralaro.com.R

/**
 * 使用情况顶部卡片。
 * 根据用户身份切换显示内容（游客/注册/VIP）。
 */
class UsageHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val freeCard: LinearLayout
    private val coinCard: LinearLayout
    private val vipBar: LinearLayout
    private val tvFreeCount: TextView
    private val tvCoinCount: TextView
    private val tvVipExpire: TextView

    init {
        orientation = HORIZONTAL
        isBaselineAligned = false
        // attachToRoot is true, so the inflated views become children of this bar and findViewById
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_usage_header, this, true)
        freeCard = findViewById(R.id.usageFreeCard)
        coinCard = findViewById(R.id.usageCoinCard)
        vipBar = findViewById(R.id.usageVipBar)
        tvFreeCount = findViewById(R.id.tvFreeCount)
        tvCoinCount = findViewById(R.id.tvCoinCount)
        tvVipExpire = findViewById(R.id.tvVipExpire)
    }

    /** 根据用户身份更新显示 */
    fun bindUsage(state: UsageState) {
        // The when covers every sealed subtype, so adding a new UsageState forces a new branch
        // here.
        when (state) {
            is UsageState.Guest -> {
                freeCard.visibility = View.VISIBLE
                coinCard.visibility = View.GONE
                vipBar.visibility = View.GONE
                tvFreeCount.text = state.freeCount.toString()
            }
            is UsageState.Registered -> {
                freeCard.visibility = View.VISIBLE
                coinCard.visibility = View.VISIBLE
                vipBar.visibility = View.GONE
                tvFreeCount.text = state.freeCount.toString()
                // coin is a Double, so 3 coins read as 3.0 and 12.5 reads as 12.5.
                tvCoinCount.text = state.coin.toString()
            }
            is UsageState.Vip -> {
                freeCard.visibility = View.GONE
                coinCard.visibility = View.GONE
                vipBar.visibility = View.VISIBLE
                // expireDate is shown as given, with no parsing or formatting.
                tvVipExpire.text = "有效期至 ${state.expireDate}"
            }
        }
    }

    fun setOnCoinClickListener(listener: OnClickListener) {
        // bindUsage shows the coin card only for Registered.
        coinCard.setOnClickListener(listener)
    }

    /** 使用情况数据类型 sealed class */
    sealed class UsageState {
        /** 游客：免费次数 */
        data class Guest(val freeCount: Int) : UsageState()
        /** 注册账号：免费次数 + 币数 */
        data class Registered(val freeCount: Int, val coin: Double) : UsageState()
        /** VIP 用户：有效期 */
        data class Vip(val expireDate: String) : UsageState()
    }
}
