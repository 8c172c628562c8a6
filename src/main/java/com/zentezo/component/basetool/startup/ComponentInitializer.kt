/*
 * Creates the Initializer classes listed as meta-data on the app's ComponentContextProvider
 * manifest entry. getInstance shares one instance. discoverAndInitialize reads the provider's
 * meta-data and keeps the keys tagged "basetool.startup" whose class implements Initializer. It
 * then builds each one with its no-argument constructor and calls create with the stored context.
 */
package com.zentezo.component.basetool.startup

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.zentezo.component.basetool.common.AppStateWatcher

class ComponentInitializer(private val mContext: Context) {

    companion object {
        private const val TAG = "ComponentInitializer"
        private const val META_DATA_STARTUP_VALUE = "basetool.startup"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: ComponentInitializer? = null

        /**
         * Double-checked creation. The first caller's context is kept, and later calls return that
         * same instance whatever context they pass.
         */
        fun getInstance(
            context: Context,
        ): ComponentInitializer {
            if (sInstance == null) {
                synchronized(lock) {
                    if (sInstance == null) {
                        sInstance = ComponentInitializer(context)
                    }
                }
            }
            return sInstance!!
        }

        private val lock = Object()
    }

    /**
     * The set drops duplicates and keeps its contents across calls. Its iteration order, not
     * manifest order, decides the order of creation.
     */
    val mDiscovered = HashSet<Class<out Initializer<*>>>()

    /**
     * 通过反射遍历出注册的[Initializer]
     */
    fun discoverAndInitialize() {
        try {
            val componentName = ComponentName(
                mContext.packageName,
                AppStateWatcher.ComponentContextProvider::class.java.name
            )
            val providerInfo = mContext.packageManager.getProviderInfo(
                componentName,
                PackageManager.GET_META_DATA
            )
            discoverAndInitialize(providerInfo.metaData)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }


    private fun discoverAndInitialize(mMetadata: Bundle?) {
        if (mMetadata != null) {
            try {
                for (key in mMetadata.keySet()) {
                    // Only string entries equal to "basetool.startup" count, and the key itself is
                    // taken as the class name.
                    val startupValue = mMetadata.getString(key, null)
                    if (META_DATA_STARTUP_VALUE == startupValue) {
                        // A name that fails to load throws out of both loops, so no component is
                        // created in that pass.
                        val clazz = Class.forName(key)
                        if (Initializer::class.java.isAssignableFrom(clazz)) {
                            mDiscovered.add(clazz as Class<out Initializer<*>>)
                        }
                    }
                }
                for (component in mDiscovered) {
                    doInitialize(component)
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化注册的[Initializer]
     */
    private fun doInitialize(component: Class<out Initializer<*>>) {
        try {
            Log.d(TAG, "doInitialize ${component.canonicalName}")
            // Each class needs an accessible no-argument constructor. A failure here is printed
            // and the remaining classes still run, and the value create returns is discarded.
            val initializer = component.getDeclaredConstructor().newInstance()
            initializer?.create(mContext)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
