/*
 * Draws the theme's list divider above every item of a vertical RecyclerView and also below the
 * last item, reserving matching space through item offsets. The constructor reads the drawable
 * from the theme, and setDivider can replace it. getItemOffsets inserts the divider's intrinsic
 * height at each item's top and, for the last item, at its bottom; onDraw then paints the drawable
 * into those gaps through drawVertical. With no divider, no space is reserved and nothing is
 * drawn.
 */
package com.dorvatro.beauty.videoeditor.adapter.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration
{
    private static final int[] LIST_DIVIDER_ATTR = new int[] { android.R.attr.listDivider };

    /**
     * Reused for each child's decorated bounds, so no Rect is allocated per child while drawing.
     */
    private final Rect bounds = new Rect();
    private Drawable  divider;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that uses the theme's
     * {@code listDivider} drawable.
     *
     * @param context Current context, it will be used to access resources.
     */
    public ListDividerDecoration(Context context)
    {
        // The styled-attribute array is recycled once the drawable is read; a missing attribute
        // leaves divider null, which turns the decoration off.
        TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTR);
        divider = a.getDrawable(0);
        if (divider == null)
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        a.recycle();
    }

    private void drawVertical(Canvas c, RecyclerView parent)
    {
        c.save();
        final int left;
        final int right;

        // When the list clips to its padding, dividers span only the padded width and the canvas
        // is clipped to the padded area; otherwise they use the full width.
        if (parent.getClipToPadding())
        {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        else
        {
            left = 0;
            right = parent.getWidth();
        }

        int itemCount = parent.getAdapter().getItemCount();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);

            // Children being removed have no adapter position and get no divider.
            if (adapterPosition > -1)
            {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                if(adapterPosition == itemCount - 1)
                {
                    // the last item gets a divider above and below it
                    final int top = bounds.top + Math.round(child.getTranslationY());
                    // Positions include translationY so the dividers follow items that are
                    // animating.
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    // This draws the top divider; the bounds set below make the shared draw after
                    // the branch paint the bottom one, flush with the bottom of the decorated
                    // bounds.
                    divider.draw(c);

                    final int lastBottom = bounds.bottom + Math.round(child.getTranslationY());
                    final int lastTop = lastBottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, lastTop, right, lastBottom);
                }
                else
                {
                    final int top = bounds.top + Math.round(child.getTranslationY());
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                }

                divider.draw(c);
            }
        }
        // Restores the canvas saved at entry, which undoes the clip.
        c.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (parent.getLayoutManager() == null || divider == null)
        {
            return;
        }
        drawVertical(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (divider == null)
        {
            outRect.set(0,0,0,0);
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        int totalCount = parent.getAdapter().getItemCount();
        if(position < 0)
            return;

        // Example: with a 2 px divider and 5 items, positions 0 to 3 get a 2 px top inset, and
        // position 4 gets 2 px at both top and bottom.
        if(position != totalCount - 1)
        {
            outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
        }
        else
        {
            outRect.set(0, divider.getIntrinsicHeight(), 0, divider.getIntrinsicHeight());
        }
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public void setDivider(Drawable drawable)
    {
        // Rejecting null means a divider stays in place once set; only a missing theme attribute
        // leaves it unset.
        if (drawable == null)
        {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }
}
