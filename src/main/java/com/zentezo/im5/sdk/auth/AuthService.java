/*
 * Logs an account in or out over the short link and keeps the SDK's login state in step. Login
 * marks AuthManager as logging in, sends the account id and token, and handles the answer in two
 * stages: first the transport result, then the server's rcode. On success it stores the session
 * and uin in UserProfile and UserInfoTable, marks the account logged in, posts EVENT_LOGIN_STATUS
 * and calls the callback. Logout sends its request without waiting for it and clears the local
 * state at once. autoLogin repeats the last login.
 */
package com.zentezo.im5.sdk.auth;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.db.dao.UserInfoTable;
import com.zentezo.im5.sdk.db.entity.UserInfo2;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.utils.TaskRunner;

/**
 * Logs the account in and out with the IM server: the login request carries the account id and
 * token and is answered with the session and uin, which are kept (UserInfoTable) for the next
 * start. The outcome goes to the SDK's bus as EVENT_LOGIN_STATUS.
 */
public class AuthService extends BaseService {
    private static final String TAG = "im5.AuthService";
    private static final int OP_LOGIN = 1;
    private static final int OP_LOGOUT = 2;
    private static final String URI_LOGIN = "/auth/login";
    private static final String URI_LOGOUT = "/auth/logout";

    /**
     * Set by every login and cleared by logout. autoLogin copies it to a local first, so a
     * concurrent logout cannot null it between the check and the use.
     */
    private volatile IM5LoginInfo lastLoginInfo;

    private static void postStatus(AuthStatus status, int errType, int errCode, String errMsg) {
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_LOGIN_STATUS,
                AuthResult.obtain(status, errType, errCode, errMsg)));
    }

    public void login(final IM5LoginInfo info, final AuthCallback callback) {
        lastLoginInfo = info;
        // Marked before sending, so AuthManager.getStatus reports 1 for as long as the request is
        // in flight.
        AuthManager.markLogining();
        RequestTask<AuthReqResp.RequestLogin.Builder, AuthReqResp.ResponseLogin.Builder> task =
                new RequestTask<>(AuthReqResp.RequestLogin.newBuilder(), AuthReqResp.ResponseLogin.newBuilder());
        // setHttpRequest rewrites the same cgi path and adds the host, so the request goes to
        // ApiConfig.getHttpHost() with the path /auth/login.
        task.setOP(OP_LOGIN).setCgiURI(URI_LOGIN).channeSelect(IM5ChanneType.SHORT_LINK).isNeedAuthed(false)
                .setTimeout(30000).setHttpRequest(ApiConfig.getHttpHost(), URI_LOGIN);
        task.getRequestBuilder().setHead(Header.getHead()).setAccid(info.getAccid()).setToken(info.getToken());
        Logs.i(TAG, "login() accid=" + info.getAccid());
        TaskRunner.send(task, new OnTaskEnd<AbstractTaskWrapper>() {
            @Override
            public int buf2resp(MessageLite.Builder resp) {
                // Lets the caller read the server's rcode from the decoded response, or -1 when
                // there is no response builder.
                return resp == null ? -1 : ((AuthReqResp.ResponseLogin.Builder) resp).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper) {
                // Only errCode is checked at this stage. A nonzero errCode or a missing wrapper
                // fails the login with the transport's own type and code.
                if (errCode != 0 || wrapper == null) {
                    AuthManager.markLoginFailed();
                    postStatus(AuthStatus.LOGIN_ERROR, errType, errCode, errMsg);
                    if (callback != null) {
                        callback.onFail(errType, errCode, errMsg);
                    }
                    return;
                }
                AuthReqResp.ResponseLogin.Builder resp = (AuthReqResp.ResponseLogin.Builder) wrapper.getResp();
                int rCode = resp.getRet().getRcode();
                // A server rejection is reported with errType 4 and the server's rcode. For
                // example, an rcode of 3 leads to onFail(4, 3, msg) and a LOGIN_ERROR event
                // carrying the same values.
                if (rCode != 0) {
                    AuthManager.markLoginFailed();
                    String msg = resp.getRet().getErrMsg().getMsg();
                    postStatus(AuthStatus.LOGIN_ERROR, 4, rCode, msg);
                    if (callback != null) {
                        callback.onFail(4, rCode, msg);
                    }
                    return;
                }
                // UserProfile is filled before markLogined and the event, so anything reacting to
                // LOGINED already sees the session and uin.
                UserProfile.setUserId(info.getAccid());
                UserProfile.setSession(resp.getSession());
                UserProfile.setUin(resp.getUin());
                UserInfo2 userInfo = new UserInfo2();
                userInfo.accid = info.getAccid();
                userInfo.token = info.getToken();
                userInfo.session = resp.getSession();
                userInfo.uin = resp.getUin();
                userInfo.expireTime = resp.getExpireTime();
                // When DbProvider gives no table, the session lives only in UserProfile and is not
                // stored for the next start.
                UserInfoTable table = DbProvider.get(UserInfoTable.class);
                if (table != null) {
                    table.saveUserInfo(userInfo);
                }
                // Also clears the session-timeout flag.
                AuthManager.markLogined();
                postStatus(AuthStatus.LOGINED, 4, 0, "");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Logs in again with the last account after the session timed out.
     */
    public void autoLogin() {
        IM5LoginInfo info = lastLoginInfo;
        if (info == null) {
            Logs.w(TAG, "autoLogin() no account to log in");
            return;
        }
        // There is no callback, so the result is seen only through the bus event and AuthManager.
        login(info, null);
    }

    public void logout(final AuthCallback callback) {
        RequestTask<AuthReqResp.RequestLogout.Builder, AuthReqResp.ResponseLogout.Builder> task =
                new RequestTask<>(AuthReqResp.RequestLogout.newBuilder(), AuthReqResp.ResponseLogout.newBuilder());
        // need_authed is not set here, so the task's needAuthed() gives false.
        task.setOP(OP_LOGOUT).setCgiURI(URI_LOGOUT).channeSelect(IM5ChanneType.SHORT_LINK).isSendOnly(true)
                .setTimeout(30000).setHttpRequest(ApiConfig.getHttpHost(), URI_LOGOUT);
        task.getRequestBuilder().setHead(Header.getHead());
        // The server's answer is only logged and changes nothing locally.
        TaskRunner.send(task, new OnTaskEnd<AbstractTaskWrapper>() {
            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper) {
                Logs.i(TAG, "logout() errType=" + errType + ", errCode=" + errCode);
            }
        });
        // the session ends here whatever the server answers
        lastLoginInfo = null;
        UserInfoTable table = DbProvider.get(UserInfoTable.class);
        if (table != null) {
            // The stored user is overwritten with an empty UserInfo2 rather than removed.
            table.saveUserInfo(new UserInfo2());
        }
        UserProfile.clear();
        AuthManager.markLogouted();
        postStatus(AuthStatus.LOGOUTED, 4, 0, "");
        // Runs before the request's answer arrives, and logout never calls onFail.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
