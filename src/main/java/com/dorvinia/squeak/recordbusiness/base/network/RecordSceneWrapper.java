/*
 * Builds the record-feature network requests and wraps each one in a SceneHelper through the
 * inherited createSceneHelper, using a single lazily created shared instance. Most methods fill a
 * protobuf request builder, always starting with the header from PbHeadHelper. They then pass the
 * builder, a fixed numeric code and an anonymous ITServerPacket to ITGeneralNetScene, and that
 * packet's read parses the reply bytes into pbResp and returns its rcode. The remaining methods
 * hand ready-made scene objects to createSceneHelper instead. The class keeps no per-request
 * fields, so each call builds a fresh request.
 */
package com.dorvinia.squeak.recordbusiness.base.network;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.recordbusiness.base.network.scene.ITUploadRecordScene;
import com.dorvinia.squeak.recordbusiness.base.network.scene.ITVoiceIdentificationInfoScene;
import com.dorvinia.squeak.recordbusiness.base.network.scene.ITVoiceIdentificationTemplatesScene;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

/**
 * 录音包场景封装
 */
public class RecordSceneWrapper extends BaseSceneWrapper {

    /**
     * 上传录音
     *
     * @param size 录音文件大小
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> sendITUploadRecordScene(int size, long templateId) {
        // Leaves request building to ITUploadRecordScene, unlike the two overloads further down,
        // which build the upload request here and send it with code 21073.
        return createSceneHelper(new ITUploadRecordScene(size, templateId));
    }

    /**
     * Requests templates of the given type, using 20995 as the code passed to ITGeneralNetScene.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates> sendITRequestVoiceBottleTemplates(int templateType) {
        ZYSoundcardBusinessPtlbuf.RequestVoiceBottleTemplates.Builder builder = ZYSoundcardBusinessPtlbuf.RequestVoiceBottleTemplates.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setTemplateType(templateType);
        return createSceneHelper(new ITGeneralNetScene<>(20995, false, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates>() {
            // Parses the raw reply into pbResp and returns the rcode it carries. If parsing
            // throws, the exception is logged and -1 is returned, and this call never assigns
            // pbResp. Every builder-based method below repeats this shape with its own response
            // type.
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    // The tag is set right before the debug log call that follows it.
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$3");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * Sends only the header, and is the only method here that passes true as the second argument
     * of ITGeneralNetScene.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene> sendITRequestListVoiceBottleScene() {
        ZYSoundcardBusinessPtlbuf.RequestListVoiceBottleScene.Builder builder = ZYSoundcardBusinessPtlbuf.RequestListVoiceBottleScene.newBuilder();
        // The header is kept in a local so that the same instance goes into the request and also
        // supplies the uid logged below.
        ZYBasicModelPtlbuf.head head = PbHeadHelper.getPbHead();
        builder.setHead(head);
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper");
        // Debug trace of the sender's uid, prefixed with a space, written before the request is
        // sent.
        LogzTagUtils.d(" " + head.getUid());
        return createSceneHelper(new ITGeneralNetScene<>(20996, true, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene>() {
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$4");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * Sends the scene type with code 20997, and its reply uses the same rcode or -1 parsing.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseUnLockVoiceBottleScene> sendITRequestUnLockVoiceBottleScene(int sceneType) {
        ZYSoundcardBusinessPtlbuf.RequestUnLockVoiceBottleScene.Builder builder = ZYSoundcardBusinessPtlbuf.RequestUnLockVoiceBottleScene.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setSceneType(sceneType);
        return createSceneHelper(new ITGeneralNetScene<>(20997, false, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseUnLockVoiceBottleScene>() {
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseUnLockVoiceBottleScene.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$5");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * Sends the scene type and the analysis target type with code 20998.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseUploadFailCallback> sendITRequestUploadFailCallbackScene(int sceneType, int analysisTargetType) {
        ZYSoundcardBusinessPtlbuf.RequestUploadFailCallback.Builder builder = ZYSoundcardBusinessPtlbuf.RequestUploadFailCallback.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setSceneType(sceneType);
        builder.setAnalysisTargetType(analysisTargetType);
        return createSceneHelper(new ITGeneralNetScene<>(20998, false, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseUploadFailCallback>() {
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseUploadFailCallback.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$6");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * Full upload request with code 21073, the same code as the three-argument overload and the
     * value returned by ITReqRespUploadRecord.getOP.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> sendITUploadRecordScene(int size, long templateId, int sceneType, int analysisTargetType, SoundMagicModel soundMagicModel, int useDestroyTimer) {
        ZYSoundcardBusinessPtlbuf.RequestUploadRecord.Builder builder = ZYSoundcardBusinessPtlbuf.RequestUploadRecord.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setSize(size);
        builder.setTemplateId(templateId);
        builder.setSceneType(sceneType);
        // A negative useDestroyTimer leaves the field unset, so -1 sends no timer while 0 sends an
        // explicit 0.
        if (useDestroyTimer >= 0) {
            builder.setUseDestroyTimer(useDestroyTimer);
        }
        // With a null soundMagicModel the voice change type is left out; otherwise the model's
        // getRecordSoundType value is sent.
        if (soundMagicModel != null) {
            builder.setVoiceChangeType(soundMagicModel.getRecordSoundType());
        }
        builder.setAnalysisTargetType(analysisTargetType);
        return createSceneHelper(new ITGeneralNetScene<>(21073, false, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord>() {
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseUploadRecord.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$1");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * Uses the same code 21073 as the full overload but never sets scene type, destroy timer or
     * voice change type, so those fields stay unset.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> sendITUploadRecordScene(int size, long templateId, int analysisTargetType) {
        ZYSoundcardBusinessPtlbuf.RequestUploadRecord.Builder builder = ZYSoundcardBusinessPtlbuf.RequestUploadRecord.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setSize(size);
        builder.setTemplateId(templateId);
        builder.setAnalysisTargetType(analysisTargetType);
        return createSceneHelper(new ITGeneralNetScene<>(21073, false, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord>() {
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseUploadRecord.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$2");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * This method and the next hand dedicated scene objects to createSceneHelper instead of
     * building a request here.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates> sendITVoiceIdentificationTemplatesScene() {
        return createSceneHelper(new ITVoiceIdentificationTemplatesScene());
    }

    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationInfo> sendITVoiceIdentificationInfoScene() {
        return createSceneHelper(new ITVoiceIdentificationInfoScene());
    }

    /**
     * Lists templates for the given analysis target type with code 21000.
     */
    public SceneHelper<ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates> sendITRequestListTempAnalysisTypeTemplatesScene(int analysisTargetType) {
        ZYSoundcardBusinessPtlbuf.RequestListTempAnalysisTypeTemplates.Builder builder = ZYSoundcardBusinessPtlbuf.RequestListTempAnalysisTypeTemplates.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setAnalysisTargetType(analysisTargetType);
        return createSceneHelper(new ITGeneralNetScene<>(21000, false, builder, new ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates>() {
            @Override
            public int read(byte[] bytes) {
                try {
                    pbResp = ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates.parseFrom(bytes);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/RecordSceneWrapper$7");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        }));
    }

    /**
     * The holder class below is initialized on the first call, so the instance is created lazily,
     * and JVM class initialization makes that happen once even across threads.
     */
    public static RecordSceneWrapper getInstance() {
        return RecordSceneWrapperInstance.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain a wrapper.
     */
    private RecordSceneWrapper() {
    }

    private static class RecordSceneWrapperInstance {
        private static final RecordSceneWrapper INSTANCE = new RecordSceneWrapper();
    }


}
