/*
 * Gives other modules, through the router, a way to open the voice identify screens, end analysis
 * on the result screens and manage re-releasable voice news without referencing record-module
 * classes. The intent getters hand off to each activity's intentFor factory. The finish methods
 * cast the given activity only after an instanceof check. The news calls go to the
 * RecordVoiceNewsManager singleton. The class holds no state.
 */
package com.dorvinia.squeak.recordbusiness.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.provider.record.IModuleService;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.recordbusiness.record.identify.views.activitys.SelfVoiceIdentifyActivity;
import com.dorvinia.squeak.recordbusiness.record.identify.views.activitys.VoiceIdnetifyResultActivity;
import com.dorvinia.squeak.recordbusiness.record.pk.views.activitys.PkVoiceIdentifyResultActivity;
import com.dorvinia.squeak.recordbusiness.record.voicescene.manager.RecordVoiceNewsManager;

import java.util.List;

public class RecordModuleServiceImp implements IModuleService {

  @Override
  public Intent getVoiceIdnetifyResultActivityIntent(Context context, String filePath) {
    return VoiceIdnetifyResultActivity.intentFor(context, filePath);
  }

  @Override
  public Intent getVoiceIdentifyActivityIntent(Context context, boolean isShowStartAnimate) {
    return SelfVoiceIdentifyActivity.intentFor(context, isShowStartAnimate);
  }

  @Override
  public void finishAnalysis(BaseActivity activity, boolean isCancelTask) {
    // Any activity of another type is ignored silently, so callers can pass whatever activity they
    // hold.
    if(activity instanceof VoiceIdnetifyResultActivity) {
      ((VoiceIdnetifyResultActivity)activity).finishAnalysis(isCancelTask);
    }
  }

  @Override
  public void finishPkAnalysis(BaseActivity activity, boolean isCancelTask) {
    // This follows the same pattern for the PK result screen, and a non-matching activity does
    // nothing.
    if(activity instanceof PkVoiceIdentifyResultActivity) {
      ((PkVoiceIdentifyResultActivity)activity).finishAnalysis(isCancelTask);
    }
  }

  @Override
  public void finishActivityTaskPkResultActivity() {
    // Any exception from the lookup or from finish is swallowed, so this method never throws to
    // its caller.
    try {
      List<Activity> activities = ActivityTaskManager.getInstance().getActivity(PkVoiceIdentifyResultActivity.class);
      if(activities != null && !activities.isEmpty()) {
        // Only the first matching instance is finished, and any other PK result activities stay
        // open.
        activities.get(0).finish();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public List<MyVoiceNews> getReReleaseNews() {
    return RecordVoiceNewsManager.INSTANCE.getReReleaseNews();
  }

  @Override
  public void removeNews(long tempId) {
    // The second argument to removeNews is always true, and callers of this method cannot change
    // it.
    RecordVoiceNewsManager.INSTANCE.removeNews(tempId,true);
  }

  @Override
  public void reReleaseNews(long tempId) {
    RecordVoiceNewsManager.INSTANCE.reReleaseNews(tempId);
  }
}
