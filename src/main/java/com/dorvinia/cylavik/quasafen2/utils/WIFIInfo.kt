package com.dorvinia.cylavik.quasafen2.utils

data class WIFIInfo(
        var ssid: String, //    WIFI Name
        var bssid: String   //    WiFi BSSID mac 地址 ：路由器 mac 地址
)
