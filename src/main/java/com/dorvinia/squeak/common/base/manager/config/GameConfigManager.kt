/*
 * Fetches the list of downloadable web packages from the server, keeps it in memory and passes
 * each package to GameDownloader for download. The no-argument requestWebPackages() reuses the
 * cached list when there is one. Otherwise it sends the performance id saved in shared
 * preferences. A successful reply with rcode 0 replaces the cache, starts the downloads and saves
 * the returned performance id for the next request. The isRequestIngWebPackages flag and the
 * single stored observer block a new request until the current one reports success or failure.
 */
package com.dorvinia.squeak.common.base.manager.config

import android.Manifest
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.permission.LzPermission
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.download.DownloadConfiguration
import com.dorvinia.squeak.common.base.download.DownloadManager
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseWebPackages
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.WebPackage
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object GameConfigManager {
    const val KEY_WEB_PACKAGE_PERFORMANCE_ID = "KEY_WEB_PACKAGE_PERFORMANCE_ID"

    /**
     * Set before a request goes out and cleared in both callbacks. While it is true,
     * requestWebPackages(permanceId) returns at once.
     */
    var isRequestIngWebPackages = false
    var getWebPackagesObs: SceneObserver<SceneResult<ResponseWebPackages>>? = null
    /**
     * Null until the first successful reply that carries a package list.
     */
    var webPackageList: List<WebPackage>? = null

    /**
     * Empty string when nothing has been saved yet; that empty value is then sent in the request.
     */
    val webPackagePermanceId: String
        get() = SharedPreferencesUtils.getString(KEY_WEB_PACKAGE_PERFORMANCE_ID, "")

    /**
     * Runs on first access to the object, so DownloadManager is set up with a thread limit of 3
     * before any download from here.
     */
    init {
        val configuration = DownloadConfiguration()
        configuration.setMaxThreadNum(3)
        DownloadManager.getInstance().init(ApplicationContext.getContext(), configuration)
    }

    private fun hasStorePermission(): Boolean {
        return LzPermission.hasPermissions(
            ApplicationContext.getContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Linear search by packageId. Returns the first match, or null when the list is unset or
     * nothing matches.
     */
    fun getGameWithType(type: Long): WebPackage? {
        webPackageList?.run {
            for (webPackage in this) {
                if (webPackage.packageId == type) {
                    return webPackage
                }
            }
        }
        return null
    }

    /**
     * A cached list skips the network call: downloads restart from the cache and no fresh list is
     * fetched.
     */
    fun requestWebPackages() {
        webPackageList?.let {
            startDownloadGamesTasks()
            return
        }
        requestWebPackages(webPackagePermanceId)
    }

    fun startDownloadGamesTasks() {
        webPackageList?.let {
            for (webPackage in it) {
                Logz.d("准备下载 packageId：%s", webPackage.packageId)
                GameDownloader.downloadGameZip(webPackage.packageId, webPackage)
            }
        }
    }

    fun updateWebPackageList(webPackageList: List<WebPackage>) {
        this.webPackageList = webPackageList
    }

    fun updateWebPackagePermanceId(permanceId: String) {
        SharedPreferencesUtils.putString(KEY_WEB_PACKAGE_PERFORMANCE_ID, permanceId)
    }

    fun requestWebPackages(permanceId: String) {
        if (isRequestIngWebPackages) return
        isRequestIngWebPackages = true
        // Drops any earlier subscription before the observer is replaced.
        getWebPackagesObs?.unSubscribe()
        getWebPackagesObs = object : SceneObserver<SceneResult<ResponseWebPackages>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                isRequestIngWebPackages = false
                Logz.d("requestWebPackages onFailed")
            }

            override fun onSucceed(rr: SceneResult<ResponseWebPackages>?) {
                rr?.let {
                    it.resp?.run {
                        // Any other rcode leaves the cache and the saved id untouched, but the
                        // flag below is still cleared.
                        if (rcode == 0) {
                            packagesList?.let {
                                Logz.d("requestWebPackages onSucceed 资源包数量 %s", it.size)
                                updateWebPackageList(it)
                                startDownloadGamesTasks()
                            }
                            // Saved after the downloads start; the next uncached request sends
                            // this id.
                            performanceId?.let {
                                updateWebPackagePermanceId(it)
                            }
                        }
                    }
                }
                // Cleared even when rr, resp or the package list is null, so a later call can
                // retry.
                isRequestIngWebPackages = false
            }
        }
        // Seconds. Results are delivered on the main thread, where the flag is also read and
        // written.
        val timeOut = 20L
        val observable = CommonSceneWrapper.getInstance().requestWebPackages(permanceId)
            .asObservable()
            .timeout(timeOut, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(getWebPackagesObs!!)
    }
}
