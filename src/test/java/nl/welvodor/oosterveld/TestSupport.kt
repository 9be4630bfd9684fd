package nl.welvodor.oosterveld

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import nl.welvodor.oosterveld.api.Router
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.hashPassword
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

const val EMAIL = "jan.jansen@oosterveld.nl"
const val PASSWORD = "welkom01"

/** Runs stubs/backend/server.py for one test, with its data fresh from data.json. */
class Backend : ExternalResource() {
    private var process: Process? = null

    override fun before() {
        val started = ProcessBuilder("python3", File("stubs/backend/server.py").absolutePath).redirectErrorStream(true).start()
        process = started
        val firstLine = started.inputStream.bufferedReader().readLine()
        check(firstLine != null && firstLine.contains("listening")) { "backend stand-in did not start: $firstLine" }
        Thread { started.inputStream.copyTo(java.io.OutputStream.nullOutputStream()) }.apply { isDaemon = true }.start()
    }

    override fun after() {
        process?.destroy()
        process?.waitFor(5, TimeUnit.SECONDS)
    }

    /** Posts a form straight to the stand-in, past the app, to see what the server holds. */
    fun post(path: String, session: String, form: String): String {
        val connection = URL(Router.url.replace("/api", path)).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("X-App-Session-Token", session)
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }
}

/** Runs the main looper, with its clock, until condition holds; Volley answers from its own threads. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
}

/** Logs in through the app's Api and loads DataStorage, as LoginActivity does; needs a live activity. */
fun loginAndLoad() {
    DataStorage.flushData()
    var loaded = false
    SharedInstance.api.login(EMAIL, PASSWORD.hashPassword()) { DataStorage.requestData { loaded = true } }
    waitFor { loaded }
}

fun Activity.snackbarText(): String? =
    window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The row at position, scrolled into view. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The texts of each row that the list shows. */
fun RecyclerView.rows(): List<List<String>> = (0 until adapter!!.itemCount).map { row(it).texts() }
