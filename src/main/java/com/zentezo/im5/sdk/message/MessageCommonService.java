/*
 * Turns server Msg protobufs into IM5Message objects and per-peer conversation summaries, and
 * prepares outgoing messages by filling in the sender, status, local id and MIME type, and by
 * compressing or copying images and attaching a Base64 thumbnail. It uploads media through
 * FileTransferClient and then routes the message to a send request factory whose request
 * TaskRunner executes. uploadMedia sends whatever local path and content type the content holds,
 * so running prepareOutgoingMessage first makes it upload the compressed or copied file with a
 * filled-in MIME type. The inner UploadCallback receives transfer events, stores the transfer id
 * in uploadPipes for cancelUpload, and reports timings and results. On success it hands the
 * message to dispatchSend.
 */
package com.zentezo.im5.sdk.message;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LongSparseArray;
import android.util.Pair;

import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.fileduallane.FileTransferClient;
import com.zentezo.im5.fileduallane.extra.OnUploadExtraCallback;
import com.zentezo.im5.fileduallane.extra.UploadInfo;
import com.zentezo.im5.fileduallane.upload.UploadChannel;
import com.zentezo.im5.fileduallane.upload.UploadResult;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.sdk.auth.AuthResult;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.chatroom.ChatRoomRequestFactory;
import com.zentezo.im5.sdk.conversation.IM5Conversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.db.dao.MessageDao;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.report.ConversationReporter;
import com.zentezo.im5.sdk.report.EventReporter;
import com.zentezo.im5.sdk.message.request.ChatSendRequestFactory;
import com.zentezo.im5.sdk.message.request.CustomSendRequestFactory;
import com.zentezo.im5.sdk.message.request.GroupSendRequestFactory;
import com.zentezo.im5.sdk.message.request.MessageRequest;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.ImageUtils2;
import com.zentezo.im5.sdk.utils.MimeTypeUtils;
import com.zentezo.im5.sdk.utils.TaskRunner;
import com.zentezo.im5.sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one piece of mutable state, uploadPipes, which the upload callbacks write and cancelUpload
 * reads; the other methods work only on their arguments and on global profile, context and service
 * lookups.
 */
public class MessageCommonService extends BaseService {
    private static final String TAG = "im5.MsgCommonService";

    /**
     * Maps a message's msgId to the request id given in UploadCallback.onStart; entries are added
     * there and read by cancelUpload, and a stored 0 is treated the same as no entry.
     */
    private LongSparseArray<Integer> uploadPipes = new LongSparseArray<>();


    public MessageCommonService() {
    }

    /**
     * 缓存压缩后的图片路径
     */
    private String getCacheImagePath(String name) {
        // Without an application context no directory can be resolved, so an empty string is
        // returned instead of a path and the name is not appended.
        if (AppUtils.context == null) {
            return "";
        }

        File file = AppUtils.context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead; compressed images therefore live under either <external
        // files>/im5/imgCache/ or <cache>/im5/imgCache/.
        if (file == null) {
            file = AppUtils.context.getCacheDir();
        }
        String path = file.getPath() + "/im5/imgCache/";

        File dir = new File(path);
        // The directory is created on demand and the result of mkdirs is not checked, so a failure
        // here only surfaces later when the image is written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + name;
    }

