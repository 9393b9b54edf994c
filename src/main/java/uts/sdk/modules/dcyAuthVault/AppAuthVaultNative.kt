/*
 * Keeps one encrypted string per 36-character id in a file under the no-backup directory, using an
 * AES-GCM key held in the Android Keystore and created on first use. write encrypts the value with
 * the id as associated data, puts the IV in front, Base64-encodes the result and saves it through
 * AtomicFile. read reverses those steps and returns an empty string when the file is missing or
 * the tag does not verify. remove deletes the file.
 */
package uts.sdk.modules.dcyAuthVault

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.AtomicFile
import android.util.Base64
import java.io.File
import java.io.FileNotFoundException
import java.security.KeyStore
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object AppAuthVaultNative {
	private val algorithm = "AES/GCM/NoPadding"
	private val keyAlias = "dcy.student.auth.v2"

	/**
	 * Synchronized so that two first calls cannot both generate a key under the alias; later calls
	 * return the stored key.
	 */
	@Synchronized
	private fun key(): SecretKey {
		val store = KeyStore.getInstance("AndroidKeyStore")
		store.load(null)
		val existingKey = store.getKey(keyAlias, null)
		if (existingKey is SecretKey) return existingKey
		val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
		generator.init(
			KeyGenParameterSpec.Builder(
				keyAlias,
				KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
			)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.setKeySize(256)
				.build()
		)
		return generator.generateKey()
	}

	private fun file(context: Context, id: String): AtomicFile {
		// Ids must be exactly 36 letters, digits or hyphens, the length of a UUID string; any
		// other id throws IllegalArgumentException before a path is built.
		require(Regex("[a-zA-Z0-9-]{36}").matches(id))
		return AtomicFile(File(context.noBackupFilesDir, "dcy_auth_" + id))
	}

	fun write(context: Context, id: String, value: String) {
		val cipher = Cipher.getInstance(algorithm)
		cipher.init(Cipher.ENCRYPT_MODE, key())
		// Binding the id as associated data makes a file renamed to another id fail the tag check
		// in read.
		cipher.updateAAD(id.toByteArray(Charsets.UTF_8))
		// Stored as Base64 of the 12-byte IV followed by the ciphertext and tag
		val encrypted = cipher.iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
		val target = file(context, id)
		val output = target.startWrite()
		try {
			output.write(Base64.encode(encrypted, Base64.NO_WRAP))
			target.finishWrite(output)
		} catch (error: Exception) {
			// failWrite drops the partial output so any earlier file for this id stays as it was;
			// the error is then rethrown to the caller.
			target.failWrite(output)
			throw error
		}
	}

	fun read(context: Context, id: String): String {
		val data = try {
			Base64.decode(file(context, id).readFully(), Base64.NO_WRAP)
		} catch (_: FileNotFoundException) {
			return ""
		}
		val cipher = Cipher.getInstance(algorithm)
		// The first 12 bytes are the IV that write placed in front, and the rest is ciphertext
		// followed by the 128-bit tag.
		cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, data.copyOfRange(0, 12)))
		cipher.updateAAD(id.toByteArray(Charsets.UTF_8))
		val plain = try {
			cipher.doFinal(data.copyOfRange(12, data.size))
		} catch (_: AEADBadTagException) {
			return ""
		}
		return String(plain, Charsets.UTF_8)
	}

	fun remove(context: Context, id: String) {
		file(context, id).delete()
	}
}
