/*
 * Binds a list of payment types to carousel cards, one card per entry. Each bind sets the title in
 * a font loaded from the app assets and an availability label chosen by the countries value. It
 * also renders the HTML content in a WebView, sets the short description, and loads an image with
 * Picasso from a fixed upload path. The caller's list is kept by reference, so the item count and
 * contents follow that list.
 */
package com.teltalor.ibsacademy.paymentMathod;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.PaymentTypes;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaymentMethod_adapter extends RecyclerView.Adapter<PaymentMethod_adapter.MyodersViewHolder> {

    Context context;
    public ArrayList<PaymentTypes> paymentTypesArrayList;
    MainActivity mainActivity;
    int layout;

    public PaymentMethod_adapter(Context context, ArrayList<PaymentTypes> paymentTypesArrayList, MainActivity mainActivity, int layout) {
        this.context = context;
        this.paymentTypesArrayList = paymentTypesArrayList;
        this.mainActivity = mainActivity;
        this.layout = layout;
    }

    @Override
    public MyodersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the payment card layout without attaching it to the parent, because
        // RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_method_adapter_layout, parent, false);
        return new MyodersViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyodersViewHolder holder, int position) {
        final PaymentTypes paymentType = paymentTypesArrayList.get(position);
        holder.payment_title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Candara.ttf"));
        holder.payment_title.setText(paymentType.getTitle());
        // Only a countries value of exactly "*" gets the all-countries label; any other value gets
        // the single-country label.
        if (paymentType.getCountries().equals("*"))
            holder.payment_countries.setText("متاح لجميع الدول");
        else
            holder.payment_countries.setText("متاح في مصر");
        // The content is loaded as HTML with no base URL, so relative links or images inside it
        // have no origin to resolve against.
        holder.payment_content.loadDataWithBaseURL(null, paymentType.getContent(), "text/html", "utf-8", null);
        holder.payment_minidesc.setText(paymentType.getMinidesc());
        // The item's image file name is appended to the fixed gallery path, and the payment
        // drawable shows until the download completes.
        Picasso.with(context.getApplicationContext()).load("https://app.example/uploads/gallery/" + paymentType.getImage()).placeholder(R.drawable.payment).into(holder.payment_image);

    }

    @Override
    public int getItemCount() {
        return paymentTypesArrayList.size();
    }

    /**
     * Holds the five views of one card, looked up once when the holder is created so that binding
     * does not search the view tree.
     */
    public class MyodersViewHolder extends RecyclerView.ViewHolder {
        TextView payment_title;
        WebView payment_content;
        TextView payment_countries;
        TextView payment_minidesc;
        ImageView payment_image;

        public MyodersViewHolder(View view) {
            super(view);
            payment_title = view.findViewById(R.id.payment_title);
            payment_content = view.findViewById(R.id.payment_content);
            payment_countries = view.findViewById(R.id.payment_countries);
            payment_minidesc = view.findViewById(R.id.payment_minidesc);
            payment_image = view.findViewById(R.id.payment_image);
        }
    }
}
