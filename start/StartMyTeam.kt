// The start: opens the My team screen under Robolectric as a phone does after login (token stored, API base URL
// pointed at the stand-in in stubs/), prints what it shows and writes a PNG of it.
// mvn -q test -Dtest=StartMyTeam [-Dtoken=agent-token|member-token|any other]
package com.meldemex.qpgdj

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.qpgdj.newactivity.MyDouKuaiTeamActivity
import com.meldemex.qpgdj.stubs.ApiStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics mode lets decorView.draw paint real pixels, so the PNG shows the screen as laid
 * out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMyTeam {
    @Test
    fun start() {
        // The token comes from -Dtoken and defaults to the agent. login also starts the stub, so
        // it must run before the activity is built.
        login(System.getProperty("token", ApiStub.AGENT_TOKEN))
        val screen = Robolectric.buildActivity(MyDouKuaiTeamActivity::class.java).setup().get()
        fun text(id: Int) = screen.requireViewById<TextView>(id).text.toString()
        fun shown(id: Int) = screen.requireViewById<View>(id).visibility == View.VISIBLE
        val list = screen.requireViewById<RecyclerView>(R.id.rv_myteam)
        // Waits for the first of three ends: a toast, such as the refusal of an unknown token; the
        // team panel with rows laid out; or the opening panel with its image loaded. Each && binds
        // tighter than ||.
        waitFor {
            ShadowToast.getTextOfLatestToast() != null || shown(R.id.dkll_myteam) && list.childCount > 0 ||
                shown(R.id.dkll_kaitong) && screen.requireViewById<ImageView>(R.id.im_lxkfkt).drawable != null
        }
        println("${text(R.id.myTeam_tvTitle)}    [${text(R.id.myteam_tvText)}]")
        println(text(R.id.tv_myteamtuikuangma))
        println(if (shown(R.id.dkll_myteam)) "panel: dkll_myteam (试水明细 list)" else if (shown(R.id.dkll_kaitong)) "panel: dkll_kaitong" else "panel: none")
        // Rows are printed only while the team panel shows. childCount counts the row views that
        // are laid out, not the adapter's items, so a page taller than the screen prints fewer
        // rows.
        for (i in 0 until if (shown(R.id.dkll_myteam)) list.childCount else 0) {
            val row = list.getChildAt(i)
            println("  " + listOf(R.id.tv_item_name, R.id.tv_item_amount, R.id.tv_item_time).joinToString("  ") { row.requireViewById<TextView>(it).text })
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        val decor = screen.window.decorView
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, and it is made absolute so the printed
        // location is complete.
        val png = File("target/myteam.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to $png")
    }
}
