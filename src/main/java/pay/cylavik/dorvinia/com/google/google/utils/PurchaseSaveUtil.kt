/*
 * Keeps Google Play purchases on the device per user, so that purchases not yet consumed, or not
 * yet converted, can be found again and retried later. Each purchase is reduced to its original
 * JSON and signature through PurchaseSaveInfo and serialized with Gson. In the newer stores,
 * opened through getSharedPreferences, each JSON string goes into a string set keyed by the user
 * id. The older Context preference files store order ids in that set and keep each purchase's JSON
 * under its own order-id key. mergeOldData copies old entries into the newer stores and then
 * removes the old files; save and remove calls return before their writes run.
 */
package pay.cylavik.dorvinia.com.google.google.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import pay.cylavik.dorvinia.com.google.google.GooglePay
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds no state besides the shared Gson instance; all data lives in the preference files named by
 * the constants below.
 */
object PurchaseSaveUtil {
    /**
     * 旧版款单保存文件
     */
    @Deprecated("旧版未兑换单信息，改用GOOGLE_UNCONVERSION_PURCHASE_DATA")
    private const val GOOGLE_UNCONSUME_PURCHASE_INFO = "GOOGLE_UNCONSUME_PURCHASE_INFO"
    /**
     * Newer unconsumed store: the key is the user id as a string, and the value is a set of
     * JSON-serialized PurchaseSaveInfo strings.
     */
    private const val GOOGLE_UNCONSUME_PURCHASE_DATA = "GOOGLE_UNCONSUME_PURCHASE_DATA"

    /**
     * 旧版款单保存文件
     */
    @Deprecated("旧版未兑换单信息，改用GOOGLE_UNCONVERSION_PURCHASE_DATA")
    private const val GOOGLE_UNCONVERSION_PURCHASE_INFO = "GOOGLE_UNCONVERSION_PURCHASE_INFO"
    /**
     * Newer unconverted store, with the same layout as the unconsumed one: user id key, set of
     * JSON strings.
     */
    private const val GOOGLE_UNCONVERSION_PURCHASE_DATA = "GOOGLE_UNCONVERSION_PURCHASE_DATA"
    /**
     * PurchaseSaveInfo has only two nullable string fields, so each stored JSON string carries
     * just originalJson and signature.
     */
    private val gson = Gson()
    private const val LOG_TAG = GooglePay.TAG

    /**
     * Every newer-format store is opened here, while the old-format files are opened with
     * Context.getSharedPreferences instead.
     */
    fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
        MmkvSharedPreferences.getSharedPreferences(name, mode)

    /**
     * Runs in GlobalScope on Dispatchers.IO, so the call returns at once and is not tied to any
     * caller's lifecycle.
     */
    fun saveUnConsumePurchase(userId: Long, purchase: Purchase) {
        GlobalScope.launch(Dispatchers.IO) {
            val purchaseSaveInfo = PurchaseSaveInfo.changeToSaveData(purchase)
            val sharedPreferences = getSharedPreferences(GOOGLE_UNCONSUME_PURCHASE_DATA, Context.MODE_PRIVATE)
            val key = userId.toString()
            val purchaseSet: MutableSet<String> =
                sharedPreferences.getStringSet(key, hashSetOf<String>()) ?: hashSetOf()
            val json = gson.toJson(purchaseSaveInfo)
            // Set semantics: saving the same purchase again adds nothing if Gson yields the
            // identical string, but any difference in the JSON adds a second entry.
            purchaseSet.add(json)
            sharedPreferences.edit().putStringSet(key, purchaseSet).apply()
        }
    }

