/*
 * Builds a live-room action panel that slides in over a tappable background. showDialog stores the
 * seat status, hides every action row, and then turns rows on based on operator role, object role,
 * seat status and flags. It then shows the view and slides the panel up. Taps on rows call the
 * matching OperateListener method; taps on the background or Cancel slide the panel down and hide
 * the view. The isAnim flag is shared by both animations and onClick, so taps during a slide are
 * tracked and then dropped.
 */
package com.dorvinia.squeak.live.party.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.User;

public class OperationDialogView extends RelativeLayout implements View.OnClickListener {

    /**
     * Background behind the panel; tapping it closes the dialog.
     */
    private RelativeLayout mRlBg;
    /**
     * The panel moved by both the open and close translationY animations.
     */
    private LinearLayout mLlLayout;
    private LinearLayout mLlSetHostess;
    private LinearLayout mLlRemoveHostess;
    private LinearLayout mLlSetManager;
    private LinearLayout mLlRemoveManager;
    private LinearLayout mLlOpenMicrophone;
    private LinearLayout mLlCloseMicrophone;
    private LinearLayout mLlLockSeat;
    private LinearLayout mLlUnLockSeat;
    private LinearLayout mLlLeaveSeat;
    private LinearLayout mLlShowGift;
    private LinearLayout mLlShowUserInfo;
    private LinearLayout mLlShowBlock;
    private LinearLayout mLlShowUnBlock;
    /**
     * The seat "take mic / mute" row; its tap passes the stored seatStatus to the listener.
     */
    private LinearLayout mLlSeatOperation;
    private LinearLayout mLlShowAccusation;
    private LinearLayout mLlShowShare;
    private TextView mTvCancel;
    private Context mContext;
    /**
     * Set to true when either slide starts and back to false when it ends; while true, onClick
     * does nothing except analytics tracking.
     */
    private boolean isAnim;//是否正在动画
    private OperateListener mOperateListener;

    /**
     * Copied from the showDialog argument before any row becomes clickable, so onSeatOperation
     * reports the status of the seat that opened this dialog.
     */
    private int seatStatus; //当前所点击麦位的状态，在showDialog时更新此变量

    public OperationDialogView(Context context) {
        this(context, null);
    }

