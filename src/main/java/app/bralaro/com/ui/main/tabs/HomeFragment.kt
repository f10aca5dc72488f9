/*
 * Builds the home tab from three sections set up in onViewCreated: a banner carousel, a
 * horizontally paged category grid with its page indicator, and a short topic list. Two LiveData
 * sources drive the banner section: the view model's banner list and a pay-feature change event.
 * Both feed applyBanners, which reads the homeBannerData field that the first observer writes.
 * Every tap on the screen either starts another activity or switches the host's tab, and the user
 * guide page is picked by day or night mode.
 */
package app.bralaro.com.ui.main.tabs

import app.bralaro.com.BuildConfig
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.data.model.HomeBanner
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.ui.adapter.HomeBannerAdapter
import app.bralaro.com.ui.adapter.HomeCategoryPagerAdapter
import app.bralaro.com.ui.coin.MembershipActivity
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.ui.main.CategoryGridBuilder
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.Logger as AppLog
import app.bralaro.com.util.LiveDataRegistry
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.Track
import app.bralaro.com.util.extension.applyStatusBarPadding

import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import callback.FragmentCallback

import javax.inject.Inject

import kotlin.math.roundToInt

class HomeFragment : Fragment(), FragmentCallback {

    /**
     * Must be injected before viewModel is first read, which happens in setupBanner during
     * onViewCreated; because the property is lateinit, reading it earlier throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so the same HomeViewModel outlives view recreation while the
     * fragment itself lives.
     */
    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    /** 接口返回的首页 banner 集合（空表示无有效数据、应保持本地品牌卡片） */
    private var homeBannerData: List<HomeBanner> = emptyList()

    /**
     * 按付费开关 + banner 数据决定展示方式，并在状态变化时复用同一套逻辑：
     * - 开关关：整块轮播隐藏，只留本地品牌卡片；
     * - 开关开 + 有数据：展示 banner 轮播（多图自动轮播、点击按跳转类型跳转）；
     * - 开关开 + 无数据：保持本地品牌卡片不动。
     * 付费开关变化事件同样触发本方法统一刷新。
     */
    private fun applyBanners(fallback: ImageView, banner: Banner<HomeBanner, HomeBannerAdapter>, dots: LinearLayout) {
        // Logs on every call, so both the data observer and the pay-flag event leave a trace.
        PayFeatureManager.logState("首页轮播")
        if (!PayFeatureManager.isPayEnabled()) {
            AppLog.logMessage("homeBanner: 付费开关关闭，整块轮播不展示，只留本地品牌卡片")
            // Autoplay is stopped only if the carousel was showing; then the carousel and dots are
            // hidden and the local card is shown.
            if (banner.visibility == View.VISIBLE) banner.stop()
            banner.visibility = View.GONE
            dots.visibility = View.GONE
            fallback.visibility = View.VISIBLE
            return
        }
        val items = homeBannerData
        // Returns without touching any view, so the visibility left by the layout or by an earlier
        // call stays as it was.
        if (items.isEmpty()) {
            AppLog.logMessage("homeBanner: 无可展示轮播，保持本地品牌卡片")
            return
        }

        // The card width is the screen width minus the 12 dp margin on each side: at 1080 px and
        // density 3 that is 1080 - 36 * 2 = 1008 px, and the adapter turns that width into the
        // card height.
        val logicalWidth = resources.displayMetrics.widthPixels - dp(BANNER_MARGIN_DP) * 2
        banner.layoutParams = banner.layoutParams.apply { height = HomeBannerAdapter.cardHeightForWidth(logicalWidth) }
        // Dots are rebuilt before the adapter is bound, so the list holds one dot per item by the
        // time pages start being selected.
        bindBannerDots(dots, items.size)
        // Auto-looping is enabled only with two or more items; the observer ties the carousel to
        // the view's lifecycle, not the fragment's, and a click casts the item back to HomeBanner
        // before dispatching.
        banner.setAdapter(HomeBannerAdapter(items))
            .addBannerLifecycleObserver(viewLifecycleOwner)
            .isAutoLoop(items.size > 1)
            .setLoopTime(BANNER_LOOP_INTERVAL_MS)
            .setScrollTime(BANNER_SCROLL_DURATION_MS)
            .setOnBannerListener { data, _ -> openBanner(data as HomeBanner) }
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit

                // Keeps the highlighted dot in step with the page shown.
                override fun onPageSelected(position: Int) {
                    highlightBannerDot(dots, position)
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        // The fallback card is swapped out only once the adapter is bound; a single banner gets no
        // dots, since there is nothing to page through.
        fallback.visibility = View.GONE
        banner.visibility = View.VISIBLE
        dots.visibility = if (items.size <= 1) View.GONE else View.VISIBLE
    }

    /**
     * Adds count square dots of 8 dp, each with a 6 dp start margin except the first, then marks
     * dot 0 active; with count 0 the layout is left empty.
     */
    private fun bindBannerDots(layout: LinearLayout, count: Int) {
        layout.removeAllViews()
        repeat(count) { index ->
            val dot = View(requireContext())
            dot.layoutParams = LinearLayout.LayoutParams(dp(BANNER_DOT_SIZE_DP), dp(BANNER_DOT_SIZE_DP)).apply {
                if (index > 0) marginStart = dp(BANNER_DOT_GAP_DP)
            }
            layout.addView(dot)
        }
        highlightBannerDot(layout, 0)
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 8 dp gives 22 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

    /**
     * Every child is repainted, active for activeIndex and inactive otherwise, so an index out of
     * range leaves all dots inactive.
     */
    private fun highlightBannerDot(layout: LinearLayout, activeIndex: Int) {
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i)?.setBackgroundResource(
                if (i == activeIndex) R.drawable.bg_home_banner_dot_active else R.drawable.bg_home_banner_dot_inactive
            )
        }
    }

