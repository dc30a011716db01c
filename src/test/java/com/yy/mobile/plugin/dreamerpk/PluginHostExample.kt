package com.yy.mobile.plugin.dreamerpk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.core.yyp.smart.YypServer
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkSnapshotSummary
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.ui.api.ChannelLayoutController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The host's part, and no more: runs the plug-in from PluginEntryPoint in a room screen and plays
 * the PK server from a folder of JSON files, taken in name order: a name holding "query" is the
 * answer to the room query, "broadcast" a PK broadcast, "toast" a toast broadcast.
 *
 *   mvn -B test -Dtest=PluginHostExample [-Dexample.dir=DIR]
 */
@RunWith(RobolectricTestRunner::class)
class PluginHostExample {

    private val host = PkHost()

    @Test
    fun run() {
        val dir = File(System.getProperty("example.dir") ?: "src/test/resources/pk-sample")
        val files = dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedBy { it.name }
        println("== PK server from $dir: ${files.map { it.name }}")
        host.seats[1] = SeatUser(501, "麦上嘉宾", "", "", 120, 0, 0, "")

        files.filter { "query" in it.name }.forEach { file -> YypServer.answer(6588, 101) { file.readText() } }
        host.initialize()
        host.join()
        host.mainEntry("PK_START")
        host.tick(1)
        report("PK_START")

        for (file in files.filter { "query" !in it.name }) {
            when {
                "broadcast" in file.name -> YypServer.push(6588, 100, file.readText())
                "toast" in file.name -> YypServer.push(6588, 3333, file.readText())
                else -> continue
            }
            host.tick(1)
            report(file.name)
        }

        host.end()
        report("PK_END")
    }

    private fun report(step: String) {
        val panel = host.container.getChildAt(0)
        println("-- after $step")
        println("   panel: ${panel?.javaClass?.simpleName ?: "none"}")
        if (panel != null) println("   texts: ${visibleTexts(panel).joinToString(", ")}")
        println("   snapshot: ${SameScreenPkSnapshotSummary.summary(host.component.getSameScreenPkSnapshot())}")
        println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        println("   top margin: ${ChannelLayoutController.currentTopMargin}px")
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> if (view.text.isNullOrEmpty()) emptyList()
            else listOf("${view.resources.getResourceEntryName(view.id)}=${view.text}")
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
