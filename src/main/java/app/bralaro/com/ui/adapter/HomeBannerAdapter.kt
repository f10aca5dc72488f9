/*
 * Feeds home banner images to a carousel adapter, loading each URL with Glide into an inflated
 * ImageView. Corners are rounded by a fixed dp radius converted to pixels for the device at bind
 * time, and a bundled image is shown both while loading and on failure. A companion helper turns a
 * page width into the card height that keeps a fixed 351 by 212 aspect ratio.
 */
package app.bralaro.com.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.data.model.HomeBanner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.adapter.BannerAdapter

import kotlin.math.roundToInt

class HomeBannerAdapter(banners: List<HomeBanner>) :
    BannerAdapter<HomeBanner, HomeBannerAdapter.BannerHolder>(banners) {

    class BannerHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        /**
         * The cast assumes the layout's root view is an ImageView.
         */
        val image = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_banner, parent, false) as ImageView
        return BannerHolder(image)
    }

    override fun onBindView(holder: BannerHolder, data: HomeBanner, position: Int, size: Int) {
        val ctx = holder.image.context
        // The radius is scaled by screen density: at density 3, 20 dp becomes 60 px.
        val radiusPx = (ctx.resources.displayMetrics.density * CARD_CORNER_DP).roundToInt()
        Glide.with(ctx)
            .load(data.imageUrl)
            .apply(
                RequestOptions()
                    .transform(RoundedCorners(radiusPx))
                    .placeholder(R.mipmap.img_home_brand_avatar)
                    .error(R.mipmap.img_home_brand_avatar)
            )
            .into(holder.image)
    }

    companion object {
        private const val CARD_WIDTH_DP = 351f
        private const val CARD_HEIGHT_DP = 212f
        private const val CARD_CORNER_DP = 20f

        /**
         * Keeps the 351:212 shape: a page 1053 px wide gives 1053 × 212 / 351 = 636 px of height.
         */
        fun cardHeightForWidth(pageWidthPx: Int): Int =
            (pageWidthPx * CARD_HEIGHT_DP / CARD_WIDTH_DP).roundToInt()
    }
}
