/*
 * Consult tab screen: onViewCreated wires the start button, a random short topic list and a row of
 * category chips, and a button opens a bottom sheet holding the full category grid. Category taps
 * from chips or the sheet both go through openCategory, topic taps open a web page, and page views
 * are logged from onResume and onHiddenChanged.
 */
package app.bralaro.com.ui.main.tabs

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.ui.main.CategoryGridBuilder
import app.bralaro.com.ui.main.CategoryIconMapper
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.ui.main.TopicRepository
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.Track
import app.bralaro.com.util.extension.applyStatusBarPadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import callback.FragmentCallback
import javax.inject.Inject

class ConsultFragment : Fragment(), FragmentCallback {

    companion object {
        private const val MAX_TOPICS = 3 // 展示前3条
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[HomeViewModel::class.java]
    }

    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consult, container, false)
    }

    /**
     * 页面重新可见时上报 page_view。
     * @param hidden true 表示页面被隐藏
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the host shows and hides fragments, switching back does not call onResume, so the
        // view is logged here instead.
        if (!hidden) trackPageView()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still resumes with its host, so logging is skipped then.
        if (!isHidden) trackPageView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.layConsultTitleBar).applyStatusBarPadding()
        // 开始咨询按钮
        view.findViewById<View>(R.id.btnConsultStart).setOnClickListener {
            Track.logConsultStartClick(requireContext())
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }

        // The as? cast makes this click do nothing when the host is not MainShellActivity.
        view.findViewById<View>(R.id.btnConsultTopicMore).setOnClickListener {
            (activity as? MainShellActivity)?.openHomeTab()
        }
        view.findViewById<View>(R.id.btnConsultCategoryAll).setOnClickListener {
            showAllCategoriesDialog()
        }
        // 热门话题
        setupTopicList(view)
        // 问题分类入口
        setupCategoryBar(view)
    }

    private fun setupCategoryBar(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.layConsultCategories)
        val inflater = LayoutInflater.from(requireContext())
        // Each chip uses one title for its icon, its label and the category it opens, so the three
        // stay in step.
        TopicRepository.topics.forEach { topic ->
            val item = inflater.inflate(R.layout.item_consult_category_chip, container, false)
            item.findViewById<ImageView>(R.id.ivConsultCategoryChipIcon)
                .setImageResource(CategoryIconMapper.getIconResId(topic.title))
            item.findViewById<TextView>(R.id.tvConsultCategoryChipTitle)
                .text = topic.title
            item.setOnClickListener { openCategory(topic.title) }
            container.addView(item)
        }
    }

    private fun setupTopicList(view: View) {
        // A new random pick of at most MAX_TOPICS is made each time the view is created; fewer
        // show if the source has fewer than three.
        val adapter = ConsultTopicChipAdapter(
            items = TopicList.topics.shuffled().take(MAX_TOPICS),
            onItemClick = { topic -> openTopicDetail(topic) }
        )
        view.findViewById<RecyclerView>(R.id.rvConsultTopics).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    private fun openTopicDetail(topic: HomeTopic) {
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        // The detail address is built by SquareFragment from the topic id and passed under the url
        // extra.
        intent.putExtra("url", SquareFragment.topicDetailUrl(topic.id))
        startActivity(intent)
    }

    private fun showAllCategoriesDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_consult_categories, null)
        val dialog = BottomSheetDialog(requireContext(), R.style.dialog)
        dialog.setContentView(view)
        // The sheet view exists only once the dialog is shown, so styling happens in this
        // listener, which has to be set before show().
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<View>(app.bralaro.com.R.id.design_bottom_sheet)
            sheet?.let { s ->
                s.setBackgroundColor(Color.TRANSPARENT)
                // With a transparent background the layout's own background shows; skipCollapsed
                // plus STATE_EXPANDED opens the sheet at full height, with no peek stop.
                BottomSheetBehavior.from(s).apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        val container = view.findViewById<LinearLayout>(R.id.layConsultCategoryRows)
        // Uses the default topic list with no selection; a tile tap dismisses the sheet before
        // opening the category.
        CategoryGridBuilder.populateCategoryRows(
            container = container,
            rowSpacingDp = 22,
            onClick = { topic -> dialog.dismiss(); openCategory(topic.title) }
        )
        dialog.show()
    }

    /**
     * Passes the title to MainActivity under the open_category_title extra.
     */
    private fun openCategory(title: String) {
        startActivity(
            Intent(requireContext(), MainActivity::class.java)
                .putExtra("open_category_title", title)
        )
    }

    /**
     * context is null when the fragment is detached, and then nothing is logged.
     */
    private fun trackPageView() =
        context?.let { appContext -> Track.logConsultPageView(appContext) }
}