    /**
     * 图片压缩, 使用本地路径重置message中路径
     */
    private void compressImage(IM5ImageMessage imageMessage) {
        String localPath = null;
        Uri localUri = Uri.parse(imageMessage.getLocalPath());
        localPath = localUri.getPath();
        imageMessage.setLocalPath(localPath);

        Logs.i(TAG, "\u538b\u7f29\u524d\u7684\u56fe\u7247\u5927\u5c0f\uff1a" + new File(localPath).length());
        Logs.i(TAG, "buildLargeImg srcPath=" + localPath + ",getResizeWidth()=" + imageMessage.getResizeWidth() + ",imageMessage.getResizeHeight()=" + imageMessage.getResizeHeight());
        // Compression runs only when both resize dimensions are positive; if either is zero or
        // negative, the original is copied unchanged into the imgFile directory.
        if (imageMessage.getResizeWidth() > 0 && imageMessage.getResizeHeight() > 0) {
            try {
                // The compressed output goes to the imgCache path, and the imgFile path for the
                // same name is also passed in; buildThumbBase64 later reads that imgFile path, so
                // both calls must use the same image name.
                String dstPath = getCacheImagePath(imageMessage.getName());
                String thumPath = getFileImagePath(imageMessage.getName());
                // 压缩
                int quaity = (imageMessage.getCompressionQuality() == 0) ? 80 : imageMessage.getCompressionQuality();
                File bigFile = ImageUtils2.compressImage(localPath, imageMessage.getResizeWidth(), imageMessage.getResizeHeight(), Bitmap.CompressFormat.JPEG, quaity, dstPath, thumPath);
                // A null result and an IOException are handled the same way: the original is
                // copied so the message still has a file under the app's own directory.
                if (bigFile == null) {
                    Logs.e(TAG, "compress image fail.");
                    copyOriginalImage(localPath, imageMessage);
                } else {
                    // After a successful compression the message points at the compressed JPEG,
                    // which is the file uploadMedia will send.
                    imageMessage.setLocalPath(bigFile.getPath());
                    Logs.i(TAG, "\u538b\u7f29\u540e\u7684\u56fe\u7247\u5927\u5c0f\uff1a" + bigFile.length());
                }
            } catch (IOException e) {
                Logs.e(TAG, "buildLargeImg(): " + e.getMessage());
                copyOriginalImage(localPath, imageMessage);
            }
        } else {
            copyOriginalImage(localPath, imageMessage);
        }
    }

    /**
     * 原样发送图片(将文件拷贝到files路径下)
     */
    private void copyOriginalImage(String srcPath, IM5ImageMessage imageMessage) {
        String dstPath;
        // Any failure is only logged; the local path then stays at the parsed source path set in
        // compressImage, so the message still refers to the original file.
        try {
            dstPath = getFileImagePath(imageMessage.getName());
            ImageUtils2.copyFile(srcPath, dstPath);
            imageMessage.setLocalPath(dstPath);
            Logs.i(TAG, "copy orig file to\uff1a" + dstPath);
        } catch (Exception e) {
            Logs.e(TAG, "buildOrigImg(): " + e.getMessage());
        }
    }

    /**
     * 会话列表合并，保存最新一条消息
     */
    private void mergeConversation(List<IM5Conversation> conversationList, Message.Msg msg) {
        String targetId;
        // For a message addressed to the current user, the conversation is keyed by the sender;
        // otherwise it is keyed by the recipient, so both directions of a one-to-one chat land
        // under the same peer id.
        if (TextUtils.equals(msg.getTargetId(), UserProfile.getUserId())) {
            // 消息接收者是自己，会话id为消息发送者
            targetId = msg.getFromId();
        } else {
            targetId = msg.getTargetId();
        }
        IM5Message im5Message = IM5MsgUtils.buidIM5Message(msg);
        IM5Conversation conversation = new IM5Conversation();
        conversation.setTargetId(targetId);
        conversation.setUserId(UserProfile.getUserId());
        conversation.setLastMessage(im5Message);
        if (im5Message != null && im5Message.getContent() != null) {
            conversation.setLastDigest(im5Message.getContent().getDigest());
        }
        conversation.setStatus(Utils.getMessageStatus(msg.getStatus()));
        conversation.setConvType(msg.getConversationType());
        conversation.setMessageDirection(IM5MsgUtils.getMessageDirection(msg.getFromId()));
        conversation.setConvModifyTime(msg.getCreateTime());

        // conversationList holds at most one entry per targetId; a match found by the linear
        // search is updated in place, and a new entry is appended only when there is none.
        if (conversationList.isEmpty()) {
            conversationList.add(conversation);
        } else {
            boolean hasExist = false;

            for (IM5Conversation conv : conversationList) {
                if (conv.getTargetId().equals(targetId)) {
                    hasExist = true;

                    // The comparison is strict, so a message with the same createTime as the
                    // stored one does not replace it; with times 100 and then 90, the entry stays
                    // at 100 and the older message is ignored.
                    if (conv.getConvModifyTime() < msg.getCreateTime()) {
                        // 新消息的时间大于旧消息的时间表示当前消息为最新消息, 更新会话的所有信息
                        conv.setLastMessage(im5Message);
                        if (im5Message != null && im5Message.getContent() != null) {
                            conv.setLastDigest(im5Message.getContent().getDigest());
                        }
                        conv.setStatus(Utils.getMessageStatus(msg.getStatus()));
                        conv.setMessageDirection(IM5MsgUtils.getMessageDirection(msg.getFromId()));
                        conv.setConvModifyTime(msg.getCreateTime());
                    }
                    break;
                }
            }
            if (!hasExist) {
                conversationList.add(conversation);
            }
        }
    }

