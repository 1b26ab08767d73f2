/*
 * Stand-in for the discrete-scrollview library, which no registry here serves: scales the centred
 * item to full size and its neighbours down to the minimum scale.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private float minScale = 1f;

    /** position: the item's distance from the centre in item widths, -1 to 1. */
    public void transformItem(View item, float position) {
        float scale = minScale + (1f - minScale) * (1f - Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
