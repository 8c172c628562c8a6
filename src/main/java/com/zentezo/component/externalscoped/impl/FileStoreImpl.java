/*
 * Implements file create, copy, rename, delete and query operations on files addressed by a
 * request's type, dir and display name, or directly by Uri. Each call checks
 * WRITE_EXTERNAL_STORAGE to pick a root: the external storage root when granted, otherwise the
 * app's own external files directory. Under that root the path is "<type>/<dir>/". Each method
 * builds a fresh response and records a storage type code. Request-based methods reject an empty
 * type with error 4 and a request of the wrong class with error 5, and map most caught exceptions
 * to error 10. The two queries, when permission is granted, also read the app's own directory so
 * files written earlier without permission are still found.
 */
package com.zentezo.component.externalscoped.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zentezo.component.externalscoped.BaseRequest;
import com.zentezo.component.externalscoped.FileInfo;
import com.zentezo.component.externalscoped.FileRequest;
import com.zentezo.component.externalscoped.FileResponse;
import com.zentezo.component.externalscoped.FilesResponse;
import com.zentezo.component.externalscoped.FolderRequest;
import com.zentezo.component.externalscoped.IFile;
import com.zentezo.component.externalscoped.UriResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.io.FilesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Has no fields, so calls share no state, and every method checks the permission again. If the
 * permission changes between two calls, the second call can resolve the same request to a
 * different directory.
 */
public class FileStoreImpl implements IFile {
    public FileStoreImpl() {
    }

    /**
     * True only while WRITE_EXTERNAL_STORAGE is currently granted. The result chooses both the
     * storage root and the storage type code written into each response.
     */
    private static boolean checkStorePermission(Context context) {
        int granted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return granted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Joins root, type and dir, and always ends with a separator. For type "image" and dir
     * "avatar" with isPublic true, it gives "<external root>/image/avatar/". Because of the
     * trailing separator, callers may append a file name by plain string concatenation.
     */
    @NotNull
    private static <T extends BaseRequest> String getFileStorePath(Context context, boolean isPublic, T request) {
        if (isPublic) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+request.getType() + File.separator + request.getDir() + File.separator;
        }else {
            return context.getExternalFilesDir(null).getAbsolutePath() + File.separator+request.getType() + File.separator + request.getDir() + File.separator;
        }
    }


    /**
     * 读取单个目录下文件信息
     */
    private ArrayList<FileInfo> readFileInfoOnExist(File dir, boolean walkInto) {
        // Returns null when the path is not a directory (for example, when it does not exist), and
        // a possibly empty list when it is one. Callers rely on this to tell a missing folder
        // apart from an empty folder.
        if (dir.isDirectory()) {
            ArrayList<FileInfo> infos = new ArrayList<>();
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error, which is reported as an empty list rather
            // than as a missing directory.
            if (files == null) {
                return infos;
            }
            // Only regular files become entries. Subdirectories are descended into when walkInto
            // is set, and their files are flattened into the same list, but they never appear as
            // entries themselves.
            for (File f : files) {
                if (f.isFile()) {
                    infos.add(new FileInfo(f.getName(), f.getParentFile().getName(), f.getParent(), Uri.fromFile(f), f.length()));
                } else if (f.isDirectory() && walkInto) {
                    ArrayList<FileInfo> infosTmp = readFileInfoOnExist(f, true);
                    if (infosTmp != null) {
                        infos.addAll(infosTmp);
                    }
                }
            }
            return infos;
        }
        return null;
    }

