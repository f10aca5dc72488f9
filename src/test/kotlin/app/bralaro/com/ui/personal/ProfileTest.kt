/*
 * Robolectric tests cover profile editing and the first profile entry against TestBackend: the
 * name length limit and its display on the Mine tab, avatar upload, the birth date, birthplace and
 * gender entry with its fixed order of checks, a race in the cascading area picker, and a guest's
 * entry. Most tests sign in with a phone number built from System.nanoTime, so successive tests
 * usually use different server accounts. Outcomes are read from views, from the login-info JSON in
 * preferencesHelper, from the server's access log, or from an account's stored state through
 * TestBackend's state helper. Pickers are cascading lists that fill after each request, so every
 * step waits for its rows before clicking.
 */
package app.bralaro.com.ui.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.testing.TestBackend.state
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.widget.WheelPicker
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Test
    fun aSavedNameIsCutToTwentyAndShownOnTheMineTab() {
        // Example: for a nanoTime of 123456789, 123456789 % 9000 = 3789, and 1000 + 3789 gives the
        // number "13300004789".
        TestBackend.signIn(app, "1330000" + (1000 + System.nanoTime() % 9000))
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.layUsername).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // This text has 22 characters; the field keeps only the first 20, which the next line
        // checks.
        sheet.findViewById<EditText>(R.id.etUsername).setText("一二三四五六七八九十一二三四五六七八九十多余")
        assertEquals(20, sheet.findViewById<EditText>(R.id.etUsername).text.length)
        sheet.findViewById<EditText>(R.id.etUsername).setText("小明同学")
        // The sheet's save only updates the label on this screen; nothing reaches the server until
        // the screen's own btnSave below.
        sheet.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("小明同学", edit.findViewById<TextView>(R.id.tvUsername).text.toString())

        edit.findViewById<View>(R.id.btnSave).performClick()
        waitFor { edit.isFinishing }
        // The screen finishes with RESULT_OK once its save has gone through.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        val shell = Robolectric.buildActivity(MainShellActivity::class.java,
            Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "MINE")).setup().get()
        // The Mine tab loads the profile after it opens, so the test polls until the new name
        // appears.
        waitFor { shell.findViewById<TextView>(R.id.pcUsername).text.toString() == "小明同学" }
    }

    @Test
    fun aPickedAvatarIsUploadedAndSaved() {
        val phone = "1330000" + (1000 + System.nanoTime() % 9000)
        TestBackend.signIn(app, phone)
        // A gallery of three images is prepared before the avatar tap opens the picker;
        // pickPhotos(1) then chooses one of them.
        TestBackend.gallery(app, 3)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.avatar).performClick()
        TestBackend.pickPhotos(1)
        // The upload finishes asynchronously and reports through a toast, so the test waits for
        // that toast's text.
        waitFor { ShadowToast.getTextOfLatestToast() == "头像上传成功" }
        edit.findViewById<View>(R.id.btnSave).performClick()
        waitFor { edit.isFinishing }

        val account = TestBackend.account(phone)
        // The server-side account keeps its user record as a Gson JsonObject, and its "portrait"
        // field holds the URL of the uploaded image.
        val portrait = (account.state("user").get(account) as com.google.gson.JsonObject).get("portrait").asString
        // The file fetched from the portrait URL must equal 64 bytes each of value 1, the content
        // the assertion expects for the picked image, so the upload arrives byte for byte.
        assertEquals(ByteArray(64) { 1 }.toList(), java.net.URL(portrait).readBytes().toList())
    }

    @Test
    fun theFirstProfileEntryTakesBirthDatePlaceAndGender() {
        TestBackend.signIn(app, "1330000" + (1000 + System.nanoTime() % 9000))
        val entry = Robolectric.buildActivity(UserInfoEntryActivity::class.java).setup().get()
        entry.findViewById<View>(R.id.btnSave).performClick()
        // With nothing chosen, the save complains about the birth date first; the later checks
        // show that place and then gender are checked in that order.
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast())

        entry.findViewById<View>(R.id.layBirthday).performClick()
        val date = ShadowDialog.getLatestDialog()
        fun wheel(id: Int) = date.findViewById<WheelPicker>(id)
        wheel(R.id.npDay).setSelectedIndex(30) // 31 January 1990
        // The year wheel's index 0 is 1900, so index 2001 - 1900 = 101 selects 2001.
        wheel(R.id.npYear).setSelectedIndex(2001 - 1900)
        wheel(R.id.npMonth).setSelectedIndex(1) // February 2001 has no 31st: the day becomes the 28th
        // Hour index 8 becomes the "08:00" in the label below.
        wheel(R.id.npHour).setSelectedIndex(8)
        date.findViewById<View>(R.id.btnSave).performClick()
        // The label puts the solar-calendar prefix before the date, and the day has been clamped
        // from 31 to 28.
        assertEquals("阳历 2001-02-28 08:00", entry.findViewById<TextView>(R.id.tvBirthday).text.toString())
        entry.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("请选择出生地", ShadowToast.getTextOfLatestToast())

        entry.findViewById<View>(R.id.layBirthplace).performClick()
        val place = ShadowDialog.getLatestDialog()
        // One RecyclerView shows province, city and district in turn, each level replacing the
        // adapter once its list arrives.
        val list = place.findViewById<RecyclerView>(R.id.rvList)
        var shown: RecyclerView.Adapter<*>? = null
        for (name in listOf("上海市", "上海市", "徐汇区")) { // province, city, district, each fetched on the one before
            fun row() = TestBackend.all(list).firstOrNull { it is TextView && it.text == name }
            // "上海市" is both the province and the city, so finding the row alone could click the
            // province again; waiting for a different adapter makes sure the next level's list has
            // arrived.
            waitFor { list.adapter !== shown && row() != null }
            shown = list.adapter
            // Climbs from the matched TextView to the direct child of the RecyclerView, which is
            // the item view that takes the click.
            generateSequence(row()) { it.parent as? View }.first { it.parent === list }.performClick()
        }
        place.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("上海市-上海市-徐汇区", entry.findViewById<TextView>(R.id.tvBirthplace).text.toString())
        entry.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast())

        entry.findViewById<View>(R.id.optFemale).performClick()
        entry.findViewById<View>(R.id.btnSave).performClick()
        waitFor { entry.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(entry).resultCode)
        val saved = JSONObject(app.preferencesHelper.getLoginInfo())
        assertEquals("阳历 2001-02-28 08:00", saved.getString("birthday"))
        // The stored addrCode is the district's code, "310104", not the province's or the city's.
        assertEquals("310104", saved.getString("addrCode"))
        // Choosing female stores sex as 2; the guest test shows 1 for the other option.
        assertEquals(2, saved.getInt("sex"))
    }

    @Test
    fun aCityPickedBeforeTheLastOnesDistrictsArriveShowsItsOwnDistricts() {
        TestBackend.signIn(app, "1330000" + (1000 + System.nanoTime() % 9000))
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.layBirthplace).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvList)
        fun row(name: String) = TestBackend.all(list).firstOrNull { it is TextView && it.text == name }
            ?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent === list } }
        // Counts requests to area/getArea in the server's access log, so the test can tell when a
        // district request has been sent.
        fun asked() = TestBackend.server.accessLog().count { it.contains("area/getArea") }
        waitFor { row("广东省") != null }
        row("广东省")!!.performClick()
        waitFor { row("广州市") != null }
        val before = asked()
        row("广州市")!!.performClick()
        // Guangzhou's districts are on their way, not yet shown, when Shenzhen is tapped.
        while (asked() == before) Thread.sleep(10)
        // Time passes while Guangzhou's district request is still outstanding, before Shenzhen is
        // tapped.
        Thread.sleep(300)
        row("深圳市")!!.performClick()
        // Passes only when Shenzhen's districts fill the list; a late Guangzhou reply that
        // overwrote it would leave 福田区 missing and the wait would fail.
        waitFor { row("福田区") != null }
    }

    @Test
    fun aGuestsEntryStartsFromTheStoredProfileAndSavesAsAGuest() {
        // No sign-in here, so the entry runs as a guest; reading TestBackend.server only sets up
        // the backend.
        TestBackend.server
        // The stored profile has a bare date and an address split by spaces; the screen below must
        // show the date with its prefix and the address joined by hyphens.
        app.preferencesHelper.setLoginInfo("""{"birthday":"1990-05-06","addr":"浙江省 杭州市 西湖区","addrCode":"330106","sex":1}""")
        val entry = Robolectric.buildActivity(UserInfoEntryActivity::class.java).setup().get()
        assertEquals("阳历 1990-05-06", entry.findViewById<TextView>(R.id.tvBirthday).text.toString())
        assertEquals("浙江省-杭州市-西湖区", entry.findViewById<TextView>(R.id.tvBirthplace).text.toString())

        val before = TestBackend.server.accessLog().size
        entry.findViewById<View>(R.id.btnSave).performClick()
        waitFor { entry.isFinishing }
        // Each log line's second space-separated token is the request path; among requests after
        // the save, the only one ending in "/edit" must be guest/edit, so no signed-in profile
        // edit is sent.
        assertEquals(listOf("guest/edit"), TestBackend.server.accessLog().drop(before).map { it.split(" ")[1] }.filter { it.endsWith("/edit") })
        val draft = JSONObject(app.preferencesHelper.getLoginInfo())
        // The local draft keeps the birthday in its displayed form, prefix included, and keeps the
        // code and sex it was given.
        assertEquals("阳历 1990-05-06", draft.getString("birthday"))
        assertEquals("330106", draft.getString("addrCode"))
        assertEquals(1, draft.getInt("sex"))
    }
}
