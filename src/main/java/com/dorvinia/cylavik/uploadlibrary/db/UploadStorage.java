/*
 * Concrete storage for plain BaseUpload rows: it turns query cursors into BaseUpload objects
 * through the inherited fillUpload and closes each non-null cursor it receives.
 */
package com.dorvinia.cylavik.uploadlibrary.db;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadStorage extends AbsUploadStorage<BaseUpload> {

    /**
     * Assigns the same table name the base constructor already set.
     */
    public UploadStorage(SqliteDB db) {
        super(db);
        this.TABLE = "lz_uploads";
    }


    @Nullable
    @Override
    public BaseUpload getBaseUpload(Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    BaseUpload upload = new BaseUpload();
                    fillUpload(upload,cursor);
                    return upload;
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/UploadStorage");
                LogzUtils.e(e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public List<BaseUpload> getUploads(Cursor cursor) {
        if (cursor != null) {
            List<BaseUpload> list = new ArrayList<>();
            try {
                for (int i = 0; i < cursor.getCount(); ++i) {
                    cursor.moveToPosition(i);
                    BaseUpload upload = new BaseUpload();
                    fillUpload(upload,cursor);
                    list.add(upload);
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/UploadStorage");
                LogzUtils.e(e);
            } finally {
                cursor.close();
            }
            // on failure the rows read so far are returned
            return list;
        }
        return null;
    }
}