    /**
     * files路径下的图片路径，也用于生成缩略图
     */
    private String getFileImagePath(String name) {
        // Like getCacheImagePath but rooted in the persistent files directory, falling back to
        // internal storage, under im5/imgFile/; it returns an empty string when there is no
        // context.
        if (AppUtils.context == null) {
            return "";
        }

        File file = AppUtils.context.getExternalFilesDir(null);
        String path;
        if (file == null) {
            file = AppUtils.context.getFilesDir();
        }
        path = file.getPath() + "/im5/imgFile/";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + name;
    }


    /**
     * 未读数的更新
     */
    private void updateUnreadCount(List<IM5Conversation> conversationList, Message.Msg msg) {
        // The conversation is looked up through the conversation service by the message's
        // conversation target id and the current user; if it does not exist, nothing happens.
        // Otherwise the service is called with the unread count plus one and the current read
        // sequence.
        IM5Conversation conversation = IM5ServiceProvider.getService(IM5ConversationService.class).findConversation(IM5MsgUtils.getConvTargetId(msg), UserProfile.getUserId());
        if (conversation != null) {
            IM5ServiceProvider.getService(IM5ConversationService.class).getConversationByGroupId(conversation.getTargetId(), conversation.getUnreadCount() + 1, conversation.getReadSeq());
        }
    }


    /**
     * 保存数据到数据库
     */
    private static void saveMessage(IMessage message) {
        // Writes straight through the DAO; the cast means the message must be an IM5Message at
        // runtime.
        DbProvider.getDao(MessageDao.class)
                .updateMessage((IM5Message) message);
    }

    /**
     * 构建消息和会话
     */
    public Pair<List<IM5Message>, List<IM5Conversation>> buildMessagesAndConversations(List<Message.Msg> msgBeans) {
        // Builds both lists in one pass over msgBeans; the returned messages keep the input order
        // with one entry per Msg, while the conversation list holds one entry per peer.
        List<IM5Message> im5Messages = new ArrayList();
        List<IM5Conversation> conversationList = new ArrayList<>();

        for (Message.Msg msg : msgBeans) {
            IM5Message message = buildMessage(msg);
            im5Messages.add(message);

            if (msg.hasAttachMsg()) {
                // An attached message is converted with the same buildMessage logic but does not
                // take part in the conversation bookkeeping below.
                message.setAttachMsg(buildMessage(msg.getAttachMsg()));
            }

            // buildMessage stores a 3-bit flag in isDeleted; clearing bit 0 leaves only 0, 2, 4 or
            // 6. For example, flags 1 and 3 become 0 and 2 and merge into the conversation list, 7
            // becomes 6 and only bumps the unread count, and 5 becomes 4 and does nothing.
            int convFlag = message.getIsDeleted() & ~1;
            Logs.d(TAG, "handleByFlag() convFlag=" + convFlag);
            switch (convFlag) {
                case 0:
                case 2:
                    mergeConversation(conversationList, msg);
                    break;
                case 6:
                    updateUnreadCount(conversationList, msg);
                    break;
                case 4: // 不计数-不更新会话
                    Logs.d(TAG, "handleByFlag() \u4e0d\u8ba1\u6570-\u4e0d\u66f4\u65b0\u4f1a\u8bdd");
                    break;
                default:
                    break;
            }
        }

        return new Pair<>(im5Messages, conversationList);
    }

    /**
     * 最后一条消息构建成会话
     */
    public IM5Conversation buildConversation(IM5Message message) {
        String targetId;
        // Uses the same peer-selection rule as mergeConversation, so a conversation built here
        // lines up with one built from the raw Msg.
        if (TextUtils.equals(message.getTargetId(), UserProfile.getUserId())) {
            // 消息接收者是自己，会话id为消息发送者
            targetId = message.getFromId();
        } else {
            targetId = message.getTargetId();
        }
        IM5Conversation conversation = new IM5Conversation();
        conversation.setTargetId(targetId);
        conversation.setUserId(UserProfile.getUserId());
        conversation.setLastMessage(message);
        // The null check on message comes after message has already been dereferenced above, so in
        // practice message must not be null here.
        if (message != null && message.getContent() != null) {
            conversation.setLastDigest(message.getContent().getDigest());
        }
        // Unlike mergeConversation, the status and conversation type are taken from the already
        // converted IM5Message instead of the raw protobuf values.
        conversation.setStatus(message.getStatus());
        conversation.setConvType(message.getConversationType().getValue());
        conversation.setMessageDirection(IM5MsgUtils.getMessageDirection(message.getFromId()));
        conversation.setConvModifyTime(message.getCreateTime());

        return conversation;
    }


