/*
 * Static helpers for an image picker: they check external storage, format byte counts, detect an
 * image's format from its path suffix or decoded header, and create, save and copy image files.
 * Camera and crop files are created under the app cache directory. copyToCacheFile copies into the
 * picker folder named by ImageUtils. copyToPhotoFile publishes to the gallery through a MediaStore
 * insert, or writes under PHOTO_PATH when the insert gives no Uri. The methods share only the
 * constants and PHOTO_PATH, and most report failure by returning null and printing a stack trace
 * rather than throwing.
 */
package com.dorvinia.cylavik.plugin.imagepicker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.cylavik.plugin.imagepicker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    public static final String POSTFIX = ".jpg";
    public static final String CAMERA_PATH = "/DCIM/Camera";
    public static final String CROP_PATH = "/Tiya/CropImage/";
    public static final String APP_NAME = "Tiya";

    /**
     * Public and not final, so callers can retarget it; its value is computed once, when the class
     * loads, from the external storage root.
     */
    public static String PHOTO_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
    public static final long MB = 1024 * 1024;

    /** 检查sdcard空间是否足够，是否存在.
     *
     * @return true if sdcard ready and have space, false otherwise
     */
    public static boolean checkSDCard() {
            if (hasSDCard()) {
                // getAvailableSDCardStore returns whole megabytes, so the card must have at least
                // 60 MB free; 59.9 MB truncates to 59 and fails.
                if (getAvailableSDCardStore() >= 60) {
                    return true;
                } else {
                    // The toasts need ApplicationUtil.getContext() to return a live context, and
                    // checkSDCard returns false after either message.
                    Toast.makeText(ApplicationUtil.getContext(), ApplicationUtil.getContext().getResources().getString(R.string.tips_for_sdcard_title), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ApplicationUtil.getContext(),  ApplicationUtil.getContext().getResources().getString(R.string.tips_no_sdcard), Toast.LENGTH_SHORT).show();

            }

        return false;
    }

    /**将字节数换成合适的单位
     *
     * @param size 字节个数
     * @return 返回合适的单位
     */
    public static String convertFileSize(long size){
        // The thresholds are checked from largest to smallest, so each branch sees only sizes
        // below the previous unit.
        if(size >= 1024 * 1024 * 1024){//GB
            float GBSize;
            GBSize = (float) size / (1024 * 1024 * 1024);
            return String.format("%.1f GB", GBSize);
        } else if (size >= MB) {//MB
            float MBSize;
            MBSize = (float) size / MB;
            // Above 100 units the decimal is dropped: 150 MB gives "150 MB", while 1,572,864 bytes
            // gives 1.5 and "1.5 MB".
            if (MBSize > 100) {
                return String.format("%.0f MB", MBSize);
            } else {
                return String.format("%.1f MB", MBSize);
            }

        } else if(size >= 1024) {//KB
            float KBSize;
            KBSize = (float) size / 1024;
            if (KBSize > 100) {
                return String.format("%.0f KB", KBSize);
            } else {
                return String.format("%.1f KB", KBSize);
            }
        } else {
            // Below 1024 the raw count is printed, so 0 gives "0 B"; the same integer is never
            // scaled.
            return String.format("%d B", size);
        }
    }

    /**
     * 判断是否存在SDCard
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCard的剩余空间大小(MB)
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSDCardStore() {
        if (hasSDCard()) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(pathFile.getPath());
            // Widened to long before multiplying so that block count times block size cannot
            // overflow int on large volumes.
            long nAvailableCount = (long) (statFs.getAvailableBlocks())
                    * statFs.getBlockSize();
            // Integer division truncates toward zero: 62,914,559 bytes becomes 59 MB.
            nAvailableCount = nAvailableCount / 1024 / 1024;
            return nAvailableCount;
        } else {
            return 0;
        }
    }

    /**
     * 根据路径后缀获取图片格式
     */
    public static String getDataFormat(String path) {
        // The match is case-sensitive, anchored only at the end and needs no dot. "a.JPG" and
        // "a.bmp" both fall back to "png", while "/x/photo.jpeg" yields "jpg".
        Matcher mat = Pattern.compile("(jpeg|gif|jpg|png)$").matcher(path);
        String format = "png";
        if(mat.find())
        {
            format = mat.group(1);
            if(format.equals("jpeg"))
                format = "jpg";
        }

        return format;
    }
    /**
     * 根据文件内容获取图片格式
     */
    public static String getImageFormat(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不解析图片进入内存，只解析大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        String result;
        if(TextUtils.isEmpty(mimeType)) {
            // In the unknown case the result is a localized string, and callers use it as a file
            // extension.
            result = ApplicationUtil.getContext().getString(R.string.format_unknown);
        } else {
            // Drops the six-character "image/" prefix, so "image/png" becomes "png" and
            // "image/jpeg" becomes "jpg".
            result = mimeType.substring(6, mimeType.length());
            if(result.equals("jpeg")) {
                result = "jpg";
            }
        }

        return result;
    }

    /**保存图片文件
     */
    public static File saveImage(String path, Bitmap bm) {
        File dirs = new File(PHOTO_PATH);
        if (!dirs.exists()) {
            dirs.mkdirs(); // 创建文件夹
        }
        // The extension comes from the suffix of path, but the bytes below are always
        // JPEG-compressed at quality 100.
        File file = new File(dirs, System.currentTimeMillis() + "." + getDataFormat(path));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // Returned after flushing; the finally block still closes the stream before the caller
            // gets the file.
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an exception was caught, so null means the save failed.
        return null;
    }

    public static File createCameraFile(@NonNull Context context) {
        return createMediaFile(context, CAMERA_PATH);
    }

    public static File createCropFile(@NonNull Context context) {
        return createMediaFile(context, CROP_PATH);
    }

    private static File createMediaFile(@NonNull Context context, @NonNull String path) {
        // Directories sit inside the app's cache, not shared storage; CROP_PATH's trailing slash
        // is harmless here.
        File dirFile = new File(context.getCacheDir().getAbsolutePath() + path);
        if(!dirFile.exists()) {
            if(!dirFile.mkdirs())
                return null;
        }

        // 应用标识+时间戳
        String fileName = APP_NAME + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        try {
            return File.createTempFile(fileName, POSTFIX, dirFile.getAbsoluteFile());
        } catch (IOException e) {
            // Null is returned both here and when the directory cannot be created, so callers must
            // null-check.
            return null;
        }
    }

    @Nullable
    public static File copyToCacheFile(String path, File file) {
        // The picker folder is created on first use; a failed mkdirs aborts with null.
        if (!new File(ImageUtils.IMAGEPICKER_FILE).exists()) {
            if (!new File(ImageUtils.IMAGEPICKER_FILE).mkdirs()) {
                return null;
            }
        }
        int last = path.lastIndexOf("/");
        // path should contain a slash. The kept name starts with it, so "/a/b.png" gives "/b.png",
        // which File joins under the picker folder.
        String despath = path.substring(last);
        File returnFile = new File(ImageUtils.IMAGEPICKER_FILE, despath);
        // The destination is created before the source is checked, so a missing source still
        // leaves an empty file behind.
        if(!returnFile.exists()) {
            try {
                returnFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                return null;
            } else {
                in = new FileInputStream(file);
                // FileOutputStream truncates an existing destination, so a file with the same name
                // is overwritten.
                out = new FileOutputStream(returnFile);

                byte[] buffer = new byte[1444];
                int len = 0;
                int index = 0;
                // Copies in 1444-byte chunks; index is only a running byte count printed to
                // stdout.
                while ((len = in.read(buffer)) != -1) {
                    index += len;
                    System.out.println(index);
                    out.write(buffer, 0, len);
                }
                in.close();
            }

            return returnFile;
        } catch (Exception ex) {
            Log.e("lizhi", ApplicationUtil.getContext().getString(R.string.copy_error));
            ex.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * 复制到相册；无法插入媒体库时写入PHOTO_PATH
     */
    @Nullable
    public static Uri copyToPhotoFile(@NonNull Context context, @NonNull File file) {
        if(!file.exists()) {
            return null;
        }

        Uri returnPath = null;
        // The extension comes from the decoded header of file, not its name, so a PNG named .jpg
        // is saved with "png".
        String fileName = System.currentTimeMillis() + "." + getImageFormat(file.getPath());
        InputStream in = null;
        OutputStream out = null;
        try {
            // Inside the try, so an exception from the MediaStore insert is caught and yields null
            // like any copy failure.
            returnPath = createImageUri(context, fileName);

            if (!file.exists()) {
                return null;
            } else {
                in = new FileInputStream(file);

                if(returnPath != null) {
                    out = context.getContentResolver().openOutputStream(returnPath);
                } else {
                    File outfile = genCompatOutputStream(file);
                    out = new FileOutputStream(outfile);
                    returnPath = Uri.fromFile(outfile);
                }

                byte[] buffer = new byte[1444];
                int len = 0;
                int index = 0;
                while ((len = in.read(buffer)) != -1) {
                    index += len;
                    System.out.println(index);
                    out.write(buffer, 0, len);
                }
                in.close();
            }

            return returnPath;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns silently when oldPath does not exist; an existing newPath is truncated and
     * overwritten; errors are only logged.
     */
    public static void copyFile(String oldPath, String newPath) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (!new File(oldPath).exists()) {
                return;
            } else {
                in = new FileInputStream(oldPath);
                out = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
        } catch (Exception ex) {
            Log.e("lizhi", ApplicationUtil.getContext().getString(R.string.copy_error));
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the content Uri of a new gallery row, or null when the resolver's insert fails.
     */
    private static Uri createImageUri(@NonNull Context context, @NonNull String fileName) {
        final ContentValues values = new ContentValues();
        //文件名称
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        //标题
        values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis() + "_Image.png");
        // From Android 10 the row gets RELATIVE_PATH "Pictures/"; older releases set the DATA
        // column to the absolute public Pictures directory instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10及以上使用相对路径
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
        } else {
            //存储路由
            values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath());
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Despite the name, it returns a File whose stream the caller opens, or null when the
     * directory or the file cannot be created.
     */
    private static File genCompatOutputStream(File file) throws FileNotFoundException {
        File dirs = new File(PHOTO_PATH);
        if (!dirs.exists()) {
            if(!dirs.mkdirs())
                return null;
        }
        // Uses its own millisecond timestamp, which can differ from the name chosen in
        // copyToPhotoFile.
        String fileName = System.currentTimeMillis() + "." + getImageFormat(file.getPath());
        File outFile = new File(dirs, fileName);
        // An existing file with this name is reused as is and then overwritten by the caller's
        // stream.
        if(!outFile.exists()) {
            try {
                if(!outFile.createNewFile())
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return outFile;
    }
}
