/*
 * Maps one row of the "session" table (id, uid, type, value) and also carries state that is not
 * persisted: the logged-in user id and a config storage. The constructor chooses the storage: the
 * database-backed one for id 0, or the file-backed one for a given name. Setting the session uid
 * pushes it into that storage and logs the caller's stack.
 */
package com.dorvinia.squeak.common.base.utils.database.session.db;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Ignore;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.config.IConfigStorage;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigFileStorage;

import java.text.MessageFormat;

@Table("session")
public class ZySession {

    /**
     * These column names are also spliced into raw where clauses, e.g. "id=4 AND value=1" in
     * ZySessionDao.getActiveUid.
     */
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String VALUE = "value";
    public static final String TYPE = "type";

    @PrimaryKey(AssignType.BY_MYSELF)
    @Column(ID) //主键
    private int id;

    @Column(UID)
    private long mUid;
    /**
     * Held only in memory. 0 means no logged-in user, which hasSession tests.
     */
    @Ignore
    private long currentLoginUser = 0;
    @Column(TYPE)
    private int type;
    @Column(VALUE)
    private String value;

    @Ignore
    private IConfigStorage mStorage;

    public ZySession(){
        mStorage = new ZyConfigDBStorage(0);
    }

    public ZySession(String  namekey){
        mStorage = new ZyConfigFileStorage(namekey);
    }

    public int getId() {
        return id;
    }

    /**
     * Shares the instance lock with setSessionUid, so a read never overlaps a write.
     */
    public synchronized long getSessionUid() {
        return currentLoginUser;
    }

    public IConfigStorage getStorage() {
        return mStorage;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return mUid;
    }

    public String getValue() {
        return value;
    }

    public boolean hasSession() {
        return currentLoginUser != 0;
    }

    void printTrack() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        if (stackElements == null) {
            System.out.println("无堆栈...");
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (StackTraceElement stackElement : stackElements) {
            if (buffer.length() > 0) {
                buffer.append(" <- ");
                buffer.append(System.getProperty("line.separator"));
            }
            buffer.append(
                    MessageFormat.format("{0}.{1}() {2}",
                            stackElement.getClassName(),
                            stackElement.getMethodName(),
                            stackElement.getLineNumber()));
        }
        LogzTagUtils.d("printTrack:" + buffer.toString());
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Logs a stack trace on every call, whatever the value, then hands the uid to the storage's
     * setUid.
     */
    public synchronized void setSessionUid(long uid) {
        this.currentLoginUser = uid;
        LogzTagUtils.d("printTrack 出现了 sessuonUID 为0 的情况");
        printTrack();
        mStorage.setUid(uid);
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long mUid) {
        this.mUid = mUid;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
