/*
 * Stores the current environment name in private shared preferences, tells registered callbacks
 * when it changes, and loads component configurations. A config is first read from the static
 * config field of a generated class, and cached under that class name. Failing that, it comes from
 * the first asset under env whose name starts with the component name. Files ending in envs are
 * Base64-decoded first, and the text is then parsed as JSON.
 */
package com.zentezo.component.basetool.env

import android.content.Context
import android.util.Base64
import com.zentezo.component.basetool.common.Logger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Environments {

    @JvmStatic
    fun addEnvChangeCallback(callback: (String?) -> Unit) {
        callbacks.add(callback)
    }

    private val executors: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    private val callbacks: CopyOnWriteArrayList<(String?) -> Unit> by lazy { CopyOnWriteArrayList<(String?) -> Unit>() }

    @JvmStatic
    fun changeEnv(context: Context, env: String): Boolean {
        return context.getSharedPreferences("env", Context.MODE_PRIVATE)
            .edit()
            .putString("currEnv", env)
            .commit().also {
                // Callbacks run on the caller's thread after the commit, whether or not it
                // succeeded, since also passes the Boolean through unchanged.
                callbacks.forEach { it.invoke(env) }
            }
    }

    @JvmStatic
    fun getEnv(context: Context): String {
        // Gives productEnv when nothing has been saved yet.
        return context.getSharedPreferences("env", Context.MODE_PRIVATE)
            .getString("currEnv", "productEnv") ?: "productEnv"
    }

    @JvmStatic
    @Deprecated(message = "使用同步方法代替，目前不需要io，所以不需要异步进行")
    fun readComponentConfig(context: Context, componentName: String, callback: (Component?) -> Unit) {
        // There is one worker thread, so queued reads finish in the order they were submitted.
        executors.execute {
            callback.invoke(readComponentConfigSync(context, componentName))
        }
    }

    /**
     * Holds only classes that were found, so a missing class is looked up again on every call.
     */
    private val componentCache: HashMap<String, Component> by lazy { HashMap<String, Component>() }

    private fun readConfigFromClass(componentName: String): Component? {
        return try {
            val name = if (componentName.endsWith(".env")) {
                componentName.removeSuffix(".env")
            } else {
                componentName
            }
            // For example, "push.env" becomes "com.zentezo.component.env.PUSH_Config". This full
            // name is the cache key, so "push" and "push.env" share one entry.
            val fullName = "com.zentezo.component.env.${name.toUpperCase()}_Config"
            componentCache[fullName]?.let { return it }

            val cls = Class.forName(fullName)
            val configField = cls.getDeclaredField("config")
            configField.isAccessible = true
            val config = configField[null]
            (config as? Component)?.apply {
                componentCache[fullName] = this
            }
        } catch (e: Exception) {
            // A missing generated class is an expected case; readComponentConfigSync then falls
            // back to assets.
            Logger.out.log(3, "env", "not found generated env class for $componentName")
            null
        }
    }

    /**
     * 读取组件的配置
     */
    @JvmStatic
    fun readComponentConfigSync(context: Context, componentName: String): Component? = try {
        // When several asset names share the prefix, the order from list decides which one is
        // used; for example, push matches both push.env and pushx.env.
        readConfigFromClass(componentName) ?: context.assets.list("env")?.firstOrNull { it.startsWith(componentName) }
            ?.let {
                when {
                    it.endsWith("envs") -> {
                        val configString = context.assets.open("env/$it").reader().readText()
                        val decoded = Base64.decode(configString, Base64.NO_WRAP)
                        String(decoded)
                    }
                    it.endsWith("env") -> {
                        context.assets.open("env/$it").reader().readText()
                    }
                    else -> ""
                }
            }?.let {
                Component.parseComponentConfig(it)
            }
    } catch (e: Exception) {
        // Any failure, including a malformed file, yields null.
        e.printStackTrace()
        null
    }
}
