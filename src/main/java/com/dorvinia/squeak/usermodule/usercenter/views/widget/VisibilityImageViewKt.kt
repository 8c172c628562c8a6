package com.dorvinia.squeak.usermodule.usercenter.views.widget
