/*
 * Builds a single-choice list dialog: an optional title and message, one row per string with an
 * optional check mark, and an optional footer row that acts as a cancel button. Tapping a row
 * dismisses the dialog and then passes the row index to the click listener. Tapping the footer, or
 * cancelling the dialog some other way such as a back press, goes to the cancel listener instead.
 * The dialog is returned without being shown.
 */
package com.dorvinia.squeak.im.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.R;

public class ListDialogUtils {

    /**
     * Show Dialog with list.
     */
    public final static Dialog listDialog(final Context context, String title, final String[] items, final DialogInterface.OnClickListener listener) {
        // Shorthand with no message and no footer. It passes check 0, so the first row shows its
        // check mark, and it sets no cancel listener.
        return listDialog(context, title, null, items, false, 0, listener, null);
    }

    /**
     * @param title can be null
     * @param message can be null
     * @param footer should the return button on the end of listview
     * @param check index of the checked item, negative for none
     * @param listener can be null
     * @param cancelListener can be null
     */
    public final static Dialog listDialog(final Context context, String title, String message, final String[] items, boolean footer, final int check, final DialogInterface.OnClickListener listener,final DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = null;
        // With no title, the title view and its divider line are hidden. The message view is left
        // as the layout sets it, so the message argument has no effect in this branch.
        if (TextUtils.isNullOrEmpty(title)) {
            dialog = new Dialog(context, R.style.CommonDialogNoTitle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_base_common_list);
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            dialog.findViewById(R.id.common_dialog_title_line).setVisibility(View.GONE);
        } else {
            dialog = new Dialog(context, R.style.CommonDialogNoTitle);
            dialog.setContentView(R.layout.dialog_base_common_list);
            ((TextView)dialog.findViewById(R.id.dialog_title)).setText(title);
            // The message view is shown only when there is a title and the message is non-empty.
            if (TextUtils.isEmpty(message)) {
                dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
                ((TextView)dialog.findViewById(R.id.dialog_message)).setText(message);
            }
        }
        // A final copy of the dialog, so the anonymous listeners below can refer to it.
        final Dialog targetDialog = dialog;
        ListView lv = ((ListView)dialog.findViewById(R.id.dialog_list));
        lv.setFooterDividersEnabled(false);
        if (footer) {
            // On a footer tap, the dialog is dismissed and then cancelListener is called directly.
            // dismiss() does not fire the OnCancelListener set further down, so without this call
            // the footer would close the dialog without reporting a cancel.
            View footerView = LayoutInflater.from(context).inflate(R.layout.dialog_base_list_footer_view, null);
            lv.addFooterView(footerView, null, true);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    targetDialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel(targetDialog);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // getView is fully overridden and inflates the IM row layout itself, so the layout and
        // text-view ids given to ArrayAdapter are not used to draw rows.
        lv.setAdapter(new ArrayAdapter<String>(context,com.dorvinia.squeak.im.R.layout.item_im_common_list_dialog, R.id.common_list_dialog_item,
                items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Start and end padding from the dialog dimensions is applied only when a row is
                // first inflated; recycled rows already carry it.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(com.dorvinia.squeak.im.R.layout.item_im_common_list_dialog, parent, false);
                    convertView.setPaddingRelative(context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_left),
                            0,
                            context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right),
                            0);
                }
                ((TextView)convertView.findViewById(com.dorvinia.squeak.im.R.id.im_list_dialog_item)).setText(getItem(position));
                // The check mark uses INVISIBLE rather than GONE, so every row keeps the same
                // layout. For example, check 2 marks only the third row, and a negative check
                // marks none. Recycled rows are reset here, so a stale mark cannot carry over.
                if (check>=0 && position==check){
                    convertView.findViewById(com.dorvinia.squeak.im.R.id.im_list_dialog_item_checkbox).setVisibility(View.VISIBLE);
                }else {
                    convertView.findViewById(com.dorvinia.squeak.im.R.id.im_list_dialog_item_checkbox).setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { ///直接点击item
                // The dialog is dismissed before the listener runs. The range check skips any
                // position outside items, such as a footer position at items.length.
                targetDialog.dismiss();
                if (listener != null && position >= 0 && position < items.length) {
                    listener.onClick(targetDialog, position);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Cancel events, such as a back press, are forwarded to cancelListener when one was given.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() { ///点击外边或取消
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        return dialog;
    }
}
