/*
 * Plain value holder for one home-screen topic card, including its cover drawable.
 */
package app.bralaro.com.ui.main.tabs

import androidx.annotation.DrawableRes

data class HomeTopic(
    val id: Int,
    val category: String,
    val title: String,
    val summary: String,
    @DrawableRes val cover: Int,
)
