package com.dorvinia.squeak.live.roomlist.adapter
