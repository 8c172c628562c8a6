/*
 * Saves a Base64-encoded image sent by a web page into device storage. invoke records the
 * application context, requires write-storage permission, then passes the "image" string to
 * saveImage. saveImage decodes the Base64 text, decodes the bytes to a bitmap with size-based
 * options, and writes it through ImageUtils.saveBitmapToUri. Each outcome inside saveImage, and
 * each bad-argument case in invoke, is reported through onResult as a status plus a numeric
 * errCode, posted to the main handler.
 */
package com.dorvinia.squeak.common.base.js.functions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.WorkerThread;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ImageUtils;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageFunction extends JSFunction {

    /**
     * The application context is taken on each invoke; saveImage uses it for the content resolver,
     * so invoke must set it first.
     */
    private Context mContext;
    private final String STATUS_SUCCESS = "success";
    private final String STATUS_FAIL = "failed";
    /**
     * errCode values sent to the page include 0 for success, 1 for empty or undecodable image
     * data, and 99 for missing arguments or a failed write.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ENCODE_FAIL = 1;
    private static final int CODE_PERMISSION_FAIL = 2;
    private static final int CODE_UNKNOW_ERROR = 99;

    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject obj) throws JSONException {
        mContext = baseActivity.getApplicationContext();

        // When this check fails the call returns with no result sent to the page.
        if (!PermissionUtil.checkPermissionInActivity(baseActivity, 100, PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        if (obj != null) {
            String image = obj.optString("image", null);
            if (!TextUtils.isNullOrEmpty(image)) {
                saveImage(image);
                // The "RECORD_SHARE_SAVE" bus value is posted right after saveImage returns,
                // whatever its outcome.
                LiveDataBus.get().with("RECORD_SHARE_SAVE").postValue(0L);
            } else {
                onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
            }
        } else {
            onResult(STATUS_FAIL, CODE_UNKNOW_ERROR);
        }
    }

    private void onResult(String status, int errCode) {
        // Posting to the main handler makes the page callback run on the main thread, whichever
        // thread reached onResult.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failed decode, for example, produces {"status":"failed", "errCode": "1"}, with
                // errCode written as a quoted string.
                callOnFunctionResultInvokedListener(String.format(Locale.CHINA, "{\"status\":\"%s\", \"errCode\": \"%d\"}", status, errCode));
            }
        });
    }

    @WorkerThread
    private void saveImage(String image) {
        byte[] imageByte = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; that is caught
            // here and reported as code 1.
            imageByte = Base64.decode(image, Base64.NO_WRAP);
        } catch (Exception e) {
            LogzTagUtils.e(e);
            onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
            return;
        }


        if (imageByte == null || imageByte.length == 0) {
            onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
            return;
        }

        // ImageUtils.getBitmapOptions receives the data length and a 5 * 1024 * 1024 byte limit;
        // inJustDecodeBounds is then forced to false, so the next call returns pixels rather than
        // only bounds.
        BitmapFactory.Options option = ImageUtils.getBitmapOptions(imageByte.length, 5 * 1024 * 1024);
        option.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, option);

        // A null bitmap means BitmapFactory could not decode the bytes as an image.
        if (bitmap == null || bitmap.getByteCount() <= 0) {
            onResult(STATUS_FAIL, CODE_ENCODE_FAIL);
            return;
        }

        // The bitmap is written at quality 100, and only the File half of the returned pair is
        // used.
        File imageFile = ImageUtils.saveBitmapToUri(mContext.getContentResolver(), bitmap, 100).second;
        String imagePath = null;
        if (imageFile != null) {
            imagePath = imageFile.getAbsolutePath();
        }

        // Success requires the file to exist on disk afterwards, not just a non-empty path.
        boolean isSuccess = !TextUtils.isNullOrEmpty(imagePath) && FileUtils.isExist(imagePath);
        if (isSuccess) {
            onResult(STATUS_SUCCESS, CODE_SUCCESS);
        } else {
            onResult(STATUS_FAIL, CODE_UNKNOW_ERROR);
        }
    }
}
