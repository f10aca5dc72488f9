/*
 * Backs the home tab with two LiveData fields, each filled by a requestAPI call inherited from
 * BaseViewModel that shows loading while it runs. Question categories are stored as the raw
 * response text. Banners are parsed into HomeBanner objects before they are published.
 */
package app.bralaro.com.ui.main.tabs

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.HomeBanner
import app.bralaro.com.util.Logger
import javax.inject.Inject
import okhttp3.ResponseBody

class HomeViewModel @Inject constructor(): BaseViewModel() {

    val categoryData = MutableLiveData<String>()
    val homeBanners = MutableLiveData<List<HomeBanner>>()


    fun getQuestionCategoryList() {
        requestAPI(
            getApiRepository().getQuestionCategories(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(body: ResponseBody) {
                    // The whole body is read into one string, so whoever observes categoryData
                    // gets unparsed text.
                    categoryData.value = body.string()
                }
            },
            showLoading = true
        )
    }

    fun loadHomeBanners() {
        requestAPI(
            getApiRepository().getEnabledBanners(),
            object : ResponseCallback<okhttp3.ResponseBody>() {
                override fun onResponseData(body: okhttp3.ResponseBody) {
                    // The body is read once into raw, because an OkHttp ResponseBody can be
                    // consumed only once and both the parse and the log line need it.
                    val raw = body.string()
                    // The list size is logged right after, so an empty or unparseable payload can
                    // be spotted in the logs.
                    val banners = HomeBanner.parseList(raw)
                    Logger.logMessage("homeBanner: 拿到 ${banners.size} 条 body=$raw")
                    homeBanners.value = banners
                }
            },
            showLoading = true,
        )
    }
}
