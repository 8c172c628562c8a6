/*
 * Keeps a single manager for the share platforms. On construction it loads them and indexes them
 * by id and name. It also splits them into client and non-client lists and registers itself as
 * every platform's sharing listener. Each share overload funnels into the six-argument one, which
 * stores the provider. It then either shares straight away for a single platform or shows a pop
 * window whose clicks pass through the review and download hooks into shareClick. shareClick saves
 * the provider in ShareViewAndDataProviderKeeper, and the onShared* callbacks clear it, forward
 * the result to OnShareCallback and may destroy it.
 */
package com.dorvinia.cylavik.share;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.SparseIntArray;
import android.view.Gravity;

import com.dorvinia.cylavik.share.activities.EditPageActivity;
import com.dorvinia.cylavik.share.base.containers.SharePlatformContainer;
import com.dorvinia.cylavik.share.base.platforms.interfs.IMemberToThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProviderKeeper;
import com.dorvinia.cylavik.share.base.utils.ShareToastUtils;
import com.dorvinia.cylavik.share.base.views.ShareMoreOptionsForSharePopWindow;
import com.dorvinia.cylavik.share.base.views.ShareMoreOptionsPopWindow;
import com.dorvinia.cylavik.share.base.views.ThirdPlatformLogoListLayout;
import com.dorvinia.cylavik.share.platform.DefaultMemberToThirdPlatform;
import com.dorvinia.cylavik.share.utils.ShareUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CylaVikThirdPlatformManager implements IThirdPlatformManager,
    ThirdPlatform.OnSharingListener, ThirdPlatform.OnSharedListener {

  private static CylaVikThirdPlatformManager instance;
  /**
   * Positions in this array are the values stored in mIdToIndex and mNameToIndex.
   */
  private ThirdPlatform[] mThirdPlatforms;
  /**
   * These arrays stay null when no platform falls into their group, and getPlatforms(boolean) then
   * returns null.
   */
  private ThirdPlatform[] mUseClientToShareThirdPlatforms;
  private ThirdPlatform[] mNotUseClientToShareThirdPlatforms;
  /**
   * While this is true, item clicks and copy-URL clicks go to the review listener and no sharing
   * happens.
   */
  private boolean mShortVideoNeedCheck = false;
  /**
   * 平台的id和平台数组索引对应关系
   */
  private SparseIntArray mIdToIndex = new SparseIntArray();
  /**
   * This maps a name to its array position; when two platforms share a name, the later one wins.
   */
  private Map<String, Integer> mNameToIndex = new HashMap<>();
  private ShareViewAndDataProvider mProvider;
  /**
   * The pop window is static, so isShowSharePopWindow can read it without an instance, and each
   * multi-platform share replaces it.
   */
  private static ShareMoreOptionsForSharePopWindow pop;
  private IThirdPlatformManager.OnShareCallback mOnShareCallback;
  private IThirdPlatformManager.OnSharePlatformClickListener sharePlatformClickListener;
  private OnShortVideoNeedCheckListener mOnShortVideoNeedCheckListener;
  private IThirdPlatformManager.OnShortVideoShareDownLoadkListener mOnShortVideoShareDownLoadkListener;

  /**
   * The container must load its platforms before loadThirdPlatformsFromMember builds the array,
   * and indexing runs only once that array is set.
   */
  private CylaVikThirdPlatformManager() {
    //使用此种方式加载平台
    SharePlatformContainer.getContainer().loadPlatform();
    //假如需要使用的平台数组需要动态替换的话 可以选择native 平台进行数组的重新整合
    mThirdPlatforms = ShareUtils
        .loadThirdPlatformsFromMember(new DefaultMemberToThirdPlatform());
    initThirdPlatforms();
  }

  private boolean checkValid(ThirdPlatform[] thirdPlatforms) {
    return thirdPlatforms != null && thirdPlatforms.length > 0;
  }

  /**
   * Double-checked locking creates one instance on first use, and later calls return it without
   * taking the lock.
   */
  public static CylaVikThirdPlatformManager getInstance() {
    if (instance == null) {
      synchronized (CylaVikThirdPlatformManager.class) {
        if (instance == null) {
          instance = new CylaVikThirdPlatformManager();
        }
      }
    }
    return instance;
  }

  /**
   * Null entries are skipped but keep their positions, so the indexes still match mThirdPlatforms.
   * For example, [A(id 1, client), null, B(id 3, non-client)] gives ids {1→0, 3→2}, a client list
   * of [A] and a non-client list of [B].
   */
  private void initThirdPlatforms() {
    if (checkValid(mThirdPlatforms)) {
      List<ThirdPlatform> useClientList = new ArrayList<>();
      List<ThirdPlatform> notUseClientList = new ArrayList<>();
      //由于main列表（上方列表）的数组需要不停的替换更新，所以这里才用顺序填充的方式更新mIdToIndex是比较安全的。
      for (int i = 0; i < mThirdPlatforms.length; i++) {
        if (mThirdPlatforms[i] != null) {
          mIdToIndex.put(mThirdPlatforms[i].getId(), i);
          mNameToIndex.put(mThirdPlatforms[i].getName(), i);
          //一个平台可能在两个列表中都有显示，根据动态控制其显示
          if (mThirdPlatforms[i].isUseClientToShare()) {
            useClientList.add(mThirdPlatforms[i]);
          } else {
            notUseClientList.add(mThirdPlatforms[i]);
          }

          // Registering here routes every platform's results back to onSharing and onShared*.
          mThirdPlatforms[i].setOnSharingListener(this);
          mThirdPlatforms[i].setOnSharedListener(this);
        }
      }
      if (useClientList.size() > 0) {
        mUseClientToShareThirdPlatforms = useClientList
            .toArray(new ThirdPlatform[useClientList.size()]);
      }
      if (notUseClientList.size() > 0) {
        mNotUseClientToShareThirdPlatforms = notUseClientList
            .toArray(new ThirdPlatform[notUseClientList.size()]);
      }
    }
  }

  @Override
  public ThirdPlatform getPlatform(int id) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown id yields the platform at
    // index 0.
    return mThirdPlatforms[mIdToIndex.get(id)];
  }

  @Override
  public ThirdPlatform getPlatform(String platformName) {
    // An unknown name makes Map.get return null, and unboxing it throws NullPointerException.
    return mThirdPlatforms[mNameToIndex.get(platformName)];
  }

  @Override
  public ThirdPlatform[] getPlatforms(boolean forUseClient) {
    //上方列表
    if (forUseClient) {
      return mUseClientToShareThirdPlatforms;
    } else {
      //下方列表
      return mNotUseClientToShareThirdPlatforms;
    }
  }

  @Override
  public ThirdPlatform[] getPlatforms(int... ids) {
    // A null or empty id list returns null, not an empty array.
    if (ids == null || ids.length <= 0) {
      return null;
    }
    List<ThirdPlatform> thirdPlatforms = new ArrayList<>();
    for (int id : ids) {
      thirdPlatforms.add(mThirdPlatforms[mIdToIndex.get(id)]);
    }
    return thirdPlatforms.toArray(new ThirdPlatform[thirdPlatforms.size()]);
  }

  /**
   * 所有的分享平台
   */
  @Override
  public ThirdPlatform[] getAllPlatforms() {
    return mThirdPlatforms;
  }

  /**
   * 可授权且可登录的平台（排除id为6的平台）
   */
  @Override
  public ThirdPlatform[] getAuthorizableLoginablePlatfroms() {
    // Only platforms that can both authorize and log in are kept, and id 6 is always skipped.
    List<ThirdPlatform> thirdPlatforms = new ArrayList<>();
    for (ThirdPlatform thirdPlatform : mThirdPlatforms) {
      if (thirdPlatform.getId() == 6) {
        continue;
      }
      if (thirdPlatform.canAuthorize() && thirdPlatform.canLogin()) {
        thirdPlatforms.add(thirdPlatform);
      }
    }
    return thirdPlatforms.toArray(new ThirdPlatform[thirdPlatforms.size()]);
  }

  /**
   * 可授权的平台（排除id为6的平台）
   */
  @Override
  public ThirdPlatform[] getAuthorizablePlatforms() {
    List<ThirdPlatform> thirdPlatforms = new ArrayList<>();
    for (ThirdPlatform thirdPlatform : mThirdPlatforms) {
      if (thirdPlatform.getId() == 6) {
        continue;
      }
      if (thirdPlatform.canAuthorize()) {
        thirdPlatforms.add(thirdPlatform);
      }
    }
    return thirdPlatforms.toArray(new ThirdPlatform[thirdPlatforms.size()]);
  }

  /**
   * 可授权但不可登录的平台（排除id为6的平台）
   */
  @Override
  public ThirdPlatform[] getAuthorizableUnloginablePlatfroms() {
    List<ThirdPlatform> thirdPlatforms = new ArrayList<>();
    for (ThirdPlatform thirdPlatform : mThirdPlatforms) {
      if (thirdPlatform.getId() == 6) {
        continue;
      }
      if (thirdPlatform.canAuthorize() && !thirdPlatform.canLogin()) {
        thirdPlatforms.add(thirdPlatform);
      }
    }
    return thirdPlatforms.toArray(new ThirdPlatform[thirdPlatforms.size()]);
  }

  @Override
  public ThirdPlatform[] getPlatforms() {
    List<ThirdPlatform> thirdPlatforms = new ArrayList<>();
    for (ThirdPlatform thirdPlatform : mThirdPlatforms) {
      // Id 0 is left out here. shareClick handles id 0 through getShareDataForCylaVik instead of
      // getShareData.
      if (thirdPlatform.getId() != 0) {
        thirdPlatforms.add(thirdPlatform);
      }
    }
    return thirdPlatforms.toArray(new ThirdPlatform[thirdPlatforms.size()]);
  }

  public static boolean isShowSharePopWindow() {
    return pop != null && pop.isShowing();
  }

  /**
   * A non-client platform opens the edit page unless it is valid and a web page was asked for; in
   * that case it shares getShareData(type) at once. A client platform with id 0 shares the map
   * from getShareDataForCylaVik, and a null or empty map shares nothing. Share data comes from
   * mProvider, while the keeper stores the provider argument.
   */
  private void shareClick(final Activity activity, final
  ShareViewAndDataProvider provider, ThirdPlatform thirdPlatform, int type, boolean useWebPage) {
    //分享数据保存在单例中，token则在对应的平台中保存
    ShareViewAndDataProviderKeeper.getInstance().save(provider);
    if (!thirdPlatform.isUseClientToShare()) {
      if (!thirdPlatform.isValid() || !useWebPage) {
        //进入分享内容编辑界面
        activity.startActivity(EditPageActivity.intentFor(activity, thirdPlatform.getId(),
            useWebPage));
      } else {
        //平台有效，直接分享
        thirdPlatform.share(activity, mProvider.getShareData(type));
      }
    } else {
      //专门处理生成专辑链接(30)和生成节目链接(31)
      if (type == 30 || type == 31) {
        onSharePlatformClickListener(type);
        return;
      }
      if (thirdPlatform.getId() != 0) {
        thirdPlatform.share(activity, mProvider.getShareData(thirdPlatform.getId()));
      } else {
        final HashMap<String, String> cylaVikTokenAvatarMap = mProvider.getShareDataForCylaVik();
        if (cylaVikTokenAvatarMap != null && cylaVikTokenAvatarMap.size() > 0) {
          thirdPlatform.share(activity, cylaVikTokenAvatarMap);
        }
      }
    }
    // On every other path the click listener hears about the click after the share call, whether
    // or not anything was shared.
    onSharePlatformClickListener(type);
  }

  @Override
  public void share(Activity activity, ShareViewAndDataProvider provider) {
    share(activity, provider, false);
  }

  @Override
  public void share(Activity activity, ShareViewAndDataProvider provider, boolean shareUseWebPage) {
    // This overload shares to getPlatforms(), which leaves out id 0.
    share(activity, getPlatforms(), provider, shareUseWebPage);
  }

  @Override
  public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider
      provider) {
    share(activity, thirdPlatforms, provider, false);
  }

  @Override
  public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider
      provider, boolean useWebPage) {
    share(activity, thirdPlatforms, provider, false, true);
  }

  @Override
  public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider
      provider, boolean useWebPage, boolean isShowCopyUrl) {
    share(activity, thirdPlatforms, provider, useWebPage, isShowCopyUrl, true);
  }

  @Override
  public void share(Activity activity, ThirdPlatform[] thirdPlatforms, ShareViewAndDataProvider
      provider, boolean useWebPage, boolean isShowCopyUrl, boolean isBatchReportShareInfo) {
    //保存provider
    mProvider = provider;
    // A null or empty platform array does nothing, and no callback fires.
    if (checkValid(thirdPlatforms)) {
      //处理单个自定义加载的平台，直接调用显示
      if (thirdPlatforms.length == 1) {
        // With one platform there is no pop window, and the platform id also serves as the share
        // type.
        shareClick(activity, provider, thirdPlatforms[0], thirdPlatforms[0].getId(), useWebPage);
      } else {
        //非单独加载的（使用已有方式加载的平台）
        pop = new ShareMoreOptionsForSharePopWindow(activity, thirdPlatforms, isShowCopyUrl,
            isBatchReportShareInfo,
            type -> {
              //判断是否要审核
              if (mShortVideoNeedCheck) {
                //需要审核时交给审核监听处理
                if (mOnShortVideoNeedCheckListener != null) {
                  mOnShortVideoNeedCheckListener.onShortVideoNeedCheckListener(type);
                }
              } else {
                //判断是否短视频下载支付,24代表下载到手机
                if (mOnShortVideoShareDownLoadkListener != null && type == 24) {
                  mOnShortVideoShareDownLoadkListener.OnShortVideoShareDownLoadkListener
                      (getPlatform(type), provider);
                } else {
                  shareClick(activity, mProvider, getPlatform(type), type, useWebPage);
                }
              }
            },
            new ShareMoreOptionsForSharePopWindow.OnCopyUrlItemClickListener() {
              @Override
              public void onCopyUrlItemClick() {
                if (mShortVideoNeedCheck) {
                  if (mOnShortVideoNeedCheckListener != null) {
                    // The copy-URL action uses type 21 for the review listener, the success
                    // callback and the click listener alike.
                    mOnShortVideoNeedCheckListener.onShortVideoNeedCheckListener(21);
                  }
                } else {
                  ClipboardManager cmb = (ClipboardManager) activity
                      .getSystemService(Context.CLIPBOARD_SERVICE);
                  // The copied text is the "url" entry of getShareData(0), and success is reported
                  // at once without any platform callback.
                  cmb.setText(mProvider.getShareData(0).get("url"));
                  ShareToastUtils.toastMsg(activity, activity.getString(R.string
                      .has_copy_url));
                  if (mOnShareCallback != null) {
                    mOnShareCallback.onShareSucceeded(21,
                        mProvider, "");
                  }
                  if (sharePlatformClickListener != null) {
                    sharePlatformClickListener.onPlatformClick(21);
                  }
                }
              }
            }, mProvider.getShareTitle(),
            mProvider.getShareMsg());
        // A cancel with platform id -1 is reported only when the listener receives fromUser false;
        // a true value produces no callback.
        pop.setOnMoreOptionsPopWindowDismissListener(fromUser -> {
          if (!fromUser && mOnShareCallback != null) {
            mOnShareCallback.onShareCanceled
                (-1, mProvider, "");
          }
        });
        pop.showAtLocation(activity.findViewById(android.R.id.content),
            Gravity.BOTTOM, 0, 0);
      }
    }
  }

  public void onSharePlatformClickListener(int type) {
    if (sharePlatformClickListener != null) {
      sharePlatformClickListener.onPlatformClick(type);
    }
  }

  @Override
  public void setOnShortVideoNeedCheck(boolean shortVideoNeedCheck) {
    mShortVideoNeedCheck = shortVideoNeedCheck;
  }

  @Override
  public void setOnSharePlatformClickListener(IThirdPlatformManager.OnSharePlatformClickListener
      shareType) {
    this.sharePlatformClickListener = shareType;
  }

  @Override
  public void setOnShortVideoNeedCheckListener(IThirdPlatformManager.OnShortVideoNeedCheckListener
      onShortVideoNeedCheckListener) {
    mOnShortVideoNeedCheckListener = onShortVideoNeedCheckListener;
  }

  @Override
  public void setOnShortVideoShareDownLoadkListener(
      OnShortVideoShareDownLoadkListener onShortVideoShareDownLoadkListener) {
    mOnShortVideoShareDownLoadkListener = onShortVideoShareDownLoadkListener;
  }

  /**
   * += Sharing的回调处理 ==========
   */
  @Override
  public void onSharing(ThirdPlatform platform, Map<String, String> nameValues) {
  }

  @Override
  public void onSharedSuccess(int platformId, String status) {
    // clear() returns the provider that shareClick saved, so callers get that provider rather than
    // mProvider; it can be null if none was saved.
    ShareViewAndDataProvider provider = ShareViewAndDataProviderKeeper.getInstance().clear();
    if (mOnShareCallback != null) {
      mOnShareCallback.onShareSucceeded(platformId, provider, status);
    }

    // The provider is destroyed only when isValidProvider returns false after the clear.
    if (provider != null && !ShareViewAndDataProviderKeeper.getInstance().isValidProvider()) {
      provider.destroy();
    }
  }

  @Override
  public void onSharedFailed(int platformId, String failInfo) {
    ShareViewAndDataProvider provider = ShareViewAndDataProviderKeeper.getInstance().clear();
    if (mOnShareCallback != null) {
      mOnShareCallback.onShareFailed(platformId, provider, failInfo);
    }

    if (provider != null && !ShareViewAndDataProviderKeeper.getInstance().isValidProvider()) {
      provider.destroy();
    }
  }

  @Override
  public void onSharedCancel(int platformId, String status) {
    ShareViewAndDataProvider provider = ShareViewAndDataProviderKeeper.getInstance().clear();
    if (mOnShareCallback != null) {
      mOnShareCallback.onShareCanceled(platformId, provider, status);
    }

    if (provider != null && !ShareViewAndDataProviderKeeper.getInstance().isValidProvider()) {
      provider.destroy();
    }
  }

  /**
   * += Sharing的回调处理  off ==========
   */

  @Override
  public void update(ShareViewAndDataProvider provider) {
    // The provider is replaced only while the pop is showing, and only the title is passed to the
    // pop.
    if (pop != null && pop.isShowing()) {
      if (provider == null) {
        LogzUtils.setTag("com/dorvinia/cylavik/share/CylaVikThirdPlatformManager");
        LogzUtils.e("Error,Please make sure provider is not " +
            "null!", new Object[0]);
        return;
      }
      mProvider = provider;
      pop.setMoreOptionsTitleAndMsg(provider.getShareTitle());
    } else {
      LogzUtils.setTag("com/dorvinia/cylavik/share/CylaVikThirdPlatformManager");
      LogzUtils.e("Warning,Pop is null or is not showing, Please call the function - share first!",
          new Object[0]);
      return;
    }

  }

  /**
   * 重新加载平台数组
   *
   * @param member 提供给使用者替换所有加载平台集合的方式
   */
  public void reloadThirdPlatforms(IMemberToThirdPlatform member) {
    // This replaces the platform array and runs initThirdPlatforms again, so the lists and
    // listeners reflect the new member.
    mThirdPlatforms = ShareUtils.loadThirdPlatformsFromMember(member);
    initThirdPlatforms();
  }

  @Override
  public void setOnShareCallback(OnShareCallback shareCallback) {
    mOnShareCallback = shareCallback;
  }

  @Override
  public OnShareCallback getOnShareCallback() {
    return mOnShareCallback;
  }

  @Override
  public ThirdPlatformLogoListLayout getNotUseClientPlatformsItemVew(Activity activity) {
    // Each call builds a new layout for the given activity.
    return new ThirdPlatformLogoListLayout(activity);
  }
}
