/*
 * Finds and creates APM modules that are declared as meta-data on the manifest entry of a given
 * service class. discover reads that service's meta-data bundle and keeps each key whose value
 * equals the marker value. It strips the prefix from those keys to get class names, then creates
 * each class by reflection through its no-argument constructor. Any lookup or loading failure is
 * logged and produces no module, rather than throwing.
 */
package com.zentezo.component.tekiapm.module

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.zentezo.component.tekiapm.logger.ApmLog

class ModuleDiscovery(private val clazz: Class<out Service>) {

    companion object {
        private const val TAG = "ModuleDiscovery"
        private const val MODULE_META_KEY_PREFIX = "com.zentezo.component.tekiapm.module:"
        private const val MODULE_META_VALUE = "com.zentezo.component.tekiapm.module.ModuleDiscovery"
    }

    private fun discoverNames(context: Context): List<String> {
        val names = mutableListOf<String>()
        val metaData = getMetadata(context)
        // The bundle is null when there is no PackageManager, when the service is not found, or
        // when the service declares no meta-data.
        if (metaData == null) {
            ApmLog.w(TAG, "Could not retrieve metadata, returning empty list of registrars.")
            return emptyList()
        }
        val keys = metaData.keySet()
        for (key in keys) {
            // An entry counts only if its value equals MODULE_META_VALUE and its key has the
            // prefix. For example, "com.zentezo.component.tekiapm.module:com.x.Foo" yields
            // "com.x.Foo".
            if (MODULE_META_VALUE == metaData[key]) {
                if (key.startsWith(MODULE_META_KEY_PREFIX)) {
                    val moduleName = key.substring(MODULE_META_KEY_PREFIX.length)
                    names.add(moduleName)
                }
            }
        }
        return names
    }

    private fun getMetadata(context: Context): Bundle? {
        return try {
            val packageManager = context.packageManager
            if (packageManager == null) {
                ApmLog.w(TAG, "Context has no PackageManager.")
                return null
            }
            // The component is looked up in the context's own package, so the service must be
            // declared in this app's manifest.
            val moduleSyncService = ComponentName(context, clazz)
            val info =
                packageManager.getServiceInfo(moduleSyncService, PackageManager.GET_META_DATA)
            info.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            ApmLog.w(TAG, "Application info not found.")
            null
        }
    }

    private fun instantiate(registrarName: String): ApmModule? {
        return try {
            val registrantClass = Class.forName(registrarName)
            // Checking the type first stops a wrong class from failing at the cast below.
            if (!ApmModule::class.java.isAssignableFrom(registrantClass)) {
                ApmLog.e(TAG, "$registrarName is not instance of ApmModule")
                return null
            }
            registrantClass.getDeclaredConstructor().newInstance() as ApmModule
        } catch (e: ClassNotFoundException) {
            ApmLog.w(TAG, String.format("Class %s is not an found.", registrarName))
            null
        } catch (e: Exception) {
            ApmLog.w(TAG, "$registrarName error on newInstance")
            null
        }
    }

    fun discover(context: Context): Set<ApmModule> {
        // Names come from distinct bundle keys, so each class is created at most once per call.
        return discoverNames(context).mapNotNull {
            instantiate(it)
        }.toHashSet()
    }
}
