/*
 * Feeds the scanner made-up preview frames through Robolectric's ShadowCamera and checks that a
 * frame holding a QR code shows its text as a toast and finishes the screen. A frame of only zeros
 * comes first and must leave the screen open. The second frame's luminance plane is drawn from a
 * QR code that ZXing encodes at the preview size.
 */
package com.meldemex.qpgdj

import android.hardware.Camera
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.meldemex.qpgdj.newactivity.ScanDouKuaiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanDouKuaiActivityTest {

    @Test
    fun previewFrameWithQrCodeShowsItsTextAndCloses() {
        // Registers camera 0, which the activity's Camera.open(0) in onResume needs under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val activity = Robolectric.buildActivity(ScanDouKuaiActivity::class.java).setup().get()
        val camera = ScanDouKuaiActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(activity) as Camera
        val size = camera.parameters.previewSize
        // an NV21 frame: luminance from the QR code, then the colour plane at neutral grey
        val qr = QRCodeWriter().encode("团队-AG8K2Q", BarcodeFormat.QR_CODE, size.width, size.height, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // NV21 takes width*height*3/2 bytes, a full Y plane and then half as many chroma bytes, so
        // 4 x 2 pixels take 12 bytes. A value of 128 is neutral chroma.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        // Dark modules get luminance 0 and light ones 255; the BitMatrix is read as [x, y], and
        // the frame is filled row by row.
        for (y in 0 until size.height) for (x in 0 until size.width) frame[y * size.width + x] = if (qr[x, y]) 0 else 255.toByte()
        shadowOf(camera).invokePreviewCallback(ByteArray(frame.size))
        assertEquals(false, activity.isFinishing)
        shadowOf(camera).invokePreviewCallback(frame)
        assertEquals("团队-AG8K2Q", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
