/*
 * Builds one process-wide share and third-party login manager and decorates it so that platform
 * lookups, share calls and authorization callbacks pass through local wrappers.
 * createThirdPlatformManager configures the library's singleton manager, wraps it in
 * ThirdPlatformManagerWrapper and registers the wrapper as the library's proxy manager. The
 * manager wrapper wraps each non-null platform in ThirdPlatformWrapper. That wrapper's authorize
 * shows a shared progress dialog and wraps the caller's callback in OnAuthorizeCallbackWrapper.
 * The callback wrapper hides the dialog on the main handler before forwarding the result, and
 * PreCallback logs each share result before passing it on.
 */
package com.dorvinia.squeak.share_tiya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.cylavik.share.CylaVikThirdPlatformManager;
import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory;
import com.dorvinia.cylavik.share.base.contants.ShareConfig;
import com.dorvinia.cylavik.share.base.platforms.ShareBindPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.cylavik.share.base.views.ThirdPlatformLogoListLayout;
import com.dorvinia.cylavik.share.platform.DefaultMemberToThirdPlatform;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatformManagerFactory {

    /**
     * One progress dialog shared by every authorization flow. It is created on first show for a
     * BaseActivity and set back to null only when it is dismissed while showing.
     */
    private static SafeDialog sProgressDialog;
	/**
	 * Lazily built wrapper; every call after the first returns this same object.
	 */
	private static IThirdPlatformManager mThirdPlatformManager;

    /**
     * The asset name is set before the library singleton is fetched and reloaded, so the reload
     * uses share.xml. Only the first call builds the wrapper, which takes a snapshot of the
     * platforms at that moment; later calls return the cached wrapper.
     */
    public static IThirdPlatformManager createThirdPlatformManager() {
		if (mThirdPlatformManager == null) {
			ShareConfig.setPlatformAssetsName("share.xml");
			CylaVikThirdPlatformManager wrapped = CylaVikThirdPlatformManager.getInstance();
			wrapped.reloadThirdPlatforms(new DefaultMemberToThirdPlatform());
			mThirdPlatformManager = new ThirdPlatformManagerWrapper(wrapped);
			ShareThirdPlatformManagerFactory.setProxyManager(mThirdPlatformManager);
		}
		return mThirdPlatformManager;
	}

    /**
     * Does nothing for a null or finishing activity. A new dialog is built only for a
     * BaseActivity, because SafeDialog takes one. For any other activity an existing dialog is
     * shown if there is one, otherwise nothing appears. A dialog that is already showing is left
     * alone.
     */
    private static void showDialog(Activity activity, boolean cancelable)
    {
        if(activity != null && !activity.isFinishing()) {
            if (sProgressDialog == null && activity instanceof BaseActivity) {
                Dialog dialog = CommonDialog.progressDialog(activity, R.style.BaseCommonDialog, cancelable, null);
                sProgressDialog = new SafeDialog((BaseActivity) activity, dialog);
            }

            if (sProgressDialog != null && !sProgressDialog.isShowing()) {
                sProgressDialog.show();
            }
        }
    }

    static void hideProgressDialog() {
        dismissDialog();
    }

    /**
     * Clearing the field after dismiss lets the next showDialog build a fresh dialog for the
     * current activity. A dialog that exists but is hidden is kept for reuse.
     */
    private static void dismissDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
            sProgressDialog=null;
        }
    }

	/**
	 * Wraps the platforms once in the constructor. Later lookups translate the wrapped manager's
	 * platforms to these wrappers through the id and name indexes, and calls that need no
	 * translation are forwarded unchanged.
	 */
	public static class ThirdPlatformManagerWrapper implements IThirdPlatformManager {

        private IThirdPlatformManager mWrapper;

		/**
		 * Maps a platform id to its slot in mThirdPlatforms. When two platforms share an id, the
		 * later slot overwrites the earlier one.
		 */
		private SparseIntArray mIdToIndex = new SparseIntArray();

        /**
         * Maps a platform name to its slot in mThirdPlatforms; a duplicate name also keeps the
         * last slot.
         */
        private Map<String, Integer> mNameToIndex = new HashMap<String, Integer>();

        private ThirdPlatform[] mThirdPlatforms;
		/**
		 * Non-null platforms split by isUseClientToShare, kept in their original order. Each array
		 * stays null when its group is empty.
		 */
		private ThirdPlatform[] mUseClientToShareThirdPlatforms;
		private ThirdPlatform[] mNotUseClientToShareThirdPlatforms;

		public ThirdPlatformManagerWrapper(IThirdPlatformManager wrapper) {
			if (wrapper != null) {
				mWrapper = wrapper;

				ThirdPlatform[] wrappedThirdPlatforms = mWrapper.getAllPlatforms();
				if (wrappedThirdPlatforms != null) {
					try {
						// The array keeps the wrapped array's length and positions, so null
						// entries leave null gaps and the indexes stay aligned. For example,
						// wrapped [A id 1, null, B id 5] gives [wrapper A, null, wrapper B], with
						// id 1 mapped to 0 and id 5 mapped to 2.
						mThirdPlatforms = new ThirdPlatform[wrappedThirdPlatforms.length];
						List<ThirdPlatform> useClientToShareList = new ArrayList<>();
						List<ThirdPlatform> notUseClientToShareList = new ArrayList<>();
						for (int i = 0; i < wrappedThirdPlatforms.length; i++) {
							if (wrappedThirdPlatforms[i] != null) {
								mThirdPlatforms[i] = new ThirdPlatformWrapper(wrappedThirdPlatforms[i]);
								mIdToIndex.put(wrappedThirdPlatforms[i].getId(), i);
								mNameToIndex.put(wrappedThirdPlatforms[i].getName(), i);
								if (mThirdPlatforms[i].isUseClientToShare()) {
									useClientToShareList.add(mThirdPlatforms[i]);
								} else {
									notUseClientToShareList.add(mThirdPlatforms[i]);
								}
							}
						}
						if (useClientToShareList.size() > 0) {
							mUseClientToShareThirdPlatforms = useClientToShareList.toArray(new ThirdPlatform[useClientToShareList.size()]);
						}
						if (notUseClientToShareList.size() > 0) {
							mNotUseClientToShareThirdPlatforms = notUseClientToShareList.toArray(new ThirdPlatform[notUseClientToShareList.size()]);
						}
					} catch (Exception e) {
						// An exception stops indexing part way through. Platforms wrapped before
						// it stay in place, later slots stay null, and any group array not yet
						// built stays null.
						Logz.e(e);
					}
				}
			}
		}

		public ThirdPlatform[] getAllPlatforms() {
			return mThirdPlatforms;
		}

		/**
		 * Asks the wrapped manager which platforms qualify, then swaps each one for the wrapper in
		 * the same slot via the id index. SparseIntArray.get returns 0 for an id it does not hold,
		 * so this relies on every returned id having been indexed in the constructor.
		 */
		public ThirdPlatform[] getAuthorizableLoginablePlatfroms() {
			ThirdPlatform[] loginablePlatforms = mWrapper.getAuthorizableLoginablePlatfroms();
			ThirdPlatformWrapper[] result = new ThirdPlatformWrapper[loginablePlatforms.length];
			for (int i = 0; i < loginablePlatforms.length; i++) {
				result[i] = (ThirdPlatformWrapper) mThirdPlatforms[mIdToIndex.get(loginablePlatforms[i].getId())];
			}
			return result;
		}

		/**
		 * Same translation as above: each platform from the wrapped manager is replaced by the
		 * wrapper found through its id.
		 */
		public ThirdPlatform[] getAuthorizablePlatforms() {
			ThirdPlatform[] wrappedPlatforms = mWrapper.getAuthorizablePlatforms();
			ThirdPlatformWrapper[] result = new ThirdPlatformWrapper[wrappedPlatforms.length];
			for (int i = 0; i < wrappedPlatforms.length; i++) {
				result[i] = (ThirdPlatformWrapper) mThirdPlatforms[mIdToIndex.get(wrappedPlatforms[i].getId())];
			}
			return result;
		}

		/**
		 * Same id-based translation, applied to the unloginable authorizable platforms.
		 */
		public ThirdPlatform[] getAuthorizableUnloginablePlatfroms() {
			ThirdPlatform[] unloginablePlatforms = mWrapper.getAuthorizableUnloginablePlatfroms();
			ThirdPlatformWrapper[] result = new ThirdPlatformWrapper[unloginablePlatforms.length];
			for (int i = 0; i < unloginablePlatforms.length; i++) {
				result[i] = (ThirdPlatformWrapper) mThirdPlatforms[mIdToIndex.get(unloginablePlatforms[i].getId())];
			}
			return result;
		}

		public ThirdPlatformLogoListLayout getNotUseClientPlatformsItemVew(Activity activity) {
			return mWrapper.getNotUseClientPlatformsItemVew(activity);
		}

		/**
		 * Returns whatever the wrapped manager holds. After setOnShareCallback that is the
		 * PreCallback, not the caller's own object.
		 */
		public OnShareCallback getOnShareCallback() {
			return mWrapper.getOnShareCallback();
		}

		public ThirdPlatform getPlatform(int id) {
			// The -1 default tells an unknown id, which yields null, apart from an id stored at
			// slot 0.
			if (null != mThirdPlatforms && null != mIdToIndex && mIdToIndex.get(id, -1) != -1) {
				return mThirdPlatforms[mIdToIndex.get(id)];
			} else {
				return null;
			}
		}

		/**
		 * Returns null, not an empty array, when no platforms were indexed.
		 */
		public ThirdPlatform[] getPlatforms() {
			List<ThirdPlatform> list = new ArrayList<ThirdPlatform>();
			if(null == mThirdPlatforms || mThirdPlatforms.length == 0){
				return null;
			}
			for (ThirdPlatform platform : mThirdPlatforms) {
                //跳过平台 id 0 和 29
				if ( platform.getId() != 0 && platform.getId() != 29) {
					list.add(platform);
				}
			}

			return list.toArray(new ThirdPlatform[list.size()]);
		}

		/**
		 * Wrapping makes PreCallback log every share result before the caller's callback runs.
		 * Passing null still installs a PreCallback, which then only logs.
		 */
		public void setOnShareCallback(OnShareCallback callback) {
			mWrapper.setOnShareCallback(new PreCallback(callback));
		}

		public void setOnSharePlatformClickListener(OnSharePlatformClickListener listener) {
			mWrapper.setOnSharePlatformClickListener(listener);
		}

		public void setOnShortVideoNeedCheck(boolean needCheck) {
			mWrapper.setOnShortVideoNeedCheck(needCheck);
		}

		public void setOnShortVideoNeedCheckListener(OnShortVideoNeedCheckListener listener) {
			mWrapper.setOnShortVideoNeedCheckListener(listener);
		}

		public void setOnShortVideoShareDownLoadkListener(OnShortVideoShareDownLoadkListener listener) {
			mWrapper.setOnShortVideoShareDownLoadkListener(listener);
		}

		/**
		 * The overloads fill in defaults one step at a time: useClientToShare false, the platform
		 * list from getPlatforms(), withDialog true and withCallback true.
		 */
		public void share(Activity activity, ShareViewAndDataProvider provider) {
			share(activity, provider, false);
		}

		public void update(ShareViewAndDataProvider provider) {
			mWrapper.update(provider);
		}

		public void share(Activity activity, ShareViewAndDataProvider provider, boolean useClientToShare) {
			share(activity, getPlatforms(), provider, useClientToShare);
		}

		@Override
		public ThirdPlatform getPlatform(String name) {
			// Expects a name that was indexed in the constructor, because the map value is unboxed
			// to an array index.
			return mThirdPlatforms[mNameToIndex.get(name)];
		}

		public void share(Activity activity, ThirdPlatform[] tps, ShareViewAndDataProvider provider) {
			share(activity, tps, provider, false);
		}

		public void share(Activity activity, ThirdPlatform[] tps, ShareViewAndDataProvider provider, boolean useClientToShare) {
			share(activity, tps, provider, useClientToShare, true);
		}

		public void share(Activity activity, ThirdPlatform[] tps, ShareViewAndDataProvider provider, boolean useClientToShare, boolean withDialog) {
			share(activity, tps, provider, useClientToShare, withDialog, true);
		}

		/**
		 * Only a non-null activity reaches the wrapped manager. Otherwise the call is logged as an
		 * error and goes no further.
		 */
		public void share(Activity activity, ThirdPlatform[] tps, ShareViewAndDataProvider provider, boolean useClientToShare, boolean withDialog, boolean withCallback) {
			if (activity != null) {
				mWrapper.share(activity, tps, provider, useClientToShare, withDialog, withCallback);
			} else {
				LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$ThirdPlatformManagerWrapper");
				LogzTagUtils.e("ThirdPlatformManagerWrapper share , baseActivity == null");
			}
		}

		@Override
		public ThirdPlatform[] getPlatforms(int... ids) {
			// Null or empty ids give null. Each id is resolved through the id index in the given
			// order, so a repeated id repeats its platform.
			if (ids != null && ids.length > 0) {
				List<ThirdPlatform> list = new ArrayList<ThirdPlatform>();
				for (int id : ids) {
					list.add(mThirdPlatforms[mIdToIndex.get(id)]);
				}
				return list.toArray(new ThirdPlatform[list.size()]);
			} else {
				return null;
			}
		}

		@Override
		public ThirdPlatform[] getPlatforms(boolean useClientToShare) {
			// Returns the arrays built in the constructor; an array is null when its group had no
			// platforms.
			return useClientToShare ? mUseClientToShareThirdPlatforms : mNotUseClientToShareThirdPlatforms;
		}
	}

	/**
	 * Delegates each ThirdPlatform method to the wrapped platform. It adds a progress dialog
	 * around authorize and wraps authorization callbacks, and getOrign exposes the wrapped object.
	 */
	public static class ThirdPlatformWrapper implements ThirdPlatform {

		private ThirdPlatform mWrapper;

		public ThirdPlatformWrapper(ThirdPlatform wrapper) {
			mWrapper = wrapper;
		}

		public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
			
			// The callback is wrapped so that however authorization ends, the shared dialog is
			// hidden on the main handler before the caller hears of it.
			boolean authorize = mWrapper.authorize(activity, new OnAuthorizeCallbackWrapper(activity, callback));
		
			// The dialog appears only when the wrapped platform returns true from authorize.
			if (authorize) {
                showDialog(activity, true);
                //若在多少毫秒内没有回调, 自动取消对话框
                final long HIDE_PROGRESS_DIALOG_DELAY_MILLIS = 3000;
                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Skips hiding if the activity has finished within the 3000 ms. If a
						// callback arrived earlier it has already dismissed the dialog, and this
						// call then finds nothing showing and does nothing.
						if(null != activity && !activity.isFinishing()){
                            hideProgressDialog();
                        }
					}
				}, HIDE_PROGRESS_DIALOG_DELAY_MILLIS);
            }
           
			return authorize;
		}

		public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data) {
			// Wrapped the same way as in authorize, so results delivered through activity results
			// also hide the dialog before reaching the caller.
			mWrapper.authorizeCallback(activity, new OnAuthorizeCallbackWrapper(activity, callback), requestCode, resultCode, data);
		}

		public boolean canAuthorize() {
			return mWrapper.canAuthorize();
		}

		public boolean canCallAuthorizeCallback() {
			return mWrapper.canCallAuthorizeCallback();
		}

		public boolean canLogin() {
			return mWrapper.canLogin();
		}

		public boolean canRefreshToken() {
			return mWrapper.canRefreshToken();
		}

		public int drawableResId() {
			return mWrapper.drawableResId();
		}

		public String exportData() {
			return mWrapper.exportData();
		}

		public String getAppId() {
			return mWrapper.getAppId();
		}

		public ShareBindPlatform getBindPlatform() {
			return mWrapper.getBindPlatform();
		}

		public String getClientName() {
			return mWrapper.getClientName();
		}

		public int getId() {
			return mWrapper.getId();
		}

		public String getName() {
			return mWrapper.getName();
		}

		public OnSharedListener getOnSharedListener() {
			return mWrapper.getOnSharedListener();
		}
		
		public ThirdPlatform getOrign() {
			return mWrapper;
		}

		public View getShareItemView() {
			return mWrapper.getShareItemView();
		}

		public String getShowText() {
			return mWrapper.getShowText();
		}

		public String getToken() {
			return mWrapper.getToken();
		}

		public Boolean getUserGender() {
			return mWrapper.getUserGender();
		}

		public String getUserIcon() {
			return mWrapper.getUserIcon();
		}

		public String getUserId() {
			return mWrapper.getUserId();
		}

		public String getUsername() {
			return mWrapper.getUsername();
		}

		public int icColorResId() {
			return mWrapper.icColorResId();
		}

		public int iconfontResId() {
			return mWrapper.iconfontResId();
		}

		public void importData(String data) {
			mWrapper.importData(data);
		}

		public boolean isBinded() {
			return mWrapper.isBinded();
		}

		public boolean isClientInstalled() {
			return mWrapper.isClientInstalled();
		}

		public boolean isClientSupported() {
			return mWrapper.isClientSupported();
		}

		public boolean isUseClientToShare() {
			return mWrapper.isUseClientToShare();
		}

		public boolean isValid() {
			return mWrapper.isValid();
		}

		public void onActivityResult(int arg0, int arg1, Intent arg2) {
			mWrapper.onActivityResult(arg0, arg1, arg2);
		}

		public void putBindPlatform(ShareBindPlatform bindPlatform) {
			mWrapper.putBindPlatform(bindPlatform);
		}

		public boolean refreshToken(Context context) {
			return mWrapper.refreshToken(context);
		}

		public void removeAccount(Activity activity, boolean clearToken, boolean removeOnServer) {
			if (removeOnServer) {
				if(LzSession.getSession().hasSession()) {
					ApplicationUtils.mMainHandler.post(new Runnable() {
						public void run() {

						}
					});
				} else {
					mWrapper.removeAccount(activity, clearToken, removeOnServer);
				}
			} else {
				// Without server removal, the wrapped platform handles the removal with the same
				// arguments.
				mWrapper.removeAccount(activity, clearToken, removeOnServer);
			}
		}

		public void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback) {
			mWrapper.setCanCallAuthorizeCallback(canCallAuthorizeCallback);
		}

		public void setOnSharedListener(OnSharedListener onSharedListener) {
			mWrapper.setOnSharedListener(onSharedListener);
		}

		public void setOnSharingListener(OnSharingListener onSharingListener) {
			mWrapper.setOnSharingListener(onSharingListener);
		}

		public void setShareActivityTitle(String title) {
			mWrapper.setShareActivityTitle(title);
		}

		public void share(Activity activity, HashMap<String, String> params) {
			mWrapper.share(activity, params);
		}
	}

	/**
	 * Forwards authorization results to the caller's callback on ApplicationUtils.mMainHandler
	 * after hiding the shared dialog. It also logs failures and successes as JSON.
	 */
	public static class OnAuthorizeCallbackWrapper implements IThirdPlatformManager.OnAuthorizeCallback {

		/**
		 * Held weakly so a pending authorization does not keep the activity alive. Once the
		 * activity is collected, the failure path skips account removal but still forwards the
		 * error.
		 */
		private WeakReference<Activity> mActivityWeakRefrence;
		private IThirdPlatformManager.OnAuthorizeCallback mWrapper;

		public OnAuthorizeCallbackWrapper(Activity activity, IThirdPlatformManager.OnAuthorizeCallback wrapper) {
			mWrapper = wrapper;
			mActivityWeakRefrence = new WeakReference<Activity>(activity);
		}
		
		private void bindPlatform(int platformId){
			IThirdPlatformManager createThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager();
			createThirdPlatformManager.getPlatform(platformId);
		}

		@Override
		public void onAuthorizeCanceled(final int platformId) {
			// Posting runs the hide and the caller's callback on the handler's thread, whichever
			// thread reported the result.
			ApplicationUtils.mMainHandler.post(new Runnable() {
				public void run() {
                    hideProgressDialog();
					if (mWrapper != null) {
						mWrapper.onAuthorizeCanceled(platformId);
					}
				}
			});
		}

		@Override
		public void onAuthorizeFailed(final int platformId, final IThirdPlatformManager.AuthorizeError error) {
            ApplicationUtils.mMainHandler.post(new Runnable() {
				public void run() {
                    hideProgressDialog();
					if (mWrapper != null) {

                        //若授权不成功, 则自动注销授权状态
						if (mActivityWeakRefrence.get() != null) {
							IThirdPlatformManager manager = ThirdPlatformManagerFactory.createThirdPlatformManager();
                            ThirdPlatform platform = manager.getPlatform(platformId);
                            platform.removeAccount(mActivityWeakRefrence.get(), true, false);
						}
                        mWrapper.onAuthorizeFailed(platformId, error);
					}
				}
			});
			// The log runs at once on the calling thread, so it is written before the posted
			// runnable runs. It reads errMsg and errCode from error, so this path expects a
			// non-null error.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("platform", platformId);
				jsonObject.put("status", false);
				jsonObject.put("errMsg", error.errMsg);
				jsonObject.put("errCode", error.errCode);
				LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$OnAuthorizeCallbackWrapper");
                LogzTagUtils.d("YK" + jsonObject.toString());
			} catch (JSONException e) {
				LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$OnAuthorizeCallbackWrapper");
				LogzTagUtils.e(e);
			}
		}

		@Override
		public void onAuthorizeSucceeded(final int platformId) {
			ApplicationUtils.mMainHandler.post(new Runnable() {
				public void run() {
                    hideProgressDialog();
					if (mWrapper != null) {
						mWrapper.onAuthorizeSucceeded(platformId);
					}
				}
			});
			// Same immediate JSON log as the failure path, with status true and no error fields.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("platform", platformId);
				jsonObject.put("status", true);
				LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$OnAuthorizeCallbackWrapper");
                LogzTagUtils.d("YK" + jsonObject.toString());
			} catch (JSONException e) {
				LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$OnAuthorizeCallbackWrapper");
				LogzTagUtils.e(e);
			}

		}
	}

	/**
	 * Logs each share result with its platform id, then forwards it unchanged when a callback is
	 * set.
	 */
	private static class PreCallback implements IThirdPlatformManager.OnShareCallback {

		private IThirdPlatformManager.OnShareCallback mCallback;

		public PreCallback(IThirdPlatformManager.OnShareCallback callback) {
			mCallback = callback;
		}

		@Override
		public void onShareCanceled(int platformId, ShareViewAndDataProvider provider, String report) {
			LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$PreCallback");
			LogzTagUtils.d("PreCallback onShareCanceled platformId=%s ", platformId);
			if (mCallback != null) {
				mCallback.onShareCanceled(platformId, provider, report);
			}
		}

		@Override
		public void onShareFailed(int platformId, ShareViewAndDataProvider provider, String report) {
			LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$PreCallback");
			LogzTagUtils.d("PreCallback onShareFailed platformId=%s ", platformId);
			if (null != mCallback) {
                mCallback.onShareFailed(platformId, provider, report);
			}
		}

		@Override
		public void onShareSucceeded(int platformId, ShareViewAndDataProvider provider, String report) {
			LogzTagUtils.setTag("com/dorvinia/squeak/share_tiya/ThirdPlatformManagerFactory$PreCallback");
			LogzTagUtils.d("PreCallback onShareSucceeded platformId=%s ", platformId);
			if (mCallback != null) {
				// Runs just before the caller is told of success, and only when a callback is set.
				sendShareState(platformId);
				mCallback.onShareSucceeded(platformId, provider, report);
			}
		}

        private void sendShareState(final int platformId) {
        }
    }
}
