/*
 * Robolectric tests cover the settings screens: font size carried into chat text, logout and its
 * broadcast, account deletion, per-mode answer preferences, voice choice and preview, feedback
 * with image uploads, the settings hub's labels, phone change with its countdown, copying contact
 * rows, two entry pages, and the image limits of account deletion. Each test builds the screen,
 * clicks through it, and checks preferencesHelper, the server's state or access log through
 * TestBackend, recorded activity starts, or dialogs. Confirmation dialogs are driven through
 * ShadowDialog.getLatestDialog, and replies from the backend are awaited with waitFor. The
 * 4000dp-tall screen leaves every row of these long pages laid out where clicks can reach it.
 */
package app.bralaro.com.ui.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.DeviceAudio
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.state
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.ui.coin.MembershipActivity
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.personal.EditProfileActivity
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class SettingsTest {
    /**
     * A getter, so each access returns the application of the running test, cast to
     * BobApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Test
    fun theChosenFontSizeIsTheChatsTextSize() {
        TestBackend.server
        val font = Robolectric.buildActivity(FontSizeActivity::class.java).setup().get()
        font.findViewById<View>(R.id.tvFontExtraLarge).performClick()
        val chosen = app.preferencesHelper.getFontSize()
        // Extra large must store a size above 16.
        assertTrue(chosen > 16f)

        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        chat.findViewById<EditText>(R.id.inputEditText).setText("字号测试")
        chat.findViewById<View>(R.id.sendButton).performClick()
        // The user bubble exists only after sending, so the view is looked up as nullable until it
        // appears.
        waitFor { chat.findViewById<TextView?>(R.id.tv_user_content) != null }
        val density = app.resources.displayMetrics.scaledDensity
        // TextView.textSize is in pixels, so the stored size is scaled by scaledDensity; for
        // example, a stored 20 at scaledDensity 2 must give 40 px, within 0.01.
        assertEquals(chosen * density, chat.findViewById<TextView>(R.id.tv_user_content).textSize, 0.01f)
    }

    @Test
    fun loggingOutClearsTheSessionAndTellsTheApp() {
        TestBackend.signIn(app, "1350000" + (1000 + System.nanoTime() % 9000))
        var told = false
        // Listens on the app's local broadcast bus for "logout_success" and sets told when it
        // arrives.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { told = true }
        }, IntentFilter("logout_success"))
        val account = Robolectric.buildActivity(AccountManageActivity::class.java).setup().get()
        account.findViewById<View>(R.id.btnLogout).performClick()
        // btnConfirmCancel is the dialog's confirming button; the logout only runs after it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmCancel).performClick()

        // The logout finishes after the click, so the test waits for the broadcast before checking
        // what was cleared.
        waitFor { told }
        assertTrue(account.isFinishing)
        // A signed-out state is a phone of 0L with an empty token and empty login info.
        assertEquals(0L, app.preferencesHelper.getUserPhone())
        assertEquals("", app.preferencesHelper.getToken())
        assertEquals("", app.preferencesHelper.getLoginInfo())
    }

    @Test
    fun deletingTheAccountSignsOutAndRestartsTheChatAsAGuest() {
        val phone = "1340000" + (1000 + System.nanoTime() % 9000)
        TestBackend.signIn(app, phone)
        val cancel = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get()
        cancel.findViewById<EditText>(R.id.etCancelReason).setText("不再使用")
        cancel.findViewById<View>(R.id.btnSubmit).performClick()
        // The deletion is confirmed in a dialog that reuses the btnConfirmCancel id.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmCancel).performClick()

        waitFor { cancel.isFinishing }
        assertEquals(0L, app.preferencesHelper.getUserPhone())
        assertEquals("", app.preferencesHelper.getToken())
        val restart = shadowOf(cancel).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // The chat is restarted with NEW_TASK and CLEAR_TASK, which clears the activities already
        // in the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        // The account is gone on the server: the same phone signs up anew.
        val code = TestBackend.smsCodeSentDuring({ app.apiRepository.sendSmsCode(phone).blockingFirst() })
        // The server reports isNew for a new sign-up, which shows the deleted account no longer
        // exists.
        assertTrue(org.json.JSONObject(app.apiRepository.loginWithSms(phone, code).blockingFirst().string()).optBoolean("isNew"))
    }

    @Test
    fun answerPreferencesAreSavedPerModeAndReadBack() {
        TestBackend.signIn(app, "1320000" + (1000 + System.nanoTime() % 9000))
        // A chosen option is recognised by its white text.
        fun chosen(screen: UserPreferencesActivity, id: Int) =
            screen.findViewById<TextView>(id).currentTextColor == android.graphics.Color.WHITE
        val first = Robolectric.buildActivity(UserPreferencesActivity::class.java).setup().get()
        // Save is enabled only once the stored preferences have loaded, so clicks before that are
        // not used.
        waitFor { first.findViewById<View>(R.id.btnSavePreferences).isEnabled }
        first.findViewById<View>(R.id.btnLen2).performClick()
        first.findViewById<View>(R.id.btnSavePreferences).performClick()
        waitFor { first.isFinishing }

        val again = Robolectric.buildActivity(UserPreferencesActivity::class.java).setup().get()
        // Reopening the screen must show the saved choice again.
        waitFor { chosen(again, R.id.btnLen2) }
        // The chosen option reads as the value the server stored.
        val saved = org.json.JSONObject(app.apiRepository.getJiepanSetting("normal").blockingFirst().string()).getJSONObject("message")
        // The chosen button's text equals the answerLength value the server stored.
        assertEquals(saved.getString("answerLength"), again.findViewById<TextView>(R.id.btnLen2).text.toString())
        // Another mode keeps its own choices.
        again.findViewById<View>(R.id.btnMode2).performClick()
        // After switching to the second mode and its settings loading, btnLen2 must not be chosen,
        // so choices are kept per mode.
        waitFor { again.findViewById<View>(R.id.btnSavePreferences).isEnabled && !chosen(again, R.id.btnLen2) }
    }

    @Test
    fun theDefaultVoiceIsListedAndAnotherCanBeChosenAndPreviewed() {
        TestBackend.server
        // DeviceAudio is installed before the voice screen is built, so the preview has audio to
        // play through.
        DeviceAudio.install()
        val voices = Robolectric.buildActivity(VoiceSettingActivity::class.java).setup().get()
        val list = voices.findViewById<android.view.ViewGroup>(R.id.voiceListContainer)
        // Ids of the recommended voices in list order; the check below takes row 1 to be shown[1].
        val shown = VoiceSettingsManager.filterByCategory(VoiceSettingsManager.Category.RECOMMENDED).map { it.voiceID }
        // The voice stored by default must exist in the voice catalog.
        assertTrue(VoiceSettingsManager.findVoice(app.preferencesHelper.getAliyunTtsVoice()) != null)

        list.getChildAt(1).performClick()
        assertEquals(shown[1], app.preferencesHelper.getAliyunTtsVoice())
        list.getChildAt(1).findViewById<View>(R.id.ivPreview).performClick()
        // Reads the resource id the preview icon's drawable was created from, which tells the
        // playing icon from the idle one.
        fun previewIcon() = shadowOf((list.getChildAt(1).findViewById<android.widget.ImageView>(R.id.ivPreview)).drawable).createdFromResId
        // The preview plays with a fresh token, showing its stop icon; a second tap stops it.
        waitFor { previewIcon() == R.drawable.ic_voice_stop }
        // Previewing stores a TTS token, so it is not empty once playing starts.
        assertTrue(app.preferencesHelper.getTtsToken().isNotEmpty())
        list.getChildAt(1).findViewById<View>(R.id.ivPreview).performClick()
        // The second tap stops playback at once, without waiting, and restores the preview icon.
        assertEquals(R.drawable.ic_voice_preview, previewIcon())
    }

    @Test
    fun feedbackUploadsItsImagesOneByOneThenPostsTheForm() {
        val phone = "1340000" + (1000 + System.nanoTime() % 9000)
        TestBackend.signIn(app, phone)
        // Five gallery images are prepared, one more than the feedback form takes.
        TestBackend.gallery(app, 5)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val tag = feedback.findViewById<android.view.ViewGroup>(R.id.productTagLayout).getChildAt(0) as TextView
        tag.performClick()
        feedback.findViewById<EditText>(R.id.etContent).setText("回答太慢")
        val images = feedback.findViewById<android.view.ViewGroup>(R.id.imageContainer)
        images.getChildAt(0).performClick() // the add tile
        TestBackend.pickPhotos(5) // the picker takes four at most
        assertEquals(4, images.childCount) // four images and no add tile
        // The "×" on the first image tile removes that image, which brings the add tile back.
        TestBackend.all(images.getChildAt(0)).first { it is TextView && it.text == "×" }.performClick()
        assertEquals(4, images.childCount) // three images and the add tile again

        val before = TestBackend.server.accessLog().size
        feedback.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor { feedback.isFinishing }
        // Only image uploads and the form post are kept from the log: three uploads, one per
        // remaining image, come one after another and before the single feedback/add.
        assertEquals(listOf("chat/upFileYun", "chat/upFileYun", "chat/upFileYun", "feedback/add"),
            TestBackend.server.accessLog().drop(before).map { it.split(" ")[1] }.filter { it == "chat/upFileYun" || it == "feedback/add" })
        val account = TestBackend.account(phone)
        // The last feedback entry stored for this account on the server is the one just sent.
        val sent = (account.state("feedback").get(account) as List<*>).last() as com.google.gson.JsonObject
        assertEquals(tag.text.toString(), sent.get("productSuggestion").asString)
        assertEquals("回答太慢", sent.get("content").asString)
        // The screenshot field joins the uploaded image URLs with commas, three of them here.
        assertEquals(3, sent.get("screenshot").asString.split(",").size)
    }

    @Test
    fun moreSettingsShowsWhatItsPagesSaved() {
        TestBackend.server
        // The controller is kept so the hub can be paused and resumed after the other pages change
        // settings.
        val hub = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup()
        val more = hub.get()
        fun label(id: Int) = more.findViewById<TextView>(id).text.toString()
        assertEquals(VoiceSettingsManager.getVoiceName(VoiceSettingsManager.getDefaultVoice().voiceID), label(R.id.tvVoiceValue))
        // The defaults read as light mode for the theme and standard for the font size.
        assertEquals("浅色模式", label(R.id.tvThemeValue))
        assertEquals("标准", label(R.id.tvFontSizeValue))

        more.findViewById<View>(R.id.layTheme).performClick()
        assertEquals(ThemeActivity::class.java.name, shadowOf(more).nextStartedActivity.component?.className)
        // nextStartedActivity only records the start, so the theme screen is built separately to
        // click in it.
        val theme = Robolectric.buildActivity(ThemeActivity::class.java).setup().get()
        // The default night mode is process-wide; the finally block puts it back to unspecified so
        // it does not carry into later tests.
        try {
            theme.findViewById<View>(R.id.laySystemTheme).performClick()
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
            assertEquals(View.VISIBLE, theme.findViewById<View>(R.id.ivSystemCheck).visibility)
            assertEquals(View.GONE, theme.findViewById<View>(R.id.ivLightCheck).visibility)
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        }
        Robolectric.buildActivity(FontSizeActivity::class.java).setup().get().findViewById<View>(R.id.tvFontLarge).performClick()

        // Pausing and resuming the hub makes it read its labels again, now showing follow-system
        // and large.
        hub.pause().resume()
        assertEquals("跟随系统", label(R.id.tvThemeValue))
        assertEquals("大", label(R.id.tvFontSizeValue))
        // Answer preferences need a signed-in user.
        more.findViewById<View>(R.id.layUserPreferences).performClick()
        // This test never signs in, so tapping answer preferences starts nothing and
        // nextStartedActivity is null.
        assertEquals(null, shadowOf(more).nextStartedActivity)
    }

    @Test
    fun changingThePhoneSendsACodeAndCountsDownAMinute() {
        val phone = "1340000" + (1000 + System.nanoTime() % 9000)
        TestBackend.signIn(app, phone)
        val change = Robolectric.buildActivity(ChangePhoneActivity::class.java).setup().get()
        assertEquals(phone, change.findViewById<TextView>(R.id.tvPhoneValue).text.toString())
        val getCode = change.findViewById<TextView>(R.id.btnGetCode)
        // smsCodeSentDuring runs the click and returns the SMS code the backend sent during it.
        val code = TestBackend.smsCodeSentDuring({ getCode.performClick() })
        // Right after sending, the button reads a 60-second countdown and is disabled.
        assertEquals("重新获取 60", getCode.text.toString())
        assertTrue(!getCode.isEnabled)
        // Advances the paused main looper by 60 seconds, which runs the countdown to its end and
        // restores the button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60))
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isEnabled)

        val save = change.findViewById<View>(R.id.btnSave)
        change.findViewById<EditText>(R.id.etCode).setText(code.take(3))
        // A code of three characters leaves save disabled.
        assertTrue(!save.isEnabled)
        change.findViewById<EditText>(R.id.etCode).setText(code)
        save.performClick()
        // Saving with the right code finishes the screen at once, with no waitFor.
        assertTrue(change.isFinishing)
    }

    @Test
    fun contactUsCopiesEachRowAsShown() {
        TestBackend.server
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)
        // Each triple is the view to click, the TextView whose text is copied, and the label the
        // clip must carry; for WeChat the copy icon is clicked, not the row.
        for ((row, value, label) in listOf(Triple(R.id.layPhone, R.id.tvPhone, "电话"), Triple(R.id.ivCopyWechat, R.id.tvWechat, "微信"), Triple(R.id.layEmail, R.id.tvEmail, "邮箱"))) {
            assertTrue(contact.findViewById<TextView>(value).text.contains(label)) // a placeholder names its contact
            contact.findViewById<View>(row).performClick()
            assertEquals(label, clipboard.primaryClip!!.description.label)
            // The clipboard must hold exactly the text shown on screen.
            assertEquals(contact.findViewById<TextView>(value).text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        }
    }

    /**
     * Clicks each entry and checks the started activity's class. nextStartedActivity takes each
     * start off the queue, so every check sees only its own click, and a click that starts nothing
     * gives null and fails.
     */
    private fun assertEntriesOpen(page: android.app.Activity, vararg entries: Pair<Int, Class<*>>) {
        for ((entry, screen) in entries) {
            page.findViewById<View>(entry).performClick()
            assertEquals(screen.name, shadowOf(page).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun theOldSettingsPageOpensEachEntryAndLogsOut() {
        TestBackend.signIn(app, "1340000" + (1000 + System.nanoTime() % 9000))
        val page = Robolectric.buildActivity(SetProfileActivity::class.java).setup().get()
        assertEntriesOpen(page, R.id.layUserInfo to EditProfileActivity::class.java, R.id.layTheme to ThemeActivity::class.java,
            R.id.layFontSize to FontSizeActivity::class.java, R.id.layCollection to CollectionActivity::class.java,
            R.id.layAccount to AccountManageActivity::class.java, R.id.layFeedback to FeedbackActivity::class.java,
            R.id.layAbout to AboutActivity::class.java, R.id.layContact to ContactUsActivity::class.java)
        // Exit asks for confirmation; after it the session is cleared and the login screen opens.
        page.findViewById<View>(R.id.btnExit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmCancel).performClick()
        assertEquals(0L, app.preferencesHelper.getUserPhone())
        assertEquals("", app.preferencesHelper.getToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun thePersonalCenterOpensEachEntryAndGoesBack() {
        TestBackend.signIn(app, "1340000" + (1000 + System.nanoTime() % 9000))
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        assertEntriesOpen(center, R.id.pcNameRow to EditProfileActivity::class.java, R.id.pcVipActionButton to MembershipActivity::class.java,
            R.id.pcSvcCoin to MyCoinActivity::class.java, R.id.pcToolMore to MoreSettingsActivity::class.java,
            R.id.pcToolAccount to AccountManageActivity::class.java, R.id.pcToolFeedback to FeedbackActivity::class.java,
            R.id.pcToolContact to ContactUsActivity::class.java, R.id.pcToolAbout to AboutActivity::class.java)
        // The back button is shown when the personal center runs as its own activity, and tapping
        // it finishes the activity.
        assertEquals(View.VISIBLE, center.findViewById<View>(R.id.pcBackButton).visibility)
        center.findViewById<View>(R.id.pcBackButton).performClick()
        assertTrue(center.isFinishing)
    }

    @Test
    fun accountDeletionTakesFourImagesOfTenMegabytesAtMost() {
        TestBackend.signIn(app, "1340000" + (1000 + System.nanoTime() % 9000))
        // Storage and camera permissions are granted first, so the add tile goes straight to the
        // image selector.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        val cancel = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get()
        val images = cancel.findViewById<android.view.ViewGroup>(R.id.imageContainer)
        images.getChildAt(0).performClick() // the add tile
        // The add tile starts ImageSelectorActivity for result; the test builds that activity from
        // the recorded intent to drive it.
        val selecting = shadowOf(cancel).nextStartedActivityForResult
        val selector = Robolectric.buildActivity(com.donkingliang.imageselector.ImageSelectorActivity::class.java, selecting.intent).setup().get()
        // The selector in turn starts a picker for result, whose reply the test fakes below.
        val picking = shadowOf(selector).nextStartedActivityForResult

        // The user picks one picture over 10 MB and five others.
        val dir = java.io.File(app.cacheDir, "picked").apply { mkdirs() }
        // 10 × 1024 × 1024 + 1 = 10485761 bytes, one byte over the 10 MB limit; setLength sizes
        // the file without writing its content.
        val big = java.io.File(dir, "big.jpg").apply { java.io.RandomAccessFile(this, "rw").use { it.setLength(10L * 1024 * 1024 + 1) } }
        val small = (1..5).map { i -> java.io.File(dir, "p$i.jpg").apply { writeBytes(ByteArray(16)) } }
        // The clip lists the large file first and then the five small ones, six items in all.
        val clip = android.content.ClipData.newRawUri("", android.net.Uri.fromFile(big))
        small.forEach { clip.addItem(android.content.ClipData.Item(android.net.Uri.fromFile(it))) }
        shadowOf(selector).receiveResult(picking.intent, android.app.Activity.RESULT_OK, Intent().apply { clipData = clip })
        // The selector's own result is passed on to the deletion screen, as the real chain of
        // results would.
        shadowOf(cancel).receiveResult(selecting.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)

        assertEquals("图片不能超过10MB", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTit).text.toString())
        // The large file is refused with a dialog; of the five small ones, four fill the slots and
        // the add tile is gone.
        assertEquals(4, images.childCount) // four images and no add tile
    }
}
