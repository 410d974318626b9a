/*
 * Base for the app's screens. onCreate binds LocalDataConfigImpl to the application context before
 * any subclass hook runs, and each screen keeps at most one loading dialog, made on first use.
 */
package com.meldemex.qpgdj.newactivity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle

import com.meldemex.qpgdj.utils.LocalDataConfigImpl

/**
 * 页面基类: onCreate 依次调用 initView, initData, setListener
 */
abstract class BaseActivity : Activity() {

    val mContext: Context
        get() = this

    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initView and initData: RetrofitManager's interceptor reads the
        // token through LocalDataConfigImpl, whose getString throws while no context is stored.
        LocalDataConfigImpl.init(this)
        initView(savedInstanceState)
        initData()
        setListener()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun setListener() {}

    /**
     * The dialog is built once and shown again on later calls; dismissLoading does nothing if this
     * never ran.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this)
            loadingDialog!!.setMessage("加载中...")
        }
        loadingDialog!!.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
