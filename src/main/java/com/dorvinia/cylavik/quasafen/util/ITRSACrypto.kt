/*
 * Performs RSA with PKCS#1 padding against a public key stored in the source as Base64 X.509 data,
 * and loads other public keys from PEM-style text. decryptByPublic and encryptByPublic each
 * rebuild the key through getPublicKeyFromX509 and create a fresh Cipher on every call, so no
 * cipher state is shared between calls. getPubKey opens a file and passes it to getPublicKey,
 * which takes ownership of the stream and closes it.
 */
package com.dorvinia.cylavik.quasafen.util

import android.util.Base64
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object ITRSACrypto {
    private const val ALGORITHM = "RSA"
    private const val RSA_PUBLICE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkiJ5Q5j0rurDbFCM8DInM/qhjY1C9Q/xM6h+iDngFdKWMrvs8DD04L/MiAaUui9Rfcut3IjzwXJPG3ecjg2ulDGce/m1ubSlCZ2md+jtPSvx2ffwZaWp05P4ZZ6qtxHTaDrI/hBhDMBLX56BO+4K4Xru5pp/3coDHHejqzLuezQIDAQAB"

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun getPublicKeyFromX509(algorithm: String, bysKey: String): PublicKey {
        val encodedKey = Base64.decode(bysKey, Base64.DEFAULT)
        val x509KeySpec = X509EncodedKeySpec(encodedKey)
        val keyFactory = KeyFactory.getInstance(algorithm)
        return keyFactory.generatePublic(x509KeySpec)
    }

    @Throws(
        IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptByPublic(content: String): String {
        val publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, publicKey)
        val inputStream = ByteArrayInputStream(Base64.decode(content, Base64.DEFAULT))
        val writer = ByteArrayOutputStream()
        val buffer = ByteArray(128)
        var bufferSize = 0
        // Reads the decoded ciphertext in 128-byte chunks and decrypts each chunk with its own
        // doFinal, which also resets the cipher for the next chunk; for example, 300 decoded bytes
        // give chunks of 128, 128 and 44.
        while (inputStream.read(buffer).also { bufferSize = it } != -1) {
            val block: ByteArray? = if (128 == bufferSize) {
                buffer
            } else {
                // A short final chunk is copied into an exact-size array so that doFinal sees only
                // the bytes actually read, not stale bytes left in buffer from the previous chunk.
                val tmp = ByteArray(bufferSize)
                for (i in 0 until bufferSize) {
                    tmp[i] = buffer[i]
                }
                tmp
            }
            writer.write(cipher.doFinal(block))
        }
        // The joined plaintext is decoded with the platform default charset, which is UTF-8 on
        // Android, matching the UTF-8 encoding used by encryptByPublic.
        return String(writer.toByteArray())
    }
    fun encryptByPublic(content: String): String {
        val publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // Encrypts the whole UTF-8 input in one doFinal, so it must fit in a single RSA block, at
        // most the key size minus 11 bytes under PKCS#1 padding, or doFinal throws; the output is
        // Base64 with no line breaks.
        return String(Base64.encode(cipher.doFinal(content.toByteArray(Charset.forName("UTF-8"))), Base64.NO_WRAP))
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPubKey(publicKeyPath: String?, keyAlgorithm: String): PublicKey {
        return getPublicKey(
            FileInputStream(publicKeyPath),
            keyAlgorithm
        )
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPublicKey(inputStream: InputStream, keyAlgorithm: String): PublicKey {
        inputStream.use {
            val br = BufferedReader(InputStreamReader(inputStream))
            var readLine: String?
            val sb = StringBuilder()
            while (br.readLine().also { readLine = it } != null) {
                // Lines beginning with '-', such as PEM BEGIN/END markers, are skipped; the
                // remaining lines are joined, each followed by '\r', before Base64 decoding.
                if (readLine?.get(0) == '-') {
                    continue
                } else {
                    sb.append(readLine).append('\r')
                }
            }
            val encodedKey = Base64.decode(sb.toString(), Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(encodedKey)
            val keyFactory = KeyFactory.getInstance(keyAlgorithm)
            return keyFactory.generatePublic(keySpec)
        }
    }

}
