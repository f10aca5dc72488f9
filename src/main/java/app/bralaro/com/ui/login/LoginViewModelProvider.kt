/*
 * Supplies the login view model by resolving it through the activity's own view model factory,
 * scoping the instance to that activity.
 */
package app.bralaro.com.ui.login

import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel

class LoginViewModelProvider(
    private val activity: BaseActivity<*>
) : Function0<BaseViewModel> {
    override fun invoke(): BaseViewModel {
        return ViewModelProviders.of(activity, activity.viewModelFactory)
            .get(LoginViewModel::class.java)
    }
}
