/*
 * Binds a list of payments to rows that show the amount with its currency, the payment date, the
 * HTML details in a WebView, and the payment slip image loaded by Picasso. Each bind resets the
 * row's loadded flag and passes Picasso a PicassoLoadCallback tied to that holder, which sets the
 * flag once the image arrives. The image's click listener reads the flag and either opens
 * ImageDialoge with the image URL or shows a wait message. openImageDialog shows the dialog on a
 * transparent background and then sizes its window to the display width and the display height
 * minus 60 pixels.
 */
package com.teltalor.ibsacademy.dashboard.Instructor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.dialog.ImageDialoge;
import com.teltalor.ibsacademy.retrofit.model.instructore.PaymentsModel;
import com.teltalor.ibsacademy.utils.Config;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InstructorPaymentAdapter extends RecyclerView.Adapter<InstructorPaymentAdapter.ViewHolder> {

    /**
     * Holds the row's view lookups and its per-row image-loaded flag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * One flag per row; only this row's image load callback sets it.
         */
        boolean loadded = false;
        private ImageView imageView_payment;
        TextView textView_payment_value, textView_payment_date;
        WebView webView_payment_full_desc;

        public ViewHolder(View itemView) {
            super(itemView);
             imageView_payment = itemView.findViewById(R.id.imageView_payment);
            textView_payment_value = itemView.findViewById(R.id.textView_payment_value);
            textView_payment_date = itemView.findViewById(R.id.textView_payment_date);
            webView_payment_full_desc = itemView.findViewById(R.id.webView_payment_full_desc);
        }
    }

    /**
     * Kept as the caller's list. getItemCount reads its size on every call, so the caller owns any
     * changes and must notify the adapter.
     */
    private List<PaymentsModel> data;
    Activity activity;

    /**
     * The raw List is accepted unchecked, so an element that is not a PaymentsModel fails with
     * ClassCastException when onBindViewHolder reads it.
     */
    public InstructorPaymentAdapter(FragmentActivity activity, List data) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instructor_payment_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PaymentsModel item = data.get(position);
        // For example, a payment of 150 with currency "USD" shows as "150 USD".
        holder.textView_payment_value.setText(item.getPayment() + " " + item.getCurrency());
        holder.textView_payment_date.setText(item.getPaymentDate());

        // With a null base URL, the details string is rendered as UTF-8 HTML.
        holder.webView_payment_full_desc.loadDataWithBaseURL(null, item.getDetails(), "text/html", "utf-8", null);

        // The slip URL is the configured prefix followed by the slip file name.
        final String imagepath = Config.URL_FOR_PAYMENTS_SLIPS_Images + item.getPaymentSlip();
        // Holders are recycled, so without this reset a row reused from one whose image had loaded
        // would open the dialog before its own image arrives.
        holder.loadded = false;

        // fit() scales the image to the ImageView's measured size, and the placeholder shows until
        // the load completes.
        Picasso.with(holder.itemView.getContext())
                .load(imagepath)
                .fit()
                .placeholder(R.drawable.payment)
                .into(holder.imageView_payment, new PicassoLoadCallback(holder));


        // the full-size dialog opens only once the slip image has loaded
        holder.imageView_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.loadded) {
                    openImageDialog(imagepath);
                } else {
                    Toast.makeText(holder.itemView.getContext(), "انتظر حتي يتم تحميل الصوره", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    private void openImageDialog(String imagePath) {
        // show() comes first so the dialog window exists before its background and size are
        // changed.
        ImageDialoge imageDialoge = new ImageDialoge(activity, imagePath);
        imageDialoge.show();
        imageDialoge.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int
                width = 0,
                height = 0;
        WindowManager
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            width = windowManager.getDefaultDisplay().getWidth();
            // The dialog height is the display height less 60 pixels; the width is the full
            // display width.
            height = windowManager.getDefaultDisplay().getHeight() - 60;
        } else {
            Point
                    size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y - 60;
        }
        WindowManager.LayoutParams
                layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every other window setting and overrides only the
        // width and height.
        layoutParams.copyFrom(imageDialoge.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        imageDialoge.getWindow().setAttributes(layoutParams);
    }


    /**
     * Holds the ViewHolder it was created for, so the result marks only the row that started the
     * load.
     */
    class PicassoLoadCallback implements Callback {
        final ViewHolder holder;

        PicassoLoadCallback(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onSuccess() {
            holder.loadded = true;
        }

        @Override
        public void onError() {
            // A failed load keeps the flag false, so taps keep showing the wait message.
            holder.loadded = false;
        }
    }
}
