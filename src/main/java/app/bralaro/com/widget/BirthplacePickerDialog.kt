/*
 * Shows a bottom-sheet picker where the user chooses a province, then a city, then a district,
 * with each level's list fetched through a caller-supplied callback. show() builds the views and
 * asks for the root list through onLoadArea. The caller answers by passing the same parent code to
 * submitAreaData, which uses pendingLevels to decide whether the list is provinces, cities or
 * districts, stores it, and redraws that tab. Picking an item clears the levels below it and
 * requests the next one. Confirming joins the chosen names and reports the deepest chosen code.
 * submitAreaData draws into views set up in show(), so it must only be called after show() has
 * run, which Builder.show() ensures.
 */
package app.bralaro.com.widget

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.min

/**
 * 出生地选择弹窗：Tab 导航（省份 → 城市 → 区域）+ RecyclerView 列表，BottomSheet 展示。
 *
 * @param activity  Activity，用于读取资源与 BottomSheet 创建。
 * @param onLoadArea 请求某一级数据时回调，传入父级区域 code（省份为 "0"），调用方拉取后以同一 code 调用 [submitAreaData]。
 * @param onConfirm 确认选择，返回拼接文本与最底层 addrCode。
 * @param onToast   未选择任何地区就确认时的提示文案。
 * @param onDismiss 弹窗关闭时回调。
 */
