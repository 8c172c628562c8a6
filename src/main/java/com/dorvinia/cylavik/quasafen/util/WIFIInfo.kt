/*
 * A data class holding mutable ssid and bssid strings, with generated equality and copy.
 */
package com.dorvinia.cylavik.quasafen.util

data class WIFIInfo(var ssid: String, var bssid: String)
