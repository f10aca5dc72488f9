/*
 * Builds the home and consult views in code as MainActivity extensions, each returning a view tree
 * or wiring one into a dialog. Mutable state lives in local variables captured by listeners, such
 * as the example card's expand flag and the chip list, so each built view owns its own state. The
 * example card comes back empty and is filled through its bind callback, which also collapses it.
 * The keyword chips report their first item through onSelect while still being built. The category
 * sheet dismisses itself before handing the picked title to onPick.
 */
package app.bralaro.com.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bralaro.com.R
import app.bralaro.com.util.DisplayUtils
import app.bralaro.com.widget.ToastDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Returns a padded bar of four equal-width steps, each an icon above a short label, with arrow
 * icons between them.
 */
internal fun MainActivity.createFlowSteps(): View {
    val items = listOf(
        R.mipmap.ic_flow_ask to "输入你的问题",
        R.mipmap.ic_flow_calendar to "AI依时间起盘",
        R.mipmap.ic_flow_deduce to "奇门+算法推演",
        R.mipmap.ic_flow_result to "生成分析结果",
    )
    val steps = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        // An arrow goes before every step but the first, so four steps give three arrows; steps
        // get width 0 with weight 1 and share whatever width the fixed-size arrows leave.
        items.forEachIndexed { idx, (icon, text) ->
            if (idx > 0) {
                addView(ImageView(context).apply { setImageResource(R.mipmap.ic_flow_arrow) }, LinearLayout.LayoutParams(dp(16), dp(16)))
            }
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = android.view.Gravity.CENTER_HORIZONTAL
                addView(ImageView(context).apply { setImageResource(icon) }, LinearLayout.LayoutParams(dp(16), dp(16)))
                addView(TextView(context).apply {
                    this.text = text
                    textSize = 10f
                    gravity = android.view.Gravity.CENTER
                    includeFontPadding = false
                    setLineSpacing(dp(2).toFloat(), 1f)
                    setTextColor(resources.getColor(R.color.tips_title_mind))
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0, dp(4), 0, 0) })
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
    // The step row fills the bar's width (-1 is MATCH_PARENT) and wraps its height (-2 is
    // WRAP_CONTENT).
    return FrameLayout(this).apply {
        background = resources.getDrawable(R.drawable.bg_consult_flow_bar)
        setPadding(dp(13), dp(10), dp(13), dp(10))
        addView(steps, FrameLayout.LayoutParams(-1, -2))
    }
}

/**
 * Shared by the example card wrapper for both its spot and ambient shadow color.
 */
internal val shadowColor: Int = Color.parseColor("#332C5DCD")

/**
 * Builds the question example card: a header with a tips pill, a category line, a two-line example
 * that can expand, and a toggle bar. The returned bind callback fills the card and resets it.
 */
