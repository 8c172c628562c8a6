/*
 * Reports upload lifecycle events to the RDS agent as JSON payloads, each built and posted on the
 * background executor rather than the calling thread. Callers invoke postUploadApply,
 * postUploadApplyException and postUploadState directly, while the three @Subscribe methods handle
 * upload-library events from EventBus. A transaction id links the events of one upload: the apply
 * and state methods get it from the upload library's own UploadRds and park it in idMap, and the
 * receive handlers take it back out or mint a fresh one. A failure while building or posting is
 * logged and then reported as a separate error event.
 */
package com.dorvinia.squeak.base.base.events;

import androidx.collection.LongSparseArray;

import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadAsyncRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadCompleteRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadResultCheckRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UploadRds {
  // rds上报：上传申请
  public static final String EVENT_SUPPORT_UPLOAD_APPLY       = "EVENT_SUPPORT_UPLOAD_APPLY";
  /**
   * These ids are handed to RDSAgent; START, PROGRESS, SUCCESS, FAILED, PAUSE, CHECK, PENDING,
   * CANCEL, RETRY and COMPLETE are not referenced in this class.
   */
  public static final String EVENT_SUPPORT_UPLOAD_START       = "EVENT_SUPPORT_UPLOAD_START";
  public static final String EVENT_SUPPORT_UPLOAD_PROGRESS    = "EVENT_SUPPORT_UPLOAD_PROGRESS";
  public static final String EVENT_SUPPORT_UPLOAD_SUCCESS     = "EVENT_SUPPORT_UPLOAD_SUCCESS";
  public static final String EVENT_SUPPORT_UPLOAD_FAILED      = "EVENT_SUPPORT_UPLOAD_FAILED";
  public static final String EVENT_SUPPORT_UPLOAD_PAUSE       = "EVENT_SUPPORT_UPLOAD_PAUSE";
  public static final String EVENT_SUPPORT_UPLOAD_RESULT_CHECK = "EVENT_SUPPORT_UPLOAD_RESULT_CHECK";
  public static final String EVENT_SUPPORT_UPLOAD_CHECK       = "EVENT_SUPPORT_UPLOAD_CHECK";
  public static final String EVENT_SUPPORT_UPLOAD_PENDING     = "EVENT_SUPPORT_UPLOAD_PENDING";
  public static final String EVENT_SUPPORT_UPLOAD_CANCEL      = "EVENT_SUPPORT_UPLOAD_CANCEL";
  public static final String EVENT_SUPPORT_UPLOAD_ASYNC       = "EVENT_SUPPORT_UPLOAD_ASYNC";
  public static final String EVENT_SUPPORT_UPLOAD_RETRY       = "EVENT_SUPPORT_UPLOAD_RETRY";
  public static final String EVENT_SUPPORT_UPLOAD_COMPLETE    = "EVENT_SUPPORT_UPLOAD_COMPLETE";
  public static final String EVENT_SUPPORT_UPLOAD_CALLBACK    = "EVENT_SUPPORT_UPLOAD_CALLBACK";
  public static final String EVENT_ERROR_EVENT_EXPECTION      = "EVENT_ERROR_EVENT_EXPECTION";
  /**
   * Maps an upload id to its parked transaction id. Entries are written only for upload ids above
   * zero and are removed when getTransactionId reads them.
   */
  private             LongSparseArray<Long>      idMap;
  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static      UploadRds           instance = new UploadRds();

  private UploadRds() { 
    idMap = new LongSparseArray<>();
  }
  
  public static UploadRds getInstance() {
    return instance;
  }

  /**
   * Returns and consumes the parked id. For example, after postUploadState parks 42 for upload 7,
   * the first call for 7 returns 42 and removes the entry, and a second call returns a fresh
   * UniqId. A missing key reads as 0, and a parked value of 0 or less counts as missing and is
   * left in place.
   */
  private long getTransactionId(long uploadId) {
    long transactionId;
    long idFromMap = idMap.get(uploadId, 0L);

    if (idFromMap > 0) {
      transactionId = idFromMap;
      idMap.remove(uploadId);
    } else {
      transactionId = UniqId.getUniqId();
    }
    
    return transactionId;
  }

  /**
   * Its own failure is only logged, so reporting an error never triggers another error report.
   */
  private void postEventErrorEventException(String eventId, String errMsg) {
     try {
       JSONObject errorException = new JSONObject();
       errorException.put("eventId", eventId);
       errorException.put("errMsg", errMsg);
       RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_ERROR_EVENT_EXPECTION, errorException.toString());
     } catch (Exception e) {
       LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds");
       LogzTagUtils.e(e);
     }
  }
  
  /**
   * A null upload, or one whose id is 0 or less, is reported with transactionId 0 and nothing is
   * parked.
   */
  public void postUploadApply(final String scene, final BaseUpload baseUpload,
                              final int errType, final int errCode, final String errMsg) {
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override
      public void run() {
        JSONObject jo = new JSONObject();
        try {
          long id = 0;
          long size = 0;
          long transactionId;
          
          if (baseUpload != null) {
            id = baseUpload.uploadId;
            size = baseUpload.size;
          }
          
          if(id > 0){//使用申请时创建的transactionID
            // Asks the upload library's UploadRds for the id instead of this class's
            // getTransactionId, then parks the result so a later receive handler for this upload
            // can report it.
            transactionId = com.dorvinia.cylavik.uploadlibrary.utils.UploadRds.getInstance().getTransactionId(id);
            idMap.put(id, transactionId);
          }else{
            transactionId = 0;
          }

          jo.put("transactionId", transactionId);
          jo.put("scene", scene);
          jo.put("uploadId", String.valueOf(id));
          jo.put("size", size);
          jo.put("sTime", System.currentTimeMillis());
          jo.put("errType", errType);
          jo.put("errCode", errCode);
          // With org.json a null value removes the key, so a null errMsg leaves the field out of
          // the payload.
          jo.put("errMsg", errMsg);
          RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_APPLY, jo.toString());
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds$2");
          LogzTagUtils.e(e);
          postEventErrorEventException(EVENT_SUPPORT_UPLOAD_APPLY, e.getMessage() );
        }
      }
    });
  }

  /**
   * 记录申请上传过程中的异常
   */
  public void postUploadApplyException(final String scene, final String exceptionMsg) {
    // Uses the same APPLY event id, but with a freshly minted transaction id and no upload id, so
    // the report is not tied to any entry in idMap.
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override
      public void run() {
        JSONObject jo = new JSONObject();
        try {
          long transactionId = UniqId.getUniqId();

          jo.put("transactionId", transactionId);
          jo.put("scene", scene);
          jo.put("exceptionMsg", exceptionMsg);
          RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_APPLY, jo.toString());
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds$1");
          LogzTagUtils.e(e);
          postEventErrorEventException(EVENT_SUPPORT_UPLOAD_APPLY, e.getMessage() );
        }
      }
    });
  }
  
  /**
   * Posts under the caller's eventId with the same lookup and parking as postUploadApply; each
   * call overwrites any id already parked for that upload.
   */
  public void postUploadState(final BaseUpload baseUpload, final String eventId, final String errMsg) {
    ThreadExecutor.BACKGROUND.execute(() -> {
      JSONObject jo = new JSONObject();
      long id = 0;
      long size = 0;
      long transactionId;
      try {
        if (baseUpload != null) {
          id = baseUpload.uploadId;
          size = baseUpload.size;
        }
        if (id > 0) { //防御措施
          transactionId = com.dorvinia.cylavik.uploadlibrary.utils.UploadRds.getInstance().getTransactionId(id);
          idMap.put(id, transactionId);
        } else {
          transactionId = 0;
        }
        jo.put("transactionId", transactionId);
        jo.put("uploadId", String.valueOf(id));
        jo.put("size", size);
        jo.put("sTime", System.currentTimeMillis());
        jo.put("errMsg", errMsg);
        RDSAgent.postEvent(ApplicationContext.getContext(), eventId, jo.toString());
      } catch (Exception e) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds");
        LogzTagUtils.e(e);
        postEventErrorEventException(eventId, e.getMessage() );
      }
    });
  }
  
  /**
   * ASCost is sent only when above zero, and rCode only when zero or more.
   */
  @Subscribe
  public void receiveUpliadResultCheck(final UploadResultCheckRdsEvent event) {
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override
      public void run() {
        JSONObject jo = new JSONObject();
        try {

          // Consumes the parked id, so a later handler for the same upload gets a new id unless an
          // apply or state call parks one again.
          jo.put("transactionId", getTransactionId(event.getUploadId()));
          jo.put("uploadId", String.valueOf(event.getUploadId()));
          jo.put("errType", event.getErrType());
          jo.put("errCode", event.getErrCode());
          jo.put("errMsg", event.getErrMsg());
          if (event.getASCost() > 0) {
            jo.put("ASCost", event.getASCost());
          }
          if (event.getrCode() >= 0) {
            jo.put("rCode", event.getrCode());
          }

          RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_RESULT_CHECK, jo.toString());
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds$5");
          LogzTagUtils.e(e);
          postEventErrorEventException(EVENT_SUPPORT_UPLOAD_RESULT_CHECK, e.getMessage() );
        }
      }
    });
  }

  /**
   * When the event carries an exception message, that message is sent in place of errType,
   * errCode, errMsg, flag and rCode; otherwise flag and rCode are sent only when zero or more.
   */
  @Subscribe
  public void receiveUploadAsync(final UploadAsyncRdsEvent event) {
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override
      public void run() {

        JSONObject jo = new JSONObject();
        try {
          jo.put("transactionId", getTransactionId(event.getUploadId()));
          jo.put("uploadId", String.valueOf(event.getUploadId()));
          jo.put("eTime", System.currentTimeMillis());
          if (event.getASCost() > 0) {
            jo.put("ASCost", event.getASCost());
          }
          
          if (event.getExceptionMsg() == null) {
            jo.put("errType", event.getErrType());
            jo.put("errCode", event.getErrCode());
            jo.put("errMsg", event.getErrMsg());
            if (event.getFlag() >= 0) {
              jo.put("flag", event.getFlag());
            }
            if (event.getrCode() >= 0) {
              jo.put("rCode", event.getrCode());
            }
          } else {
            jo.put("exceptionMsg", event.getExceptionMsg());
          }
          RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_ASYNC, jo.toString());
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds$3");
          LogzTagUtils.e(e);
          postEventErrorEventException(EVENT_SUPPORT_UPLOAD_ASYNC, e.getMessage() );
        }
      }
    });
  }

  /**
   * Reports the upload library's completion event under EVENT_SUPPORT_UPLOAD_CALLBACK, with end
   * time and error message.
   */
  @Subscribe
  public void receiveUploadComplete(final UploadCompleteRdsEvent event) {
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override
      public void run() {
        JSONObject jo = new JSONObject();
        try {
          jo.put("transactionId", getTransactionId(event.getUploadId()));
          jo.put("uploadId", String.valueOf(event.getUploadId()));
          jo.put("eTime", System.currentTimeMillis());
          jo.put("errMsg", event.getErrMsg());
          RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_UPLOAD_CALLBACK, jo.toString());
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/base/base/events/UploadRds$4");
          LogzTagUtils.e(e);
          postEventErrorEventException(EVENT_SUPPORT_UPLOAD_CALLBACK, e.getMessage() );
        }
      }
    });
  }

}
