/*
 * Shows one certificate as a page. The certificate arrives through the fragment's arguments
 * bundle, so newInstance must be used for onCreate to find it. Its logo is loaded from
 * Config.URL_FOR_CERTIFICATES_Images joined with the logo path, and its name is shown. Tapping the
 * logo stores the certificate's index in CertificatesFragment.certificate_List into the static
 * MyAdapter.clickedposition, then asks MainActivity to switch to the details screen, which reads
 * that shared index.
 */
package com.teltalor.ibsacademy.customindicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.Certificates.CertificatesFragment;
import com.teltalor.ibsacademy.Certificates.ImagesSlider.MyAdapter;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.utils.Config;
import com.squareup.picasso.Picasso;

public class ContentFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    private Certificate certificate;

    /**
     * Keeping the certificate in the arguments bundle rather than only in a field lets it survive
     * recreation by the system, which uses the empty constructor and then restores the arguments.
     */
    public static ContentFragment newInstance(Certificate certificate) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, certificate);
        fragment.setArguments(args);
        return fragment;
    }

    public ContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, certificate stays null and onCreateView returns the inflated
            // layout with no image, title or click handler set.
            certificate = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        TextView imageTitle = view.findViewById(R.id.image_title);
        ImageView imageView = view.findViewById(R.id.image);
        //Load the certificate logo into the ImageView using Picasso

        if (certificate != null) {
            Picasso.with(getContext().getApplicationContext()).
                    load(Config.URL_FOR_CERTIFICATES_Images+certificate.getLogo()).
                    placeholder(R.drawable.progress_animation).
                    into(imageView);
            TextView textView = view.findViewById(R.id.image_title);
            textView.setText(certificate.getCertificate());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the certificate by equals; if it is not in the list the stored
                    // index is -1.
                    MyAdapter.clickedposition = CertificatesFragment.certificate_List.indexOf(certificate);
                    ((MainActivity) getActivity()).changeContent("CertificateDetailsFragment", false);

                }
            });

        }
        return view;
    }
}
