package app.bralaro.com.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bralaro.com.BobApplication
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.base.BaseViewModelInjector
import javax.inject.Provider

/**
 * Creates view models from the graph's map. A screen that asks for the plain BaseViewModel gets
 * one with the application's repository.
 */
class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
        if (creator != null) return creator.get() as T
        if (modelClass == BaseViewModel::class.java) {
            val app = BobApplication.instance
            return BaseViewModel().also {
                BaseViewModelInjector.setBobApplication(it, app)
                BaseViewModelInjector.setApiRepository(it, app.apiRepository)
            } as T
        }
        throw IllegalArgumentException("unknown view model class $modelClass")
    }
}
