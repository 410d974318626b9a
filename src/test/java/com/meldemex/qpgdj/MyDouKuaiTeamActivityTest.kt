/*
 * Robolectric tests that drive MyDouKuaiTeamActivity against ApiStub. Each test stores a token
 * through login, builds the screen, and polls with waitFor until the stub's answers, which arrive
 * on other threads, have reached the views. The helpers read views by id and read page counters by
 * reflection. TeamList pairs each tab with its refresh layout, its list and the row count that
 * ApiStub seeds for the agent, so the paging checks know that a page of 10 plus the rest gives 13
 * or 12.
 */
package com.meldemex.qpgdj

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.meldemex.qpgdj.newactivity.MyDouKuaiTeamActivity
import com.meldemex.qpgdj.newactivity.ScanDouKuaiActivity
import com.meldemex.qpgdj.newactivity.TuiGuangActivity
import com.meldemex.qpgdj.stubs.ApiStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyDouKuaiTeamActivityTest {

    /** A tab, its pull-to-refresh, its list, how many rows the agent has in it, and its page counter. */
    private class TeamList(val tab: Int, val refresh: Int, val list: Int, val agentRows: Int, val pageField: String)

    /**
     * The counts 13 and 12 match the agent's seeded getSubGold and getpromo rows in ApiStub, so
     * the second page holds 3 rows and 2 rows.
     */
    private val lists = listOf(
        TeamList(R.id.ll_myteamsyjl, R.id.myteamtgyh_refresh, R.id.rv_myteam, 13, "page"),
        TeamList(R.id.ll_myteamtgyh, R.id.myteamtgyh_refreshgyh, R.id.rv_myteamtgyh, 12, "promoPage"))

    private lateinit var activity: MyDouKuaiTeamActivity

    /**
     * The default wait ends once the first list has rows and the code text is set, that is, once
     * the first page and the user info have both been shown.
     */
    private fun open(token: String, ready: () -> Boolean = { rows(R.id.rv_myteam) > 0 && text(R.id.tv_myteamtuikuangma) != "" }) {
        // login starts the stub first, which sets the base URL property before RetrofitManager is
        // first built and reads it.
        login(token)
        // setup runs create, start, resume and visible, so the first requests are already on their
        // way when waitFor begins.
        activity = Robolectric.buildActivity(MyDouKuaiTeamActivity::class.java).setup().get()
        waitFor(ready)
    }

    private fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()
    private fun visibility(id: Int) = activity.requireViewById<View>(id).visibility
    /**
     * The !! fails the test at once if the list has no adapter yet.
     */
    private fun rows(id: Int) = activity.requireViewById<RecyclerView>(id).adapter!!.itemCount
    private fun click(id: Int) = activity.requireViewById<View>(id).performClick()
    private fun page(field: String) = MyDouKuaiTeamActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.get(activity)

    private fun showList(list: TeamList) {
        click(list.tab)
        // Waits for a full first page of PAGE_SIZE rows and for this list's refresh layout to
        // become visible.
        waitFor { rows(list.list) == ApiStub.PAGE_SIZE && visibility(list.refresh) == View.VISIBLE }
    }

    private fun scrollToLastRow(list: Int) {
        val recyclerView = activity.requireViewById<RecyclerView>(list)
        // With a full page of 10 rows this scrolls to position 9, the last row, which the paging
        // tests rely on to load the next page.
        recyclerView.smoothScrollToPosition(recyclerView.adapter!!.itemCount - 1)
    }

    /** Shows the list's tab and scrolls down once, so that its second (and last full) page is appended. */
    private fun showTwoPages(list: TeamList) {
        showList(list)
        scrollToLastRow(list.list)
        // For the agent this means 10 rows growing to 13 for the first list or 12 for the second;
        // waitFor gives up after ten seconds of real time.
        waitFor { rows(list.list) == list.agentRows }
    }

    /** A pull shows the spinner and, once it has settled, calls the layout's listener. */
    private fun pullToRefresh(refresh: SwipeRefreshLayout) {
        // Setting isRefreshing from code only shows the spinner, and SwipeRefreshLayout calls its
        // listener only after a real drag, so the listener is read from the mListener field and
        // called directly.
        refresh.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun agentSeesTitleCodeTeamPanelAndFirstPage() {
        // With agent_switch 1, the agent sees the team panel and not the opening panel. The first
        // row's name is the seeded promocode followed by 试水1.
        open(ApiStub.AGENT_TOKEN)
        assertEquals("我的团队", text(R.id.myTeam_tvTitle))
        assertEquals("扫一扫", text(R.id.myteam_tvText))
        assertEquals(View.VISIBLE, visibility(R.id.myteam_allText))
        assertEquals("推广码：AG8K2Q", text(R.id.tv_myteamtuikuangma))
        assertEquals(View.VISIBLE, visibility(R.id.dkll_myteam))
        assertEquals(View.GONE, visibility(R.id.dkll_kaitong))
        assertEquals(ApiStub.PAGE_SIZE, rows(R.id.rv_myteam))
        val firstRow = activity.requireViewById<RecyclerView>(R.id.rv_myteam).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("AG8K2Q-试水1", firstRow.requireViewById<TextView>(R.id.tv_item_name).text.toString())
    }

    @Test
    fun userWhoIsNoAgentSeesTheOpeningPanel() {
        // With agent_switch 0 the member gets the opening panel instead.
        open(ApiStub.MEMBER_TOKEN)
        assertEquals("推广码：MB3X7P", text(R.id.tv_myteamtuikuangma))
        assertEquals(View.GONE, visibility(R.id.dkll_myteam))
        assertEquals(View.VISIBLE, visibility(R.id.dkll_kaitong))
        // The image comes from the kefulinkimg URL in the stub's sys_config answer, so the test
        // waits until a drawable appears.
        waitFor { activity.requireViewById<ImageView>(R.id.im_lxkfkt).drawable != null }
    }

    @Test
    fun unknownTokenShowsTheServerMessageAndRecordsIt() {
        // recordedErrors lives in a singleton shared by the tests in one JVM, so it is cleared
        // before this one runs.
        ApiStub.recordedErrors.clear()
        // For an unknown token the stub answers code 0 with 请先登录, so the default wait would never
        // end; this test waits for any toast instead.
        open("no-such-token") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        waitFor { ApiStub.recordedErrors.contains("请先登录") }
        // No user info arrived, so the code text stays empty.
        assertEquals("", text(R.id.tv_myteamtuikuangma))
    }

    @Test
    fun tabsSwapListsColoursAndIndicators() {
        open(ApiStub.AGENT_TOKEN)
        // Switching to the second tab hides the first list's refresh layout and swaps the tab
        // colours and the indicator views.
        showList(lists[1])
        assertEquals(View.GONE, visibility(R.id.myteamtgyh_refresh))
        assertEquals(Color.parseColor("#FF333333"), activity.requireViewById<TextView>(R.id.tv_myteamtgyh).currentTextColor)
        assertEquals(Color.parseColor("#999999"), activity.requireViewById<TextView>(R.id.tv_myteamsyjl).currentTextColor)
        assertEquals(View.VISIBLE, visibility(R.id.tv_myteamtgyhxz))
        assertEquals(View.INVISIBLE, visibility(R.id.tv_myteamsyjlxz))
        showList(lists[0])
        assertEquals(View.GONE, visibility(R.id.myteamtgyh_refreshgyh))
        assertEquals(View.VISIBLE, visibility(R.id.tv_myteamsyjlxz))
    }

    @Test
    fun scrollingToTheLastRowAppendsTheNextPageUntilAnEmptyOne() {
        open(ApiStub.AGENT_TOKEN)
        // For each list, two pages bring the rows to agentRows, and one more scroll gets an empty
        // third page, which shows 没有更多数据.
        for (list in lists) {
            showTwoPages(list)
            scrollToLastRow(list.list)
            waitFor { ShadowToast.getTextOfLatestToast() == "没有更多数据" }
            assertEquals(list.agentRows, rows(list.list))
            // The counter stays at 2 because the empty third page does not advance it.
            assertEquals(2, page(list.pageField))
            // Clearing the toast lets the next list's wait see its own toast, not this one's.
            ShadowToast.reset()
        }
    }

    @Test
    fun pullToRefreshReplacesTheRowsWithPageOneAlsoAfterARefusedOne() {
        open(ApiStub.AGENT_TOKEN)
        // For each list the first pull, made with an unknown token, is refused, and the test waits
        // only for the spinner to stop. The second pull, with the agent token, must bring the list
        // back to 10 rows and the counter to 1.
        for (list in lists) {
            showTwoPages(list)
            val refresh = activity.requireViewById<SwipeRefreshLayout>(list.refresh)
            // The interceptor reads the token from preferences on every request, so changing it
            // here affects the next call without rebuilding anything.
            login("no-such-token")
            pullToRefresh(refresh)
            // After a refused answer the spinner must still stop, or this wait times out.
            waitFor { !refresh.isRefreshing }
            login(ApiStub.AGENT_TOKEN)
            pullToRefresh(refresh)
            waitFor { rows(list.list) == ApiStub.PAGE_SIZE && !refresh.isRefreshing }
            assertEquals(1, page(list.pageField))
        }
    }

    @Test
    fun scanOpensTheScannerWhenCameraIsAllowedOrOnceGranted() {
        open(ApiStub.AGENT_TOKEN)
        val shadow = shadowOf(activity)
        val scanner = ScanDouKuaiActivity::class.java.name
        // Without camera permission, a click asks for it with request code 200 and starts nothing.
        click(R.id.myteam_allText)
        assertEquals(200, shadow.lastRequestedPermission.requestCode)
        // nextStartedActivity also removes the intent it returns, so each later check sees only
        // newer starts.
        assertNotEquals(scanner, shadow.nextStartedActivity?.component?.className)
        activity.onRequestPermissionsResult(200, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadow.nextStartedActivity)
        activity.onRequestPermissionsResult(200, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(scanner, shadow.nextStartedActivity.component!!.className)
        // A permission granted to the application makes the next click start the scanner with no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(R.id.myteam_allText)
        assertEquals(scanner, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun backClosesTheScreen() {
        open(ApiStub.AGENT_TOKEN)
        click(R.id.myteam_allBack)
        // isFinishing shows that finish was called; Robolectric does not destroy the activity by
        // itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun qrButtonOpensThePromotionPageWithTheRegisterLinkAsQrCode() {
        open(ApiStub.AGENT_TOKEN)
        click(R.id.iv_erweima)
        // The intent carries the promocode as code, and register_code_url with the promocode
        // appended as url.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        // The stub is already running, so start returns the same base URL that the app has been
        // using.
        val url = ApiStub.start() + "user/register?code=AG8K2Q"
        assertEquals(url, intent.getStringExtra("url"))
        assertEquals("AG8K2Q", intent.getStringExtra("code"))
        val page = Robolectric.buildActivity(TuiGuangActivity::class.java, intent).setup().get()
        assertEquals("AG8K2Q", page.requireViewById<TextView>(R.id.tv_erweima_name).text.toString())
        val bitmap = (page.requireViewById<ImageView>(R.id.iv_erweima_bitmap).drawable as BitmapDrawable).bitmap
        // getPixels gives ARGB ints row by row, and RGBLuminanceSource turns them into luminance
        // so ZXing can read the URL back.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals(url, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun createQRCodeBitmapGivesTheAskedSizeAndNullForEmptyContentOrNegativeSize() {
        // A bare instance, never taken through the activity lifecycle, is enough for
        // createQRCodeBitmap, as in TuiGuangActivity.
        val team = MyDouKuaiTeamActivity()
        // Width and height may differ: 300 by 200 gives a bitmap of 300 x 200.
        val bitmap = team.createQRCodeBitmap("code", 300, 200, "UTF-8", "L", "10", Color.BLACK, Color.WHITE)!!
        assertEquals(300, bitmap.width)
        assertEquals(200, bitmap.height)
        // Empty content, and a width of -1 on the next line, both give null instead of throwing.
        assertNull(team.createQRCodeBitmap("", 300, 300, "UTF-8", "L", "10", Color.BLACK, Color.WHITE))
        assertNull(team.createQRCodeBitmap("code", -1, 300, "UTF-8", "L", "10", Color.BLACK, Color.WHITE))
    }
}