    /**
     * Copies one file between two request-addressed locations under the same root. Storage type is
     * 0 with permission and 1 without.
     */
    @NonNull
    @Override
    public <T extends BaseRequest> UriResponse copyFile(Context context, T fromRequest, T toRequest) {
        UriResponse result = new UriResponse();
        boolean hasStorePermission = checkStorePermission(context);
        result.setStorageType(hasStorePermission ? 0 : 1);

        // 集中校验共有的
        if (TextUtils.isEmpty(fromRequest.getType())){
            // Only the source request's type is checked. An empty destination type still goes on
            // to build a path.
            result.setErrType(4);
            result.setSuccess(false);
            return result;
        }

        if (fromRequest instanceof FileRequest && toRequest instanceof FileRequest) {
            // The source name is appended to the separator-terminated directory string. Unlike the
            // destination, it gets no fallback when the name is absent.
            File fromDir = new File(getFileStorePath(context,hasStorePermission,fromRequest) + ((FileRequest) fromRequest).getDisplayName());
            String toFileName = ((FileRequest) toRequest).getDisplayName();
            if (toFileName == null) {
                // A destination without a display name is named with the current time in
                // milliseconds, as decimal digits.
                toFileName = String.valueOf(System.currentTimeMillis());
            }
            File toDir = new File(getFileStorePath(context,hasStorePermission,toRequest) , toFileName);
            try {
                // Kotlin's copyTo overwrites an existing target, creates missing parent
                // directories and copies in 4096-byte chunks. If the source is missing it throws,
                // and that ends up as error 10.
                File fileResult = FilesKt.copyTo(fromDir, toDir, true, 4096);
                // Success is taken from whether the returned target file exists after the copy.
                result.setSuccess(fileResult.exists());
                result.setData(Uri.fromFile(fileResult));
            } catch (Exception e) {
                result.setErrType(10);
                result.setSuccess(false);
            }
        } else {
            result.setErrType(5);
            result.setSuccess(false);
        }
        return result;
    }

    @NotNull
    @Override
    public <T extends BaseRequest> UriResponse delete(Context context, T request, @Nullable IFile.Callback callback) {
        UriResponse response = new UriResponse();
        boolean hasStorePermission = checkStorePermission(context);
        response.setStorageType(hasStorePermission ? 0 : 1);
        // 集中校验共有的
        if (TextUtils.isEmpty(request.getType())) {
            response.setErrType(4);
            response.setSuccess(false);
            return response;
        }


        if (request instanceof FileRequest) {
            try {
                String fileName = ((FileRequest) request).getDisplayName();
                // A missing display name returns error 12 right away. The callback below is not
                // reached on this path.
                if (fileName == null) {
                    response.setErrType(12);
                    return response;
                }
                // Only the directory for the current permission state is used, so a file stored
                // under the other root is not found here.
                File file = new File(getFileStorePath(context,hasStorePermission,request), fileName);
                response.setSuccess(file.delete());
                // The path is scanned after deletion so the media store can drop its entry. This
                // uses the request's mimeType field.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{((FileRequest) request).mimeType}, null);
            } catch (Exception e) {
                response.setErrType(10);
                response.setSuccess(false);
            }
        } else {
            response.setErrType(5);
            response.setSuccess(false);
        }
        // The callback runs synchronously, with the same response object this method returns.
        if (callback != null) {
            callback.onFinish(response);
        }
        return response;
    }

