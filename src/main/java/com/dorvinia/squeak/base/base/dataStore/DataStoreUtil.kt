/*
 * Serializes protobuf-lite messages for Jetpack DataStore and wraps null-tolerant DataStore reads
 * and writes. The Serializer factory uses the receiver message as the default value. getValue,
 * save and update run on Dispatchers.IO and deliver results or callbacks on Dispatchers.Main. They
 * log failures under the "DataStoreUtil" tag instead of throwing. getValueAsFlow passes only IO
 * errors to a fallback value, and saveDataStore launches save in the caller's scope.
 */
package com.dorvinia.squeak.base.base.dataStore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import com.google.protobuf.GeneratedMessageLite
import com.google.protobuf.InvalidProtocolBufferException
import com.dorvinia.cylavik.lzlogan.Logz
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * The receiver becomes the default value that DataStore reports when nothing is stored yet, and
 * readFrom is the parser applied to the stored bytes.
 */
fun <T : GeneratedMessageLite> T.getSerializer(
    readFrom: (InputStream) -> T
): Serializer<T> = object : Serializer<T> {
    override val defaultValue: T
        get() = this@getSerializer

    override suspend fun readFrom(input: InputStream): T {
        try {
            return readFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Converting the parse error to CorruptionException lets DataStore treat it as
            // corrupted data, and a configured corruption handler can then respond.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(
        t: T,
        output: OutputStream
    ) = t.writeTo(output)
}

/***
 * 数据流内数据推荐使用[getValueAsFlow]
 */
suspend inline fun <reified T : GeneratedMessageLite> DataStore<T>?.getValue(): T? {
    // A null store returns null at once, without switching dispatchers.
    return this?.run {
        withContext(Dispatchers.IO) {
            try {
                // read on IO, hand the value back through the main dispatcher
                val value = data.first()
                withContext(Dispatchers.Main) {
                    value
                }
            } catch (e: Exception) {
                Logz.tag("DataStoreUtil").e(e.message)
                withContext(Dispatchers.Main) {
                    null
                }
            }
        }
    }
}

/**
 * Returns null for a null store. An IOException while reading is replaced by one instance created
 * reflectively through the class's no-arg constructor, after which the flow completes, while other
 * exceptions reach the collector.
 */
inline fun <reified T : GeneratedMessageLite> DataStore<T>?.getValueAsFlow(): Flow<T?>? {
    return this?.data?.catch { exception ->
        if (exception is IOException) {
            emit(T::class.java.newInstance())
        } else {
            throw exception
        }
    }
}

suspend inline fun <reified T : GeneratedMessageLite> DataStore<T>?.save(
    data: T?,
    noinline block: ((success: Boolean) -> Unit)? = null
) {
    this ?: return
    withContext(Dispatchers.IO) {
        try {
            var success = false
            // A null data skips the write, but block is still invoked with false.
            data?.let {
                // The stored value is replaced wholesale, and the current one is ignored.
                updateData {
                    data
                }
                success = true
            }
            block?.let {
                withContext(Dispatchers.Main) {
                    block.invoke(success)
                }
            }
        } catch (e: Exception) {
            Logz.tag("DataStoreUtil").e(e.message)
            block?.let {
                withContext(Dispatchers.Main) {
                    block.invoke(false)
                }
            }
        }
    }
}

/**
 * The launched job inherits this scope's context and cancellation, and save moves the work to IO
 * itself.
 */
inline fun <reified T : GeneratedMessageLite> CoroutineScope.saveDataStore(
    dataStore: DataStore<T>?,
    data: T?,
    noinline block: ((success: Boolean) -> Unit)? = null
) {
    launch{
       dataStore.save(data,block)
    }
}

/**
 * function receives the current stored value and returns the new one, and if it throws, nothing is
 * written and block gets false.
 */
suspend inline fun <reified T : GeneratedMessageLite> DataStore<T>?.update(
    noinline block: ((success: Boolean) -> Unit)? = null,
    noinline function: (t: T) -> T
) {
    this ?: return
    withContext(Dispatchers.IO) {
        try {
            updateData {
                function.invoke(it)
            }
            block?.let {
                withContext(Dispatchers.Main){
                    // This line runs only after updateData has committed the new value.
                    block.invoke(true)
                }
            }
        } catch (e: Exception) {
            Logz.tag("DataStoreUtil").e(e.message)
            block?.let {
                withContext(Dispatchers.Main){
                    block.invoke(false)
                }
            }
        }
    }
}
