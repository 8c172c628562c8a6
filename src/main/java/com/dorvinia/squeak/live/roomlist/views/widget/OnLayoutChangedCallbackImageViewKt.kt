package com.dorvinia.squeak.live.roomlist.views.widget
