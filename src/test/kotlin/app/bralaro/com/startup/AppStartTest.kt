/*
 * Checks how the application wires itself at start: the launcher activity gets its preferences and
 * view-model factory from the application's graph, the factory serves mapped view models and a
 * plain BaseViewModel, old SharedPreferences data moves into MMKV, the saved theme takes effect in
 * onCreate, and a new install has no user. Every test reads the one BobApplication Robolectric
 * creates, so assertSame checks shared instances rather than equal copies.
 */
package app.bralaro.com.startup

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import app.bralaro.com.BobApplication
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.di.ViewModelFactory
import app.bralaro.com.ui.agr.AgrActivity
import app.bralaro.com.ui.agr.AgrViewModel
import app.bralaro.com.util.PreferencesHelper
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Test
    fun launcherStartsInjectedWithTheGraph() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Building with the launcher's own intent runs the same create-start-resume path a real
        // launch takes.
        val activity = Robolectric.buildActivity(AgrActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(app, BobApplication.instance)
        assertSame(app.preferencesHelper, activity.preferencesHelper)
        // The activity's view models come from the graph, with the application's repository.
        val viewModel = activity.viewModelFactory.create(AgrViewModel::class.java)
        assertSame(app.apiRepository, viewModel.apiRepository)
        assertSame(app, viewModel.bobApplication)
    }

    @Test
    fun viewModelFactoryServesTheMapAndThePlainBaseViewModel() {
        val made = object : ViewModel() {}
        // The map holds only the class of made, so every other class must come from the factory's
        // fallback or fail.
        val factory = ViewModelFactory(mapOf(made.javaClass to Provider<ViewModel> { made }))

        assertSame(made, factory.create(made.javaClass))
        val base = factory.create(BaseViewModel::class.java)
        assertSame(app.apiRepository, base.apiRepository)
        // AgrViewModel is neither in this map nor BaseViewModel, so create throws
        // IllegalArgumentException, which runCatching captures instead of failing the test.
        val unknown = runCatching { factory.create(AgrViewModel::class.java) }
        assertTrue(unknown.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun preferencesMoveFromDrWorldIntoMmkvOnce() {
        val sp = app.getSharedPreferences("DrWorld", Context.MODE_PRIVATE)
        sp.edit().putString("user", "{}").putString("token", "t-1").putString("STRIPE_ID", "s-1").commit()

        // The DrWorld store holds a user entry, so building the helper copies the token and Stripe
        // id into the migration MMKV instance and empties the store.
        val helper = PreferencesHelper(sp, MMKV.mmkvWithID("migration"), Gson())

        assertEquals("t-1", helper.getToken())
        assertEquals("s-1", helper.getStripeId())
        assertTrue(sp.all.isEmpty())
        // A store without a user is left alone, and the helper reads MMKV from the start.
        val fresh = PreferencesHelper(sp, MMKV.mmkvWithID("fresh"), Gson())
        assertEquals("", fresh.getToken())
    }

    @Test
    fun theChosenThemeIsAppliedOnTheNextStart() {
        app.preferencesHelper.setThemeSetting(1)
        // onCreate is called again by hand to stand for the next start; the assertion ties setting
        // 1 to MODE_NIGHT_YES.
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aFreshInstallIsNotLoggedIn() {
        // Zero for the phone and -1 for the agreement are what the helper returns when nothing is
        // stored.
        assertEquals(0L, app.preferencesHelper.getUserPhone())
        assertEquals(-1, app.preferencesHelper.getAgreement())
    }
}