    /**
     * banner 跳转分发：
     * - 1 原生页面：识别 route 目标页跳转；未识别只记录、不跳转；
     * - 2 H5 地址：内置 WebView，标题取 jumpToParam["title"]；
     * - 其它类型值：不跳转、记录。
     */
    private fun openBanner(banner: HomeBanner) {
        when (banner.jumpToType) {
            // Native routes match by exact string; if the host is not MainShellActivity, the
            // square route does nothing.
            1 -> when (banner.jumpToRoute) {
                // 切到广场 Tab
                "square" -> (activity as? MainShellActivity)?.openSquareTab()
                "chat" -> startActivity(Intent(requireContext(), MainActivity::class.java))
                "guide" -> startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
                    putExtra("title", "使用指南")
                    putExtra("url", userGuideUrl())
                })
                // 进入会员/充值页：只传 planKind
                "vipRecharge" -> startActivity(Intent(requireContext(), MembershipActivity::class.java).apply {
                    (banner.jumpToParam["planKind"] as String?)
                        ?.let { PlanKind.fromApiValue(it) }?.let { putExtra("extra_tab", it.apiValue) }
                })
                "coinRecharge" -> startActivity(Intent(requireContext(), MyCoinActivity::class.java))
                else -> AppLog.logWithCaller("homeBanner: 未识别的原生路由 ${banner.jumpToRoute}，不跳转")
            }
            // For H5 banners the route string itself is used as the URL; a title extra is added
            // only when the params carry one.
            2 -> startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("url", banner.jumpToRoute)
                (banner.jumpToParam["title"] as String?)?.let { putExtra("title", it) }
            })
            else -> AppLog.logWithCaller("homeBanner: 未识别的跳转类型 ${banner.jumpToType}，不跳转")
        }
    }

    /**
     * The topic detail opens as a web page whose URL SquareFragment builds from the topic id.
     */
    private fun openTopicDetail(topic: HomeTopic) {
        startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
            putExtra("url", SquareFragment.topicDetailUrl(topic.id))
        })
    }

    private fun setupBanner(view: View) {
        val fallback = view.findViewById<ImageView>(R.id.ivHomeBannerFallback)
        val banner = view.findViewById<Banner<HomeBanner, HomeBannerAdapter>>(R.id.bannerHome)
        val dots = view.findViewById<LinearLayout>(R.id.layHomeBannerDots)
        // Each new list replaces homeBannerData before redrawing, so the pay-flag observer below
        // also redraws with the latest data.
        viewModel.homeBanners.observe(viewLifecycleOwner) {
            homeBannerData = it
            applyBanners(fallback, banner, dots)
        }
        // 付费开关变化 → 整块轮播开关同样响应（统一函数切 UI）
        LiveDataRegistry
            .getLiveData<Boolean>("event_pay_feature_changed")
            .observe(viewLifecycleOwner) { applyBanners(fallback, banner, dots) }
        // Loading starts after both observers are attached to the view lifecycle.
        viewModel.loadHomeBanners()
    }

    /** 分类分页指示条：轨道宽度随页数变化，滑块按横向滚动比例平移；不超过一页时隐藏。 */
    private fun setupCategoryIndicator(view: View, rv: RecyclerView, pageCount: Int) {
        val track = view.findViewById<View>(R.id.viewHomeCategoryIndicatorTrack)
        val thumb = view.findViewById<View>(R.id.viewHomeCategoryIndicatorThumb)
        val indicator = view.findViewById<View>(R.id.layHomeCategoryIndicator)
        if (pageCount <= 1) {
            indicator.visibility = View.GONE
            return
        }
        // Each page gets one 12 dp unit: the track is unit × pageCount, and the thumb travels over
        // pageCount - 1 units. With 3 pages the track is 36 dp, and halfway through the scroll
        // range (ratio 0.5) the thumb sits at 0.5 × 12 × 2 = 12 dp, the middle slot.
        val thumbWidth = CategoryGridBuilder.dpToPx(requireContext(), INDICATOR_UNIT_DP)
        track.layoutParams = track.layoutParams.apply { width = thumbWidth * pageCount }
        track.requestLayout()
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val range = recyclerView.computeHorizontalScrollRange() -
                    recyclerView.computeHorizontalScrollExtent()
                // The range is zero or less when all content fits the viewport; returning here
                // avoids dividing by it.
                if (range <= 0) return
                val ratio = recyclerView.computeHorizontalScrollOffset().toFloat() / range
                thumb.translationX = ratio * thumbWidth * (pageCount - 1)
            }
        })
    }

    /**
     * 咨询分类网格：横向分页 RecyclerView，多页由用户水平滑动切换。
     */
    private fun setupConsultGrid(view: View) {
        view.findViewById<View>(R.id.layHomeConsultGrid)?.background = null
        val rv = view.findViewById<RecyclerView>(R.id.rvHomeCategoryPages)
        // A category tap opens MainActivity with the category title in open_category_title.
        val adapter = HomeCategoryPagerAdapter(requireContext()) { category ->
            val intent = Intent(requireContext(), MainActivity::class.java)
            intent.putExtra("open_category_title", category.title)
            startActivity(intent)
        }
        rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = adapter
        // A RecyclerView holds one fling listener, and attaching a snap helper when one is already
        // set throws; the snap helper makes each fling stop on a whole page.
        if (rv.onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(rv)
        }
        // itemCount is passed as the page count, so each adapter item is one page of the grid.
        setupCategoryIndicator(view, rv, adapter.itemCount)
        view.findViewById<View>(R.id.btnHomeConsultGuide).setOnClickListener {
            startActivity(Intent(activity, WebViewActivity::class.java).apply {
                putExtra("title", "使用指南")
                putExtra("url", userGuideUrl())
            })
        }
    }

    private fun setupTopicList(view: View) {
        // Picks up to 5 topics at random each time the view is created, or fewer if the list is
        // shorter; the tap is tracked before the detail opens.
        val adapter = HomeTopicAdapter(TopicList.topics.shuffled().take(MAX_TOPICS)) { topic ->
            Track.logToSquareDetail(requireContext(), topic.id, topic.category)
            openTopicDetail(topic)
        }
        view.findViewById<RecyclerView>(R.id.rvHomeTopics).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    /**
     * 使用指南 H5：按当前应用日/夜模式选用对应网页。
     */
    private fun userGuideUrl(): String {
        // Reads the night bits of the current configuration on each call, so the page matches the
        // mode at the moment of the tap.
        val night = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        return if (night) {
            BuildConfig.HOST + "mobile-app/userguide_night.html"
        } else {
            BuildConfig.HOST + "mobile-app/userguide.html"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.layHomeTitleBar).applyStatusBarPadding()
        setupBanner(view)
        setupConsultGrid(view)
        setupTopicList(view)
        // Does nothing if the host is not MainShellActivity.
        view.findViewById<View>(R.id.tvHomeTopicMore).setOnClickListener {
            (activity as? MainShellActivity)?.openSquareTab()
        }
    }

    /**
     * Sizes are in dp and are converted through dp(); durations are in milliseconds.
     */
    companion object {
        private const val MAX_TOPICS = 5
        private const val BANNER_DOT_SIZE_DP = 8
        private const val BANNER_DOT_GAP_DP = 6
        private const val BANNER_MARGIN_DP = 12
        private const val BANNER_LOOP_INTERVAL_MS = 4000L
        private const val BANNER_SCROLL_DURATION_MS = 600
        private const val INDICATOR_UNIT_DP = 12
    }
}
