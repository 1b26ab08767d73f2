/*
 * Stand-in for the AnimatedCircleLoadingView library, which no registry here serves: a plain text
 * view that shows the percent while loading and then the ok or failure state, with only the
 * members the app calls besides View's own.
 */
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AnimatedCircleLoadingView extends TextView {
    private int percent;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(32);
    }

    public void startDeterminate() {
        setPercent(0);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        setTextColor(Color.DKGRAY);
        setText(percent + "%");
    }

    public void stopOk() {
        setTextColor(Color.rgb(0x2E, 0x7D, 0x32));
        setText(percent + "% \u2714");
    }

    public void stopFailure() {
        setTextColor(Color.rgb(0xC6, 0x28, 0x28));
        setText(percent + "% \u2716");
    }

    public void resetLoading() {
        percent = 0;
        setText("");
    }
}
