package com.dorvinia.squeak.live.meet.dialog
