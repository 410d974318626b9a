/*
 * A dialog that uses the same layout as TuiGuangActivity and fills it once, at construction, with
 * the given name and bitmap; a null bitmap leaves the image empty.
 */
package com.meldemex.qpgdj.newactivity.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap

import com.meldemex.qpgdj.R

import kotlinx.android.synthetic.main.layout_erweima.*

/**
 * 二维码弹窗: 显示二维码图片和名字
 */
class DialogDouKuaiErWeiMaName(activity: Activity, name: String, bitmap: Bitmap?, listener: setOnDialogClickListener) :
    Dialog(activity) {

    interface setOnDialogClickListener

    init {
        setContentView(R.layout.layout_erweima)
        tv_erweima_name.text = name
        iv_erweima_bitmap.setImageBitmap(bitmap)
    }
}
