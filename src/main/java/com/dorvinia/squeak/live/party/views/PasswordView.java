/*
 * A fixed-length numeric code box that draws its own slots instead of showing ordinary edit text.
 * The edit field's text is split character by character into the password array in onTextChanged,
 * and onDraw paints from that array: a highlight under the first empty slot, the slot frames for
 * the current mode, the entered characters or a mask, short dashes in the other empty slots, and a
 * blinking cursor. An RxJava interval flips isCursorShowing and invalidates; it is restarted on
 * attach and disposed on detach. Slot sizes are set in onMeasure and onSizeChanged derives text
 * and cursor sizes from them, so drawing relies on measuring having run first.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.live.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PasswordView extends AppCompatEditText {
    private Mode mode;
    /**
     * Slot width and height in px. The 40dp defaults are used for wrap-content widths; an exact
     * width replaces both in onMeasure.
     */
    private int passwordSizeWidth = dp2px(40);
    private int passwordSizeHight = dp2px(40);
    private int passwordLength; // 密码长度
    private String[] password; // 密码信息
    private int passwordPadding; // 输入框间隔
    /**
     * Inset in px around the slot row; it also serves as the dash stroke width, part of the
     * highlight corner radius and the shift applied to plain text.
     */
    private int passwordLengthPadding = dp2px(2); // 控件内边距

    private long cursorFlashTime; // 光标闪动时间
    private int borderWidth; // 边框线宽
    private int borderColor; // 边框颜色
    private int cursorWidth; // 光标宽度
    private int cursorHeight; //  光标高度
    private int cursorColor; // 光标颜色
    private boolean isCursorEnable; // 是否显示光标
    private int insideLineColor;

    private int bgCursorColor;

    private int cipherTextSize; // 密文大小
    private Paint paint;
    private InputMethodManager inputManager;
    private PasswordListener passwordListener;
    /**
     * Flipped by each timer tick; the cursor line is drawn while this is false.
     */
    private boolean isCursorShowing; // 是否显示光标（闪动）
    /**
     * Equals the current text length, so it reaches passwordLength once every slot is filled.
     */
    private int cursorPosition; // 光标当前的位置（索引第cursorPosition个）
    private boolean isInputComplete;//是否输入完成
    private Disposable mDisposable;
    private static String EMPTY_TEXT = "-";
    /**
     * Drawn in place of each entered character while cipherEnable is true.
     */
    private static String CIPHER_TEXT = "*";
    private boolean cipherEnable; // 是否显示密文


    /**
     * 控件的类型
     * <p>
     * UNDERLINE：下划线
     * RECT：方形
     * ROUND_RECT：圆角
     */
    public enum Mode {
        UNDERLINE(0),
        RECT(1),
        ROUND_RECT(2);

        Mode(int mode) {
            this.mode = mode;
        }

        private int mode;

        /**
         * Maps the XML integer to a constant; any value other than 0, 1 or 2 throws
         * IllegalArgumentException, e.g. 3 fails inflation.
         */
        static Mode formMode(int mode) {
            for (Mode m : Mode.values()) {
                if (mode == m.mode) {
                    return m;
                }
            }
            throw new IllegalArgumentException();
        }

        public int getMode() {
            return this.mode;
        }
    }

    public PasswordView(Context context) {
        super(context);
    }

    /**
     * XML inflation goes through here; readAttribute also sizes the password array, creates the
     * paint and starts the cursor timer.
     */
    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttribute(attrs);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel.
     */
    private int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Example: 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, truncated to 41 px.
     */
    private int dp2px(float dpVal) {
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Focusable in touch mode so a tap can give this view focus and bring up the keyboard.
     */
    private void init() {
        setFocusableInTouchMode(true);
        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        paint = new Paint();
        paint.setAntiAlias(true);
        buildCursorTimer();
    }

    /**
     * Reads styled attributes with defaults of underline mode, 4 slots, 500 ms blink, a 2dp
     * border, black border and green cursor. With null attrs nothing is read, passwordLength stays
     * 0 and the array is empty.
     */
    private void readAttribute(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordView);

            mode = Mode.formMode(ta.getInteger(R.styleable.PasswordView_mode, Mode.UNDERLINE.getMode()));
            passwordLength = ta.getInteger(R.styleable.PasswordView_passwordLength, 4);
            cursorFlashTime = ta.getInteger(R.styleable.PasswordView_cursorFlashTime, 500);
            borderWidth = ta.getDimensionPixelSize(R.styleable.PasswordView_borderWidth, dp2px(2));
            borderColor = ta.getColor(R.styleable.PasswordView_borderColor, Color.BLACK);
            insideLineColor = ResUtil.getColor(R.color.color_000000_20);
            cursorColor = ta.getColor(R.styleable.PasswordView_cursorColor, Color.GREEN);
            isCursorEnable = ta.getBoolean(R.styleable.PasswordView_isCursorEnable, true);
            // Slot spacing defaults to 15dp for the underline and rounded modes and to 0 for plain
            // rectangles, so rectangles touch unless the attribute is set.
            if (mode == PasswordView.Mode.UNDERLINE) {
                passwordPadding = ta.getDimensionPixelSize(R.styleable.PasswordView_passwordPadding, dp2px(15));
            } else if (mode == PasswordView.Mode.ROUND_RECT) {
                passwordPadding = ta.getDimensionPixelSize(R.styleable.PasswordView_passwordPadding, dp2px(15));
            } else {
                passwordPadding = ta.getDimensionPixelSize(R.styleable.PasswordView_passwordPadding, 0);
            }
            cipherEnable = ta.getBoolean(R.styleable.PasswordView_cipherEnable, true);
            // TypedArray must be recycled after reading.
            ta.recycle();
        }
        // The array is sized only after passwordLength has been read.
        password = new String[passwordLength];
        init();
        ViewUtils.setTextCursorDrawable(this);

        // On press, focus is requested 300 ms later if not already held. Returning false lets the
        // event continue to onTouchEvent.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ApplicationUtils.mMainHandler.postDelayed(() -> {
                            if (!hasFocus()) {
                                requestFocus();
                            }
                        }, 300);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Disposes any earlier subscription first, so calls from init and onAttachedToWindow leave one
     * timer running. The interval waits one flash period, then ticks every period on the main
     * thread.
     */
    private void buildCursorTimer() {
        DisposableUtil.safeDispose( mDisposable);
        Observable.interval(cursorFlashTime, cursorFlashTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so detach and errors can stop the timer.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Flipping each tick gives a full blink cycle of twice the flash time,
                        // e.g. 500 ms shown then 500 ms hidden.
                        isCursorShowing = !isCursorShowing;
                        postInvalidate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DisposableUtil.safeDispose(mDisposable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 画下划线
     */
    private void drawUnderLine(Canvas canvas, Paint paint) {
        // Slot i starts at paddingLeft + i × (width + spacing); with width 40 and spacing 15, slot
        // 2 runs from 110 to 150 past the left padding, with its line at the slot bottom.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < passwordLength; i++) {
            float startX = getPaddingLeft() + (passwordSizeWidth + passwordPadding) * i;
            float startY = (getPaddingTop()) + passwordSizeHight;
            float stopX = getPaddingLeft() + (passwordSizeWidth + passwordPadding) * i + passwordSizeWidth;
            float stopY = (getPaddingTop()) + passwordSizeHight;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * 画矩形
     */
    private void drawRect(Canvas canvas, Paint paint) {
        // Outlines each slot; right and bottom include twice the inset.
        paint.setColor(borderColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < passwordLength; i++) {
            int left = (passwordSizeWidth + passwordPadding) * i;
            int top = 0;
            int right = getPaddingLeft() + (passwordSizeWidth + passwordPadding) * i + passwordSizeWidth + passwordLengthPadding * 2;
            int bottom = (getPaddingTop()) + passwordSizeHight + passwordLengthPadding * 2;
            Rect rect = new Rect(left, top, right, bottom);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 画第一个未输入位置的背景，全部输入后不画
     */
    private void drawCursorBg(Canvas canvas, Paint paint) {
        // Fills the first empty slot with the cursor colour; when every slot is filled the search
        // finds nothing and the method returns without drawing.
        paint.setColor(cursorColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        int left;
        int top = 0;
        int position = -1;
        for (int i = 0; i < password.length; i++) {
            if (TextUtils.isEmpty(password[i])) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        left = (passwordSizeWidth + passwordPadding) * position;
        int right = passwordLengthPadding * 2 + (passwordPadding + passwordSizeWidth) * position + passwordSizeWidth;
        int bottom = passwordSizeHight + passwordLengthPadding * 2;
        RectF rectF = new RectF(left, top, right, bottom);
        // The corner radius is the inset plus the border width.
        canvas.drawRoundRect(rectF, passwordLengthPadding + borderWidth, passwordLengthPadding + borderWidth, paint);
    }

    /**
     * 画圆角矩形
     */
    private void drawRoundRect(Canvas canvas, Paint paint) {
        // Filled rounded slots shifted by the inset, with the border width as the corner radius.
        paint.setColor(borderColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < passwordLength; i++) {
            float left = passwordLengthPadding + (passwordSizeWidth + passwordPadding) * i;
            float top = passwordLengthPadding;
            float right = passwordLengthPadding + (passwordSizeWidth + passwordPadding) * i + passwordSizeWidth;
            float bottom = passwordLengthPadding + passwordSizeHight;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, borderWidth, borderWidth, paint);
        }

    }

    /**
     * 画光标
     */
    private void drawCursor(Canvas canvas, Paint paint) {
        paint.setColor(insideLineColor);
        paint.setStrokeWidth(cursorWidth);
        paint.setStyle(Paint.Style.FILL);
        // Drawn only during the off phase of the blink, when the cursor is enabled, input is
        // incomplete and the view has focus.
        if (!isCursorShowing && isCursorEnable && !isInputComplete && hasFocus()) {
            // Vertical line at the slot centre, cursorHeight long and centred vertically. Example:
            // width 40, height 48, cursor 16, spacing 15, inset 2, position 1 gives x = 20 + 55 +
            // 2 = 77, y from 18 to 34.
            int startX = passwordSizeWidth / 2 + (passwordSizeWidth + passwordPadding) * cursorPosition + passwordLengthPadding;
            int startY = ((passwordSizeHight - cursorHeight) / 2) + passwordLengthPadding;
            int stopX = passwordSizeWidth / 2 + (passwordSizeWidth + passwordPadding) * cursorPosition + passwordLengthPadding;
            int stopY = ((passwordSizeHight + cursorHeight) / 2) + passwordLengthPadding;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }


    /**
     * 在未输入且非光标的位置画横线
     */
    private void drawLine(Canvas canvas, Paint paint) {
        paint.setColor(insideLineColor);
        paint.setStrokeWidth(passwordLengthPadding);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < password.length; i++) {
            if (TextUtils.isEmpty(password[i]) && i != cursorPosition) {
                int startX = passwordLengthPadding + passwordSizeWidth / 2 + (passwordSizeWidth + passwordPadding) * i - dp2px(6);
                int startY = passwordLengthPadding + (passwordSizeHight / 2);
                int stopX = (passwordSizeWidth + passwordPadding) * i + passwordSizeWidth + passwordLengthPadding - passwordSizeWidth / 2 + dp2px(6);
                int stopY = passwordLengthPadding + (passwordSizeHight / 2);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
    }

    /**
     * 画密码
     */
    private void drawCipherText(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(cipherTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        // The same Rect first takes the clip bounds for the vertical midpoint, then is overwritten
        // with the mask glyph's bounds.
        Rect rect = new Rect();
        canvas.getClipBounds(rect);
        float centerY = rect.height() / 2.0f;

        paint.getTextBounds(CIPHER_TEXT, 0, CIPHER_TEXT.length(), rect);
        // Adds half the glyph height minus its bottom so the glyph's visual centre, not its
        // baseline, sits on the midline.
        centerY += rect.height() / 2.0f - rect.bottom;
        for (int i = 0; i < password.length; i++) {
            if (!TextUtils.isEmpty(password[i])) {
                if (cipherEnable) {
                    canvas.drawText(CIPHER_TEXT, (getPaddingLeft() + passwordSizeWidth / 2 + (passwordSizeWidth + passwordPadding) * i), getPaddingTop() + centerY, paint);
                } else {
                    // Plain characters are shifted right and up by the inset compared with the
                    // mask.
                    canvas.drawText(password[i], (getPaddingLeft() + passwordSizeWidth / 2 + (passwordSizeWidth + passwordPadding) * i + passwordLengthPadding), getPaddingTop() + centerY - passwordLengthPadding, paint);
                }
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        cursorPosition = text.length();
        for (int i = 0; i < passwordLength; i++) {
            if (i < text.length()) {
                password[i] = text.toString().substring(i, i + 1);
            } else {
                password[i] = "";
            }
        }
        // At full length the listener hears passwordComplete, focus is cleared, which also stops
        // the cursor drawing, and the keyboard is hidden.
        if (text.length() >= passwordLength) { //如果输入的长度 大于密码的长度
            if (passwordListener != null) {
                passwordListener.passwordComplete();
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            this.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }
        // Redraw so the slots reflect the new text.
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for digit input regardless of the view's own input type.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Hides the keyboard whenever the window loses focus.
        if (!hasWindowFocus) {
            inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching disposes the timer, so it is rebuilt here.
        buildCursorTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DisposableUtil.safeDispose(mDisposable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, slots split what is left after the two insets and the gaps.
        // Example: 300 px, inset 2, spacing 15, 4 slots gives (300 − 4 − 45) / 4 = 62, height
        // (int) 74.4 = 74.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            //设置矩形的宽度和高度
            passwordSizeWidth = (width - passwordLengthPadding * 2 - passwordPadding * (passwordLength - 1)) / passwordLength;
            passwordSizeHight = (int) (passwordSizeWidth * 1.2);
        } else if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            //这里得到的是一个固定的不因父容器的 padding影响的值 带单位为px
            width = passwordSizeWidth * passwordLength + passwordPadding * (passwordLength - 1);
        }
        //设置宽度和高度
        setMeasuredDimension(width, passwordSizeHight + passwordLengthPadding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight is drawn first so frames, text, dashes and cursor paint over it.
        drawCursorBg(canvas, paint);
        if (mode == Mode.UNDERLINE) { //是否是画下划线
            drawUnderLine(canvas, paint); //画下划线
        } else if (mode == Mode.ROUND_RECT) {
            drawRoundRect(canvas, paint); //画圆角
        } else {
            drawRect(canvas, paint); //画方形
        }
        drawCipherText(canvas, paint); //画密码
        drawLine(canvas, paint);
        drawCursor(canvas, paint);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with the slot contents and cursor index in a Bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putStringArray("password", password);
        bundle.putInt("cursorPosition", cursorPosition);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            password = bundle.getStringArray("password");
            cursorPosition = bundle.getInt("cursorPosition");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cipherTextSize = passwordSizeWidth / 2;
        cursorWidth = dp2px(2);
        cursorHeight = passwordSizeHight / 3;
    }


    /**
     * 设置光标颜色
     */
    public void setCursorColor(int cursorColor) {
        this.cursorColor = cursorColor;
        postInvalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        postInvalidate();
    }

    /**
     * 设置是否显示密文
     */
    public void setCipherEnable(boolean cipherEnable) {
        this.cipherEnable = cipherEnable;
        postInvalidate();
    }

    /**
     * 设置是否显示光标
     */
    public void setCursorEnable(boolean cursorEnable) {
        isCursorEnable = cursorEnable;
        postInvalidate();
    }

    /**
     * 设置密码长度的改变
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        postInvalidate();
    }

    /**
     * Only invalidates; an exact width overwrites this value in the next onMeasure.
     */
    public void setPasswordSizeWidth(int passwordSizeWidth) {
        this.passwordSizeWidth = passwordSizeWidth;
        postInvalidate();
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Joins the non-empty slots in order, giving an empty string when nothing is entered.
     */
    public String getPassword() {
        StringBuffer password = new StringBuffer();
        for (String pwd : this.password) {
            if (!TextUtils.isEmpty(pwd))
                password.append(pwd);
        }
        return password.toString();
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * In this view only passwordComplete is invoked, from onTextChanged.
     */
    public interface PasswordListener {
        void passwordComplete();

        void keyEnterPress(String password, boolean isPaste);

        void passwordChange(String password);
    }

}
