/*
 * Draws a QR code on the JVM with ZXing and ImageIO, saves it as a PNG in the cache directory, and
 * hands its path to QrActivity as if the album picker had returned it. The test then checks that
 * the activity decodes the image and returns the encoded text as its result.
 */
package app.bralaro.com.ui.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import app.bralaro.com.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class QrTest {
    @Test
    fun aQrCodePickedFromTheGalleryIsDecodedAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        val matrix = QRCodeWriter().encode("https://example.org/invite/7", BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        // A set matrix bit is a dark module and becomes a black pixel; every other pixel is white.
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File(app.cacheDir, "invite.png").also { ImageIO.write(image, "png", it) }

        // Storage and media permissions are granted first, so the album button starts the picker
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
        val qr = Robolectric.buildActivity(QrActivity::class.java).setup().get()
        qr.findViewById<View>(R.id.img_album).performClick()
        val picker = shadowOf(qr).nextStartedActivityForResult
        // The album picker is started for result with request code 596.
        assertEquals(596, picker.requestCode)
        // The picker's reply carries the chosen file path in the "select_result" string list.
        shadowOf(qr).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("select_result", arrayListOf(file.path)))

        // The activity ends with result code 1, the value of Activity.RESULT_FIRST_USER, not
        // RESULT_OK, and puts the decoded text in the "res" extra.
        assertEquals(1, shadowOf(qr).resultCode)
        assertEquals("https://example.org/invite/7", shadowOf(qr).resultIntent.getStringExtra("res"))
    }
}
