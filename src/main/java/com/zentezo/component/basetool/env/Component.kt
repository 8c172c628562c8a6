/*
 * Holds one component's parsed configuration: its version, name, nested subcomponents, server
 * entries for each environment and free-form extras, all built from JSON by parseComponentConfig.
 */
package com.zentezo.component.basetool.env

data class Component(
    val version: String,
    val name: String,
    val subComponent: List<Component>?,
    val serverEnv: List<ServerEnv>?,
    val extra: HashMap<String, Any?>?
) {

    companion object {

        @JvmStatic
        fun parseComponentConfig(config: String): Component {
            return getGson().fromJson(config, Component::class.java)
        }

    }

    fun getServerConfigOnEnv(env: String): HashMap<String, Any?>? {
        // Only the first entry whose env equals the argument counts; a null list or no match gives
        // null.
        return serverEnv?.find { it?.env == env }?.serverConfig
    }

    fun getServerHostOnEnv(env: String): String? {
        return serverEnv?.find { it?.env == env }?.serverHost
    }

    fun <T> getExtra(key: String): T? {
        return if (extra == null) {
            null
        } else try {
            extra[key] as T?
        } catch (e: Exception) {
            null
        }
    }
}
