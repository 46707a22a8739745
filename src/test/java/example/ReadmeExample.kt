/*
 * Runs each integrated component once inside a Robolectric test, acting as the host, and prints
 * what each one reports. WorkManager is first replaced by an instance that runs its bookkeeping
 * inline but never runs workers, so the analytics upload can be enqueued and then queried. Work
 * that is posted to the main thread only happens when the test idles the main looper. The event
 * send is polled until the local server has captured a body.
 */
package example

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.preload.AdCacheManager
import com.draratix.android.sdk.preload.PreloadController
import com.draratix.android.sdk.utility.ImageCacheManager
import com.ironsource.adqualitysdk.sdk.webload.BridgeFunctions
import com.ironsource.adqualitysdk.sdk.webload.EventConfig
import com.ironsource.adqualitysdk.sdk.webload.EventManager
import com.ironsource.adqualitysdk.sdk.webload.Response
import com.ironsource.adqualitysdk.sdk.webload.ResponseListener
import com.lannevik.animation.Titanic
import com.lannevik.animation.TitanicTextView
import com.renvolix.ads.SuperAwesome.SettingsPatch
import com.renvolix.analytics.AnalyticsBridge
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import tv.superawesome.sdk.publisher.j

/** The README's example: plays the host (Unity, the app) and calls each part once. */
@RunWith(RobolectricTestRunner::class)
class ReadmeExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The activity field is static and null until set, so it is filled before any component
        // below is called.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).get()
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread, while the
        // empty executor drops every worker runnable, so enqueued work stays unrun.
        val config = Configuration.Builder().setTaskExecutor(SynchronousExecutor()).setExecutor { }.build()
        // Makes WorkManager.getInstance return this instance, because the test has no initialized
        // WorkManager of its own.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))

        AnalyticsBridge.SetupWorkerForAppClosed("https://127.0.0.1:1/events", "example", app.filesDir.path, 2, 15f, true)
        // The future is already complete here because the task executor is synchronous, so get()
        // does not wait.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SyboAnalyticsWorker_AppClosed").get()
        println("analytics: app-closed upload ${work.map { it.state }}, country ${AnalyticsBridge.GetCountryISO3CodeUpper()}")

        SettingsPatch.Apply()
        println("ad settings: calls ${j.calls}")

        // Gives the view a 200 by 40 size before the animation starts on it.
        val view = TitanicTextView(app).apply { layout(0, 0, 200, 40) }
        Titanic().run { start(view); println("titanic: sinking ${view.isSinking}"); cancel() }
        println("titanic: after cancel sinking ${view.isSinking}")

        com.iab.omid.library.jungroup.a_2.a(app)
        println("measurement: volume observer ${com.iab.omid.library.jungroup.b.g.a().d != null}")

        val web = WebView(app)
        // Only the middle argument, the message, is printed.
        val errors = ClientErrorController { _, message, _ -> println("client error: $message") }
        val cache = AdCacheManager(errors, app, NetworkController(), CoroutineScope(Dispatchers.Main), ThreadAssert())
        PreloadController(JsEngine(web), cache, ImageCacheManager(app, NetworkController()), app,
            CoroutineScope(Dispatchers.Main)).updateDisplaySize()
        // Runs what the Dispatchers.Main scopes posted; without this the WebView has evaluated
        // nothing yet and the print shows null.
        shadowOf(Looper.getMainLooper()).idle()
        println("preload: ${shadowOf(web).lastEvaluatedJavascript}")

        // The event server: one on this machine, its address a setting of EventConfig.
        val bodies = java.util.concurrent.CopyOnWriteArrayList<String>()
        // Runs on the server's own thread, which is why the captured bodies go into a thread-safe
        // list.
        val server = LocalServer.http { bodies += String(LocalServer.body(it)); LocalServer.respond(it, 200, "{}".toByteArray()) }
        // The base address has an empty path, so the "/events" path is passed separately.
        val events = EventManager(app, EventConfig(LocalServer.url(server, ""), 60000, 10), "/events",
            object : ResponseListener {
                override fun onResponse(response: Response) = println("events: answer ${response.body}")
                override fun onError(response: Response?, message: String?) = println("events: error $message")
            })
        events.start()
        events.send("example", JSONObject())
        // Each pass idles the main looper so posted work can run, then sleeps 10 ms to give the
        // server thread time to receive the request.
        while (bodies.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0)
        println("events: sent ${bodies[0]}")
        println("bridge: SDK_INT ${BridgeFunctions.lookupString(listOf(android.os.Build.VERSION::class.java, "SDK_INT"))}")
    }
}
