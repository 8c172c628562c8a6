/*
 * Keeps every setting in one map that is written whole to a single file with Java object
 * serialization. The constructor creates the file and any missing parent directories, then loads
 * existing content. Each setValue rewrites the whole file. The uid plays no part: both getters
 * read the same map and setUid does nothing. Stored values must be serializable for the write to
 * succeed.
 */
package com.dorvinia.squeak.common.base.utils.database.session.config;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ZyConfigFileStorage implements IConfigStorage {

    /**
     * Set when the file cannot be created, and setValue then keeps values in memory only.
     */
    private boolean error;
    private Map<Integer, Object> map = new HashMap<Integer, Object>();

    private String fileName;

    public ZyConfigFileStorage(String name) {
        this.fileName = name;
        File file = new File(fileName);
        try {
            if (!file.getParentFile().exists() && !file.isDirectory()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            // A just-created empty file is skipped, because reading an object stream from zero
            // bytes would throw.
            if (file.length() > 0) {
                try {
                    FileInputStream finput = new FileInputStream(file);
                    ObjectInputStream oinput = new ObjectInputStream(finput);

                    // Unreadable content is logged and the map starts empty, and the next setValue
                    // overwrites the file.
                    Map deMap = (Map) oinput.readObject();
                    map.putAll(deMap);

                    oinput.close();
                    finput.close();
                } catch (Exception ex) {
                    Logz.e(ex);
                }

            }
        } catch (Exception e) {
            error = true;
        }
    }

    @Override
    public <T> T getValue(int key) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment.
        return (T) map.get(key);
    }

    @Override
    public <T> T getValueByUId(long uId, int key) {
        return (T) map.get(key);
    }

    @Override
    public void setUid(long uid) {
    }

    @Override
    public <T> void setValue(int key, T value) {
        // A null value is stored as a null entry, not removed, and the write still runs.
        map.put(key, value);
        if (!error) {
            try {
                // FileOutputStream truncates the file, so a failure partway through the write can
                // leave it incomplete while the map still holds the value.
                FileOutputStream fout = new FileOutputStream(fileName);
                ObjectOutputStream oout = new ObjectOutputStream(fout);
                oout.writeObject(map);

                oout.close();
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