internal fun MainActivity.buildCategoryExampleCard(onTipsClick: () -> Unit): CategoryExampleCard {
    val root = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        // Clipping is off on the root and header so the tips pill, pushed past the row end by its
        // negative end margin, can still draw.
        clipChildren = false
        clipToPadding = false
    }
    val headerRow = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        clipChildren = false
        clipToPadding = false
        clipToOutline = false
    }
    headerRow.addView(ImageView(this).apply {
        setImageResource(R.mipmap.ic_correct_demo)
    }, LinearLayout.LayoutParams(dp(22), dp(22)).apply { setMargins(dp(12), 0, dp(5), 0) })
    headerRow.addView(TextView(this).apply {
        text = "正确提问示范"
        textSize = 15f
        typeface = Typeface.DEFAULT_BOLD
        includeFontPadding = false
        setTextColor(resources.getColor(R.color.text_primary))
    }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    headerRow.addView(ImageView(this).apply {
        setImageResource(R.mipmap.ic_tips_pill)
        contentDescription = "提问小贴士"
        setOnClickListener { onTipsClick() }
    }, LinearLayout.LayoutParams(dp(98), dp(38)).apply { marginEnd = -dp(3) })
    root.addView(headerRow, LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, dp(3), 0, 0) })

    val categoryText = TextView(this).apply {
        textSize = 12f
        includeFontPadding = false
        setLineSpacing(dp(2).toFloat(), 1f)
        setTextColor(resources.getColor(R.color.color_72767E))
    }
    root.addView(categoryText, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(12), dp(2), dp(12), 0) })
    // Expanded flag shared by the toggle bar's click listener and the bind callback; each built
    // card has its own copy.
    var expanded = false
    val exampleText = TextView(this).apply {
        textSize = 15f
        includeFontPadding = false
        setLineSpacing(dp(3).toFloat(), 1f)
        setTextColor(resources.getColor(R.color.text_primary))
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        // Long press copies the example text to the clipboard
        setOnLongClickListener {
            // Null or empty text is skipped, so nothing is copied and no toast appears.
            val value = text?.toString().orEmpty()
            if (value.isNotEmpty()) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("提问示范", value))
                ToastDialog.show(context, "已复制")
            }
            // Returning true consumes the long press in every case, including empty text.
            true
        }
    }
    root.addView(exampleText, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(12), dp(8), dp(12), 0) })
    val arrow = ImageView(this).apply {
        setImageResource(R.drawable.ic_arrow_down)
        setColorFilter(resources.getColor(R.color.text_primary))
    }
    val expandLabel = TextView(this).apply {
        text = "查看完整示范"
        textSize = 14f
        includeFontPadding = false
        gravity = android.view.Gravity.CENTER
        setTextColor(resources.getColor(R.color.text_primary))
    }
    root.addView(FrameLayout(this).apply {
        background = roundedDrawable(Color.parseColor("#FFE0EEFF"), 18)
        addView(expandLabel, FrameLayout.LayoutParams(-2, -1).apply { gravity = android.view.Gravity.CENTER })
        addView(arrow, FrameLayout.LayoutParams(dp(16), dp(16)).apply {
            gravity = android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
            setMargins(0, 0, dp(15), 0)
        })
        // Each tap flips the flag and updates three views together: unlimited lines, arrow turned
        // 180 degrees, and the collapse label. A second tap restores two lines, the unturned arrow
        // and the original label.
        setOnClickListener {
            expanded = !expanded
            exampleText.maxLines = if (expanded) Int.MAX_VALUE else 2
            arrow.rotation = if (expanded) 180f else 0f
            expandLabel.text = if (expanded) "收起" else "查看完整示范"
        }
    }, LinearLayout.LayoutParams(-1, dp(36)).apply { setMargins(dp(12), dp(12), dp(12), dp(12)) })

    // The white rounded card with a thin border stroke sits inside the padded shadow wrapper.
    val cardBorder = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dp(14).toFloat()
        setColor(Color.WHITE)
        setStroke(DisplayUtils.dpToPx(0.5f), Color.parseColor("#FFD3E7FE"))
    }
    val cardContent = FrameLayout(this).apply {
        background = cardBorder
        clipChildren = false
        clipToPadding = false
        addView(root, FrameLayout.LayoutParams(-1, -2))
    }
    val wrapper = FrameLayout(this).apply {
        background = roundedDrawable(Color.WHITE, 16)
        // Elevation and shadow colors are set only from API 28, where the outline shadow color
        // setters exist; older devices get the flat white wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            elevation = dp(2).toFloat()
            outlineSpotShadowColor = shadowColor
            outlineAmbientShadowColor = shadowColor
        }
        setPadding(dp(3), dp(3), dp(3), dp(3))
        clipChildren = false
        clipToPadding = false
        addView(cardContent, FrameLayout.LayoutParams(-1, -2))
    }
    // Bind shows the subtitle as the category line and the title as the example, then resets to
    // collapsed, so a card rebound to another question never stays expanded.
    return CategoryExampleCard(wrapper) { question ->
        categoryText.text = question.subtitle
        exampleText.text = question.title
        expanded = false
        exampleText.maxLines = 2
        arrow.rotation = 0f
        expandLabel.text = "查看完整示范"
    }
}

/**
 * Builds a header row with the category icon and title, and adds a switch button only when
 * onSwitch is not null.
 */
