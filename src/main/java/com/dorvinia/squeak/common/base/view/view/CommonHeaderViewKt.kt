package com.dorvinia.squeak.common.base.view.view
