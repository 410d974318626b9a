/*
 * Shows a team screen with two paged lists, each inside its own pull-to-refresh layout, and header
 * tabs that switch which list is visible. initData starts the config, user-info and first-list
 * requests. Each request is an RxJava call that runs on the io scheduler and reports back on the
 * main thread. One shared load state, mcurrentState, gates pull-to-refresh and load-more for both
 * lists, so only one of those paged loads runs at a time. The user-info reply decides which panel
 * is shown and supplies the promo code and link used by the QR-code button. A scan button asks for
 * camera permission before opening the scanner.
 */
package com.meldemex.qpgdj.newactivity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.adapter.MyDouKuaiTeamSYAdapter
import com.meldemex.qpgdj.newactivity.adapter.MyDouKuaiTeamYHAdapter
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.bean.PromoDouKuaiBean
import com.meldemex.qpgdj.newactivity.bean.SubDouKuaiGoldBean
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.newactivity.util.DialogDouKuaiErWeiMaName
import com.meldemex.qpgdj.util.GlideUtil
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_myteam.*

import java.util.Hashtable

class MyDouKuaiTeamActivity : BaseActivity() {

    /**
     * Created in initData; the request callbacks use it with !!, so they rely on initData having
     * assigned it first.
     */
    var adapter: MyDouKuaiTeamSYAdapter? = null
    var promoAdapter: MyDouKuaiTeamYHAdapter? = null

    /**
     * Set to 1 by any downward scroll of rv_myteam and read by its idle-state check, so paging
     * happens only after the user has scrolled down.
     */
    private var scrollDownStatus = 0
    private var promoScrollDownStatus = 0
    private var index = 0
    /**
     * Adapter position of the last visible row in rv_myteam, refreshed on every scroll event and
     * compared with the adapter's item count when scrolling stops.
     */
    private var lastVisibleItem = 0
    private var promoLastVisibleItem = 0
    /**
     * Holds agent_switch from the user-info reply; only the value 1 selects the team panel.
     */
    private var status = 0

    private var list = ArrayList<SubDouKuaiGoldBean>()
    private var promoList = ArrayList<PromoDouKuaiBean>()
    /**
     * Promo code and registration link from the user-info reply. The QR button joins them as
     * registerCodeUrl + code, so until getUserInfo succeeds it sends their initial values.
     */
    private var code = ""
    private var registerCodeUrl = ""
    /**
     * One-based page numbers for the two lists. Refresh and tab switches reset them to 1,
     * load-more adds 1, and an empty load-more reply takes the 1 back.
     */
    private var page = 1
    private var promoPage = 1
    /**
     * Shared by both lists: while it is LOADING or MORE, refresh and load-more on either list are
     * ignored until a reply or error sets it back to NONE.
     */
    private var mcurrentState = LOADSTATE.NONE
    /**
     * Collects every request's Disposable so onDestroy can cancel them all at once.
     */
    private val disposables = CompositeDisposable()

