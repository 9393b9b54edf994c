/*
 * Tests the refresh-secret vault with the stub key store installed: secrets read back under their
 * own auth request id, removed or foreign files read as empty, and malformed ids are rejected.
 */
package uts.sdk.modules.dcyAuthVault

import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class AuthVaultTest {
	/**
	 * Two ids are drawn per test instance, and JUnit builds a fresh instance for each test method.
	 */
	private val first = authRequestIdByJs()
	private val second = authRequestIdByJs()

	@Before
	fun installDeviceKeyStore() {
		Security.addProvider(AndroidKeyStoreProvider())
	}

	private fun write(id: String, value: String) = runBlocking { writeRefreshSecretByJs(id, value).await() }

	private fun read(id: String) = runBlocking { readRefreshSecretByJs(id).await() }

	@Test
	fun writeThenReadReturnsEachSecretUnderItsOwnAuthRequestId() {
		write(first, "tokenA")
		write(second, "tokenB")
		assertEquals("tokenA", read(first))
		assertEquals("tokenB", read(second))
	}

	@Test
	fun removeThenReadGivesEmpty() {
		write(first, "tokenA")
		runBlocking { removeRefreshSecretByJs(first).await() }
		assertEquals("", read(first))
	}

	@Test
	fun malformedIdRejectsAndCopiedSecretFailsTheIdCheck() {
		assertThrows(IllegalArgumentException::class.java) { write("short", "x") }
		write(first, "tokenA")
		val dir = context().noBackupFilesDir
		// Copying first's stored file under second's name makes the read find data bound to
		// another id, and it must come back empty.
		File(dir, "dcy_auth_$first").copyTo(File(dir, "dcy_auth_$second"))
		assertEquals("", read(second))
	}
}
