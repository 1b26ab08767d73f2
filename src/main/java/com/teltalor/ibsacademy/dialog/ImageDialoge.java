/*
 * Opens a dialog with no title whose only content is an ImageView; Picasso loads the given URL
 * into it.
 */
package com.teltalor.ibsacademy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the image of the given URL on its own, fitted to the dialog.
 */
public class ImageDialoge extends Dialog {
    private final String imageUrl;

    public ImageDialoge(Activity activity, String imageUrl) {
        super(activity);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        // The load is asynchronous, so the dialog shows empty until the image arrives.
        Picasso.with(getContext()).load(imageUrl).into(image);
    }
}
