/*
 * Shows the single payment chosen in the payments list: date, amount with currency and method
 * appended to the layout's own label text, the details as HTML in a transparent WebView, and the
 * slip image fetched with Picasso. All values come from activity.clickedPayment, so setActivity
 * and MainActivity's setClickedPayment must both have run before onCreateView. The views are
 * filled only on the first onCreateView; later calls return the same view unchanged. The back
 * button clears the chosen payment and returns to the payments screen.
 */
package com.teltalor.ibsacademy.dashboard.Instructor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.squareup.picasso.Picasso;

public class PaymentDetailsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private MainActivity activity;

    /**
     * Renders the payment details, which arrive as HTML rather than plain text.
     */
    WebView paymentReasonhtml;
    private ImageView paymentSlip;
    private TextView paymentDate;
    private TextView paymentAmount;
    private TextView paymentMethod;
    private TextView paymentReason;
    private ImageView closeButton;

    View view;

    public PaymentDetailsFragment() {
        // Required empty public constructor
    }

    public static PaymentDetailsFragment newInstance(String param1, String param2) {
        PaymentDetailsFragment fragment = new PaymentDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_payment_details, container, false);
           Functions.disableBachButton(view);
            Functions.enableBachButton(view);


            paymentReasonhtml = view.findViewById(R.id.course_full_desc);
            paymentReasonhtml.getSettings();
            paymentReasonhtml.setBackgroundColor(Color.TRANSPARENT);

            paymentDate = view.findViewById(R.id.payment_details_date_textview);
            paymentAmount = view.findViewById(R.id.payment_details_amount_textview);
            paymentReason = view.findViewById(R.id.payment_details_reason_textview);
            paymentMethod = view.findViewById(R.id.payment_details_method_textview);

            // Each setText keeps whatever text the layout already gave the TextView as a prefix
            // and appends the payment value to it.
            paymentDate.setText(paymentDate.getText() + activity.clickedPayment.getPaymentDate());
            paymentAmount.setText(paymentAmount.getText() + activity.clickedPayment.getPaymentAmount() + " " + activity.clickedPayment.getCurrency());
            paymentMethod.setText(paymentMethod.getText() + activity.clickedPayment.getPaymentMethod());
            // A null base URL and "text/html" in utf-8 render the details string as a page with no
            // base for relative links.
            paymentReasonhtml.loadDataWithBaseURL(null, activity.clickedPayment.getPaymentDetails(), "text/html", "utf-8", null);

            paymentSlip = view.findViewById(R.id.payment_slip_image);
            // The slip address is Config.URL_FOR_PAYMENTS_SLIPS_Images followed by the payment's
            // slip path; the certificate drawable shows until the image loads.
            Picasso.with(activity.getApplicationContext()).load(Config.URL_FOR_PAYMENTS_SLIPS_Images + activity.clickedPayment.getPaymentSlipURL()).placeholder(R.drawable.ic_certificate).into(paymentSlip);

            closeButton = view.findViewById(R.id.payment_details_back_button);
            closeButton.setOnClickListener(new BackButtonClickListener());

        }



        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onButtonPressed(Uri uri) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clears the chosen payment, then asks MainActivity for the content registered under
            // "InstructorPayments".
            activity.setClickedPayment(null);
            activity.changeContent("InstructorPayments", false);
        }
    }

}
