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
import app.bralaro.com.ui.main.MainShellActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Test
    fun aSavedNameIsCutToTwentyAndShownOnTheMineTab() {
        TestBackend.signIn(app, "1330000" + (1000 + System.nanoTime() % 9000))
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.layUsername).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.etUsername).setText("一二三四五六七八九十一二三四五六七八九十多余")
        assertEquals(20, sheet.findViewById<EditText>(R.id.etUsername).text.length)
        sheet.findViewById<EditText>(R.id.etUsername).setText("小明同学")
        sheet.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("小明同学", edit.findViewById<TextView>(R.id.tvUsername).text.toString())

        edit.findViewById<View>(R.id.btnSave).performClick()
        waitFor { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        val shell = Robolectric.buildActivity(MainShellActivity::class.java,
            Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "MINE")).setup().get()
        waitFor { shell.findViewById<TextView>(R.id.pcUsername).text.toString() == "小明同学" }
    }
}