    /**
     * Reads synchronously on the calling thread and rebuilds each Purchase from its stored JSON
     * and signature, keyed by the purchase's order id.
     */
    fun getUnConsumePurchases(userId: Long): Map<String, Purchase> {
        Logz.tag(LOG_TAG).d("正在查找未消费订单，用户：$userId")
        val map = hashMapOf<String, Purchase>()
        val sharedPreferences = getSharedPreferences(GOOGLE_UNCONSUME_PURCHASE_DATA, Context.MODE_PRIVATE)
        val purchaseSet = sharedPreferences.getStringSet(userId.toString(), hashSetOf<String>()) ?: hashSetOf()
        purchaseSet.forEach { purchaseStr ->
            purchaseStr?.let {
                // 说明 采用 saveUnConsume 保存的数据
                val saveInfo = gson.fromJson(purchaseStr, PurchaseSaveInfo::class.java)
                try {
                    // A null field fails at !! and a parse error fails in the Purchase
                    // constructor; either way only this entry is logged and skipped.
                    val purchase = Purchase(saveInfo.originalJson!!, saveInfo.signature!!)
                    // If two stored entries share an order id, the one iterated last wins.
                    map[purchase.orderId] = purchase
                } catch (e: Exception) {
                    Logz.tag(LOG_TAG).e(e)
                }
            }
            Logz.tag(LOG_TAG).d("查找到未消费订单：$purchaseStr")
        }
        if (map.isEmpty()) {
            Logz.tag(LOG_TAG).d("无未消费订单")
        }
        return map
    }

    @Deprecated("")
    fun getUnConsumePurchases(context: Context, userId: Long): Map<Long, Purchase> {
        Logz.tag(LOG_TAG).d("正在查找旧版本未消费订单，用户：$userId")
        val map = hashMapOf<Long, Purchase>()
        val sharedPreferences = context.getSharedPreferences(GOOGLE_UNCONSUME_PURCHASE_INFO, Context.MODE_PRIVATE)
        val purchaseSet = sharedPreferences.getStringSet(userId.toString(), hashSetOf<String>()) ?: hashSetOf()
        purchaseSet.forEach { orderIdStr ->
            val purchaseStr = sharedPreferences.getString(orderIdStr, null)
            if (purchaseStr != null) {
                // 说明 采用 saveUnConsume 保存的数据
                val saveInfo = gson.fromJson(purchaseStr, PurchaseSaveInfo::class.java)
                try {
                    val purchase = Purchase(saveInfo.originalJson!!, saveInfo.signature!!)
                    // The map key is the stored id parsed as Long, for example "1024" gives 1024L.
                    map[orderIdStr.toLong()] = purchase
                } catch (e: Exception) {
                    Logz.tag(LOG_TAG).e(e)
                }
                Logz.tag(LOG_TAG).d("查找到旧版本未消费订单：$purchaseStr")
            }
        }
        return map
    }

