/*
 * Full-screen photo dialog. The main constructor inflates a layout holding a ShowPhotoView, sizes
 * the window, and makes a tap on the photo dismiss the dialog. setUrl only stores the address;
 * show hands it to the view each time the dialog opens, so setUrl must be called before show.
 */
package com.dorvinia.squeak.common.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;

public class CommonShowPhotoDialog extends Dialog {


    private ShowPhotoView vShowPhoto;
    private String mUrl;

    public CommonShowPhotoDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CommonShowPhotoDialog(@NonNull Context context, int theme) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.layout_dialog_common_show_photo);
        setWindowWH(1.0f, 1.0f);
        setCancelable(true);
        vShowPhoto = findViewById(R.id.vShowPhoto);
        vShowPhoto.setOnPhotoViewClickListener(new ShowPhotoView.OnPhotoViewClickListener() {
            @Override
            public void onPhotoViewClick() {
                dismiss();
            }
        });
    }

    /**
     * This constructor sets no content view, so vShowPhoto stays null and show skips loading the
     * photo.
     */
    protected CommonShowPhotoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setWindowWH(float widthRatio, float heightRatio) {
        getWindow().setGravity(Gravity.CENTER);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * widthRatio);
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(getContext());
        // The navigation bar is subtracted before scaling: a 2400 px display with a 120 px bar and
        // a ratio of 1.0 gives 2280 px.
        p.height = (int)((d.getHeight() - navigationBarHeight) * heightRatio);
        getWindow().setAttributes(p);
    }

    @Override
    public void show() {
        super.show();
        if(vShowPhoto != null){
            vShowPhoto.showPhoto(mUrl);
        }
    }
}
