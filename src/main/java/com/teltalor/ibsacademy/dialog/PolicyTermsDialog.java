/*
 * Shows the terms and conditions HTML inside a CustomDialog and takes the text from the
 * GetShippingAndExtraCertInfoFragment passed in. onCreate finds the WebView, the progress bar and
 * the close button, then calls addDataToDialog. That method either loads the first cached entry at
 * once or asks the fragment to load the terms, handing this dialog over.
 */
package com.teltalor.ibsacademy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data.GetShippingAndExtraCertInfoFragment;

public class PolicyTermsDialog extends CustomDialog implements View.OnClickListener {
    WebView policy_terms_dialog_text;
    ProgressBar progress;

    GetShippingAndExtraCertInfoFragment getShippingAndExtraCertInfoFragment;

    public PolicyTermsDialog(Context context, GetShippingAndExtraCertInfoFragment getShippingAndExtraCertInfoFragment) {
        super(context);
        this.getShippingAndExtraCertInfoFragment = getShippingAndExtraCertInfoFragment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_terms);
        policy_terms_dialog_text = findViewById(R.id.policy_terms_dialog_text);
        progress = findViewById(R.id.progress);

        ImageView close = findViewById(R.id.policy_terms_dialog_close);
        close.setOnClickListener(this);

        // Must follow the findViewById calls, because addDataToDialog writes to the WebView and
        // progress bar fields.
        addDataToDialog();
    }

    public void addDataToDialog() {
        if (getShippingAndExtraCertInfoFragment.termsAndConditions_List != null && getShippingAndExtraCertInfoFragment.termsAndConditions_List.size() > 0) {
            // Only the first entry's body is shown; the null base URL and the text/html type with
            // utf-8 make the WebView render the string as HTML.
            policy_terms_dialog_text.loadDataWithBaseURL(null, getShippingAndExtraCertInfoFragment.termsAndConditions_List.get(0).getBody(), "text/html", "utf-8", null);
            progress.setVisibility(View.GONE);
        } else {
            // When the list is null or empty, the progress bar stays visible and the fragment is
            // given this dialog to load the terms.
            getShippingAndExtraCertInfoFragment.loadTermsAndConditions(this);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