    /**
     * Msg到IM5Message的转换
     */
    public IM5Message buildMessage(Message.Msg msgBean) {
        // The flag comes first from the message type; if the Msg carries an explicit content flag,
        // that value wins even when it is 0.
        int messageFlag = IM5MsgUtils.getMsgFlag(msgBean.getType());
        Logs.d(TAG, "buildMsgBean() flag=" + messageFlag + " from annotation, msgType=" + msgBean.getType());
        if (msgBean.hasContentFlag()) {
            messageFlag = msgBean.getContentFlag();
            Logs.d(TAG, "buildMsgBean() flag=" + messageFlag + " from Msg, msgType=" + msgBean.getType());
        }

        // 只取低三位标志
        messageFlag = messageFlag & 0x07;

        // obtain() supplies the instance that every field below is set on; the stored flag ends up
        // in the isDeleted field.
        IM5Message message = IM5Message.obtain();
        message.setTargetId(msgBean.getTargetId());
        message.setFromId(msgBean.getFromId());
        message.setContent(IM5MsgUtils.decode(msgBean.getType(), msgBean.getContent()));
        message.setSeq(msgBean.getMsgSeq());
        message.setMsgType(msgBean.getType());
        message.setStatus(Utils.getMessageStatus(msgBean.getStatus()));
        message.setCreateTime(msgBean.getCreateTime());
        // The server msgId is used, as a decimal string, for both the server message id and the
        // uid.
        message.setSerMsgId(String.valueOf(msgBean.getMsgId()));
        message.setUId(String.valueOf(msgBean.getMsgId()));
        message.setConversationType(IM5ConversationType.setValue(msgBean.getConversationType()));
        // Messages built from server data are marked as not local.
        message.setIsLocal(0);
        message.setMessageDirection(IM5MsgUtils.getMessageDirection(msgBean.getFromId()));
        message.setIsDeleted(messageFlag);
        message.setUserInfo(IM5MsgUtils.buildUserInfo(msgBean.getUserInfo()));
        message.setLocalMsgId(msgBean.getLocalMsgId());
        message.setExtra(msgBean.getExtra());
        message.setLocalMsgId(msgBean.getLocalMsgId());
        message.setPushContent(msgBean.getPushContent());
        message.setPushPayLoad(msgBean.getPushPayLoad());
        // Both the receipt flag and the receipt status are derived from the same protobuf field,
        // each through its own enum's setValue.
        message.setReceiptFlag(ReceiptFlag.setValue(msgBean.getReceiptStatus()));
        message.setReceiptStatus(ReceiptStatus.setValue(msgBean.getReceiptStatus()));
        message.setUpdateTime(msgBean.getUpdatetime());
        message.setTimelineSeq(msgBean.getTimelineSeq());
        message.setCountedSeq(msgBean.getCountedSeq());
        message.setSeqSvrVersion(msgBean.getSeqSvrVersion());
        return message;
    }


    public void cancelUpload(long msgId) {
        // get(msgId, 0) returns 0 for an absent key, so cancel is attempted only after onStart has
        // stored a nonzero request id for this message.
        if (uploadPipes.get(msgId, 0) != 0) {
            FileTransferClient.cancel(uploadPipes.get(msgId));
        }
    }


