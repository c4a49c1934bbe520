package com.minolia.com;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	
	public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Without this a LinearLayout with no background skips onDraw, and the limits would never
		// be recorded.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, 
			final int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	
	/**
	 * Records the maximum bitmap size of a hardware accelerated canvas on the first draw.
	 */
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// The hardware check and the maximum bitmap getters need API 14; software canvases leave
		// the limits unchanged.
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && canvas.isHardwareAccelerated()) {
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}
		// no further draws needed once the limits are read
		setWillNotDraw(true);
	}
}
