/*
 * Pager adapter that shows one slide per certificate: the logo, fetched from
 * Config.URL_FOR_CERTIFICATES_Images followed by the certificate's logo name, with the certificate
 * title beneath it. instantiateItem inflates the slide, adds it to the container and returns the
 * view itself, and isViewFromObject and destroyItem rely on that. Tapping a logo asks MainActivity
 * to open the certificate details screen and records the tapped position in a static field.
 */
package com.teltalor.ibsacademy.Certificates.ImagesSlider;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.utils.Config;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends PagerAdapter {
    /**
     * Read directly by getCount and instantiateItem, so it must be non-null for as long as the
     * pager uses this adapter.
     */
    public ArrayList<Certificate> certificatesArrayList;

    private LayoutInflater inflater;
    private Activity context;
    private MainActivity activity;
    private View myImageLayout;
    private ImageView myImage;
    public static int clickedposition;

   /**
    * The click handler casts this context to MainActivity, so another Activity would fail with
    * ClassCastException on the first tap.
    */
   public MyAdapter(Activity context, ArrayList<Certificate> certificatesArrayList){
        this.context=context;
        this.certificatesArrayList =certificatesArrayList;
       inflater = LayoutInflater.from(context.getApplicationContext());
    }
    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object );
    }


    @Override
    public int getCount() {
        return certificatesArrayList.size();
     }

    /**
     * Filled by Picasso's success callback, keyed by slide position; entries are only ever set to
     * true.
     */
    private HashMap<Integer, Boolean> loadedImages = new HashMap<>();


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // myImageLayout and myImage are fields overwritten on every call; each click listener uses
        // its own captured final position instead.
        myImageLayout = inflater.inflate(R.layout.slide, container, false);
        myImage = myImageLayout .findViewById(R.id.image);
       Picasso.with(context.getApplicationContext()).load(Config.URL_FOR_CERTIFICATES_Images+ certificatesArrayList.get(position).getLogo()).placeholder(R.drawable.progress_animation).into(myImage, new Callback() {
            @Override
            public void onSuccess() {
                loadedImages.put(position, true);
            }
            @Override
            public void onError() {

            }
        });

        if (loadedImages.get(position) != null && loadedImages.get(position)) {

        }
       // Glide then loads the same URL into the same ImageView, applying a circle crop and caching
       // the decoded resource on disk.
       Glide.with(context.getApplicationContext()).load(Config.URL_FOR_CERTIFICATES_Images+certificatesArrayList.get(position).getLogo()).
               apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).apply(RequestOptions.circleCropTransform()). into(myImage);
       TextView certificate_title =  myImageLayout.findViewById(R.id.image_title);
        certificate_title.setText(certificatesArrayList.get(position).getCertificate());

        // Each new slide is inserted at index 0 of the container.
        container.addView(myImageLayout , 0);

        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).changeContent("CertificateDetailsFragment", false);
                // Static, so the last tapped position is shared by every MyAdapter instance; it is
                // written after changeContent returns.
                clickedposition=position;
            }
        });
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity of the objects decides the match, because instantiateItem returns the inflated
        // view itself as the page key.
        return view.equals(object);
     }
}
