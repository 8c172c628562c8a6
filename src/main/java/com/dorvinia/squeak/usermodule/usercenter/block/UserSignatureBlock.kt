/*
 * Shows a user's bio (signature) text. Construction binds the block to an activity-scoped
 * UserSignatureViewModel and observes its signature LiveData. requestUserSignature asks for the
 * signature of the user id from IProvider. Each emission goes to handleUserSignature, which
 * updates tvBio and isSignaureVisible and posts a SignaureVisibleEvent so other listeners can
 * react to the change.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.event.SignaureVisibleEvent
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserSignatureViewModel
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

class UserSignatureBlock(
    val fragment: Fragment,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    init {
        initBlock()
    }

    /**
     * lateinit with no initializer, so the value set by initBlock, which runs from the init block
     * above, is not overwritten.
     */
    private lateinit var mUserSignatureViewModel: UserSignatureViewModel

    /**
     * Read by other code. It stays unchanged when a null signature arrives.
     */
    var isSignaureVisible: Boolean = false


    private fun initObserver() {
        mUserSignatureViewModel.mUserSignatureLiveData.observe(
            fragment,
            Observer { userSignature ->
                Logz.d("用户信息签名信息 %s", userSignature)
                handleUserSignature(userSignature)
            })
    }

    private fun initViewModel() {
        mUserSignatureViewModel =
            ViewModelProviders.of(fragment.activity as FragmentActivity).get(UserSignatureViewModel::class.java)
    }

    private fun initViewClick() {

    }

    override fun initBlock() {
        super.initBlock()
        initViewModel()
        initObserver()
        initViewClick()
    }

    /**
     * A null user id sends no request, so the bio keeps its current state.
     */
    fun requestUserSignature() {
        provider.getUserId()?.let { userId ->
            mUserSignatureViewModel.requestUserSignature(
                userId
            )
        }
    }

    private fun handleUserSignature(signature: ZYComuserModelPtlbuf.UserSignature?) {
        // Hidden first, so a null signature leaves the bio hidden and posts no event.
        containerView!!.findViewById<TextView>(R.id.tvBio).visibility = View.GONE
        if (signature != null) {
            val signatureContent = signature.content
            Logz.d("handleUserSignature $signatureContent")
            // The shown text goes through getValibText, while visibility and the flag test the raw
            // content.
            containerView.findViewById<TextView>(R.id.tvBio).text = TextUtils.getValibText(signature.content)
            isSignaureVisible = !TextUtils.isEmpty(signatureContent)
            containerView.findViewById<TextView>(R.id.tvBio).visibility =
                if (!TextUtils.isEmpty(signatureContent)) View.VISIBLE else View.GONE
            // Posted on every non-null signature, even when visibility did not change.
            EventBus.getDefault().post(SignaureVisibleEvent(isSignaureVisible))
        }
    }

    interface IProvider {
        fun getUserId(): Long?
    }
}
