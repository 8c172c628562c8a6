package com.dorvinia.squeak.common.base.utils;

import android.widget.ImageView;

public enum ViewScaleType {

	/** Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the
	 * image will be equal to or less than the corresponding dimension of the view. */
	FIT_INSIDE,
	/**
	 * Scale the image uniformly (maintain the image's aspect ratio) so that
	 * both dimensions (width and height) of the image will be equal to or
	 * larger than the corresponding dimension of the view (minus padding).
     */
    CROP;

	/** Defines scale type of incoming ImageView */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// FIT_XY also maps to FIT_INSIDE; MATRIX, CENTER and any other scale type fall through to
		// CROP.
		switch (imageView.getScaleType()) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;

			case MATRIX:
			case CENTER_CROP:
			case CENTER:
			default:
				return CROP;
		}
	}
}