    public OperationDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // intiView must run first: initListener sets click listeners on the views it finds, which
        // would otherwise be null.
        intiView();
        initListener();
    }

    /**
     * 初始化Listener
     */
    private void initListener() {
        // The background, all sixteen action rows and Cancel share this view as their listener;
        // mLlLayout gets none, so taps on empty panel space do nothing.
        mRlBg.setOnClickListener(this);
        mLlSetHostess.setOnClickListener(this);
        mLlRemoveHostess.setOnClickListener(this);
        mLlSetManager.setOnClickListener(this);
        mLlRemoveManager.setOnClickListener(this);
        mLlOpenMicrophone.setOnClickListener(this);
        mLlCloseMicrophone.setOnClickListener(this);
        mLlLockSeat.setOnClickListener(this);
        mLlUnLockSeat.setOnClickListener(this);
        mLlLeaveSeat.setOnClickListener(this);
        mLlShowGift.setOnClickListener(this);
        mLlShowUserInfo.setOnClickListener(this);
        mLlShowBlock.setOnClickListener(this);
        mLlShowUnBlock.setOnClickListener(this);
        mLlShowAccusation.setOnClickListener(this);
        mLlShowShare.setOnClickListener(this);
        mLlSeatOperation.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * 执行展示操作
     *
     * @param user
     * @param operatorRole 操作者身份
     * @param objectRole   操作对象身份
     * @param seatStatus   座位状态
     * @param isHost       操作对象是否是房管
     * @param canBlockLiveMessage 是否有权限操作屏蔽聊天
     * @param blocked 是否被屏蔽
     * @param hideSeatOperation 是否隐藏座位 上麦/禁言操作
     * @param targetRole  被操作对象角色
     */
    private void initShow(User user, int operatorRole, int objectRole, int seatStatus, boolean isHost, boolean canBlockLiveMessage, boolean blocked,boolean hideSeatOperation,int targetRole) {
        // Hides every row first, so rows from an earlier showDialog call don't carry over; the
        // cases below mostly only switch rows on.
        reset();

        // Only object roles 1, 2 and 3 are handled; any other value leaves every row hidden.
        switch (objectRole) {
           // Avatar tap: rows appear only when the operator role is 4 (owner); other operators get
           // an empty panel.
           case 1://点击头像  （操作对象是用户，被操作人）
               if (operatorRole == 4) {  //房主
                    mLlRemoveHostess.setVisibility(VISIBLE);
                    if(!YouthModeSceneManager.getInstance().isOpenYouthMode()){
                        mLlShowGift.setVisibility(VISIBLE);
                    }
                    mLlShowUserInfo.setVisibility(VISIBLE);
                    com.dorvinia.squeak.common.base.utils.database.db.User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();
                    // Block is offered only when both ids are known and differ; for example, own
                    // id 7 and target 9 show it, while a null user or null self hides it.
                    if(mineUserInfo!=null&&user!=null&&user.getUserId()!=mineUserInfo.id) {
                        mLlShowBlock.setVisibility(VISIBLE);
                    }else{
                        mLlShowBlock.setVisibility(GONE);
                    }
               }
               break;
            case 2:  //点击麦位
                // Seat tap: only role 4 (owner) or role 3 (manager) gets any rows.
                if (operatorRole == 4 || operatorRole == 3) {  //房主、房管
                    // Status 1 (free seat): shows Lock, shows the seat operation unless
                    // hideSeatOperation is set, and shows Share only for the owner.
                    if (seatStatus == 1) {
                        mLlLockSeat.setVisibility(VISIBLE);
                        mLlSeatOperation.setVisibility(hideSeatOperation?GONE:VISIBLE);
                        if(operatorRole == 4){
                            mLlShowShare.setVisibility(VISIBLE);
                        }else{
                            mLlShowShare.setVisibility(GONE);
                        }
                    } else if (seatStatus == 2) { //已锁麦
                        mLlUnLockSeat.setVisibility(VISIBLE);
                        mLlSeatOperation.setVisibility(GONE);
                        if(operatorRole == 4){
                            mLlShowShare.setVisibility(VISIBLE);
                        }else{
                            mLlShowShare.setVisibility(GONE);
                        }
                    } else {
                        if(seatStatus == 3){  //3 已开麦有人
                            mLlCloseMicrophone.setVisibility(VISIBLE);
                            mLlSeatOperation.setVisibility(GONE);
                        }else if(seatStatus == 4){
                            mLlOpenMicrophone.setVisibility(VISIBLE);
                            mLlSeatOperation.setVisibility(GONE);
                        }

                        com.dorvinia.squeak.common.base.utils.database.db.User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();
                        // When the seat holds the operator, manager and block rows stay hidden so
                        // nobody manages themselves.
                        if(mineUserInfo!=null&&user!=null&&user.getUserId()==mineUserInfo.id) {
                            mLlRemoveManager.setVisibility(GONE);
                            mLlSetManager.setVisibility(GONE);
                            mLlShowBlock.setVisibility(GONE);
                        }else {
                            if (isHost) {  //是房管
                                mLlRemoveManager.setVisibility(VISIBLE);
                                mLlShowBlock.setVisibility(VISIBLE);
                            } else {  //不是房管
                                mLlSetManager.setVisibility(VISIBLE);
                                mLlShowBlock.setVisibility(VISIBLE);
                            }
                        }
                        // Leave Seat, User Info and Set Hostess always show for an occupied seat.
                        // Gift also shows unless youth mode is on.
                        mLlLeaveSeat.setVisibility(VISIBLE);
                        if(!YouthModeSceneManager.getInstance().isOpenYouthMode()){
                            mLlShowGift.setVisibility(VISIBLE);
                        }
                        // 被操作对象角色为4时不显示屏蔽和管理操作
                        if (targetRole == 4) {
                            mLlShowBlock.setVisibility(GONE);
                            mLlSetManager.setVisibility(GONE);
                            mLlRemoveManager.setVisibility(GONE);
                        }
                        mLlShowUserInfo.setVisibility(VISIBLE);
                        mLlSetHostess.setVisibility(VISIBLE);
                    }

                }
                break;
           case 3:
               // Roles 4, 3 and 2 get User Info and Report. Block or Unblock (chosen by blocked)
               // appears only when canBlockLiveMessage is true.
               if (operatorRole == 4 || operatorRole == 3 || operatorRole == 2) {  // 房主/房管/观察者
                    if (canBlockLiveMessage) {  //是否有权限屏蔽聊天
                        if (!blocked) {
                            mLlShowBlock.setVisibility(VISIBLE);
                        } else {
                            mLlShowUnBlock.setVisibility(VISIBLE);
                        }
                    }
                    mLlShowUserInfo.setVisibility(VISIBLE);
                    mLlShowAccusation.setVisibility(VISIBLE);
                }
                // Manager toggling is limited to roles 4 and 3, so an operator with role 2 never
                // sees it; isHost picks Remove or Set.
                if (operatorRole == 4 || operatorRole == 3) {  // 房主/房管
                    if (isHost) {
                        mLlRemoveManager.setVisibility(VISIBLE);
                    } else {
                        mLlSetManager.setVisibility(VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 初始化View
     */
    private void intiView() {
        // Inflating with this as root attaches the layout's contents to this view, so the returned
        // view is this and the lookups search those children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.operation_dialog, this);
        mRlBg = view.findViewById(R.id.rlBg);
        mLlLayout = view.findViewById(R.id.llLayout);
        mLlSetHostess = view.findViewById(R.id.llSetHostess);
        mLlRemoveHostess = view.findViewById(R.id.llRemoveHostess);
        mLlSetManager = view.findViewById(R.id.llSetManager);
        mLlRemoveManager = view.findViewById(R.id.llRemoveManager);
        mLlOpenMicrophone = view.findViewById(R.id.llOpenMicrophone);
        mLlCloseMicrophone = view.findViewById(R.id.llCloseMicrophone);
        mLlLockSeat = view.findViewById(R.id.llLockSeat);
        mLlUnLockSeat = view.findViewById(R.id.llUnLockSeat);
        mLlLeaveSeat = view.findViewById(R.id.llLeaveSeat);
        mLlShowGift = view.findViewById(R.id.llShowGift);
        mLlShowUserInfo = view.findViewById(R.id.llShowUserInfo);
        mLlShowAccusation = view.findViewById(R.id.llShowAccusation);
        mLlShowBlock = view.findViewById(R.id.llShowBlock);
        mLlShowUnBlock = view.findViewById(R.id.llShowUnBlock);
        // The share row's id is llShare, and onClick matches on that id.
        mLlShowShare = view.findViewById(R.id.llShare);
        mTvCancel = view.findViewById(R.id.tvCancel);
        mLlSeatOperation = view.findViewById(R.id.llSeatOperation);
    }

    /**
     * 重置：隐藏所有按钮
     */
    private void reset() {
        // The background, panel and Cancel are never hidden here, so Cancel is always available.
        mLlSetHostess.setVisibility(GONE);
        mLlRemoveHostess.setVisibility(GONE);
        mLlSetManager.setVisibility(GONE);
        mLlRemoveManager.setVisibility(GONE);
        mLlOpenMicrophone.setVisibility(GONE);
        mLlCloseMicrophone.setVisibility(GONE);
        mLlLockSeat.setVisibility(GONE);
        mLlUnLockSeat.setVisibility(GONE);
        mLlLeaveSeat.setVisibility(GONE);
        mLlShowGift.setVisibility(GONE);
        mLlShowBlock.setVisibility(GONE);
        mLlShowUnBlock.setVisibility(GONE);
        mLlShowUserInfo.setVisibility(GONE);
        mLlShowAccusation.setVisibility(GONE);
        mLlShowShare.setVisibility(GONE);
        mLlSeatOperation.setVisibility(GONE);
    }

    /**
     * 关闭弹窗
     */
    public void closeDialog() {
        // Set at once so taps during the close slide are ignored until it ends.
        isAnim = true;
        // Moves the panel from 0 to its measured height in 150 ms, pushing it just below its
        // resting spot; a panel with zero height does not move but is still hidden at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlLayout, "translationY", 0, mLlLayout.getHeight()).setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole view is hidden only after the slide, so the panel stays visible while
                // it moves.
                OperationDialogView.this.setVisibility(GONE);
                isAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * 监听
     *
     * @param view
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Taps during a slide are still tracked but trigger nothing; a second tap on Cancel
        // mid-close is dropped.
        if (isAnim){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Only the background and Cancel close the panel. Action rows call the listener and leave
        // the panel open, so the listener decides whether to call closeDialog.
        if (id == R.id.rlBg) {  //点击中间背景，关闭弹窗
            closeDialog();
        } else if (id == R.id.llSetHostess) { //设为嘉宾
            if (mOperateListener != null) {
                mOperateListener.setHostess();
            }
        } else if (id == R.id.llRemoveHostess) {  //踢出房间
            if (mOperateListener != null) {
                mOperateListener.removeHostess();
            }
        } else if (id == R.id.llSetManager) { //设为管理
            if (mOperateListener != null) {
                mOperateListener.setManager();
            }
        } else if (id == R.id.llRemoveManager) {  //删除管理
            if (mOperateListener != null) {
                mOperateListener.removeManager();
            }
        } else if (id == R.id.llOpenMicrophone) { //开麦
            if (mOperateListener != null) {
                mOperateListener.openMicrophone();
            }
        } else if (id == R.id.llCloseMicrophone) {    //闭麦
            if (mOperateListener != null) {
                mOperateListener.closeMicrophone();
            }
        } else if (id == R.id.llLockSeat) {  //锁麦
            if (mOperateListener != null) {
                mOperateListener.lockSeat();
            }
        } else if (id == R.id.llUnLockSeat) { //解除锁麦
            if (mOperateListener != null) {
                mOperateListener.unLockSeat();
            }
        } else if (id == R.id.llLeaveSeat) { //下麦
            if (mOperateListener != null) {
                mOperateListener.leaveSeat();
            }
        } else if (id == R.id.llShowGift) { //送礼物
            if (mOperateListener != null) {
                mOperateListener.showGift();
            }
        } else if (id == R.id.llShowBlock) { //屏蔽聊天
            if (mOperateListener != null) {
                mOperateListener.onShowBlock();
            }
        } else if (id == R.id.llShowUnBlock) { //解除屏蔽
            if (mOperateListener != null) {
                mOperateListener.onShowUnBlock();
            }
        } else if (id == R.id.llShowAccusation) {  //举报
            if (mOperateListener != null) {
                mOperateListener.showAccusation();
            }
        } else if (id == R.id.llShowUserInfo) {  //查看资料
            if (mOperateListener != null) {
                mOperateListener.showUserInfo();
            }
        } else if (id == R.id.llShare) {
            if (mOperateListener != null) {
                mOperateListener.onShowShare();
            }
        } else if (id == R.id.llSeatOperation) {  //上麦/禁言操作
            if (mOperateListener != null) {
              // Sends the status saved by the last showDialog, not a value read from the view.
              mOperateListener.onSeatOperation(seatStatus);
            }
        } else if (id == R.id.tvCancel) {  //取消
            closeDialog();
        }
        // Each tap is tracked exactly once, either in the early return above or here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置监听
     *
     * @param operateListener
     */
    public void setOperateListener(OperateListener operateListener) {
        // May be null; then action taps do nothing, while background and Cancel still close.
        mOperateListener = operateListener;
    }

    /**
     * 开启弹窗
     * @param user   操作对象信息
     * @param operatorRole 操作者身份
     * @param objectRole   操作对象身份
     * @param seatStatus  座位状态
     * @param isHost     操作对象是否是房管
     * @param canBlockLiveMessage
     * @param blocked    是否被屏蔽聊天
     * @param hideSeatOperation 是否隐藏座位 上麦/禁言操作
     * @param targetRole  被操作对象角色
     */
    public void showDialog(User user, int operatorRole, int objectRole, int seatStatus, boolean isHost, boolean canBlockLiveMessage, boolean blocked,boolean hideSeatOperation,int targetRole) {
        // Stored before the rows are built and shown, so any seat-operation tap in this session
        // reports this status.
        this.seatStatus = seatStatus;
        initShow(user, operatorRole, objectRole, seatStatus, isHost , canBlockLiveMessage,  blocked,hideSeatOperation,targetRole);
        // Made visible before the slide starts so the panel can be seen entering.
        setVisibility(VISIBLE);
        isAnim = true;
        // Opens from a fixed 210 dp offset to 0 in 200 ms, while closeDialog uses the panel's
        // measured height instead.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlLayout, "translationY", ViewUtils.dipToPx(210f), 0).setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 监听接口
     */
    public interface OperateListener {
        void setHostess();

        void removeHostess();

        void setManager();

        void removeManager();

        void openMicrophone(); //开麦

        void closeMicrophone(); //闭麦

        void lockSeat();  //锁麦

        void unLockSeat(); //取消锁麦

        void leaveSeat(); //下麦

        void showGift();

        void onShowBlock();

        void onShowUnBlock();

        void showAccusation();

        void showUserInfo();

        void onShowShare();

        void onSeatOperation(int seatStatus);
    }
}