internal fun MainActivity.buildConsultHeader(card: MainActivity.HomeCard, onSwitch: (() -> Unit)?): View {
    // An empty categoryTitle falls back to the card title, and the result is canonicalized before
    // it is used as both the text and the icon key.
    val categoryTitle = canonicalConsultTitle(card.categoryTitle.ifEmpty { card.title })
    return LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        addView(ImageView(this@buildConsultHeader).apply {
            setImageResource(iconForTitle(categoryTitle))
        }, LinearLayout.LayoutParams(dp(22), dp(22)).apply { setMargins(0, 0, dp(8), 0) })
        addView(TextView(this@buildConsultHeader).apply {
            text = categoryTitle
            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            setTextColor(resources.getColor(R.color.text_primary))
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (onSwitch != null) {
            addView(LinearLayout(this@buildConsultHeader).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER
                background = resources.getDrawable(R.drawable.bg_consult_switch_btn)
                elevation = dp(2).toFloat()
                setPadding(dp(9), 0, dp(8), 0)
                setOnClickListener { onSwitch() }
                addView(TextView(this@buildConsultHeader).apply {
                    text = "切换"
                    textSize = 12f
                    includeFontPadding = false
                    setTextColor(resources.getColor(R.color.text_primary))
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(ImageView(this@buildConsultHeader).apply {
                    setImageResource(R.mipmap.icon_change)
                }, LinearLayout.LayoutParams(dp(15), dp(16)).apply { marginStart = dp(2) })
            }, LinearLayout.LayoutParams(dp(65), dp(28)))
        }
    }
}

/**
 * Canonicalizes again before the lookup, so raw and already canonical titles map to the same icon.
 */
internal fun MainActivity.iconForTitle(title: String): Int = CategoryIconMapper.getIconResId(canonicalConsultTitle(title))

/**
 * Builds up to six keyword chips in rows of three; tapping a chip redraws every chip's background
 * and reports that chip's Question through onSelect.
 */
internal fun MainActivity.buildCategoryKeywordChips(
    subCategories: List<Question>,
    onSelect: (Question) -> Unit,
): View {
    // Filled in creation order as chips are built, so a chip's position here equals its index into
    // subCategories.
    val chipViews = mutableListOf<TextView>()
    // Builds a fresh drawable per call, so each chip gets its own background instance.
    fun chipBackground(selected: Boolean): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dp(13).toFloat()
        setColor(Color.parseColor(if (selected) "#FFE0EEFF" else "#FFFBFDFF"))
        setStroke(DisplayUtils.dpToPx(0.5f), Color.parseColor("#FF99C5FF"))
    }
    fun selectChip(selectedIndex: Int) {
        chipViews.forEachIndexed { index, chip ->
            chip.background = chipBackground(index == selectedIndex)
        }
        // Indices come only from built chips, so they stay within subCategories even when more
        // than six items are passed.
        onSelect(subCategories[selectedIndex])
    }

    return LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        // At most six chips, laid out three per row
        subCategories.take(6).chunked(3).forEachIndexed { rowIndex, rowItems ->
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                rowItems.forEachIndexed { columnIndex, sub ->
                    addView(TextView(context).apply {
                        text = sub.category
                        textSize = 14f
                        maxLines = 1
                        gravity = android.view.Gravity.CENTER
                        includeFontPadding = false
                        setTextColor(resources.getColor(R.color.text_primary))
                        setOnClickListener {
                            // Row and column give the flat index: row 1, column 2 gives 1 * 3 + 2
                            // = 5, the sixth item.
                            selectChip(rowIndex * 3 + columnIndex)
                        }
                    }.also(chipViews::add), LinearLayout.LayoutParams(0, dp(26), 1f).apply {
                        // Only non-first chips get a start gap and only non-first rows a top gap,
                        // so spacing falls between items and never at the edges.
                        setMargins(if (columnIndex == 0) 0 else dp(10), 0, 0, 0)
                    })
                }
            }, LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(0, if (rowIndex == 0) 0 else dp(8), 0, 0)
            })
        }
        // Selects the first chip during construction, so onSelect fires once before the view is
        // returned; an empty list builds no chips and reports nothing.
        if (subCategories.isNotEmpty()) selectChip(0)
    }
}

/**
 * Shows a bottom sheet of categories with the current one marked, and reports the picked title.
 */
internal fun MainActivity.showCategorySwitchDialog(currentTitle: String, onPick: (String) -> Unit) {
    val content = layoutInflater.inflate(R.layout.dialog_consult_categories, null)
    val sheet = BottomSheetDialog(this, R.style.dialog).apply {
        setContentView(content)
        setOnShowListener { dialogInterface ->
            val design = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return@setOnShowListener
            design.setBackgroundColor(Color.TRANSPARENT)
            BottomSheetBehavior.from(design).apply {
                // Skipping the collapsed state and opening expanded makes the sheet show at full
                // height and hide without a half-height stop.
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
    val rows = content.findViewById<LinearLayout>(R.id.layConsultCategoryRows)
    // The current title is canonicalized so it matches the category titles in the grid.
    CategoryGridBuilder.populateCategoryRows(
        container = rows,
        rowSpacingDp = 22,
        selected = canonicalConsultTitle(currentTitle),
    ) { category ->
        sheet.dismiss()
        // Dismiss is called first, so onPick runs with the sheet already closing.
        onPick(category.title)
    }
    sheet.show()
}

/**
 * A chip of the home overlay: it becomes the selected one, and its question goes to the input box.
 */
fun onChipTap(viewKey: Int, views: List<*>, overlayState: overlay.OverlayState, items: List<*>, activity: MainActivity, view: View) {
    // Selection is stored before the item lookup, so it changes even when no Question exists at
    // that index.
    overlayState.selectedKey = viewKey
    // viewKey is used as a list index: only the view at that position is marked selected, and
    // entries that are not Views are skipped.
    views.forEachIndexed { index, chip -> (chip as? View)?.isSelected = index == viewKey }
    // Returns without touching the input when the index is out of range or the item is not a
    // Question.
    val question = items.getOrNull(viewKey) as? Question ?: return
    activity.binding.inputEditText.setText(question.title)
    // Puts the cursor at the end of the inserted title.
    activity.binding.inputEditText.setSelection(question.title.length)
}
