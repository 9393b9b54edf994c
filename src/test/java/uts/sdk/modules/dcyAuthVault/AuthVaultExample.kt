/*
 * Drives the dcyAuthVault functions from the calls property, a semicolon-separated list of
 * space-separated commands. Each command finishes inside runBlocking before the next starts, so
 * commands act in list order on the same vault.
 */
package uts.sdk.modules.dcyAuthVault

import android.app.Activity
import android.content.Intent
import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.Security

/** Plays the uni-app runtime and WeChat: makes each call of -Dcalls and prints its result. */
@RunWith(RobolectricTestRunner::class)
class AuthVaultExample {
	@Test
	fun run() {
		Security.addProvider(AndroidKeyStoreProvider())
		// With calls unset the list is one empty string, which falls to the else branch and prints
		// unknown call.
		for (call in System.getProperty("calls", "").split(";").map { it.trim() }) {
			val words = call.split(" ")
			// A missing argument throws IndexOutOfBoundsException inside this try and, like a
			// rejection rethrown by await, is printed as rejected.
			val result = try {
				runBlocking {
					when (words[0]) {
						"authRequestId" -> authRequestIdByJs()
						"write" -> writeRefreshSecretByJs(words[1], words[2]).await().let { "written" }
						"read" -> "\"" + readRefreshSecretByJs(words[1]).await() + "\""
						"remove" -> removeRefreshSecretByJs(words[1]).await().let { "removed" }
						"wechat" -> wechat(words[1], words[2])
						else -> "unknown call"
					}
				}
			} catch (rejection: Exception) {
				"rejected: $rejection"
			}
			println("$call -> $result")
		}
	}

	private fun wechat(packageName: String, className: String): String {
		val intent = Intent().setClassName(packageName, className)
		val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
			?: return "not found"
		val activity = Class.forName(resolved.activityInfo.name).asSubclass(Activity::class.java)
		return "launched " + Robolectric.buildActivity(activity, intent).setup().get()
	}
}
