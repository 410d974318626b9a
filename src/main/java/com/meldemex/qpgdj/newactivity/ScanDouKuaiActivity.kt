package com.meldemex.qpgdj.newactivity

import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.util.ToastUtils

import kotlinx.android.synthetic.main.activity_scan.*

/**
 * 扫一扫: 相机预览, 从预览帧中识别二维码, 显示读到的内容后关闭
 */
class ScanDouKuaiActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private var camera: Camera? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_scan)
        sv_scan.holder.addCallback(this)
    }

    override fun onResume() {
        super.onResume()
        camera = Camera.open(0)
        camera?.setPreviewCallback(this)
    }

    override fun onPause() {
        super.onPause()
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    // The preview starts once the SurfaceView has its surface: it is created again on each return to the screen.
    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.setPreviewDisplay(holder)
        camera?.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    // Frames come as NV21: their first width x height bytes are the luminance that ZXing reads.
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        try {
            val result = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))
            ToastUtils.showToastLong(this, result.text)
            finish()
        } catch (e: ReaderException) {
            // no QR code in this frame: wait for the next one
        }
    }
}
