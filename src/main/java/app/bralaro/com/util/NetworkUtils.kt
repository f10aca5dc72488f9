package app.bralaro.com.util

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a network connection. */
object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
