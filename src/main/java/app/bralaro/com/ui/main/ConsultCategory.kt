/*
 * Immutable value for one consult category and its question list.
 */
package app.bralaro.com.ui.main

data class ConsultCategory(
    val id: Int,
    val title: String,
    val description: String,
    val subCategories: List<Question>
)
