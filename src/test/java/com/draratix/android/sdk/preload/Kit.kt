package com.draratix.android.sdk.preload

import android.os.Looper.getMainLooper
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.*
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer

val ctx get() = RuntimeEnvironment.getApplication()

/** Runs [block] on Main, idling the paused main looper until it ends. */
fun <T> main(block: suspend CoroutineScope.() -> T): T {
    val d = CoroutineScope(Dispatchers.Main).async(block = block)
    while (!d.isCompleted) { shadowOf(getMainLooper()).idle(); Thread.sleep(2) }
    return runBlocking { d.await() }
}

fun manager(errors: MutableList<String> = mutableListOf()) =
    AdCacheManager({ _, m, _ -> errors += m }, ctx, NetworkController(), CoroutineScope(Dispatchers.Main), ThreadAssert())

/** Serves "x" at every path except /bad (404); counts requests in [hits]. */
fun server(hits: MutableList<String> = mutableListOf()) = LocalServer.http {
    hits += it.requestURI.path
    LocalServer.respond(it, if (it.requestURI.path == "/bad") 404 else 200, "x".toByteArray())
}
