/*
 * Pairs a card's root view with the callback that fills it.
 */
package app.bralaro.com.ui.main

import android.view.View

class CategoryExampleCard(val view: View, val bind: (Question) -> Unit)
