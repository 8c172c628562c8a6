/*
 * Static UI helpers: bitmap downsampling, dp-to-pixel conversion, toast wrappers that send
 * non-empty text to TYToastUtil.showToast, and defaultEnd, which turns a finished network scene's
 * error type and code into a toast. defaultEnd builds a hex tag from the scene's op, the type and
 * the code, and appends it to a localized message. For type 4 errors it records scene hash codes
 * in the shared mShowedToastScenes set, so a scene whose hash is already there gets no further
 * type 4 toast.
 */
package com.dorvinia.squeak.base.base.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.R;

import java.util.HashSet;

public class ShowUtils {
	private ShowUtils(){};
	
	private static Toast toast = null;
	
	public static final int GLOBAL_R_CODE_PARAMETER_ERROR_BUSY = 0xff;
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_INTERNAL = 0xfd;
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_UNKNOWN = 0xfe;
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_SESSION_TIMEOUT = 0xfc;
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_INVALID_AUTH = 0xfb;
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_INVALID_PERMISSIONS = 0xfa;//没有权限
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_PARAMETER = 0xf9;//参数有误
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_RULE_BREAK=0xf8;//规则限制
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_REVIEW=0xf7;//审核中
    public static final int GLOBAL_R_CODE_PARAMETER_ERROR_SECURITY =0xf6;//安全问题
	
	/**
	 * Picks a BitmapFactory decode factor from outWidth and outHeight, which the caller must
	 * already have filled, for example with a bounds-only decode. Taking the smaller rounded ratio
	 * keeps both decoded sides near or above the request. Example: 2000x1000 with a 250x250
	 * request gives ratios 8 and 4, so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * All five String toast variants behave the same way: text that TextUtils.isEmpty reports as
	 * empty is dropped, and anything else goes to TYToastUtil.showToast, whatever the long or
	 * center naming suggests.
	 */
	public static void longToast(String text){
		if(!TextUtils.isEmpty(text))
			TYToastUtil.showToast(text);
	}
	
	public static void toast(String text){
		if(!TextUtils.isEmpty(text))
			TYToastUtil.showToast(text);
	}
	
	public static void toastCenter(String text){
		if(!TextUtils.isEmpty(text))
			TYToastUtil.showToast(text);
	}
	
	/**
	 * The resource is formatted with args through ResUtil.getString before the empty check, so a
	 * resource that resolves to empty shows nothing.
	 */
	public static void toast(int resid,Object... args){
		String toast=ResUtil.getString(resid, args);
		if(!TextUtils.isEmpty(toast))
			TYToastUtil.showToast(toast);
	}
	public static void toastLong(String text){
		if(!TextUtils.isEmpty(text))
			TYToastUtil.showToast(text);
	}

    public static int dp2px(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Shorthand that always allows the type 4 popup.
     */
    public static void defaultEnd(Context context, int type, int errCode, String errMsg, QuasaFenSceneBase netScene) {
        defaultEnd(context, true, type, errCode, errMsg, netScene);
    }

    /**
     * Holds hash codes of scenes that already produced a type 4 toast, shared across every
     * defaultEnd call.
     */
    public static HashSet<Integer> mShowedToastScenes = new HashSet<Integer>();

    /**
     * Returns silently on a null context or scene. Only type 1, codes -1, 2 and 4 of type 3, and
     * type 4 codes matching the GLOBAL_R_CODE constants produce a toast; every other type and code
     * is ignored.
     */
    public static void defaultEnd(Context context, boolean needPopTip, int type, int errCode, String errMsg, QuasaFenSceneBase netScene) {
        if (context == null || netScene == null) {
            return;
        }
        StringBuilder errorInfoBuilder = new StringBuilder();
        // The tag is the op in hex, then type and code as two hex digits each. A negative code
        // gets 256 added so it prints as its unsigned byte. Example: op 26, type 3, code -1 gives
        // (0x1a03ff).
        errorInfoBuilder.append("(0x").append(Integer.toHexString(netScene.getOp())).append(String.format("%02x", type)).append(String.format("%02x)", errCode < 0 ? errCode + 256 : errCode));

        switch (type) {
            case -1:
                break;
            case 0:
                break;
            case 1:
                toast(context.getResources().getString(R.string.network_fail) + (errorInfoBuilder));
                break;
            case 2:
                break;
            case 3:
                // Codes -1 and 2 are reported as timeouts with the tag, and code 4 shows the plain
                // network failure text without it.
                switch (errCode) {
                    case -1:
                        toast(context.getResources().getString(R.string.network_time_out) + (errorInfoBuilder));
                        break;
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        toast(context.getResources().getString(R.string.network_time_out) + (errorInfoBuilder));
                        break;
                    case 3:
                        break;
                    case 4:
                        toast(context.getResources().getString(R.string.network_fail));
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // The hash is added before errCode is matched, so a scene whose code fits no case
                // is still marked and stays silent on later calls, even with a known code.
                if (needPopTip && !mShowedToastScenes.contains(netScene.hashCode())) {
                    mShowedToastScenes.add(netScene.hashCode());
                    switch (errCode) {
                        case GLOBAL_R_CODE_PARAMETER_ERROR_BUSY:
                        case GLOBAL_R_CODE_PARAMETER_ERROR_INTERNAL:
                        case GLOBAL_R_CODE_PARAMETER_ERROR_UNKNOWN:
                            toast(context.getResources().getString(R.string.network_busy) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_SESSION_TIMEOUT:
                            toast(context.getResources().getString(R.string.network_session_timeout) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_INVALID_AUTH:
                            toast(context.getResources().getString(R.string.network_invaild_auth) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_INVALID_PERMISSIONS:
                            toast(context.getResources().getString(R.string.network_invaild_permissions) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_PARAMETER:
                            toast(context.getResources().getString(R.string.network_error_parameter) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_RULE_BREAK:
                            toast(context.getResources().getString(R.string.network_error_rule_breaked) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_REVIEW:
                            toast(context.getResources().getString(R.string.network_error_review) + (errorInfoBuilder));
                            break;
                        case GLOBAL_R_CODE_PARAMETER_ERROR_SECURITY:
                            toast(context.getResources().getString(R.string.network_error_security) + (errorInfoBuilder));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 5:
                break;
            default:
                break;
        }
    }

    public static String mNotNetHint = null;
    /**
     * The no-network hint is read from resources on the first call, and the cached string is
     * reused after that.
     */
    public static void toastNoNetHint() {
        if (mNotNetHint == null) mNotNetHint = ResUtil.getString(R.string.common_no_net_hint);
        TYToastUtil.showToast(mNotNetHint);
    }
}
