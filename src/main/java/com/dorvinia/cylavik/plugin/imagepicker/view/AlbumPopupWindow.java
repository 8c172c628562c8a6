/*
 * Shows a fixed-size drop-down list of media folders, using an adapter the caller supplies, with a
 * slide-in animation on show and a slide-out animation before it closes. Touching the content view
 * starts the animated close. Two flags track state: isDismiss stops exit animations from
 * overlapping, and isPopShowing is set by showAsDropDown and cleared 200 ms after dismiss.
 * bindFolder and setOnItemClickListener hand straight through to the adapter.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.ALbumFolderAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;

import java.lang.reflect.Method;
import java.util.List;

public class AlbumPopupWindow extends PopupWindow {
    /**
     * Both sizes are converted from dp once, when the class loads.
     */
    public static final int WINDOW_WIDTH = ViewUtils.dipToPx(216);
    public static final int WIDOW_HEIGHT = ViewUtils.dipToPx(288);
    private Context context;
    private View window;
    private RecyclerView recyclerView;
    private ALbumFolderAdapter adapter;
    /**
     * True from the start of the exit animation until it ends; animationDismiss returns early
     * while it is set, so repeated touches start only one animation.
     */
    private boolean isDismiss = false;
    /**
     * Set by showAsDropDown and cleared 200 ms after dismiss, so it still reads true for a short
     * time after the window has closed.
     */
    private boolean isPopShowing = false;

    public AlbumPopupWindow(Context context, ALbumFolderAdapter adapter) {
        super();
        this.context = context;
        window = LayoutInflater.from(context)
                .inflate(R.layout.window_folder, null);
        setContentView(window);
        // 设置宽度
        setWidth(WINDOW_WIDTH);
        // 设置高度
        setHeight(WIDOW_HEIGHT);
        // 设置可以获取焦点
        setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        setOutsideTouchable(true);
        update();
        //初始化适配器
        this.adapter = adapter;
        // initView needs window inflated and adapter assigned, so it must run after both.
        initView();
        // Turns touch-modal off through the hidden setTouchModal method, which lets touches
        // outside the popup pass to the window behind it.
        setPopupWindowTouchModal(this, false);
        window.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (window != null && window.isShown()) {
                    animationDismiss();
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }


    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        // A null window is ignored.
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animationDismiss() {

        if (isDismiss) {
            return;
        }
        isDismiss = true;
        final Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.anim_up_out);
        recyclerView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                isDismiss = false;
                // dismiss is posted rather than called directly so it runs after this animation
                // callback returns; new Handler() binds to the calling thread's looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolder(folders);
    }

    @Override
    public void dismiss() {
        // The window is removed at once; only the isPopShowing flag lags behind.
        super.dismiss();
        // 延时 200ms 后再重置显示状态
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isPopShowing = false;
            }
        }, 200);
    }

    public void initView() {
        recyclerView = window.findViewById(R.id.album_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public boolean isPopShowing() {
        return isPopShowing;
    }

    public void setOnItemClickListener(ALbumFolderAdapter.OnItemClickListener
                                               onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        final Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.anim_down_in);
        // The enter animation runs on the list only, after the window is attached.
        recyclerView.startAnimation(anim);
        isPopShowing = true;
    }
}
