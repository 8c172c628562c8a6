/*
 * Root frame for a popup that takes over the back key. It consumes every back-key event and tells
 * a registered listener once, when the key is released. It also lets a highlight guideline inside
 * its layout be moved to a given top offset.
 */
package com.dorvinia.squeak.usermodule.moodguid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.dorvinia.squeak.usermodule.R;

public class StatusGuidPopWindViewRoot extends FrameLayout {

	/**
	 * Callback run when the back key is released while this root has key focus.
	 */
	interface BackKeyListener {
		void back();
	}

	private BackKeyListener backKeyListener;

	public StatusGuidPopWindViewRoot(@NonNull Context context) {
		super(context);
	}

	public StatusGuidPopWindViewRoot(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusGuidPopWindViewRoot(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both DOWN and UP back events return true, so the back press never reaches the window or
		// activity. Only ACTION_UP calls the listener, so one press gives exactly one callback,
		// and only if a listener is set.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (backKeyListener != null) {
					backKeyListener.back();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key-up is consumed here too, so the default FrameLayout handling never sees it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void setBackKeyListener(BackKeyListener backKeyListener) {
		this.backKeyListener = backKeyListener;
	}

	/**
	 * Sets where the highlight_base_line guideline begins, in pixels. That guideline must be a
	 * descendant of this view; otherwise findViewById returns null and the call throws a
	 * NullPointerException.
	 */
	public void upDatePosition(int offsetTop) {
		Guideline guideline = findViewById(R.id.highlight_base_line);
		guideline.setGuidelineBegin(offsetTop);
	}
}
