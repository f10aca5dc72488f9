// Stand-in for the Kotlin Android Extensions synthetic properties of layout a_set (the compiler
// plugin no longer exists): each property looks its view up, with no caching.
package kotlinx.android.synthetic.main.a_set

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.bralaro.com.R

inline val Activity.avatar: ImageView get() = findViewById(R.id.avatar)
inline val Activity.tvUsername: TextView get() = findViewById(R.id.tvUsername)
inline val Activity.tvBirthday: TextView get() = findViewById(R.id.tvBirthday)
inline val Activity.layUserInfo: View get() = findViewById(R.id.layUserInfo)
inline val Activity.layTheme: View get() = findViewById(R.id.layTheme)
inline val Activity.layFontSize: View get() = findViewById(R.id.layFontSize)
inline val Activity.layCollection: View get() = findViewById(R.id.layCollection)
inline val Activity.layAccount: View get() = findViewById(R.id.layAccount)
inline val Activity.layFeedback: View get() = findViewById(R.id.layFeedback)
inline val Activity.layAbout: View get() = findViewById(R.id.layAbout)
inline val Activity.layContact: View get() = findViewById(R.id.layContact)
inline val Activity.btnExit: View get() = findViewById(R.id.btnExit)
