/*
 * Stateless extension helpers. They pad a view below the status bar, pack simple pairs into a
 * Bundle, load images through Glide with an 800 ms cross-fade, and show Toasty info, error or
 * success toasts.
 */
package app.bralaro.com.util.extension

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import es.dmoral.toasty.Toasty
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

fun View.applyStatusBarPadding() {
    // Looks up the platform status bar height by resource name. If it is missing, the height is 0
    // and the view is left unchanged.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
    if (statusBarHeight <= 0) {
        return
    }
    // Adds to the existing top padding, so calling this twice on one view adds the height twice.
    setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
}

fun toBundle(vararg pairs: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    pairs.forEach { (key, value) ->
        when(value){
            // A null value is stored as a null String. Any type not listed, such as a List, throws
            // IllegalArgumentException naming its class.
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            else -> throw IllegalArgumentException("Unsupported type ${value::class.java.name}")
        }
    }
    return bundle
}

/**
 * Center-crops the image and caches both source and transformed data on disk, unlike the
 * circle-cropped loaders below.
 */
fun ImageView.loadDrawableResource(source: Int?){
    Glide.with(this.context)
        .load(source)
        .apply(RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL))
        .transition(
            DrawableTransitionOptions()
                .crossFade(800)
        )
        .into(this)
}

fun ImageView.loadImageIfNotEmpty(url: String?) {
    // A null or empty url starts no request, so the view keeps whatever it already shows.
    if (!url.isNullOrEmpty()){
        Glide.with(this.context).load(url).apply(
            RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)).transition(
            DrawableTransitionOptions().crossFade(800)
        ).into(this)
    }
}

fun ImageView.loadDrawableResId(drawableResId: Int){
    Glide.with(this.context).load(drawableResId).apply(
        RequestOptions.circleCropTransform()).transition(
        DrawableTransitionOptions().crossFade(800)
    ).into(this)
}

fun ImageView.loadImage(url: String?) {
    Glide.with(this.context).load(url).apply(
        RequestOptions.circleCropTransform()).transition(
        DrawableTransitionOptions().crossFade(800)
    ).into(this)
}

fun Context.showInfoToast(message: CharSequence){
    Toasty.info(this, message.toString()).show()
}

fun Context.showErrorToast(message: CharSequence){
    Toasty.error(this, message.toString()).show()
}

fun Context.showSuccessToast(message: CharSequence){
    Toasty.success(this, message.toString()).show()
}
