/*
 * Stand-in for the slide object of the auto image slider library, which no registry here serves:
 * it keeps the image, description and click listener it is given. The app's own SliderFragment
 * shows the slides.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.ImageView;

public class SliderView {
    private final Context context;
    private String imageUrl;
    private ImageView.ScaleType scaleType;
    private String description;
    private OnSliderClickListener listener;

    public SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }
}
