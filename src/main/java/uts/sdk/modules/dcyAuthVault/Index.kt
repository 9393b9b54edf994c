/*
 * Exposes the vault to script code: each operation runs the native call inside a UTSPromise, and
 * the ByJs variants turn those promises into coroutine Deferred values. authRequestId makes a
 * random UUID string whose 36-character form passes the vault's id check.
 */
package uts.sdk.modules.dcyAuthVault

import android.content.Context
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import io.dcloud.uts.wrapUTSPromise
import kotlinx.coroutines.Deferred
import java.util.UUID

fun context(): Context {
	// Throws UTSError when no app context exists; because it is called inside each promise body,
	// the error is raised there and not at call time.
	return UTSAndroid.getAppContext() ?: throw UTSError("App storage is unavailable")
}

fun writeRefreshSecret(id: String, value: String): UTSPromise<Unit> {
	return wrapUTSPromise {
		AppAuthVaultNative.write(context(), id, value)
	}
}

fun readRefreshSecret(id: String): UTSPromise<String> {
	return wrapUTSPromise {
		AppAuthVaultNative.read(context(), id)
	}
}

fun removeRefreshSecret(id: String): UTSPromise<Unit> {
	return wrapUTSPromise {
		AppAuthVaultNative.remove(context(), id)
	}
}

fun authRequestId(): String {
	return UUID.randomUUID().toString()
}

suspend fun writeRefreshSecretByJs(id: String, value: String): Deferred<Unit> {
	return writeRefreshSecret(id, value).toDeferred()
}

suspend fun readRefreshSecretByJs(id: String): Deferred<String> {
	return readRefreshSecret(id).toDeferred()
}

suspend fun removeRefreshSecretByJs(id: String): Deferred<Unit> {
	return removeRefreshSecret(id).toDeferred()
}

fun authRequestIdByJs(): String {
	return authRequestId()
}
