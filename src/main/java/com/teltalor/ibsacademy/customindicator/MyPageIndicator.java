/*
 * Draws one dot per page into the container and dims all but the current one as the pager moves.
 * setPageCount must be called before show, which rebuilds the dots, registers this listener and
 * marks the current page; cleanup unregisters the listener.
 */
package com.teltalor.ibsacademy.customindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Page dots for a pager whose positions wrap around its pages: one dot per page in the given
 * container, the current page's dot full and the others faded.
 */
public class MyPageIndicator extends ViewPager.SimpleOnPageChangeListener {
    private final Context context;
    private final LinearLayout container;
    private final ViewPager pager;
    private final int drawableRes;
    private int pageCount;

    public MyPageIndicator(Context context, LinearLayout container, ViewPager pager, int drawableRes) {
        this.context = context;
        this.container = container;
        this.pager = pager;
        this.drawableRes = drawableRes;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void show() {
        container.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(drawableRes);
            // 12 dp converted to pixels. At density 2.0 each dot is 24 px square, with 8 px
            // margins on each side.
            int size = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 3, 0, size / 3, 0);
            container.addView(dot, params);
        }
        pager.addOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // The modulo maps a wrapping position to its dot, so with 5 pages position 7 lights
            // dot 2. The page count must be positive before this runs.
            container.getChildAt(i).setAlpha(i == position % pageCount ? 1f : 0.3f);
        }
    }

    public void cleanup() {
        pager.removeOnPageChangeListener(this);
    }
}
