package com.dorvinia.squeak.common.base.bean;

parcelable PlayingData;
