/*
 * Gives Android 10+ apps file access through MediaStore, identifying each file by a request whose
 * type picks a collection URI and whose type and dir form a relative path of the form "type/dir/",
 * plus a display name. queryFile and queryFolder read rows from those collections. newCreateFile
 * reuses a matching row or inserts a new one, and copyFile streams bytes into it. renameTo copies
 * and then deletes the old row. The request-based methods resolve a request to a URI and then hand
 * off to their Uri overloads. Outcomes come back as response objects carrying a success flag and a
 * numeric error type, with exceptions caught and logged.
 */
package com.zentezo.component.externalscoped.impl;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zentezo.component.externalscoped.BaseRequest;
import com.zentezo.component.externalscoped.BaseResponse;
import com.zentezo.component.externalscoped.ExternalScopedFragment;
import com.zentezo.component.externalscoped.FileInfo;
import com.zentezo.component.externalscoped.FileRequest;
import com.zentezo.component.externalscoped.FileResponse;
import com.zentezo.component.externalscoped.FilesResponse;
import com.zentezo.component.externalscoped.FolderRequest;
import com.zentezo.component.externalscoped.IFile;
import com.zentezo.component.externalscoped.UriResponse;
import com.zentezo.component.externalscoped.annotion.DbField;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * API 29 is required because the RELATIVE_PATH column and MediaStore.Downloads used below first
 * exist there.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreAccessImp implements IFile {

    /**
     * Lazily created by getInstance and shared by every caller afterwards.
     */
    private static MediaStoreAccessImp sInstance = null;

    /**
     * Fills the type-to-collection table once. Keys are matched case-sensitively against
     * request.getType(). "Documents" points at the general Files collection rather than a
     * media-specific one.
     */
    private MediaStoreAccessImp() {
        uriByType = new HashMap<>();
        uriByType.put("Music", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        uriByType.put("Movies", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        uriByType.put("Pictures", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        uriByType.put("Documents", MediaStore.Files.getContentUri("external"));
        uriByType.put("Download", MediaStore.Downloads.EXTERNAL_CONTENT_URI);
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted to the app behind this
     * context.
     */
    private static boolean checkMediaStorePermission(Context context) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    /**
     * The outer null test skips locking once the instance exists. The second test inside the lock
     * stops a thread that waited on the lock from building another instance.
     */
    public static MediaStoreAccessImp getInstance() {
        if (sInstance == null) {
            synchronized (MediaStoreAccessImp.class) {
                if (sInstance == null) {
                    sInstance = new MediaStoreAccessImp();
                }
            }
        }
        return sInstance;
    }

    /**
     * Lookups with an unknown or misspelled type return null. queryFile and queryFolder report
     * that as error 6, and newCreateFile then skips the insert.
     */
    HashMap<String, Uri> uriByType;

    /**
     * Concatenates type and dir with trailing slashes, e.g. type "Pictures" and dir "Album" give
     * "Pictures/Album/". Queries compare this string with "=", so it must match the stored
     * RELATIVE_PATH exactly. A null dir becomes the literal text "null".
     */
    private static <T extends BaseRequest> String getMediaStoreRelativePath(Context context, T request) {
        String relativePath = request.getType() + "/" + request.getDir() + "/";
        return relativePath;
    }

    /**
     * Builds insert values by reflection over only the fields declared on the request's own class,
     * since inherited fields are not returned by getDeclaredFields. Each field with a DbField
     * annotation supplies a column name from the annotation and a value from the field.
     */
    private <T extends BaseRequest> ContentValues objectConvertValues(Context context, T request) {
        ContentValues contentValues = new ContentValues();
        Field[] declaredFields = request.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            DbField dbField = declaredField.getAnnotation(DbField.class);
            if (dbField == null) continue;
            String column = (String) dbField.value();
            try {
                // Needed so private annotated fields can be read.
                declaredField.setAccessible(true);
                // A non-String field makes this cast throw. The catch below logs it and moves on
                // to the next field.
                String value = (String) declaredField.get(request);//类属性
                // Pairs whose column or value is null or empty are left out rather than written as
                // blanks.
                if (!TextUtils.isEmpty(column) && !TextUtils.isEmpty(value)) {
                    contentValues.put(column, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Put after the loop, so an annotated field mapped to RELATIVE_PATH is always overwritten
        // by the path derived from type and dir.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, getMediaStoreRelativePath(context, request));
        return contentValues;
    }

    /**
     * Copies between two request-described files by finding the source row's URI with queryFile
     * and passing it to the Uri overload. Error 4 means a missing type and error 5 means the
     * source is not a FileRequest. A failed lookup passes its error type through.
     */
    @Override
    @NonNull
    public <T extends BaseRequest> UriResponse copyFile(@NotNull Context context, T source, @NotNull T dest) {
        UriResponse uriResponse = new UriResponse();
        String type = source.getType();
        if (type == null || type.isEmpty()) {
            uriResponse.setErrType(4);
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        if (!(source instanceof FileRequest)) {
            uriResponse.setErrType(5);
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        BaseResponse baseResponse = queryFile(context, source);
        if (!baseResponse.isSuccess()) {
            uriResponse.setErrType(baseResponse.getErrType());
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        // A successful query without data yields a null src. The overload still creates the
        // destination row before it rejects the null src with error 6.
        Uri src = (baseResponse.getData() != null) ? ((FileInfo) baseResponse.getData()).getUri() : null;
        return copyFile(context, src, dest);
    }

    /**
     * Deletes the row a request describes. A failed or empty lookup reports error 12 and invokes
     * the callback here. Otherwise the Uri overload owns the callback.
     */
    @Override
    public @NotNull <T extends BaseRequest> UriResponse delete(@NotNull Context context, @NotNull T source, @Nullable Callback callback) {
        BaseResponse<FileInfo> baseResponse = queryFile(context, source);
        UriResponse uriResponse = new UriResponse();
        if (!baseResponse.isSuccess() || baseResponse.getData() == null) {
            uriResponse.setErrType(12);
            uriResponse.setSuccess(false);
            if (callback != null) {
                callback.onFinish(uriResponse);
            }
            return uriResponse;
        }
        Uri uri = baseResponse.getData().getUri();
        return delete(context, uri, callback);
    }

    /**
     * Despite the name, an existing row at the same relative path and name is returned as-is, so
     * copyFile ends up overwriting its contents. Only when the lookup fails is a new row inserted.
     * The lookup's error type is not copied into this response.
     */
    @Override
    public @NotNull <T extends BaseRequest> UriResponse newCreateFile(@NotNull Context context, @NotNull T file) {
        UriResponse uriResponse = new UriResponse();
        BaseResponse<FileInfo> baseResponse = queryFile(context, file);
        if (baseResponse.isSuccess() && baseResponse.getData() != null) {
            Uri uri = baseResponse.getData().getUri();
            uriResponse.setSuccess(uri != null);
            uriResponse.setData(uri);
            return uriResponse;
        }
        // Stays null when the type has no collection or the insert throws, which makes the result
        // unsuccessful. Only the exception path sets error 1.
        Uri dst = null;
        Uri collection = uriByType.get(file.getType());
        ContentValues volumeEntries = objectConvertValues(context, file);
        try {
            if (collection != null) {
                dst = context.getContentResolver().insert(collection, volumeEntries);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uriResponse.setErrType(1);
        }
        uriResponse.setSuccess(dst != null);
        uriResponse.setData(dst);
        return uriResponse;
    }

    /**
     * Finds one file by relative path and name. Error codes are 4 for a missing type, 5 for a
     * non-FileRequest, 6 for an unknown type, 8 when no row matches, 9 for a null cursor, and 1
     * for an exception. The 6 and 9 paths leave the success flag unset.
     */
    @Override
    public @NonNull <T extends BaseRequest> FileResponse queryFile(@NotNull Context context, T request) {
        FileResponse fileResponse = new FileResponse();
        String type = request.getType();
        if (type == null || type.isEmpty()) {
            fileResponse.setErrType(4);
            fileResponse.setSuccess(false);
            return fileResponse;
        }
        if (!(request instanceof FileRequest)) {
            fileResponse.setErrType(5);
            fileResponse.setSuccess(false);
            return fileResponse;
        }
        Uri root = uriByType.get(type);
        if (root == null) {
            fileResponse.setErrType(6);
            return fileResponse;
        }
        //1 query info 2 add fileinfo
        Cursor cursor = null;
        try {
            // The name is tested against both TITLE and DISPLAY_NAME, so a row matching either
            // column is found. That is why the display name appears twice in the arguments.
            String selection = MediaStore.MediaColumns.RELATIVE_PATH + "=? and (" + MediaStore.MediaColumns.TITLE + "=? or " + MediaStore.MediaColumns.DISPLAY_NAME + "=?" + ")";
            String[] selectionArgs = new String[]{getMediaStoreRelativePath(context, request), ((FileRequest) request).getDisplayName(), ((FileRequest) request).getDisplayName()};
            cursor = context.getContentResolver().query(root, null, selection, selectionArgs, null);
            if (cursor != null) {
                // Only the first matching row is used; any further duplicates are ignored.
                if (cursor.moveToFirst()) {
                    // Despite its name, this holds the _ID column index, which is used to build
                    // the item URI.
                    int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                    int displayColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    int relativeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH);
                    int bucketDisplayColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
                    int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                    long id = cursor.getLong(nameColumn);
                    String displayName = cursor.getString(displayColumn);
                    String relativePath = cursor.getString(relativeColumn);
                    String bucketDisplayName = cursor.getString(bucketDisplayColumn);
                    long size = cursor.getLong(sizeColumn);
                    // Appends the row id to the collection URI, e.g. id 42 in the Images
                    // collection gives .../images/media/42. Later delete and copy calls operate on
                    // this URI.
                    Uri uri = ContentUris.withAppendedId(root, id);
                    fileResponse.setData(new FileInfo(displayName, bucketDisplayName, relativePath, uri, size));
                    fileResponse.setSuccess(true);
                } else {
                    fileResponse.setErrType(8);
                    fileResponse.setSuccess(false);
                }
            } else {
                fileResponse.setErrType(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileResponse.setErrType(1);
        } finally {
            // A failure while closing overwrites the error type with 1 but leaves an already-set
            // success flag and data in place.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    fileResponse.setErrType(1);
                }
            }
        }
        return fileResponse;
    }

    /**
     * Lists the files of one folder. The FolderRequest check runs before the type check, and its
     * error 5 leaves success unset.
     */
    @Override
    public @NonNull <T extends BaseRequest> FilesResponse queryFolder(@NotNull Context context, @NotNull T request) {
        FilesResponse fileResponse = new FilesResponse();
        if (!(request instanceof FolderRequest)) {
            fileResponse.setErrType(5);
            return fileResponse;
        }
        String fileType = request.getType();
        if (fileType == null || fileType.isEmpty()) {
            fileResponse.setErrType(4);
            fileResponse.setSuccess(false);
            return fileResponse;
        }
        Uri root = uriByType.get(fileType);
        if (root == null) {
            fileResponse.setErrType(6);
            return fileResponse;
        }
        boolean walkInto = ((FolderRequest) request).getWalkInto();
        String path = getMediaStoreRelativePath(context, request);
        String selection;
        String[] selectionArgs;
        // With walkInto, the prefix match also returns subfolders, e.g. "Download/Reports/%"
        // matches "Download/Reports/Old/". A "%" or "_" inside dir also acts as a LIKE wildcard.
        if (walkInto) {
            selection = MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
            selectionArgs = new String[]{path + "%"};
        } else {
            selection = MediaStore.MediaColumns.RELATIVE_PATH + "=?";
            selectionArgs = new String[]{path};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(root, null, selection, selectionArgs, null);
            if (cursor != null) {
                // The list is attached before the loop, so a folder with no rows still succeeds
                // with an empty list.
                List<FileInfo> list = new ArrayList<>();
                fileResponse.setData(list);
                while (cursor.moveToNext()) {
                    int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                    int displayColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    int bucketDisplayColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
                    int relativeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH);
                    int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                    long id = cursor.getLong(nameColumn);
                    String dispalyName = cursor.getString(displayColumn);
                    String bucketDisplayName = cursor.getString(bucketDisplayColumn);
                    String relativePath = cursor.getString(relativeColumn);
                    long size = cursor.getLong(sizeColumn);
                    Uri uri = ContentUris.withAppendedId(root, id);
                    list.add(new FileInfo(dispalyName, bucketDisplayName, relativePath, uri, size));
                }
                fileResponse.setSuccess(true);
            } else {
                fileResponse.setErrType(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileResponse.setErrType(1);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    fileResponse.setErrType(1);
                }
            }
        }
        return fileResponse;
    }

    /**
     * Implemented as a copy followed by deleting the source. The new URI is returned even when the
     * delete fails, leaving both files present with success false. Copy errors are not carried
     * over.
     */
    @Override
    public <T extends BaseRequest> @NotNull UriResponse renameTo(@NotNull Context context, @NotNull T oldSource, @NotNull T newFile) {
        UriResponse uriResponse = new UriResponse();
        BaseResponse baseResponse = copyFile(context, oldSource, newFile);
        if (baseResponse.isSuccess()) {
            Uri uri = (Uri) baseResponse.getData();
            if (uri == null) {
                uriResponse.setSuccess(false);
                return uriResponse;
            }
            uriResponse.setData(uri);
            // A null callback is passed, so if the delete needs user consent, the later consent
            // result never reaches this method. The success flag reflects only the immediate
            // outcome.
            UriResponse delete = delete(context, oldSource, null);
            uriResponse.setSuccess(delete.isSuccess());
        } else {
            uriResponse.setSuccess(false);
        }
        return uriResponse;
    }

    /**
     * Chooses a delete path by URI kind. file: URIs use java.io.File and report error 2 when the
     * file is not writable. Document URIs go through DocumentsContract. All other URIs count as
     * deleted only when the resolver reports exactly one row removed.
     */
    @Override
    public UriResponse delete(Context context, @NotNull Uri uri, Callback callback) {
        final UriResponse response = new UriResponse();
        try {
            if ("file".equals(uri.getScheme())) {
                final File file = new File(uri.getPath());
                if (file.canWrite()) {
                    response.setSuccess(file.delete());
                } else {
                    response.setErrType(2);
                }
            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                final ContentResolver contentResolver = context.getContentResolver();
                response.setSuccess(DocumentsContract.deleteDocument(contentResolver, uri));
            } else {
                final ContentResolver contentResolver = context.getContentResolver();
                response.setSuccess(contentResolver.delete(uri, null, null) == 1);
            }
        } catch (Exception e) {
            // A RecoverableSecurityException thrown inside a FragmentActivity sets error 3 and
            // adds ExternalScopedFragment with the exception's intent sender so the user can grant
            // the delete. Any other exception on API 29+ sets error 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (context instanceof FragmentActivity
                        && e instanceof RecoverableSecurityException) {
                    response.setErrType(3);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(ExternalScopedFragment.newInstance(
                            uri,
                            ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(),
                            new ExternalScopedFragment.DeleteCallback() {
                                @Override
                                public void onDelete(boolean deleteResult, Fragment fragment) {
                                    if (callback != null) {
                                        response.setSuccess(deleteResult);
                                        callback.onFinish(response);
                                    }
                                }
                            }
                    ), "ExternalScopedFragment");
                    // The commit is synchronous, so the fragment is attached before the callback
                    // below runs. Allowing state loss lets it commit even after the activity has
                    // saved its state.
                    fragmentTransaction.commitNowAllowingStateLoss();
                } else {
                    response.setErrType(10);
                }
            }
        }
        // Invoked on every path, including the one that just started the consent fragment.
        if (callback != null) {
            callback.onFinish(response);
        }
        return response;
    }

    /**
     * Validates the destination request, then obtains its URI from newCreateFile, which creates
     * the row if needed. It then opens src for reading and dst for writing and copies the bytes
     * between the descriptors. Error 12 means a descriptor could not be opened and error 7 means
     * an exception.
     */
    @Override
    public @NonNull <T extends BaseRequest> UriResponse copyFile(Context context, Uri src, T file) {
        UriResponse uriResponse = new UriResponse();
        if (file.getType() == null || file.getType().isEmpty()) {
            uriResponse.setErrType(4);
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        if (!(file instanceof FileRequest)) {
            uriResponse.setErrType(5);
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        BaseResponse baseResponse = newCreateFile(context, file);
        if (!baseResponse.isSuccess()) {
            uriResponse.setErrType(baseResponse.getErrType());
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        Uri dst = (Uri) baseResponse.getData();
        // The destination row already exists at this point, so rejecting a null src leaves it in
        // place.
        if (src == null || dst == null) {
            uriResponse.setErrType(6);
            uriResponse.setSuccess(false);
            return uriResponse;
        }
        long resultCode = -1;
        ParcelFileDescriptor srcFileDescriptor = null, dstFileDescriptor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            srcFileDescriptor = contentResolver.openFileDescriptor(src, "r");
            dstFileDescriptor = contentResolver.openFileDescriptor(dst, "w");
            if (srcFileDescriptor == null || dstFileDescriptor == null) {
                uriResponse.setErrType(12);
                uriResponse.setSuccess(false);
            } else {
                // FileUtils.copy returns the number of bytes copied. A zero-byte source therefore
                // counts as a failure, although the destination URI is still returned.
                resultCode = FileUtils.copy(srcFileDescriptor.getFileDescriptor(), dstFileDescriptor.getFileDescriptor());
                uriResponse.setSuccess(resultCode > 0);
                uriResponse.setData(dst);
            }
        } catch (Exception e) {
            uriResponse.setErrType(7);
            uriResponse.setSuccess(false);
        } finally {
            // Each descriptor is closed in its own try so that a failure closing one does not skip
            // the other.
            if (srcFileDescriptor != null) {
                try {
                    srcFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dstFileDescriptor != null) {
                try {
                    dstFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uriResponse;
    }
}
