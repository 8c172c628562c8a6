/*
 * Process-wide event reporter built on an RDS agent. create initializes the single instance once
 * with a context, a fresh transaction id and an empty map of common attributes per cloud name;
 * destroy resets it so that create can succeed again. Each posted event is merged with that
 * cloud's common attributes, the transaction id and the device brand. It is then either queued
 * with postEvent or sent through the immediate path as a map. Posting before create returns false,
 * and flushRdsEvent asks the agent to upload queued events.
 */
package com.dorvinia.cylavik.liveutilities;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorvinia.cylavik.audio.JsonUtils;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * rds 事件上报工具类
 */
public class RDSAgentUtils {

    /**
     * A non-null context is what marks the instance as initialized.
     */
    private Context mContext;

    private long mTransactionId;           //一个事务的id

    private Map<String, JSONObject> mUnifyContentMap; //rds公用属性, key-云名称， value-具体的json属性

    /**
     * The holder class builds the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class RDSAgentHolder {
        private static final RDSAgentUtils INSTANCE = new RDSAgentUtils();
    }

    public static RDSAgentUtils getInstance() {
        return RDSAgentHolder.INSTANCE;
    }

    public static RDSAgentUtils create(Context context) {
        // Returns null when already initialized, even though the instance exists; call destroy
        // before creating again.
        return getInstance().doInit(context) ? getInstance() : null;
    }

    public static void destroy() {
        getInstance().doDestroy();
    }

    private boolean hasInit() {
        return mContext != null;
    }

    private boolean doInit(Context context) {
        if (hasInit()) {
            return false;
        }

        mContext = context;
        mTransactionId = UniqId.getUniqId();
        mUnifyContentMap = new HashMap<>();
        return true;
    }

    private void doDestroy() {
        mContext = null;
        mTransactionId = 0;
        mUnifyContentMap.clear();
    }

    /**
     * 设置公共属性的具体某一个内容，已有同名云的属性时合并
     * @param cloudName
     * @param object
     */
    public void setUnifyContent(String cloudName, JSONObject object) {
        if (!hasInit()) {
            return;
        }

        if (TextUtils.isEmpty(cloudName)) {
            return;
        }

        if (null == object) {
            return;
        }

        try {
            // For an existing entry, the new keys are copied in and overwrite equal keys, so
            // stored {a:1} plus {a:2,b:3} gives {a:2,b:3}. A new entry stores the object as given,
            // so later merges also change the caller's object.
            if (mUnifyContentMap.containsKey(cloudName)) {
                JSONObject temp = mUnifyContentMap.get(cloudName);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String innerkey = it.next();
                    temp.put(innerkey, object.opt(innerkey));
                }
            } else {
                mUnifyContentMap.put(cloudName, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 清空公共属性内容
     */
    public void clearUnifyContent() {
        // Keeps the context and transaction id; only the common attributes are removed.
        mUnifyContentMap.clear();
    }

    /**
     * 写rds日志
     * @param cloudName
     * @param content
     */
    public boolean postRdsEvent(String cloudName, JSONObject content) {
        if (!hasInit()) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/liveutilities/RDSAgentUtils");
            LogzTagUtils.e((Object) "RDSAgentUtils postRdsEvent should do init first!");
            return false;
        }

        if (TextUtils.isEmpty(cloudName)) {
            return false;
        }

        if (null == content) {
            return false;
        }

        try {
            // 合并公共属性
            if (mUnifyContentMap.containsKey(cloudName)) {
                JSONObject temp = mUnifyContentMap.get(cloudName);
                Iterator<String> it = temp.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    content.put(key, temp.opt(key));
                }
            }
            content.put("transactionId", mTransactionId);// 合并事务id
            content.put("brand", Build.BRAND);
            // Any exception here, including one from the agent, is printed and turns into false.
            RdsAgentFactory.getRdsAgent().postEvent(mContext, cloudName, content.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 写rds日志
     * @param cloudName
     * @param content
     */
    public boolean postRdsEventImmediately(String cloudName, JSONObject content) {
        if (!hasInit()) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/liveutilities/RDSAgentUtils");
            LogzTagUtils.e((Object) "RDSAgentUtils postRdsEvent should do init first!");
            return false;
        }

        if (TextUtils.isEmpty(cloudName)) {
            return false;
        }

        if (null == content) {
            return false;
        }

        try {
            // 合并公共属性
            if (mUnifyContentMap.containsKey(cloudName)) {
                JSONObject temp = mUnifyContentMap.get(cloudName);
                Iterator<String> it = temp.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    content.put(key, temp.opt(key));
                }
            }
            content.put("transactionId", mTransactionId);// 合并事务id
            content.put("brand", Build.BRAND);

            // Same merge as postRdsEvent, but the agent gets a map instead of a JSON string and no
            // context.
            RdsAgentFactory.getRdsAgent().postEventReadTime(cloudName, JsonUtils.parserToMap(content));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 更新一个新的transactionId
     */
    public void updateTransactionId() {
        // Applies to events posted after this call; there is no init check, and a later successful
        // create sets a new id anyway.
        this.mTransactionId = UniqId.getUniqId();
    }

    /**
     * 获取transactionId
     */
    public long getTransactionId() {
        return this.mTransactionId;
    }

    /**
     * 立即上报
     */
    public void flushRdsEvent() {
        // Does nothing before create or after destroy.
        if (null == mContext) {
            return;
        }
        RdsAgentFactory.getRdsAgent().triggerUpload();
    }
}
