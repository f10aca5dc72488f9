/*
 * A vertical LinearLayout that inflates view_chat_list into itself and exposes its rvChat list for
 * callers to configure.
 */
package app.bralaro.com.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R

class ChatListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val recyclerView: RecyclerView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_chat_list, this, true)
        recyclerView = findViewById(R.id.rvChat)
    }
}