    /**
     * Matches by plain substring: the first stored JSON string containing orderId anywhere is
     * removed, the set is written back, and the loop stops. If nothing matches, nothing is
     * written.
     */
    fun removeConsumedPurchase(userId: Long, orderId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val sharedPreferences =
                getSharedPreferences(GOOGLE_UNCONSUME_PURCHASE_DATA, Context.MODE_PRIVATE)
            val purchaseSet: MutableSet<String> = sharedPreferences.getStringSet(
                userId.toString(),
                hashSetOf<String>()
            ) ?: hashSetOf()
            val iterator = purchaseSet.iterator()
            while (iterator.hasNext()) {
                val purchase = iterator.next()
                if (purchase.contains(orderId)) {
                    iterator.remove()
                    Logz.tag(LOG_TAG).d("单据从未消费文件中移除")
                    sharedPreferences.edit().putStringSet(userId.toString(), purchaseSet)
                        .apply()
                    break
                }
            }
        }
    }

    @Deprecated("需去除业务orderId逻辑")
    fun saveUnConversionPurchase(context: Context, userId: Long, orderId: Long, purchase: Purchase) {
        ThreadExecutor.IO.execute {
            val purchaseSaveInfo = PurchaseSaveInfo.changeToSaveData(purchase)
            val sharedPreferences =
                context.getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_INFO, Context.MODE_PRIVATE)
            val key = userId.toString()
            val value = orderId.toString()
            val purchaseSet: MutableSet<String> = sharedPreferences.getStringSet(
                key,
                hashSetOf<String>()
            ) ?: hashSetOf()
            purchaseSet.add(value)
            val editor = sharedPreferences.edit()
            editor.putStringSet(key, purchaseSet).apply()
            val info = gson.toJson(purchaseSaveInfo)
            // The same editor is reused, and each apply commits what has been put on it so far;
            // this second apply adds the JSON entry.
            editor.putString(value, info).apply()
        }
    }

    @Deprecated(message = "需去除补单信息和业务orderId的关联")
    fun getUnConversionPurchases(context: Context, userId: Long): Map<Long, Purchase> {
        Logz.tag(LOG_TAG).d("正在查找旧版本未兑换订单，用户：$userId")
        val map = hashMapOf<Long, Purchase>()
        val sharedPreferences =
            context.getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_INFO, Context.MODE_PRIVATE)
        val purchaseSet = sharedPreferences.getStringSet(userId.toString(), hashSetOf<String>())
            ?: hashSetOf()
        purchaseSet.forEach { orderIdStr ->
            val purchaseStr = sharedPreferences.getString(orderIdStr, null)
            if (purchaseStr != null) {
                Logz.tag(LOG_TAG).d("查找到旧版本未兑换订单：id: $orderIdStr, $purchaseStr")
                val saveInfo = gson.fromJson(purchaseStr, PurchaseSaveInfo::class.java)
                try {
                    val purchase = Purchase(saveInfo.originalJson!!, saveInfo.signature!!)
                    map[orderIdStr.toLong()] = purchase
                } catch (e: Exception) {
                    Logz.tag(LOG_TAG).e(e)
                }
            }
        }
        return map
    }

    @Deprecated("需去除业务orderId的逻辑，改为使用 removeUnConversionPurchase(userId: Long)")
    fun removeConversedPurchase(context: Context, userId: Long, orderId: Long) {
        ThreadExecutor.IO.execute {
            val value = orderId.toString()
            val sharedPreferences =
                context.getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_INFO, Context.MODE_PRIVATE)
            val purchaseSet: MutableSet<String> = sharedPreferences.getStringSet(
                userId.toString(),
                hashSetOf<String>()
            ) ?: hashSetOf()
            // An unknown order id returns early and leaves both keys untouched.
            if (!purchaseSet.contains(value)) {
                return@execute
            }
            purchaseSet.remove(value)
            val editor = sharedPreferences.edit()
            editor.remove(value).apply()
            // When the last order goes, the user key is removed entirely rather than saved as an
            // empty set.
            if (purchaseSet.isEmpty()) {
                editor.remove(userId.toString()).apply()
            } else {
                editor.putStringSet(userId.toString(), purchaseSet).apply()
            }
        }
    }

    /**
     * Newer counterpart of the deprecated overload: no order id is kept, and the whole serialized
     * purchase is the set element.
     */
    fun saveUnConversionPurchase(userId: Long, purchase: Purchase) {
        GlobalScope.launch(Dispatchers.IO) {
            // 将purchase转换成可以序列化的class
            val purchaseSaveInfo = PurchaseSaveInfo.changeToSaveData(purchase)
            val sharedPreferences =
                getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_DATA, Context.MODE_PRIVATE)
            val key = userId.toString()
            val purchaseSet: MutableSet<String> = sharedPreferences.getStringSet(
                key,
                hashSetOf<String>()
            ) ?: hashSetOf()
            val json = gson.toJson(purchaseSaveInfo)
            purchaseSet.add(json)
            sharedPreferences.edit().putStringSet(key, purchaseSet).apply()
        }
    }

    /**
     * Returns a set of Purchase objects without order-id keys; how equal entries collapse depends
     * on Purchase.equals.
     */
    fun getUnConversionPurchases(userId: Long): HashSet<Purchase> {
        Logz.tag(LOG_TAG).d("正在查找未兑换订单，用户：$userId")
        val set = hashSetOf<Purchase>()
        val sharedPreferences =
            getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_DATA, Context.MODE_PRIVATE)
        val dataSet = sharedPreferences.getStringSet(userId.toString(), hashSetOf<String>())
            ?: hashSetOf()
        dataSet.forEach { info ->
            Logz.tag(LOG_TAG).d("查找到未兑换订单：purchase: $info")
            val saveInfo = gson.fromJson(info, PurchaseSaveInfo::class.java)
            try {
                set.add(Purchase(saveInfo.originalJson!!, saveInfo.signature!!))
            } catch (e: Exception) {
                Logz.tag(LOG_TAG).e(e)
            }
        }
        if (set.isEmpty()) {
            Logz.tag(LOG_TAG).d("无未兑换订单")
        }
        return set
    }

    /**
     * Uses the same substring match as removeConsumedPurchase, applied to the unconversion store.
     */
    fun removeUnConversionPurchase(userId: Long, orderId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val sharedPreferences =
                getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_DATA, Context.MODE_PRIVATE)
            val dataSet: MutableSet<String> = sharedPreferences.getStringSet(
                userId.toString(),
                hashSetOf<String>()
            ) ?: hashSetOf()
            val iterator = dataSet.iterator()
            var purchase: String
            while (iterator.hasNext()) {
                purchase = iterator.next()
                if (purchase.contains(orderId)) {
                    iterator.remove()
                    Logz.tag(LOG_TAG).d("单据从未兑换补单文件中移除")
                    sharedPreferences.edit().putStringSet(userId.toString(), dataSet).apply()
                    break
                }
            }
        }
    }

    // 旧版本文件合并
    fun mergeOldData(context: Context, userId: Long) {
        // Unconverted data is moved first, then unconsumed. Each step reads only this user's
        // entries, yet afterwards removes the old file as a whole.
        mergeUnConversation(context, userId)
        mergeUnConsume(context, userId)
    }

    /**
     * 合并旧版本未兑换补单数据
     */
    private fun mergeUnConversation(context: Context, userId: Long) {
        val sharedPreferences =
            context.getSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_INFO, Context.MODE_PRIVATE)
        if (sharedPreferences == null) {
            Logz.tag(LOG_TAG).d("无旧版本补单数据")
            return
        }
        // Reads through the deprecated Context overload; only the Purchase values are carried
        // over, because the new format keeps no order id.
        val map = getUnConversionPurchases(context, userId)
        if (map.isEmpty()) {
            Logz.tag(LOG_TAG).d("旧版本补单数据为空")
            return
        }
        for ((_, value) in map) {
            // Each save launches its own coroutine, so these writes may still be pending when the
            // old file is removed below; the purchases are already held in the map.
            saveUnConversionPurchase(userId, value)
        }
        // deleteSharedPreferences is available from API 24 (N); on older devices the file's
        // contents are cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(GOOGLE_UNCONVERSION_PURCHASE_INFO)
        } else {
            sharedPreferences.edit().clear().apply()
        }
    }

    /**
     * 合并旧版本未消费数据
     */
    private fun mergeUnConsume(context: Context, userId: Long) {
        val sharedPreferences =
            context.getSharedPreferences(GOOGLE_UNCONSUME_PURCHASE_INFO, Context.MODE_PRIVATE)
        if (sharedPreferences == null) {
            Logz.tag(LOG_TAG).d("无旧版本未消费数据")
            return
        }
        // Same migration as mergeUnConversation, for the unconsumed files: read the old entries,
        // re-save each purchase in the new format, then drop the old file.
        val map = getUnConsumePurchases(context, userId)
        if (map.isEmpty()) {
            Logz.tag(LOG_TAG).d("旧版本未消费数据为空")
            return
        }
        for ((_, value) in map) {
            saveUnConsumePurchase(userId, value)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(GOOGLE_UNCONSUME_PURCHASE_INFO)
        } else {
            sharedPreferences.edit().clear().apply()
        }
    }


    /**
     * 此类作用是将本地保存单据数据的时候 可以进行序列化
     */
    class PurchaseSaveInfo private constructor(var originalJson: String?, var signature: String?) {
        companion object {
            /**
             * Copies only originalJson and signature, the two values the Purchase constructor
             * needs to rebuild the object when reading back.
             */
            fun changeToSaveData(purchase: Purchase): PurchaseSaveInfo {
                return PurchaseSaveInfo(purchase.originalJson, purchase.signature)
            }
        }

    }
}
