// Stand-in for the device's AndroidKeyStore, keys held in memory by alias; installed with Security.addProvider.
package devicekeystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "device key store stand-in") {
	init {
		put("KeyStore.AndroidKeyStore", Store::class.java.name)
		put("KeyGenerator.AES", AesGenerator::class.java.name)
	}

	class Store : KeyStoreSpi() {
		override fun engineLoad(stream: InputStream?, password: CharArray?) {}
		override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
		override fun engineGetCertificateChain(alias: String) = TODO()
		override fun engineGetCertificate(alias: String) = TODO()
		override fun engineGetCreationDate(alias: String) = TODO()
		override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = TODO()
		override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = TODO()
		override fun engineSetCertificateEntry(alias: String, cert: Certificate) = TODO()
		override fun engineDeleteEntry(alias: String) = TODO()
		override fun engineAliases() = TODO()
		override fun engineContainsAlias(alias: String) = TODO()
		override fun engineSize() = TODO()
		override fun engineIsKeyEntry(alias: String) = TODO()
		override fun engineIsCertificateEntry(alias: String) = TODO()
		override fun engineGetCertificateAlias(cert: Certificate) = TODO()
		override fun engineStore(stream: OutputStream, password: CharArray?) = TODO()
	}

	class AesGenerator : KeyGeneratorSpi() {
		private lateinit var spec: KeyGenParameterSpec

		override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
			spec = params as KeyGenParameterSpec
		}

		override fun engineInit(random: SecureRandom?) = TODO()
		override fun engineInit(keysize: Int, random: SecureRandom?) = TODO()

		override fun engineGenerateKey(): SecretKey {
			// Unlike AndroidKeyStore, which holds key material outside the app process and
			// enforces the spec's purposes, block modes and paddings, this stub makes an ordinary
			// SunJCE AES key and uses only the spec's key size and alias.
			val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(spec.keySize) }.generateKey()
			return key.also { keys[spec.keystoreAlias] = it }
		}
	}

	companion object {
		private val keys = ConcurrentHashMap<String, Key>()
	}
}
