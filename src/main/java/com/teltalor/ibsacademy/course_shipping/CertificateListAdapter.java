/*
 * Lists certificates, each shown as a price label and a checkbox titled with the certificate name,
 * and records which rows are checked in mCheckStates, keyed by position. getView restores each
 * row's box from that array and routes every box through this adapter's onCheckedChanged, which
 * reads the row position from the box's tag.
 */
package com.teltalor.ibsacademy.course_shipping;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data.GetShippingAndExtraCertInfoFragment;
import com.teltalor.ibsacademy.retrofit.model.Certificate;

import java.util.ArrayList;

public class CertificateListAdapter extends ArrayAdapter<Certificate> implements CompoundButton.OnCheckedChangeListener {
	private final GetShippingAndExtraCertInfoFragment fragment;
	private final ArrayList<Certificate> certificateeList;
	CheckBox menu_source_check_box;
	public SparseBooleanArray mCheckStates;	 
	public CertificateListAdapter(GetShippingAndExtraCertInfoFragment fragment, ArrayList<Certificate> certificateeList) {
		super(fragment.getActivity().getApplicationContext(), R.layout.certificatelistitem, certificateeList);
		this.fragment = fragment;
		this.certificateeList = certificateeList;
		mCheckStates = new SparseBooleanArray(certificateeList.size());
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		// A new row is inflated on every call and the recycled view argument is ignored, so check
		// state survives only in mCheckStates.
		View rowView = inflater.inflate(R.layout.certificatelistitem, null, true);
		
		TextView certificate_price = rowView.findViewById(R.id.certificateprice);
		// A price of 50 is shown as [50دولار].
		certificate_price.setText("["+certificateeList.get(position).getUsdprice()+"دولار]");
		
		menu_source_check_box = rowView.findViewById(R.id.menu_source_check_box);
		menu_source_check_box.setText(certificateeList.get(position).getCertificate());
		menu_source_check_box.setTag(position); 
		// The state is restored before the listener is attached, so restoring it does not write it
		// back.
		menu_source_check_box.setChecked(mCheckStates.get(position, false));
		menu_source_check_box.setOnCheckedChangeListener(this);
		return rowView;
	}

	
	public boolean isChecked(int position) {
		// Positions that were never stored read as unchecked.
		return mCheckStates.get(position, false);
	}

	/**
	 * Changes only the stored state; a visible checkbox shows it once its row is drawn again.
	 */
	public void setChecked(int position, boolean isChecked) {
		mCheckStates.put(position, isChecked);

	}

	public void toggle(int position) {
		setChecked(position, !isChecked(position));
	}
	 

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 mCheckStates.put((Integer) buttonView.getTag(), isChecked);
	}
}
