package com.meldemex.qpgdj.newactivity

import android.graphics.Color
import android.os.Bundle

import com.meldemex.qpgdj.R

import kotlinx.android.synthetic.main.layout_erweima.*

/**
 * 推广二维码: 显示推广码和注册链接的二维码
 */
class TuiGuangActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_erweima)
        tv_erweima_name.text = intent.getStringExtra("code")
        val url = intent.getStringExtra("url") ?: ""
        // The same encoder and settings as the My team screen's own QR dialog.
        iv_erweima_bitmap.setImageBitmap(
            MyDouKuaiTeamActivity().createQRCodeBitmap(url, 600, 600, "UTF-8", "L", "10", Color.BLACK, Color.WHITE))
    }
}
