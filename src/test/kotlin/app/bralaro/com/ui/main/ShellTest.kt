/*
 * Robolectric tests drive the entry flow and main shell through real views: the agreement screen,
 * guest sign-in, tab switching and recreation, the consult tab's launches, and a home banner's
 * route. Each test builds an activity with Robolectric, clicks views by id, and then checks either
 * what BobApplication's preferencesHelper stored or the Intent that the activity shadow recorded
 * as started next. Results that depend on the backend are polled with waitFor, because those
 * replies arrive after the click rather than during it. visibleFragment is the shared probe that
 * tells which tab's fragment is on screen.
 */
package app.bralaro.com.ui.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.ui.agr.AgrActivity
import app.bralaro.com.ui.main.tabs.HomeFragment
import app.bralaro.com.ui.main.tabs.MineFragment
import app.bralaro.com.ui.main.tabs.RecordsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric
     * created for the running test; the cast fails if that application is not a BobApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    /**
     * Runs before every test in this class.
     */
    @Before
    fun backend() {
        // The value is read and thrown away, so this line exists only for what the first access to
        // TestBackend.server sets up, before any activity sends a request.
        TestBackend.server
    }

    @Test
    fun agreeingStoresTheAgreementAndOpensTheShell() {
        // The package manager's launch intent starts AgrActivity the way the launcher would; the
        // !! makes the test fail at once if no launch intent resolves for the package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val agr = Robolectric.buildActivity(AgrActivity::class.java, launch).setup().get()
        agr.findViewById<View>(R.id.btnOk).performClick()

        // Agreeing stores 1, while the rejection test below expects -1 when nothing has been
        // stored.
        assertEquals(1, app.preferencesHelper.getAgreement())
        // nextStartedActivity takes the oldest recorded start off the shadow's queue, so this
        // checks the first activity started after the click.
        assertEquals(MainShellActivity::class.java.name, shadowOf(agr).nextStartedActivity.component?.className)
        assertTrue(agr.isFinishing)
    }

    @Test
    fun rejectingClosesAndStoresNothing() {
        val agr = Robolectric.buildActivity(AgrActivity::class.java).setup().get()
        agr.findViewById<View>(R.id.btnNo).performClick()
        // Rejecting first shows a confirmation dialog; its own btnNo, an id shared with the
        // screen's button, confirms the rejection and closes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNo).performClick()

        assertTrue(agr.isFinishing)
        assertEquals(-1, app.preferencesHelper.getAgreement())
    }

    @Test
    fun aGuestGetsATokenTheStreamAndRequestsUse() {
        Robolectric.buildActivity(MainShellActivity::class.java).setup()
        // The guest token is issued after the shell starts, so the test polls until it is stored.
        waitFor { app.preferencesHelper.getToken().isNotEmpty() }
        // The test expects a guest's token to begin with "g-".
        assertTrue(app.preferencesHelper.getToken().startsWith("g-"))
        assertTrue(app.preferencesHelper.getMchId().isNotEmpty())
    }

    @Test
    fun tabsKeepTheirFragmentsAndSurviveRecreation() {
        val controller = Robolectric.buildActivity(MainShellActivity::class.java).setup()
        val shell = controller.get()
        shell.findViewById<View>(R.id.tabHome).performClick()
        // Keep the HomeFragment instance so it can be compared by identity after switching tabs
        // away and back.
        val home = visibleFragment(shell)
        assertTrue(home is HomeFragment)
        shell.findViewById<View>(R.id.tabMine).performClick()
        assertTrue(visibleFragment(shell) is MineFragment)
        shell.findViewById<View>(R.id.tabHome).performClick()
        // assertSame passes only if the shell shows the same HomeFragment again rather than a
        // newly created one.
        assertSame(home, visibleFragment(shell))

        // recreate() tears down and rebuilds the activity as a configuration change would, and the
        // Home tab chosen last must still be the one shown.
        val recreated = controller.recreate().get()
        assertTrue(visibleFragment(recreated) is HomeFragment)

        // The "shell_open_tab" extra names the tab to open first; here "RECORDS" must show
        // RecordsFragment.
        val opened = Robolectric.buildActivity(MainShellActivity::class.java,
            Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "RECORDS")).setup().get()
        assertTrue(visibleFragment(opened) is RecordsFragment)
        // A guest sees the login panel on the records tab.
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.layRecordsGuest).visibility)
    }

    @Test
    fun theConsultTabStartsABlankOrACategoryConsultation() {
        val shell = Robolectric.buildActivity(MainShellActivity::class.java).setup().get()
        shell.findViewById<View>(R.id.btnConsultStart).performClick()
        val blank = shadowOf(shell).nextStartedActivity
        assertEquals(MainActivity::class.java.name, blank.component?.className)
        // The blank start carries no "open_category_title" extra at all, so getStringExtra returns
        // null.
        assertEquals(null, blank.getStringExtra("open_category_title"))

        val chips = shell.findViewById<android.view.ViewGroup>(R.id.layConsultCategories)
        // The chip row holds exactly one chip per topic in TopicRepository, in the same order,
        // which lets chip 1 be checked against topics[1].
        assertEquals(TopicRepository.topics.size, chips.childCount)
        chips.getChildAt(1).performClick()
        assertEquals(TopicRepository.topics[1].title, shadowOf(shell).nextStartedActivity.getStringExtra("open_category_title"))

        shell.findViewById<View>(R.id.btnConsultCategoryAll).performClick()
        // The "all categories" button opens a dialog, and getLatestDialog returns it.
        val sheet = ShadowDialog.getLatestDialog()
        val rows = sheet.findViewById<android.view.ViewGroup>(R.id.layConsultCategoryRows)
        // Walks the tree depth-first, parent before children, and collects every view that has a
        // click listener, so first() is the first clickable view in the sheet's rows wherever the
        // listener sits.
        fun clickables(v: View): List<View> = (if (v.hasOnClickListeners()) listOf(v) else emptyList()) +
            if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { clickables(v.getChildAt(it)) } else emptyList()
        clickables(rows).first().performClick()
        // The first clickable row stands for topics[0]; choosing it starts the chat with that
        // title and, by the next check, dismisses the sheet.
        assertEquals(TopicRepository.topics[0].title, shadowOf(shell).nextStartedActivity.getStringExtra("open_category_title"))
        assertTrue(!sheet.isShowing)
    }

    @Test
    fun aHomeBannerOpensItsRoute() {
        val shell = Robolectric.buildActivity(MainShellActivity::class.java,
            Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "HOME")).setup().get()
        val banner = shell.findViewById<com.youth.banner.Banner<*, *>>(R.id.bannerHome)
        // The banner fills in after its data loads, so the test waits until it is shown and holds
        // 4 real pages.
        waitFor { banner.visibility == View.VISIBLE && banner.realCount == 4 }
        // The third banner opens the membership page on the tab its parameter names.
        banner.setCurrentItem(3, false)
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the test
        // reaches into it because the page views are not reachable by id.
        val pages = banner.viewPager2.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        // The page for the current item exists only once the RecyclerView has laid it out, so the
        // click waits for that.
        waitFor { pages.layoutManager?.findViewByPosition(banner.currentItem) != null }
        pages.layoutManager!!.findViewByPosition(banner.currentItem)!!.performClick()
        val opened = shadowOf(shell).nextStartedActivity
        // The target is matched by class name; its extra_tab extra must be "SVIP".
        assertEquals("app.bralaro.com.ui.coin.MembershipActivity", opened.component?.className)
        assertEquals("SVIP", opened.getStringExtra("extra_tab"))
    }

    /**
     * Returns the first fragment in the support fragment manager that is visible, or null when
     * none is; this finds the selected tab only if the other tab fragments are not visible.
     */
    private fun visibleFragment(shell: MainShellActivity): Fragment? =
        shell.supportFragmentManager.fragments.firstOrNull { it.isVisible }
}
