package com.garsano.stikerforwhatsapp.wastikerapps

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Starts each test in a new app, as a phone would start it, with Picasso's provider created. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun createProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Runs the main thread's messages until the condition holds, for work done on other threads. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Each row of the list, created and bound by its adapter as the list would. */
    fun boundRows(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    /** An http server on this machine that answers every request with body, once before() returns. */
    fun serve(body: ByteArray, before: () -> Unit = {}): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                before()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }

    /** A pack zip of three stickers and the tray image. */
    fun packZip(vararg names: String = arrayOf("1.png", "2.png", "3.png", "treyImage.png")): File {
        val zip = File.createTempFile("pack", ".zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in names) {
                out.putNextEntry(ZipEntry(name))
                out.write(name.toByteArray())
            }
        }
        return zip
    }
}