    override fun initView(savedInstanceState: Bundle?) {
        // 规定布局文件最大区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw under a transparent status bar and asks for dark status-bar
            // icons.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_myteam)

        myTeam_tvTitle.text = "我的团队"


        myteam_allText.visibility = View.VISIBLE
        myteam_tvText.text = "扫一扫"

         // Refresh for the first list: it starts only when no paged load is running. It sets
         // LOADING so the reply clears the list and replaces it.
         myteamtgyh_refresh.setColorSchemeColors(resources.getColor(R.color.chart_color))
         myteamtgyh_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    getMyTeamSubGoldInfo()//刷新代码
                }
            }
        })
         // The same refresh logic for the promo list, resetting promoPage instead of page.
         myteamtgyh_refreshgyh.setColorSchemeColors(resources.getColor(R.color.chart_color))
         myteamtgyh_refreshgyh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    promoPage = 1
                    getMyTeamPromoInfo()//刷新代码
                }
            }
        })
    }

    override fun initData() {
        // The three requests run in parallel. Their replies arrive later on the main thread, after
        // initData has assigned both adapters below.
        getDKMyTeamSys()
        getUserInfo()
        getMyTeamSubGoldInfo()
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_myteam.layoutManager = layoutManager
        adapter = MyDouKuaiTeamSYAdapter(mContext, list)
        rv_myteam.adapter = adapter

        val promoLayoutManager = LinearLayoutManager(mContext)
        promoLayoutManager.orientation = RecyclerView.VERTICAL
        rv_myteamtgyh.layoutManager = promoLayoutManager
        promoAdapter = MyDouKuaiTeamYHAdapter(mContext, promoList)
        rv_myteamtgyh.adapter = promoAdapter


        rv_myteam.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The load-more check runs only when scrolling stops and the last row is on
                // screen. For example, with 20 rows, a last visible position of 19 gives 19 + 1 ==
                // 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.itemCount) {
                    // scrollDownStatus is set only by a downward scroll and cleared here, so one
                    // downward scroll triggers at most one page request.
                    if (scrollDownStatus == 1) {
                        // While a load is running, the page stays and no request is sent.
                        if (mcurrentState == LOADSTATE.NONE) {
                            mcurrentState = LOADSTATE.MORE
                            scrollDownStatus = 0
                            page += 1
                            getMyTeamSubGoldInfo()//加载更多代码
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    scrollDownStatus = 1
                }
                // findLastVisibleItemPosition is recorded on every scroll so the idle check above
                // compares with the latest position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        })

        rv_myteamtgyh.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A copy of the first list's load-more logic, using the promo adapter,
                // promoScrollDownStatus and promoPage.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && promoLastVisibleItem + 1 == promoAdapter!!.itemCount) {
                    if (promoScrollDownStatus == 1) {
                        if (mcurrentState == LOADSTATE.NONE) {
                            mcurrentState = LOADSTATE.MORE
                            promoScrollDownStatus = 0
                            promoPage += 1
                            getMyTeamPromoInfo()//加载更多代码
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    promoScrollDownStatus = 1
                }
                promoLastVisibleItem = promoLayoutManager.findLastVisibleItemPosition()
            }
        })
    }

    /**
     * 我的团队 试水明细
     */

    private fun getMyTeamSubGoldInfo() {
        showLoading()
        // Sends the current page number as a string, so the caller must set page (and
        // mcurrentState) before calling.
        RetrofitManager.getInstance().apiService.getSubGold(page.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<ArrayList<SubDouKuaiGoldBean>>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(value: ResponseDKDataBaseBean<ArrayList<SubDouKuaiGoldBean>>) {
                    dismissLoading()
                    if (value.code == 1) {
                        // A refresh (LOADING) empties the list here, and the else branch below
                        // then puts in the reply data.
                        if (mcurrentState == LOADSTATE.LOADING) {
                            list.clear()
                        }
                        if (myteamtgyh_refresh.isRefreshing) {
                            myteamtgyh_refresh.isRefreshing = false
                        }

                        // Only load-more appends. For example, if page 3 comes back empty, page
                        // goes back to 2, so the next scroll to the bottom asks for page 3 again.
                        if (mcurrentState == LOADSTATE.MORE) {
                            if (value.data.size > 0) {
                                list.addAll(value.data)
                                adapter!!.setNewData(list)
                            } else {
                                ToastUtils.showToastLong(mContext, "没有更多数据")
                                page--
                            }
                        } else {
                            // On refresh, tab switches and the first load, the field is pointed at
                            // the reply's list and handed to the adapter, rather than copied into
                            // the old list.
                            list = value.data
                            adapter!!.setNewData(list)
                        }
                        // Reset only after the list is updated, so another load cannot start while
                        // this reply is being applied.
                        mcurrentState = LOADSTATE.NONE
                    } else {
                        // A failure code also resets the state and stops the spinner, so the user
                        // can retry.
                        mcurrentState = LOADSTATE.NONE
                        myteamtgyh_refresh.isRefreshing = false
                        ToastUtils.showToastLong(this@MyDouKuaiTeamActivity, value.msg)
                        UtilBox.postRecordError(this@MyDouKuaiTeamActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    // Network errors reset the state and spinner the same way, so paging does not
                    // stay blocked after a failed request.
                    mcurrentState = LOADSTATE.NONE
                    myteamtgyh_refresh.isRefreshing = false
                    UtilBox.postRecordError(this@MyDouKuaiTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 推广信息
     */

    private fun getUserInfo() {
        showLoading()
        // The token is read from local config, with an empty string as the default, and sent as
        // the user-info request parameter.
        val token: String = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                    dismissLoading()
                    if (value.code == 1) {
                        status = value.data.userinfo.agent_switch//0不是代理   1是代理
                        code = value.data.userinfo.promocode//代理的推广码
                        registerCodeUrl = value.data.userinfo.register_code_url//代理的注册链接

                        // The promo code label is filled whatever the agent status is.
                        tv_myteamtuikuangma.text = "推广码：$code"

                        // Exactly one of the two panels is visible: the team panel for agents and
                        // the other panel for every other agent_switch value.
                        if (status == 1) {//是代理
                            dkll_myteam.visibility = View.VISIBLE
                            dkll_kaitong.visibility = View.GONE
                        } else {
                            dkll_myteam.visibility = View.GONE
                            dkll_kaitong.visibility = View.VISIBLE
                        }
                    } else {
                        ToastUtils.showToastLong(this@MyDouKuaiTeamActivity, value.msg)
                        UtilBox.postRecordError(this@MyDouKuaiTeamActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@MyDouKuaiTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    private fun getDKMyTeamSys() {
        // Loads the image at kefulinkimg into im_lxkfkt. Unlike the other requests, it does not
        // show the loading indicator.
        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        GlideUtil.loadImg(this@MyDouKuaiTeamActivity, im_lxkfkt, value.data.kefulinkimg)
                    } else {
                        ToastUtils.showToastLong(this@MyDouKuaiTeamActivity, value.msg)
                        UtilBox.postRecordError(this@MyDouKuaiTeamActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MyDouKuaiTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending replies from reaching their callbacks,
        // which touch the views.
        disposables.dispose()
        super.onDestroy()
    }

    override fun setListener() {

        // The scan entry first checks camera permission.
        myteam_allText.setOnClickListener { openScanOrRequestCameraPermission() }
        //返回
        myteam_allBack.setOnClickListener { finish() }
        //切换试水明细
        ll_myteamsyjl.setOnClickListener {
            // Switching tabs restyles the headers, shows only the chosen refresh layout, and
            // reloads page 1. It does this without checking or setting mcurrentState, so the reply
            // follows the replace branch.
            tv_myteamsyjl.setTextColor(Color.parseColor("#FF333333"))
            tv_myteamtgyh.setTextColor(Color.parseColor("#999999"))
            myteamtgyh_refreshgyh.visibility = View.GONE
            myteamtgyh_refresh.visibility = View.VISIBLE
            tv_myteamsyjlxz.visibility = View.VISIBLE
            tv_myteamtgyhxz.visibility = View.INVISIBLE
            index = 0
            page = 1
            getMyTeamSubGoldInfo()
        }
        //切换推广有惠
        ll_myteamtgyh.setOnClickListener {
            tv_myteamtgyh.setTextColor(Color.parseColor("#FF333333"))
            tv_myteamsyjl.setTextColor(Color.parseColor("#999999"))
            myteamtgyh_refreshgyh.visibility = View.VISIBLE
            myteamtgyh_refresh.visibility = View.GONE
            tv_myteamsyjlxz.visibility = View.INVISIBLE
            tv_myteamtgyhxz.visibility = View.VISIBLE
            index = 1
            promoPage = 1
            getMyTeamPromoInfo()
        }

        //查看二维码
        iv_erweima.setOnClickListener {
            val intent = Intent(this@MyDouKuaiTeamActivity, TuiGuangActivity::class.java)
            // The receiving activity gets the full registration link (link plus code) and the code
            // on its own.
            intent.putExtra("url", registerCodeUrl + code)
            intent.putExtra("code", code)
            startActivity(intent)
        }
    }

    /**
     * 判断是否拥有摄像头权限并跳转相应页面
     */
    private fun openScanOrRequestCameraPermission() {
        // If permission is already granted, the scanner opens at once. Otherwise the request's
        // answer comes back in onRequestPermissionsResult under request code 200.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(mContext, ScanDouKuaiActivity::class.java)
            startActivity(intent)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 200)
        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //是否获得摄像头权限
        if (requestCode == 200 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Opens the scanner only when request 200 returns a grant for its single permission; a
            // denial does nothing.
            val intent = Intent(mContext, ScanDouKuaiActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * NONE means no paged load is running; LOADING marks a pull-to-refresh and MORE marks a
     * next-page load, and the reply handlers read it to decide between clearing, appending or
     * replacing.
     */
    private enum class LOADSTATE {
        NONE, LOADING, MORE;
    }

    /**
     * 我的团队 推广利润
     */
    private fun getMyTeamPromoInfo() {
        showLoading()
        // The promo request mirrors getMyTeamSubGoldInfo, using promoPage, promoList and the
        // second refresh layout.
        RetrofitManager.getInstance().apiService.getpromo(promoPage.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<ArrayList<PromoDouKuaiBean>>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(value: ResponseDKDataBaseBean<ArrayList<PromoDouKuaiBean>>) {
                    dismissLoading()
                    if (value.code == 1) {
                        // On refresh, the old rows are cleared before the reply replaces the list
                        // in the else branch below.
                        if (mcurrentState == LOADSTATE.LOADING) {
                            promoList.clear()
                        }
                        if (myteamtgyh_refreshgyh.isRefreshing) {
                            myteamtgyh_refreshgyh.isRefreshing = false
                        }

                        // Load-more appends the reply's rows to promoList; an empty page shows a
                        // toast and leaves the list as it is.
                        if (mcurrentState == LOADSTATE.MORE) {
                            if (value.data.size > 0) {
                                promoList.addAll(value.data)
                                promoAdapter!!.setNewData(promoList)
                            } else {
                                ToastUtils.showToastLong(mContext, "没有更多数据")
                                // Same rollback as the other list, applied to promoPage.
                                promoPage--
                            }
                        } else {
                            // Replaces the field with the reply's list for refresh, tab switch and
                            // first load.
                            promoList = value.data
                            promoAdapter!!.setNewData(promoList)
                        }
                        mcurrentState = LOADSTATE.NONE
                    } else {
                        // A failure code resets the state and spinner and shows the message.
                        // Unlike the first list, it does not pass it to postRecordError.
                        mcurrentState = LOADSTATE.NONE
                        myteamtgyh_refreshgyh.isRefreshing = false
                        ToastUtils.showToastLong(this@MyDouKuaiTeamActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    mcurrentState = LOADSTATE.NONE
                    myteamtgyh_refreshgyh.isRefreshing = false
                    UtilBox.postRecordError(this@MyDouKuaiTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    private fun goMyTeamErweima() {
        val erWeiBitmap = createQRCodeBitmap(registerCodeUrl + code, 600, 600, "UTF-8", "L", "10", Color.BLACK, Color.WHITE)
        val dialogErWeiMa = DialogDouKuaiErWeiMaName(this, code, erWeiBitmap,
            object : DialogDouKuaiErWeiMaName.setOnDialogClickListener {

            })
    }

    /**
     * 生成二维码图片
     *
     * @param content              字符串内容
     * @param width                二维码宽度
     * @param height               二维码高度
     * @param characterSet         编码方式（一般使用UTF-8）
     * @param errorCorrectionLevel 容错率 L：7% M：15% Q：25% H：35%
     * @param margin               空白边距 （可修改）
     * @param colorBlack           黑色色块
     * @param colorWhite           白色色块
     * @return BitMap
     */
    fun createQRCodeBitmap(
        content: String, width: Int, height: Int,
        characterSet: String, errorCorrectionLevel: String, margin: String,
        colorBlack: Int, colorWhite: Int
    ): Bitmap? {
        /** 1.参数合法性判断  */
        if (TextUtils.isEmpty(content)) { // 字符串内容判空
            // Empty content produces no bitmap, so callers must handle null.
            return null
        }

        // Only negative sizes are rejected here; zero passes this check.
        if (width < 0 || height < 0) { // 宽和高>=0
            return null
        }
        try {
            /** 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            val hints = Hashtable<EncodeHintType, String>()

            // Hints are added only for non-empty arguments, so an empty string leaves that setting
            // at the encoder default. The values are stored as strings, such as level "L" and
            // margin "10".
            if (!TextUtils.isEmpty(characterSet)) {
                hints[EncodeHintType.CHARACTER_SET] = characterSet    // 字符转码格式设置
            }

            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel    // 容错率设置
            }

            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin  // 空白边距设置
            }

            // Encodes into a BitMatrix of the requested size. A WriterException goes to the catch
            // below and makes the method return null.
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            val pixels = IntArray(width * height)
            // Fills a row-major pixel array: the cell at (x, y) is at y * width + x. For width
            // 600, (10, 2) is at index 1210.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Set matrix bits get colorBlack and clear bits get colorWhite, so any two
                    // colors can be used.
                    if (bitMatrix.get(x, y)) {   // 判断是否需要染色
                        pixels[y * width + x] = colorBlack // 染成黑色
                    } else {
                        pixels[y * width + x] = colorWhite  // 白色
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width, matching the row-major order used to fill the array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // Reached only after a WriterException; other exceptions are not caught here.
        return null
    }
}
