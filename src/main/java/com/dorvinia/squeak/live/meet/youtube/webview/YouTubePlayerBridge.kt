package com.dorvinia.squeak.live.meet.youtube.webview
