/*
 * Asks a user who is entering a locked party for its password and checks it with the server before
 * letting them in. The constructor builds the dialog, fills in the owner's portrait and nickname
 * from the party base info, opens the keyboard and wires two buttons. The confirm button needs at
 * least four characters and then sends an enter-password request for the stored party id. A zero
 * result code calls the listener's success method and closes the dialog, while any other code
 * shows the error hint. One request subscription is kept in mDisposable; each submit replaces the
 * previous one, and it is disposed when the dialog is dismissed.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 输入房间密码
 */
public class DialogInputRoomPassword extends Dialog {

    /**
     * Host activity, used for its progress dialog around the request.
     */
    private BaseActivity mContext;
    /**
     * Subscription of the latest password request. It is disposed on dismiss, so a reply that
     * arrives later is not delivered to a closed dialog.
     */
    private Disposable mDisposable;
    private TextView tvSure;
    private TextView tvCancel;
    private TextView tvTitle;
    private InputCodeLayout inputCodeLayout;
    private ImageView ivPortrait;
    /**
     * Error text that becomes visible when the server rejects the password; nothing in this class
     * hides it again.
     */
    TextView tvHint;
    OnPartyPartyPasswordListener onPartyPartyPasswordListener;
    private long mPartyId;

    public void setOnPartyPartyPasswordListener(OnPartyPartyPasswordListener onPartyPartyPasswordListener) {
        this.onPartyPartyPasswordListener = onPartyPartyPasswordListener;
    }

    public void setWindowWH(float widthRatio, float heightRatio) {
        getWindow().setGravity(Gravity.CENTER);
        // 调整宽高位置
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * widthRatio);
        p.height = (int) ((d.getHeight() - ViewUtils.getNavigationBarHeight(getContext())) * heightRatio);
        getWindow().setAttributes(p);
    }

    public DialogInputRoomPassword(@NonNull BaseActivity context, long partyId,
                                   ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo partyBaseInfo) {
        this(context, 0, partyId, partyBaseInfo);
    }

    public DialogInputRoomPassword(@NonNull BaseActivity context, int themeResId, long partyId,
                                   ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo partyBaseInfo) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_input_room_password);
        setWindowWH(1f, 1f);
        // Back presses and outside taps cannot close the dialog, so leaving goes through the
        // cancel button and its listener call.
        setCancelable(false);

        mContext = context;
        mPartyId = partyId;
        tvSure = findViewById(com.dorvinia.squeak.live.R.id.tvSure);
        tvCancel = findViewById(com.dorvinia.squeak.live.R.id.tvCancel);
        tvTitle = findViewById(com.dorvinia.squeak.live.R.id.tvTitle);
        tvHint = findViewById(com.dorvinia.squeak.live.R.id.tvHint);
        inputCodeLayout = findViewById(com.dorvinia.squeak.live.R.id.inputCodeLayout);
        ivPortrait = findViewById(com.dorvinia.squeak.live.R.id.ivPortrait);

        tvSure.setOnClickListener(v -> {
            // The keyboard is hidden before the code is read, also on the too-short path.
            inputCodeLayout.hideKeyboard();
            String inputText = inputCodeLayout.getCode();
            // A code shorter than four characters, such as "12", only shows the lock hint toast
            // and sends nothing.
            if (TextUtils.isNullOrEmpty(inputText) || inputText.length() < 4) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.live.R.string.party_lock_bottom_hint));
            } else {
                // Both the failure handler and the success handler below dismiss this progress
                // dialog.
                mContext.showProgressDialog(false);
                // A missing reply becomes an error after 20 seconds, and results are moved to the
                // main thread because the handlers touch views.
                PartySceneWrapper.getInstance().sendRequestEnterPartyPassword(mPartyId, inputText).asObservable()
                        .timeout(20, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // Disposes any earlier request before keeping this one, so repeated
                            // taps leave only one live request.
                            DisposableUtil.safeDispose(mDisposable);
                            mDisposable = disposable;
                        })
                        .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseEnterPartyPassword>>() {
                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException e) {
                                super.onFailed(e);
                                mContext.dismissProgressDialog();
                                // Failures show the same no-network toast, and the dialog stays
                                // open for another try.
                                ShowUtils.toastNoNetHint();
                            }

                            @Override
                            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseEnterPartyPassword> result) {
                                mContext.dismissProgressDialog();
                                // A null result or a null response only removes the progress
                                // dialog and leaves the password dialog open.
                                if (result != null && result.getResp() != null) {
                                    // The server prompt is handled first, whether the code is
                                    // accepted or rejected.
                                    if (result.getResp().hasPrompt()) {
                                        PromptUtil.getInstance().parsePrompt(result.getResp().getPrompt());
                                    }
                                    if (result.getResp().getRcode() == 0) {
                                        if (onPartyPartyPasswordListener != null) {
                                            onPartyPartyPasswordListener.onInputPasswordSuccess();
                                        }
                                        // The listener is called before dismiss, so it runs while
                                        // the dialog is still showing.
                                        dismiss();
                                    } else {
                                        tvHint.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvCancel.setOnClickListener(v -> {
            // Cancel hides the keyboard, calls the listener, and then closes the dialog.
            inputCodeLayout.hideKeyboard();
            if (onPartyPartyPasswordListener != null) {
                onPartyPartyPasswordListener.onCancelInput();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The keyboard opens on the code field as soon as the dialog is built.
        inputCodeLayout.showKeyboard();

        // Dialog keeps only one dismiss listener, so a caller who sets another one later replaces
        // this disposal step.
        setOnDismissListener(dialogInterface -> DisposableUtil.safeDispose(mDisposable));
        // The owner info is optional. Without base info, party info or an owner, the title and
        // portrait keep their layout defaults.
        if (partyBaseInfo != null && partyBaseInfo.hasPartyBaseInfo()
                && partyBaseInfo.getPartyBaseInfo().hasPartyOwner()) {
            User partyOwner = User.transformProtocol(partyBaseInfo.getPartyBaseInfo().getPartyOwner());
            // Draws a 200 by 200 circular thumbnail only when the owner has a card image; the
            // nickname is set either way.
            if (!TextUtils.isNullOrEmpty(partyOwner.getCardImage())) {
                LZImageLoader.getInstance()
                        .displayImage(PictureUtil.getImageThumbUrl(partyOwner.getCardImage(), 200, 200), ivPortrait,
                                ImageOptionsModel.mCircleImageOptions);
            }
            tvTitle.setText(partyOwner.getNickname());
        }
    }


    /**
     * Caller hooks: onCancelInput runs after the cancel tap and onInputPasswordSuccess runs after
     * the server accepts the code, each just before the dialog closes.
     */
    public interface OnPartyPartyPasswordListener {

        void onCancelInput();

        void onInputPasswordSuccess();
    }

}
