/*
 * Gives every RecyclerView item the same inset on all four sides, converted once from dp to
 * pixels. Neighbouring items therefore sit twice the spacing apart.
 */
package com.minolia.com;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing, in dp, around each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int spacing;

	public SpacingItemDecoration(Context context, float spacingDp)
	{
		// Rounded to the nearest pixel: 4 dp at density 1.5 gives 6 px, and 2.5 dp at density 1
		// gives 3.
		spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
