// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_web_view
// (the compiler plugin no longer exists): the property looks its view up, with no caching.
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.webkit.WebView
import app.bralaro.com.R

inline val Activity.webView: WebView get() = findViewById(R.id.webView)