    /**
     * Creates an empty file at the request's location, naming it with a millisecond timestamp when
     * no display name is given.
     */
    @NotNull
    @Override
    public <T extends BaseRequest> UriResponse newCreateFile(Context context, T request) {
        UriResponse response = new UriResponse();
        boolean hasStorePermission = checkStorePermission(context);
        response.setStorageType(hasStorePermission ? 0 : 1);
        // 集中校验共有的
        if (TextUtils.isEmpty(request.getType())) {
            response.setErrType(4);
            response.setSuccess(false);
            return response;
        }

        if (request instanceof FileRequest) {
            String name = ((FileRequest) request).getDisplayName();
            if (name == null) {
                name = String.valueOf(System.currentTimeMillis());
            }
            File file = new File(getFileStorePath(context,hasStorePermission,request), name);
            try {
                // Parent directories are created first, so createNewFile does not fail on a
                // missing type or dir folder.
                file.getParentFile().mkdirs();
                // createNewFile returns false when the file already exists. In that case success
                // is false, but the Uri of the existing file is still set as data.
                response.setSuccess(file.createNewFile());
                response.setData(Uri.fromFile(file));
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{((FileRequest) request).mimeType}, null);
            } catch (IOException e) {
                e.printStackTrace();
                response.setErrType(10);
                response.setSuccess(false);
            }
        } else {
            response.setErrType(5);
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * Looks up one file by name and returns its FileInfo.
     */
    @NonNull
    @Override
    public <T extends BaseRequest> FileResponse queryFile(Context context, T request) {
        FileResponse result = new FileResponse();
        boolean hasStorePermission = checkStorePermission(context);
        // Storage type here is 2 with permission, where the write methods use 0. Without
        // permission it is 1 in both cases.
        result.setStorageType(hasStorePermission ? 2 : 1);

        // 集中校验共有的
        if (TextUtils.isEmpty(request.getType())) {
            result.setErrType(4);
            result.setSuccess(false);
            return result;
        }

        if (request instanceof FileRequest) {
            try {
                String fileName = ((FileRequest) request).getDisplayName();
                if (fileName == null) {
                    result.setErrType(12);
                    return result;
                }
                File file = new File(getFileStorePath(context, hasStorePermission,request), fileName);
                // The directory for the current permission state is checked first.
                if (file.exists()) {
                    result.setSuccess(true);
                    result.setData(new FileInfo(file.getName(), file.getParentFile().getName(), file.getParent(), Uri.fromFile(file), file.length()));
                } else if (hasStorePermission) {
                    // 兼容兜底
                    File obsFile = new File(getFileStorePath(context, false,request), fileName);
                    // Files created while permission was absent live under the app's own
                    // directory. So with permission granted, that location is tried second before
                    // reporting error 12.
                    if (obsFile.exists()) {
                        result.setSuccess(true);
                        result.setData(new FileInfo(obsFile.getName(), obsFile.getParentFile().getName(), obsFile.getParent(), Uri.fromFile(obsFile), obsFile.length()));
                    } else {
                        result.setErrType(12);
                    }
                } else {
                    result.setErrType(12);
                }
            } catch (Exception e) {
                result.setErrType(10);
                result.setSuccess(false);
            }
        } else {
            result.setErrType(5);
            result.setSuccess(false);
        }

        return result;
    }

    /**
     * Lists the files in the request's folder, recursively if the FolderRequest asks to walk into
     * subfolders.
     */
    @NonNull
    @Override
    public <T extends BaseRequest> FilesResponse queryFolder(Context context, T request) {
        FilesResponse result = new FilesResponse();
        boolean hasStorePermission = checkStorePermission(context);
        result.setStorageType(hasStorePermission ? 2 : 1);

        // 集中校验共有的
        if (TextUtils.isEmpty(request.getType())) {
            result.setErrType(4);
            result.setSuccess(false);
            return result;
        }
        if (request instanceof FolderRequest) {
            try {
                ArrayList<FileInfo> list = new ArrayList<>();
                // Despite its name, this is the directory for the current permission state, which
                // is the public root only when permission is granted.
                File externalDir = new File(getFileStorePath(context,hasStorePermission,request));
                ArrayList<FileInfo> internalList = readFileInfoOnExist(externalDir, ((FolderRequest) request).getWalkInto());
                ArrayList<FileInfo> scopedList = null;
                // The app's own directory is read as a second source only with permission. Without
                // permission the first read already covers it.
                if (hasStorePermission) {
                    // 有存储权限的情况下，也需扫描一下外置错误的文件
                    File publicDir = new File(getFileStorePath(context,false,request));
                    scopedList = readFileInfoOnExist(publicDir, ((FolderRequest) request).getWalkInto());
                }
                // Error 12 is reported only when neither directory exists. One existing but empty
                // directory yields success with an empty list.
                if (internalList == null && scopedList == null) {
                    result.setSuccess(false);
                    result.setErrType(12);
                    return result;
                }
                // Entries from the primary root come first and those from the app directory
                // follow, with no de-duplication. For example, with permission, a missing public
                // folder and two files in the app folder, the result is success with two entries.
                if (internalList != null) {
                    list.addAll(internalList);
                }
                if (scopedList != null) {
                    list.addAll(scopedList);
                }
                result.setSuccess(true);
                result.setData(list);
            } catch (Exception e) {
                result.setErrType(10);
                result.setSuccess(false);
            }
        } else {
            result.setErrType(5);
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * Moves a file to a new name and/or type/dir under the same root.
     */
    @NotNull
    @Override
    public <T extends BaseRequest> UriResponse renameTo(Context context, T fromRequest, T toRequest) {
        UriResponse response = new UriResponse();
        boolean hasStorePermission = checkStorePermission(context);
        response.setStorageType(hasStorePermission ? 0 : 1);
        // 集中校验共有的
        if (TextUtils.isEmpty(fromRequest.getType())) {
            response.setErrType(4);
            response.setSuccess(false);
            return response;
        }

        if (fromRequest instanceof FileRequest && toRequest instanceof FileRequest) {
            File fromFile = new File(getFileStorePath(context,hasStorePermission,fromRequest) + ((FileRequest) fromRequest).getDisplayName());
            String toName = ((FileRequest) toRequest).getDisplayName();
            if (toName == null) {
                toName = String.valueOf(System.currentTimeMillis());
            }
            // No parent directories are created for the target, so renaming into a folder that
            // does not exist yet reports failure.
            File toFile = new File(getFileStorePath(context,hasStorePermission,toRequest), toName);
            try {
                // File.renameTo reports failure by returning false rather than throwing. So a
                // failed rename usually gives success false with no error type.
                response.setSuccess(fromFile.renameTo(toFile));
                // The target Uri is set whether or not the rename succeeded.
                response.setData(Uri.fromFile(toFile));
                // Both the old and new paths are scanned, so the media store can remove the old
                // entry and add the new one. Paths and MIME types are paired by index.
                MediaScannerConnection.scanFile(context, new String[]{fromFile.getAbsolutePath(), toFile.getAbsolutePath()}, new String[]{((FileRequest) fromRequest).mimeType, ((FileRequest) toRequest).mimeType}, null);
            } catch (Exception e) {
                response.setErrType(10);
                response.setSuccess(false);
            }
        } else {
            response.setErrType(5);
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * Deletes by Uri, choosing a strategy from the scheme. The request type is not involved.
     */
    @Override
    public UriResponse delete(Context context, @NotNull Uri uri, IFile.Callback callback) {
        UriResponse response = new UriResponse();
        boolean hasStorePermission = checkStorePermission(context);
        response.setStorageType(hasStorePermission ? 0 : 1);
        try {
            // 方式1：如果是文件
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                if (file.canWrite()) {
                    response.setSuccess(file.delete());
                } else {
                    response.setErrType(2);
                }
            } else {
                // 方式2：如果是content类型的uri
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    // Document Uris from the Storage Access Framework must be deleted through
                    // DocumentsContract rather than a plain resolver delete.
                    response.setSuccess(DocumentsContract.deleteDocument(context.getContentResolver(), uri));
                } else {
                    // Other content Uris count as deleted only when exactly one row was removed.
                    // Zero rows, or more than one, gives false.
                    response.setSuccess(context.getContentResolver().delete(uri, null, null) == 1); // 如果成功返回1
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setErrType(10);
        }
        if (callback != null) {
            callback.onFinish(response);
        }
        return response;
    }

    /**
     * Imports the content behind any readable Uri into a request-addressed file, overwriting
     * whatever was there.
     */
    @NonNull
    @Override
    public <T extends BaseRequest> UriResponse copyFile(Context context, Uri fromUri, T request) {
        UriResponse result = new UriResponse();
        // Declared outside the try, so the finally block can close it. The input stream is closed
        // separately by try-with-resources.
        FileOutputStream fileOutputStream = null;
        boolean hasStorePermission = checkStorePermission(context);
        // 外部/内部存储判断 兼容
        result.setStorageType(hasStorePermission ? 0 : 1);
        // 集中校验共有的
        if (TextUtils.isEmpty(request.getType())) {
            result.setErrType(4);
            result.setSuccess(false);
            return result;
        }

        if (request instanceof FileRequest) {
            // openInputStream throws when the Uri cannot be opened, which is reported as error 7.
            try (InputStream inputStream = context.getContentResolver().openInputStream(fromUri)) {
                String toFileName = ((FileRequest) request).getDisplayName();
                if (toFileName == null) {
                    toFileName = String.valueOf(System.currentTimeMillis());
                }
                // A missing display name falls back to a millisecond timestamp, as in the other
                // copy.
                File file = new File(getFileStorePath(context,hasStorePermission,request), toFileName);
                // 删除文件
                file.delete();
                // 创建文件
                file.getParentFile().mkdirs();
                // The old file is deleted and the parent directories are created before the stream
                // opens, so a missing type/dir folder does not make FileOutputStream fail. Append
                // mode is off, so any leftover content would be truncated anyway.
                file.createNewFile();
                // 使用流形式
                fileOutputStream = new FileOutputStream(file, false);

                int len;
                byte[] b = new byte[4096];
                // A null stream from the resolver still produces an empty file and is reported as
                // success.
                if (inputStream != null) {
                    // read returns -1 at end of stream, which ends the loop. Only the bytes
                    // actually read in each pass are written.
                    while ((len = inputStream.read(b)) > 0) {
                        fileOutputStream.write(b, 0, len);
                    }
                }
                result.setData(Uri.fromFile(file));
                result.setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during opening, creating or copying is reported as error 7 in this
                // method, not 10.
                result.setErrType(7);
            } finally {
                // Closing the output stream flushes it. A failure to close is only printed and
                // does not change a response already marked successful.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result.setErrType(5);
        }
        return result;
    }
}
