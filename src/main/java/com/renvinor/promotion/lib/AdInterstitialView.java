/*
 * Lays a full-size image and a close button pinned top right inside a FrameLayout. One click
 * listener serves both children, and the owner tells them apart with isCloseButton.
 */
package com.renvinor.promotion.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The promotion image filling the view, with a close button over its top right corner.
 */
public class AdInterstitialView extends FrameLayout {

	private final ImageView imageView;
	private final Button closeButton;

	public AdInterstitialView(Context context) {
		super(context);

		imageView = new ImageView(context);
		// FIT_XY stretches the bitmap to the view's bounds and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Added after the image, so it is drawn on top of it and is child 1 where the image is
		// child 0.
		closeButton = new Button(context);
		closeButton.setText("Close");
		addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/**
	 * The listener hears taps on both the image and the close button.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// super is not called, so the frame itself keeps no listener and a tap outside both
		// children does nothing.
		imageView.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
	}

	public void setInterstitialImage(Bitmap image) {
		imageView.setImageBitmap(image);
	}

	public boolean isCloseButton(View view) {
		// Compares by identity, so it is true only for this view's own button.
		return view == closeButton;
	}
}
