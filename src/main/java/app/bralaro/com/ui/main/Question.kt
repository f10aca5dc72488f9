package app.bralaro.com.ui.main

/**
 * An example question of a consult category: the keyword chip it sits under, the example text,
 * and the category line shown above it.
 */
data class Question(val category: String, val title: String, val subtitle: String)