class BirthplacePickerDialog private constructor(
    private val activity: Activity,
    private val onLoadArea: (parentCode: String) -> Unit,
    private val onConfirm: (Result) -> Unit,
    private val onToast: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {

    // ─────────────── Data ───────────────

    data class AreaItem(val code: String, val name: String)

    /**
     * 选择结果。
     * @param displayText 拼接的地区全称，如"北京市-北京市-西城区"
     * @param addrCode    最底层已选地区的 code（区>市>省 优先级）
     */
    data class Result(val displayText: String, val addrCode: String?)

    // ─────────────── State ───────────────

    private var selectedProvince: AreaItem? = null
    /**
     * Selections are cleared from the bottom up: a new province clears city and district, and a
     * new city clears district.
     */
    private var selectedCity: AreaItem? = null
    private var selectedDistrict: AreaItem? = null

    /**
     * provinceList is replaced on every province reply. cityMap and districtMap key lists by their
     * parent code, but each pick asks for the list again and the reply overwrites the stored
     * entry.
     */
    private val provinceList = mutableListOf<AreaItem>()
    private val cityMap = mutableMapOf<String, List<AreaItem>>()
    private val districtMap = mutableMapOf<String, List<AreaItem>>()

    // 标记每个父级 code 正在请求哪一级数据
    private val pendingLevels = mutableMapOf<String, Int>()

    // View references (initialized in show())
    private lateinit var tvProvince: TextView
    /**
     * These views are assigned only in show(), so any call that draws before show() would throw on
     * an uninitialized lateinit property.
     */
    private lateinit var tvCity: TextView
    private lateinit var tvDistrict: TextView
    private lateinit var vIndicator: View
    private lateinit var rvList: RecyclerView
    private lateinit var bottomSheetDialog: BottomSheetDialog

    // ─────────────── Constants ───────────────

    companion object {
        private const val ROOT_CODE = "0"
        /**
         * An item with this name has no children: picking it sends no city request, and the city
         * and district tabs stay greyed and ignore taps.
         */
        private const val UNKNOWN_NAME = "未知"

        private const val LEVEL_NONE = 0
        /**
         * These values are stored in pendingLevels to record which level a request was for.
         */
        private const val LEVEL_PROVINCE = 1
        private const val LEVEL_CITY = 2
        private const val LEVEL_DISTRICT = 3
    }

    // ─────────────── Lifecycle ───────────────

    fun show() {
        val inflater = LayoutInflater.from(activity)
        // Inflating with a null parent means the root view's layout params from XML are not
        // applied; the sheet height is set separately in the show listener.
        val view = inflater.inflate(R.layout.dialog_select_birthplace, null)

        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        tvProvince = view.findViewById(R.id.tvProvince)
        tvCity = view.findViewById(R.id.tvCity)
        tvDistrict = view.findViewById(R.id.tvDistrict)
        vIndicator = view.findViewById(R.id.vIndicator)
        rvList = view.findViewById(R.id.rvList)

        tvProvince.text = "选择省份"
        tvCity.text = "选择城市"
        tvDistrict.text = "选择区域"

        rvList.layoutManager = LinearLayoutManager(activity)

        bottomSheetDialog = BottomSheetDialog(activity, R.style.dialog)
        bottomSheetDialog.setContentView(view)

        // 弹窗高度固定为屏幕高度的 70%，并禁止拖动
        bottomSheetDialog.setOnShowListener {
            // The Material sheet container only exists once the dialog is showing, so its height
            // is fixed here; on a 2000 px tall screen the sheet becomes 1400 px, fully expanded
            // and not draggable.
            val bottomSheetDialogInternal =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetDialogInternal?.let {
                val screenHeight = activity.resources.displayMetrics.heightPixels
                val peekHeight = (screenHeight * 0.7f).toInt()
                val params = it.layoutParams
                params.height = peekHeight
                it.layoutParams = params
                val behavior = BottomSheetBehavior.from(it)
                behavior.isDraggable = false
                behavior.peekHeight = peekHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Runs for every dismissal, including the close button and a successful confirm.
        bottomSheetDialog.setOnDismissListener {
            onDismiss()
        }
        bottomSheetDialog.show()

        btnClose.setOnClickListener { bottomSheetDialog.dismiss() }

        // Tab 点击
        tvProvince.setOnClickListener { resetProvince() }
        // The city tab reacts only when a real province (not the unknown one) is selected.
        tvCity.setOnClickListener {
            if (isCitySelectable()) showCityList()
        }
        // The district tab also needs a city, since districts are stored under the selected city's
        // code.
        tvDistrict.setOnClickListener {
            if (isCitySelectable() && selectedCity != null) showDistrictList()
        }

        // 确定/保存
        view.findViewById<View>(R.id.btnSave).setOnClickListener { confirmSelection() }

        // 首次打开请求省份
        requestProvinces()
    }

    /**
     * 提交从外部拉取到的省份/城市/区域数据，同时刷新列表展示。
     */
    fun submitAreaData(parentCode: String, areaList: List<AreaItem>) {
        // Incoming data is routed by the level requested for its parent code and filed under that
        // code, so a reply that arrives after a newer request still lands in its place. A list
        // for a code with no pending request is ignored.
        when (pendingLevels.remove(parentCode)) {
            // 省份：未知省份排在最前
            LEVEL_PROVINCE -> {
                // sortedByDescending on a Boolean puts true first, so the unknown entry moves to
                // the top and the stable sort keeps the other items in their incoming order.
                provinceList.clear()
                provinceList.addAll(
                    areaList
                        .sortedByDescending { item -> item.name == UNKNOWN_NAME }
                )
                // This also runs after resetProvince, so a reset returns to the province tab only
                // once the reply arrives.
                showProvinceList()
            }
            LEVEL_CITY -> {
                // Cities are stored under their province, and shown only while it is still the
                // selected one.
                cityMap[parentCode] = areaList
                if (selectedProvince?.code == parentCode) showCityList()
            }
            LEVEL_DISTRICT -> {
                // Districts follow the same rule as cities: they are stored under the city code
                // and shown only if that city is still selected.
                districtMap[parentCode] = areaList
                if (selectedCity?.code == parentCode) showDistrictList()
            }
        }
    }

    // ─────────────── Data Requests ───────────────

    private fun requestProvinces() {
        // Writing the level before calling out matters when the caller replies synchronously
        // inside onLoadArea; otherwise submitAreaData would find no pending entry and drop the
        // list.
        pendingLevels[ROOT_CODE] = LEVEL_PROVINCE
        onLoadArea(ROOT_CODE)
    }

    private fun requestCities(provinceCode: String) {
        // The list stays on provinces until the city reply arrives and calls showCityList; with no
        // reply, the user stays on the province tab.
        pendingLevels[provinceCode] = LEVEL_CITY
        onLoadArea(provinceCode)
    }

    private fun requestDistricts(cityCode: String) {
        pendingLevels[cityCode] = LEVEL_DISTRICT
        onLoadArea(cityCode)
    }

    // ─────────────── List Display ───────────────

    private fun showProvinceList() {
        // A new adapter is built on every show, with the current selection captured as the
        // highlighted code.
        val adapter = AreaAdapter(provinceList, selectedProvince?.code) { item ->
            // 省份选中：清空下级选择，未知省份停留自身，正常省份自动请求城市
            selectedProvince = item
            selectedCity = null
            selectedDistrict = null
            tvProvince.text = item.name
            tvCity.text = "选择城市"
            tvDistrict.text = "选择区域"

            // For the unknown province the list stays on provinces, and the tabs are restyled so
            // city and district turn grey.
            if (item.name != UNKNOWN_NAME) {
                requestCities(item.code)
            } else {
                updateTabStyles(tvProvince)
                moveIndicator(tvProvince)
            }
        }
        rvList.adapter = adapter
        // Replays the RecyclerView's layout animation, if one is set, for the new adapter's items.
        rvList.scheduleLayoutAnimation()
        updateTabStyles(tvProvince)
        moveIndicator(tvProvince)
        scrollSelectedToCenter(provinceList, selectedProvince?.code)
    }

    private fun showCityList() {
        // 无城市数据时显示空列表，不弹 Toast
        val list = selectedProvince?.let { cityMap[it.code] } ?: emptyList()
        val adapter = AreaAdapter(list, selectedCity?.code) { item ->
            selectedCity = item
            selectedDistrict = null
            tvCity.text = item.name
            tvDistrict.text = "选择区域"
            // As with provinces, the view moves to the district tab only when the district reply
            // arrives.
            requestDistricts(item.code)
        }
        rvList.adapter = adapter
        rvList.scheduleLayoutAnimation()
        updateTabStyles(tvCity)
        moveIndicator(tvCity)
        scrollSelectedToCenter(list, selectedCity?.code)
    }

    private fun showDistrictList() {
        // 无区域数据时显示空列表，不弹 Toast
        val list = selectedCity?.let { districtMap[it.code] } ?: emptyList()
        val adapter = AreaAdapter(list, selectedDistrict?.code) { item ->
            selectedDistrict = item
            tvDistrict.text = item.name
            // The adapter's selected code is fixed when it is built, so the list is rebuilt here
            // to move the highlight to the new district.
            showDistrictList() // 刷新选中状态
        }
        rvList.adapter = adapter
        rvList.scheduleLayoutAnimation()
        updateTabStyles(tvDistrict)
        moveIndicator(tvDistrict)
        scrollSelectedToCenter(list, selectedDistrict?.code)
    }

    /** 切换到第一 Tab，清空所有选择 */
    private fun resetProvince() {
        // Clears every level and fetches provinces again instead of reusing provinceList.
        selectedProvince = null
        selectedCity = null
        selectedDistrict = null
        tvProvince.text = "选择省份"
        tvCity.text = "选择城市"
        tvDistrict.text = "选择区域"
        requestProvinces()
    }

    // ─────────────── Confirmation ───────────────

    private fun confirmSelection() {
        // 拼接：省份-城市-区域（跳过 null）
        val fullRegion = listOfNotNull(selectedProvince, selectedCity, selectedDistrict)
            .joinToString("-") { it.name }
        // addrCode: 区 > 市 > 省
        val addrCode = listOf(selectedDistrict, selectedCity, selectedProvince)
            .firstNotNullOfOrNull { it }?.code
        // With nothing selected, the joined text is empty and only the toast is shown. With
        // province A and city B picked, the text is "A-B" and addrCode is B's code, since the
        // district slot is null.
        if (fullRegion.isNotEmpty()) {
            onConfirm(Result(fullRegion, addrCode))
            bottomSheetDialog.dismiss()
        } else {
            onToast("请选择出生地信息")
        }
    }

    // ─────────────── UI Helpers ───────────────

    private fun isCitySelectable() = selectedProvince != null && selectedProvince?.name != UNKNOWN_NAME

    /**
     * 将已选项滚动到可视区域中心附近。
     */
    private fun scrollSelectedToCenter(list: List<AreaItem>, selectedCode: String?) {
        val selectedPosition = list.indexOfFirst { it.code == selectedCode }
        // Returns without scrolling when nothing is selected or the selected code is not in this
        // list.
        if (selectedPosition < 0) return

        smoothScrollToCenter(rvList, selectedPosition)
    }

    /**
     * position 已完全可见且距可视中心不超过 2 项时不滚动，否则平滑滚动到 position。
     */
    private fun smoothScrollToCenter(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // These return -1 when no item is fully visible, which makes the range check below fail
        // and forces a scroll.
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        val visibleCenter = (firstVisible + lastVisible) / 2
        // Example: fully visible items 3..11 give a center of 7. Position 9 is in range and within
        // 2, so there is no scroll; position 15 scrolls. smoothScrollToPosition only brings the
        // item into view and does not center it.
        if (kotlin.math.abs(position - visibleCenter) <= 2 && position in firstVisible..lastVisible) return

        recyclerView.smoothScrollToPosition(position)
    }

    private fun updateTabStyles(selectedTab: TextView) {
        // Worked out once for all three tabs: city and district are greyed when no province is
        // chosen or the unknown one is.
        val enabled = isCitySelectable()
        val tabs = listOf(tvProvince, tvCity, tvDistrict)

        tabs.forEach { tab ->
            val isSelected = tab == selectedTab
            // The selected tab is checked first, so it is highlighted even if it would otherwise
            // be greyed.
            when {
                isSelected -> {
                    tab.setTextColor(activity.resources.getColor(R.color.appMain))
                    tab.typeface = Typeface.DEFAULT_BOLD
                }
                // 未知省份时城市/区域 Tab 置灰
                (tab == tvCity || tab == tvDistrict) && !enabled -> {
                    tab.setTextColor(activity.resources.getColor(R.color.text_secondary))
                    tab.typeface = Typeface.DEFAULT
                }
                else -> {
                    tab.setTextColor(activity.resources.getColor(R.color.text_primary))
                    tab.typeface = Typeface.DEFAULT
                }
            }
        }
    }

    /**
     * Tab 切换时滑动指示条到对应标签正下方，采用 OvershootInterpolator 实现轻微回弹效果。
     * 指示条宽度为 Tab 宽度的 50%，最大 20dp，居中对齐。
     */
    private fun moveIndicator(targetTab: TextView) {
        // Waits for the next pre-draw so the tab's width and left position are measured, including
        // on the first show.
        targetTab.doOnPreDraw {
            val tabWidth = targetTab.width
            val tabLeft = targetTab.left
            // Example: a 300 px tab at density 3 gives min(150, 60) = 60 px, so the indicator
            // starts 120 px right of the tab's left edge.
            val indicatorWidth = min((tabWidth * 0.5f).toInt(), dpInt(20))
            val indicatorLeft = tabLeft + (tabWidth - indicatorWidth) / 2

            val indicatorParams = vIndicator.layoutParams
            // The layout params are reassigned only when the width changes, so tapping the same
            // tab causes no new layout request.
            if (indicatorParams.width != indicatorWidth) {
                indicatorParams.width = indicatorWidth
                vIndicator.layoutParams = indicatorParams
            }

            vIndicator.animate()
                .translationX(indicatorLeft.toFloat())
                .setDuration(280)
                .setInterpolator(OvershootInterpolator(1.2f))
                .start()
        }
    }

    private fun dpInt(v: Int): Int {
        val density = activity.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 2.625 is
        // 52.5, which becomes 53.
        return (v * density + 0.5f).toInt()
    }

    // ─────────────── Inner Adapter ───────────────

    /**
     * 简易省/市/区列表 Adapter，支持选中态高亮与单选回调。
     */
    inner class AreaAdapter(
        private val items: List<AreaItem>,
        private val selectedCode: String?,
        private val onItemClick: (AreaItem) -> Unit,
    ) : RecyclerView.Adapter<AreaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_location, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // A null selectedCode matches no item, so nothing is highlighted.
            val isSelected = item.code == selectedCode
            holder.tvName.text = item.name
            holder.tvName.setTextColor(
                activity.resources.getColor(
                    if (isSelected) R.color.appMain else R.color.text_primary
                )
            )
            holder.tvName.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.ivCheck?.visibility = if (isSelected) View.VISIBLE else View.GONE
            // The click passes the bound item to the dialog, which changes the selection and then
            // either rebuilds the list or requests the next level.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /** 区域名称文本，引用 item_location.xml 中的 tvLocation。 */
            val tvName: TextView = itemView.findViewById(R.id.tvLocation)
            /** 选中标记图标，引用 item_location.xml 中的 ivCheck；布局无此 View 时为 null。 */
            val ivCheck: ImageView? = itemView.findViewById(R.id.ivCheck)
        }
    }

    // ─────────────── Builder ───────────────

    class Builder(private val activity: Activity) {
        /**
         * Every callback is optional; show() fills any missing one with a no-op, so without
         * onLoadArea no list ever loads.
         */
        private var onConfirm: ((Result) -> Unit)? = null
        private var onLoadArea: ((parentCode: String) -> Unit)? = null
        private var onToast: ((String) -> Unit)? = null
        private var onDismiss: (() -> Unit)? = null

        fun setOnConfirmListener(listener: (Result) -> Unit): Builder {
            this.onConfirm = listener
            return this
        }

        fun setOnLoadAreaListener(listener: (parentCode: String) -> Unit): Builder {
            this.onLoadArea = listener
            return this
        }

        fun setOnToastListener(listener: (String) -> Unit): Builder {
            this.onToast = listener
            return this
        }

        fun setOnDismissListener(listener: () -> Unit): Builder {
            this.onDismiss = listener
            return this
        }

        fun show(): BirthplacePickerDialog {
            // The dialog is built and displayed in one step. Keep the returned instance to call
            // submitAreaData on it.
            val d = BirthplacePickerDialog(
                activity = activity,
                onLoadArea = onLoadArea ?: { _ -> },
                onConfirm = onConfirm ?: { _ -> },
                onToast = onToast ?: { _ -> },
                onDismiss = onDismiss ?: { },
            )
            d.show()
            return d
        }
    }
}
