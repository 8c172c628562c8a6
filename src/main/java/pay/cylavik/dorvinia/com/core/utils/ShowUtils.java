/*
 * Two UI helpers: one shows a long toast unless the message is null or empty, and the other starts
 * H5PaymentActivity with "url" and "title" extras.
 */
package pay.cylavik.dorvinia.com.core.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import pay.cylavik.dorvinia.com.core.H5PaymentActivity;

public class ShowUtils {

    public static void toastMsg(Context context, String message){
        if (message == null || message.length() <= 0) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void gotoH5PaymentActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, H5PaymentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
}