    /**
     * 合并序列号
     * <p>
     * eg:
     * seqs: [2,3,5,6,7]
     * result: [2-3],[5-7]
     *
     * @param seqs seqs
     * @return result
     */
    public synchronized List<Common.Range> mergeSeq2(List<Long> seqs) {
        // The input must be sorted ascending with no duplicates: both the whole-list shortcut and
        // the jump checks depend on values rising by exactly one per index when a run is
        // consecutive.
        List<Common.Range> rangeList = new ArrayList<>();
        // Any exception, e.g. a null element during unboxing, is caught and logged, and the ranges
        // collected so far are returned.
        try {
            if (seqs == null || seqs.size() <= 0) {
                Logs.w(TAG, "seqs is empty");
                return rangeList;
            }

            long startSeq = seqs.get(0);
            Common.Range.Builder builder = Common.Range.newBuilder();
            builder.setStart(startSeq);
            builder.setEnd(startSeq);

            int endIndex = seqs.size() - 1;

            // With sorted distinct values, first + lastIndex == last means the whole list is one
            // run, e.g. [4,5,6,7]: 4 + 3 == 7, so [4,7] is returned without scanning.
            if (startSeq + endIndex == seqs.get(endIndex)) {
                // 绝对贪心
                builder.setEnd(seqs.get(endIndex));
                rangeList.add(builder.build());
                Logs.d(TAG, "thread=" + Thread.currentThread().getName() + " \u7edd\u5bf9\u8d2a\u5fc3 -- \u8fd4\u56de\u533a\u95f4[" + builder.getStart() + "," + builder.getEnd() + "]");
                return rangeList;
            }

            // The loop gallops: after each match the jump doubles (1, 2, 4 and so on), and
            // preIndex tracks the exponent; step is the jump size, and builder.getEnd() + step ==
            // current checks that everything skipped over is consecutive.
            int step = 1;
            int preIndex = 0;
            int index = 1;

            while (index < seqs.size()) {
                long current = seqs.get(index);
                // A match extends the current range to current; if current is the final element,
                // the range is closed and returned at once.
                if (builder.getEnd() + step == current) {
                    builder.setEnd(current);
                    if (index == seqs.size() - 1) {
                        rangeList.add(builder.build());
                        Logs.d(TAG, "\u5df2\u662f\u6700\u540e\u4e00\u4e2a\u5143\u7d20\uff0c\u533a\u95f4[" + builder.getStart() + "," + builder.getEnd() + "]\u5165\u961f");
                        return rangeList;
                    }

                    preIndex++;
                    step = 1 << preIndex;
                    // diff measures how far index + step would pass the last index; the step is
                    // shortened so the next probe lands exactly on the final element. For example,
                    // at index 3 of a 5-element list a step of 2 becomes 1.
                    int diff = index + step - (seqs.size() - 1);
                    if (diff > 0) {
                        step = step - diff;
                        Logs.d(TAG, "\u5f53\u524d\u4e0b\u6807\u52a0\u4e0a\u65b0\u6b65\u957f\u8d85\u8fc7list\u7684\u957f\u5ea6\uff0c\u6b65\u957f\u88ab\u4fee\u6539\u4e3a:" + step);
                    }
                    index = index + step;
                    Logs.d(TAG, "\u5f53\u524d\u6b65\u957f=" + step + "\uff1b\u4e0b\u4e00\u8f6e\u7684\u4e0b\u6807=" + index);
                } else if (step == 1) {
                    // 构建新的区间
                    rangeList.add(builder.build());

                    Common.Range.Builder nextBuilder = Common.Range.newBuilder();
                    nextBuilder.setStart(current);
                    nextBuilder.setEnd(current);

                    Logs.d(TAG, "\u65b0\u533a\u95f4[" + builder.getStart() + "," + builder.getEnd() + "]\u5165\u961f");
                    index++;
                    builder = nextBuilder;
                } else {
                    // A miss after a longer jump moves index back to just after the range's
                    // current end (index - step + 1) and restarts galloping with step 1. In
                    // [2,3,5,6,7], jumping from index 1 to 3 compares 3 + 2 with 6, misses, and
                    // retreats to index 2; that value, 5, then opens the range [5,7].
                    index = index - step + 1;
                    Logs.d(TAG, "\u4e0b\u6807\u56de\u9000\u5230\uff1a" + index);
                    step = 1;
                    preIndex = 0;
                }
            }
            // Reached when the last probe was a miss with step 1 that opened a new range at the
            // final element, e.g. [1,3] ends with [3,3] added here.
            rangeList.add(builder.build());
            Logs.d(TAG, "\u5df2\u662f\u6700\u540e\u4e00\u4e2a\u5143\u7d20\uff0c\u533a\u95f4[" + builder.getStart() + "," + builder.getEnd() + "]\u5165\u961f");
        } catch (Exception e) {
            Logs.e(TAG, "mergeSeq() Exception:" + e.getMessage());
        }

        Logs.d(TAG, "mergeSeq() rangeList.size=" + rangeList.size());
        return rangeList;
    }


