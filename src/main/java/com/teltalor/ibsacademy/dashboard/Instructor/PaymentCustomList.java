/*
 * Adapts a list of InstructorPaymentModel items to ListView rows that show each payment's date and
 * its amount followed by the currency.
 */
package com.teltalor.ibsacademy.dashboard.Instructor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorPaymentModel;

import java.util.ArrayList;

public class PaymentCustomList extends ArrayAdapter<InstructorPaymentModel> {
    private final InstructorPaymentFragment fragment;
    private ArrayList<InstructorPaymentModel> paymentsList;

    /**
     * Takes its context from the fragment's activity, so the fragment must be attached when the
     * adapter is built.
     */
    public PaymentCustomList(InstructorPaymentFragment fragment, ArrayList<InstructorPaymentModel> paymentsList) {
        super(fragment.getActivity(), R.layout.payment_list_item, paymentsList);
        this.fragment = fragment;
        this.paymentsList = paymentsList;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View rowView = inflater.inflate(R.layout.payment_list_item, null, true);
        TextView paymentAmount = rowView.findViewById(R.id.payment_amount_textview);
        TextView paymentDate = rowView.findViewById(R.id.payment_date_textview);

        paymentDate.setText(paymentsList.get(position).getPaymentDate());
        paymentAmount.setText(paymentsList.get(position).getPaymentAmount() + " " + paymentsList.get(position).getCurrency());
        return rowView;

    }

}
