/*
 * Holds one ActivityResult stream in a ViewModel. The getter returns the same BusMutableLiveData
 * instance each call, widened to MutableLiveData, so all callers share it.
 */
package com.dorvinia.squeak.base.base.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;

public class ShareViewModel extends ViewModel {
  private LiveDataBus.BusMutableLiveData<ActivityResult> onActivityResultCallLiveData =
      new LiveDataBus.BusMutableLiveData<>();

  public MutableLiveData<ActivityResult> getOnActivityResultCallLiveData() {
    return onActivityResultCallLiveData;
  }
}