    /**
     * 设置即将被发送消息的基础数据
     */
    public void prepareOutgoingMessage(IMessage message) {
        // The type is derived from the content, and the sender and user info come from the current
        // profile; user info that is already set is kept.
        message.setMsgType(IM5MsgUtils.getMsgType(message.getContent()));
        message.setFromId(UserProfile.getUserId());
        message.setStatus(MessageStatus.SENDING);
        message.setMessageDirection(MsgDirection.SEND);
        if (message.getUserInfo() == null) {
            message.setUserInfo(UserProfile.getUserInfo());
        }

        // For images, compression or copying must come before the thumbnail, because
        // buildThumbBase64 reads the imgFile file that compressImage or copyOriginalImage writes.
        if (message.getContent() instanceof IM5ImageMessage) {
            IM5ImageMessage imageMessage = (IM5ImageMessage) message.getContent();
            compressImage(imageMessage);
            buildThumbBase64(imageMessage);
        }
        // A fresh local id is assigned only to IM5Message instances; other IMessage types keep
        // whatever they have.
        if (message instanceof IM5Message) {
            ((IM5Message) message).setLocalMsgId(IM5MsgUtils.obtainLocalMsgId());
        }
        if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
            // The MIME type is guessed from the local path only when none is set; since this runs
            // after image compression, it sees the rewritten path.
            if (TextUtils.isEmpty(mediaMessageContent.getContentType())) {
                mediaMessageContent.setContentType(MimeTypeUtils.getMimeType(mediaMessageContent.getLocalPath()));
            }
        }
    }


    /**
     * 上传多媒体文件
     */
    public void uploadMedia(IMessage message, MediaMessageCallback callback) {
        // The callback wrapper is created before the checks; for non-media content nothing is
        // uploaded and the caller's callback is never invoked.
        UploadCallback uploadCallback = new UploadCallback(message, callback);
        if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
            String path = mediaMessageContent.getLocalPath();
            // An empty path fails at once with error type 3 and code -9005 on the calling thread,
            // without touching FileTransferClient.
            if (TextUtils.isEmpty(path)) {
                if (callback != null) {
                    callback.onError(message, 3, -9005, "file is empty");
                }
                return;
            }
            // The transfer runs asynchronously; every later outcome, including the final send,
            // arrives through uploadCallback.
            FileTransferClient.upLoad(path, mediaMessageContent.getContentType(), UploadChannel.ALL, uploadCallback);
        }
    }

    /**
     * 分发发送内容到不同的发送接口
     */
    public void dispatchSend(IMessage message, MessageCallback callback) {
        // A null message is dropped silently, so the callback is not called.
        if (message == null) {
            return;
        }
        MessageRequest request;
        // Chat rooms get their own request factory; every other conversation type uses the chat
        // send factory. The request decides which task type TaskRunner runs it under.
        switch (message.getConversationType()) {
            case CHATROOM:
                request = ChatRoomRequestFactory.create(message, callback);
                break;
            default:
                request = ChatSendRequestFactory.create(message, callback);
                break;
        }
        TaskRunner.execute(request.getTaskType(), request);
    }

    public void buildThumbBase64(IM5ImageMessage imageMessage) {
        // The check is on the local path, but the bitmap is decoded from the imgFile path for the
        // image name, which prepareOutgoingMessage fills first.
        if (TextUtils.isEmpty(imageMessage.getLocalPath())) {
            return;
        }
        try {
            String thumbPath = getFileImagePath(imageMessage.getName());
            // The file is decoded with 240 by 240 as the target size; the result is re-encoded as
            // a JPEG at quality 20 to keep the Base64 string small.
            Bitmap bitmap = ImageUtils2.decodeBitmap(thumbPath, 240.0F, 240.0F);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                byte[] bufferbyte = baos.toByteArray();
                // NO_WRAP gives one line with no newline characters, so the string can be embedded
                // directly in message content.
                String thumbUrlBase64 = Base64.encodeToString(bufferbyte, Base64.NO_WRAP);
                imageMessage.setThumbUrlBase64(thumbUrlBase64);
                Logs.d(TAG, "thumbBase64 size=" + thumbUrlBase64.length());
            } else {
                Logs.i(TAG, "buildThumBase64 fail");
            }
        } catch (Exception e) {
            Logs.i(TAG, "buildThumBase64 exception");
            Logs.e(TAG, e.getMessage());
        }
    }

    public void sendSingleMessage(IMessage message, MessageCallback callback) {
        if (message == null) {
            return;
        }
        // Uses the group send factory and runs the request under its own task type; a null message
        // is ignored like in dispatchSend.
        MessageRequest request = GroupSendRequestFactory.create(message, callback);
        TaskRunner.execute(request.getTaskType(), request);
    }


    // 自定义消息
    public void sendCustomMessage(IMessage message, MessageCallback callback) {
        if (message == null) {
            return;
        }
        // Same pattern with the custom-message factory; the caller must set up the message, since
        // no outgoing preparation happens here.
        MessageRequest request = CustomSendRequestFactory.create(message, callback);
        TaskRunner.execute(request.getTaskType(), request);
    }

    /**
     * Each upload gets its own instance bound to one message and caller callback; the pipe and
     * uploadId fields come from onStartUpload, and the timing fields are reset by both onStart and
     * onStartUpload, so durations count from whichever ran last.
     */
    private class UploadCallback implements OnUploadExtraCallback {
        private final IMessage message;
        private final MediaMessageCallback callback;
        private String uploadId;
        private long pipe;

        private long startTime;
        private long startElapsed;
        /**
         * Highest progress value seen, sent with the final upload report, so it holds even if
         * progress events arrive out of order.
         */
        private long maxProgress = 0;

        public UploadCallback(IMessage message, MediaMessageCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        /**
         * Returns the MIME type for reports, or an empty string when the content is not media.
         */
        private String getContentType2() {
            if (message != null && message.getContent() != null && message.getContent() instanceof MediaMessageContent) {
                return ((MediaMessageContent) message.getContent()).getContentType();
            }
            return "";
        }

        /**
         * Reads "reportGroupId" from the content's JSON extra; the result is null with no extra or
         * invalid JSON, and an empty string (from optString) when the key is missing.
         */
        private String getGroupId(IM5MsgContent msgContent) {
            if (msgContent == null) {
                return null;
            }
            String groupId = null;
            String extra = msgContent.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return groupId;
            }
            try {
                JSONObject jsonObj = new JSONObject(extra);
                String reportGroupId = jsonObj.optString("reportGroupId");
                groupId = reportGroupId;
            } catch (JSONException e) {
                Logs.e("im5.MyOnUploadCallback", "getGroupId JSONException:" + e.getMessage());
            }

            return groupId;
        }

        private void reportUploadResult(int errorType, int errorCode) {
            // pipe stays 0 until onStartUpload runs, so results for uploads that never started are
            // not reported.
            if (pipe == 0) {
                return;
            }
            EventReporter.report("EVENT_IM5_UPLOAD_RESULT",
                    "groupId", getGroupId(message.getContent()),
                    "pipe", pipe,
                    "uploadId", uploadId,
                    "errorType", errorType,
                    "errorCode", errorCode);
        }

        /**
         * 上传文件会话异常处理
         */
        private boolean handleSessionError(int errorCode) {
            // Codes 252, 244 and 251 are turned into session-timeout, token-invalid and
            // session-invalid events on EventBus2; the return value says whether the code was one
            // of them.
            if (252 == errorCode) {
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SESSION_TIMEOUT));
                Logs.i(TAG, "\u4e0a\u4f20\u6587\u4ef6session is timeout");
                return true;
            } else if (244 == errorCode) {
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_LOGIN_STATUS, AuthResult.obtain(AuthStatus.TOKEN_INVALID, 4, errorCode, "")));
                return true;
            } else if (251 == errorCode) {
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_LOGIN_STATUS, AuthResult.obtain(AuthStatus.SESSION_INVALID, 4, errorCode, "")));
                return true;
            }
            return false;
        }

        @Override
        public void onApplay(long pipe) {
            EventReporter.report("EVENT_IM5_UPLOAD_APPLAY",
                    "groupId", getGroupId(message.getContent()),
                    "pipe", pipe);
        }

        @Override
        public void onApplayResult(UploadInfo uploadInfo, int errorType, int errorCode, String errorMsg) {
            // Reported only when upload info is present, so a failure without info leaves no
            // application-result event.
            if (uploadInfo != null) {
                EventReporter.report("EVENT_IM5_UPLOAD_APPLAY_RESULT",
                        "groupId", getGroupId(message.getContent()),
                        "uploadId", uploadInfo.getUploadId(),
                        "pipe", uploadInfo.getPipe(),
                        "errorType", errorType,
                        "errorCode", errorCode);
            }
        }

        @Override
        public void onStart(int reqId) {
            // Records the request id that cancelUpload passes to FileTransferClient.cancel.
            uploadPipes.put(message.getMsgId(), reqId);
            startTime = ConversationReporter.currentTime();
            startElapsed = SystemClock.elapsedRealtime();
        }

        @Override
        public void onCancel() {
            // Time taken is measured on the monotonic elapsed clock, while startTime holds the
            // reporter's wall-clock value.
            long taken = SystemClock.elapsedRealtime() - startElapsed;
            Logs.i(TAG, "\u5df2\u53d6\u6d88\u4e0a\u4f20: msgId=" + message.getMsgId());
            // A canceled upload is persisted as FAILED through the DAO only, so the conversation
            // is not updated, unlike in onFail.
            message.setStatus(MessageStatus.FAILED);
            saveMessage(message);
            // Caller callbacks are posted to the main scheduler, so listeners run on the main
            // thread whatever thread the transfer used.
            Publishable.create(new Publisher<Object>() {
                @Override
                public Object publish() {
                    if (callback != null) {
                        callback.onCanceled(message);
                    }
                    return null;
                }
            }).publishOn(IM5Schedulers.main())
                    .exePublisher();

            ConversationReporter.reportUpload(startTime, taken, getContentType2(), maxProgress, pipe, uploadId, false, "cancel");
        }

        @Override
        public void onFail(int errorType, int errorCode, String errorMsg) {
            long taken = SystemClock.elapsedRealtime() - startElapsed;
            Logs.w(TAG, "\u4e0a\u4f20\u5931\u8d25: msgId=" + message.getMsgId() + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);

            // The status is set before the service updates below, so both the stored message and
            // the conversation see FAILED.
            message.setStatus(MessageStatus.FAILED);

            ConversationReporter.reportUpload(startTime, taken, getContentType2(), maxProgress, pipe, uploadId, false, errorMsg);
            reportUploadResult(errorType, errorCode);
            // Session and token codes also raise global login events in addition to the normal
            // failure path.
            handleSessionError(errorCode);

            // 视同发送失败处理
            IM5ServiceProvider.getService(MessageService.class).updateMessage(message);
            IM5ServiceProvider.getService(IM5ConversationService.class).updateConversation2(message);

            // On the main thread the caller receives onError, and EVENT_SEND_MSG_RESULT is posted,
            // so any send-result listener sees upload failures as send failures.
            Publishable.create(new Publisher<Object>() {
                @Override
                public Object publish() {
                    if (callback != null) {
                        callback.onError(message, errorType, errorCode, errorMsg);
                    }
                    EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SEND_MSG_RESULT, message, errorType, errorCode, errorMsg));
                    return null;
                }
            }).publishOn(IM5Schedulers.main())
                    .exePublisher();
        }

        @Override
        public void onProgress(long progress, long total) {
            Logs.i(TAG, "onProgress: msgId=" + progress + " " + total);
            // Keeps the maximum so the final report gives the furthest point reached.
            maxProgress = Math.max(maxProgress, progress);
            Publishable.create(new Publisher<Object>() {
                @Override
                public Object publish() {
                    if (callback != null) {
                        callback.onProgress(message, progress, total);
                    }
                    return null;
                }
            }).publishOn(IM5Schedulers.main())
                    .exePublisher();
        }

        @Override
        public void onStartUpload(long pipe, String uploadId) {
            // Stores the pipe and uploadId used by every later report and restarts the timing, so
            // reported durations cover the upload itself.
            this.pipe = pipe;
            this.uploadId = uploadId;
            startTime = ConversationReporter.currentTime();
            startElapsed = SystemClock.elapsedRealtime();
            EventReporter.report("EVENT_IM5_UPLOAD",
                    "groupId", getGroupId(message.getContent()),
                    "pipe", pipe,
                    "uploadId", uploadId);
        }

        @Override
        public void onSuccess(UploadResult uploadResult) {
            long taken = SystemClock.elapsedRealtime() - startElapsed;
            // The error type reported for success is 4 when pipe equals 1 and 0 for any other
            // pipe, with error code 0.
            reportUploadResult(pipe == 1L ? 4 : 0, 0);

            // This local uploadId, taken from the result, shadows the field set in onStartUpload;
            // it is the one attached to the message and reported.
            String uploadId = uploadResult.getUploadId();
            message.setUploadId(uploadId);
            Logs.i(TAG, "\u4e0a\u4f20\u6210\u529f\u540e\u53d1\u9001\u6d88\u606f\uff1amsgId=" + message.getMsgId() + ", uploadId=" + uploadId);
            // With the uploadId set, the message goes through the normal send dispatch; the same
            // listener object is passed on as a MessageCallback to receive the send result.
            dispatchSend(message, (MessageCallback) callback);
            ConversationReporter.reportUpload(startTime, taken, getContentType2(), maxProgress, pipe, uploadId, true, "");
        }
    }
}
