/*
 * Computes a short, fixed-length hash for each signing certificate of the running app.
 * getAppSignatures reads the signatures from the package manager and turns each into its character
 * form. It passes each one, together with the package name, to the private hash function, which
 * digests the pair, truncates it and Base64-encodes it. Failures are logged and give fewer or no
 * entries rather than an exception.
 */
package com.dorvinia.squeak.login_tiya.manager

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import com.dorvinia.cylavik.lzlogan.Logz
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class AppSignatureHashHelper(context: Context?) : ContextWrapper(context) {

    companion object {
        val TAG = AppSignatureHashHelper::class.java.simpleName
        private const val HASH_TYPE = "SHA-256"
        /**
         * 9 bytes are 72 bits, which unpadded Base64 encodes as exactly 12 characters, and only
         * the first 11 of them are kept.
         */
        const val NUM_HASHED_BYTES = 9
        const val NUM_BASE64_CHAR = 11

        /**
         * 根据包名和签名计算应用的哈希值
         */
        @TargetApi(19)
        private fun hash(packageName: String, signature: String): String? {
            // A single space joins the two parts, so the digest input looks like "com.x.y
            // 3082..."; changing the separator or the order changes every resulting hash.
            val appInfo = "$packageName $signature"
            try {
                // 通过SHA-256 算法获取哈希
                val messageDigest = MessageDigest.getInstance(HASH_TYPE)
                messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
                // 截取前9个字节，并使用 Base64 编码
                val hashSignature = messageDigest.digest().copyOfRange(0, NUM_HASHED_BYTES)
                    .let {
                        Base64.encodeToString(it, Base64.NO_PADDING or Base64.NO_WRAP)
                    }
                // 只保留前11个字符
                return hashSignature.substring(0, NUM_BASE64_CHAR)
            } catch (e: NoSuchAlgorithmException) {
                // The method then returns null, and the caller's mapNotNull drops that entry.
                Logz.e("AppSignatureHashHelper No Such Algorithm Exception", e)
            }
            return null
        }
    }

    /**
     * 获取签名。手机获取本应用的签名hash值。
     */
    fun getAppSignatures(): ArrayList<String> {
        val appCodes = ArrayList<String>()
        try {
            val packageName = packageName
            // 生成包信息，包含签名
            val packageManager = packageManager
            val packageInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            // Each signature gives at most one string, in signature order, and a signature whose
            // hash is null is skipped.
            packageInfo.signatures
                .map {
                    it.toCharsString()
                }.mapNotNull { signature ->
                    hash(packageName, signature)
                }.map { hash ->
                    String.format("%s", hash)
                }.forEach { appCodes.add(it) }
        } catch (e: Exception) {
            // Any exception, including an unknown package, ends here, and the list built so far is
            // returned.
            Logz.e("AppSignatureHashHelper Package not found", e)
        }
        val result = appCodes
        return result
    }
}
