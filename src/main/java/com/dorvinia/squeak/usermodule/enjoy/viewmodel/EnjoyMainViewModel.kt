/*
 * Holds the coin and gold-bean balances as LiveData for the enjoy screens. Each requestWalletInfo
 * call can emit twice: first the values cached in MyWalletDao, then, when the response has rcode
 * 0, the fetched wallet. A null response, a nonzero rcode or an error leaves observers holding the
 * cached pair.
 */
package com.dorvinia.squeak.usermodule.enjoy.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.base.base.models.Wallet
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.requestITRequestMyWallet
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class EnjoyMainViewModel(application: Application) : AndroidViewModel(application) {
    var mCoinsAndBeans: MutableLiveData<CoinAndBean> = MutableLiveData()

    fun requestWalletInfo() {
        // 先 post 数据库缓存，再请求钱包并更新缓存后 post
        mCoinsAndBeans.postValue(
            CoinAndBean(
                MyWalletDao.getInstance().myCoin,
                MyWalletDao.getInstance().myGoldBean
            )
        )
        // Running in viewModelScope cancels the request when the ViewModel is cleared.
        commonRequest<ZYPartyBusinessPtlbuf.ResponseMyWallet.Builder>(
            viewModelScope,
            {},
            onRequest = { requestITRequestMyWallet() },
            onError = {},
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0){
                    val wallet = Wallet(it.wallet)
                    // The wallet is saved before posting, so the next call's cached post shows
                    // these same numbers.
                    MyWalletDao.getInstance().saveWallet(wallet)
                    mCoinsAndBeans.postValue(
                        CoinAndBean(
                            wallet.coin,
                            wallet.goldBean
                        )
                    )
                }
            }
        )
    }

    data class CoinAndBean(var coins: Int, var beans: Int)
}
