/*
 * Describes the Gson-mapped cache configuration response: a result code, a status, message and
 * error text, and a payload of resource groups and commands. Each group and command holds cache
 * resources made of a URL and a priority. @Keep protects these reflectively filled classes from
 * code shrinking. CacheResource compares by value and converts itself into a CacheFileTask for
 * downloading.
 */
package com.dorvinia.cylavik.sdk.webview.cache.request

import android.content.Context

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileTask

import java.io.Serializable

@Keep
class ResponseCacheInfoBean {
    @SerializedName("rcode")
    var rcode: Int? = null

    @SerializedName("data")
    var data: CacheInfoData? = null

    @SerializedName("msg")
    var msg: String = ""

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("error")
    var error: String = ""

    @Keep
    class CacheResource : Serializable {
        @SerializedName("url")
        var url: String = ""

        /**
         * Priority stays -1 when the JSON omits it, because the no-argument constructor runs this
         * initializer.
         */
        @SerializedName("priority")
        var priority: Int = -1

        /**
         * Only url and priority decide equality, so the same pair listed in two groups counts as
         * one element in a set.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CacheResource

            if (url != other.url) return false
            if (priority != other.priority) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash mixes the same two fields that equals checks, so equal resources always
            // hash alike.
            var result = url.hashCode()
            result = 31 * result + priority
            return result
        }

        /**
         * 转换成cacheFileTask
         */
        fun toCacheFileTask(context: Context): CacheFileTask {
            return CacheFileTask(context,url,priority)
        }

        override fun toString(): String {
            return "CacheResource(url='$url', priority=$priority)"
        }
    }

    @Keep
    class ResourceGroup {
        @SerializedName("name")
        var name: String = ""

        @SerializedName("resources")
        var resources: List<CacheResource> = emptyList()

        override fun toString(): String {
            return "ResourceGroup(name='$name', resources=$resources)"
        }
    }

    @Keep
    class Command {
        /**
         * Nullable, so a missing opcode stays null rather than defaulting to 0.
         */
        @SerializedName("opcode")
        var opcode: Int? = null

        @SerializedName("name")
        var name: String = ""

        @SerializedName("resources")
        var resources: List<CacheResource> = emptyList()

        override fun toString(): String {
            return "Commands(name='$name', resources=$resources, opcode=$opcode)"
        }
    }

    @Keep
    class CacheInfoData {
        @SerializedName("lastModified")
        var lastModified: String = ""

        /**
         * The lists default to empty, so a response that omits them yields empty lists instead of
         * null.
         */
        @SerializedName("resourceGroups")
        var resourceGroups: List<ResourceGroup> = emptyList()

        @SerializedName("commands")
        var commands: List<Command> = emptyList()

        override fun toString(): String {
            return "CacheInfoData(lastModified='$lastModified', resourceGroups=$resourceGroups, commands=$commands)"
        }

    }

    override fun toString(): String {
        return "ResponseCacheInfoBean(rcode=$rcode, data=$data, msg='$msg', status=$status, error='$error')"
    }
}
