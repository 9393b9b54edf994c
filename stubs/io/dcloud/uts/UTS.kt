// Stand-in for the uni-app runtime's io.dcloud.uts classes: only what dcyAuthVault calls.
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

object UTSAndroid {
	fun getAppContext(): Context? = ActivityThread.currentApplication()
}

class UTSError(message: String) : Exception(message)

class UTSPromise<T>(val deferred: Deferred<T>)

/** Runs the block off the caller's thread; a throw in it rejects the promise. */
fun <T> wrapUTSPromise(block: suspend () -> T): UTSPromise<T> {
	return UTSPromise(CoroutineScope(Dispatchers.IO).async { block() })
}

fun <T> UTSPromise<T>.toDeferred(): Deferred<T> = deferred
