/*
 * Maps category labels to colour pairs, then turns a pair into the rounded background and text
 * colour of a category chip. Both lookups go through paletteFor.
 */
package app.bralaro.com.ui.main.tabs

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.bralaro.com.util.DisplayUtils

object CategoryStyles {
    /**
     * Colours are kept as #AARRGGBB strings and are parsed only when a drawable or text colour is
     * requested.
     */
    data class Palette(
        val background: String,
        val text: String
    )

    val bluePalette = Palette("#FFDEEDFF", "#FF1E66F4")
    val pinkPalette = Palette("#1AFF588A", "#FFFF588A")
    val purplePalette = Palette("#FFF7E3FF", "#FFB561FF")
    val cyanPalette = Palette("#FFD9F6FF", "#FF0092C6")

    /**
     * Keys must match a category string exactly. Several categories share one palette instance.
     */
    val paletteByCategory = mapOf(
        "体育竞技" to bluePalette,
        "诸事百问" to bluePalette,
        "经营管理" to bluePalette,
        "官司诉讼" to bluePalette,
        "恋爱婚姻" to pinkPalette,
        "股票预测" to pinkPalette,
        "寻找失物" to purplePalette,
        "出行吉凶" to cyanPalette
    )

    /**
     * Builds a new drawable on every call, so views never share one. The 2dp corner radius is
     * converted to pixels through DisplayUtils.
     */
    fun createBackground(category: String): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = DisplayUtils.dpToPx(2f).toFloat()
            setColor(Color.parseColor(paletteFor(category).background))
        }
    }

    fun textColor(category: String): Int {
        return Color.parseColor(paletteFor(category).text)
    }

    // Unknown categories fall back to the blue palette.
    fun paletteFor(category: String): Palette {
        return paletteByCategory[category] ?: bluePalette
    }
}
