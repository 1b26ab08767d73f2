/*
 * Collects a trainee's names, email, phone, country and job, filled in from Config.signedInTrainee
 * for a signed-in trainee. It writes the entered values back into that shared object. When the
 * presenter accepts them, it starts SendMessageActivity with the target
 * "GetShippingAndExtraCertInfo" and the course given to setCourse. The layout is inflated once and
 * kept in a field. On a later onCreateView, if the shipping step has set Config.Coursesregistered,
 * the flag is reset and this fragment pops itself off the back stack.
 */
package com.teltalor.ibsacademy.course_shipping.get_user_data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.SendMessageActivity;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeModel;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

public class GetUserInfoFragment extends Fragment implements TaskContract.View, View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Courses course;

    TaskPresenter taskPresenter;
    private String mParam1;
    private String mParam2;

    private LinearLayout sendRequest;
    private ImageView closeButton;
    private SendMessageActivity activity;
    View view;

    /*
   * Widgets
   */
    EditText trainee_name,
            trainee_name_english,
            contact_form_email,
            contact_form_phone,
            contact_form_country_spinner,
            job;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GetUserInfoFragment.
     */
    public static GetUserInfoFragment newInstance(String param1, String param2) {
        GetUserInfoFragment fragment = new GetUserInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; otherwise both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void setActivity(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_get_user_info, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            // The presenter gets this fragment as its view, so validation messages come back
            // through ShowvalidateUserDataResult as toasts.
            taskPresenter = new TaskPresenter();
            taskPresenter.task_view = this;
            getViewById(view);
            // Fields are filled in only when the user type matches the trainee label and a trainee
            // object already exists.
            if (Config.userType.equals("متدرب") && Config.signedInTrainee != null) {
                setAlreadyLoggedInTrainee();
            }
            sendRequest.setOnClickListener(this);
        }else if (Config.Coursesregistered){
            // The flag is cleared before popping so the next display of this fragment does not pop
            // again.
            Config.Coursesregistered = false;
            getFragmentManager().popBackStack();
        }

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void getViewById(View view) {
        trainee_name = view.findViewById(R.id.trainee_name);
        trainee_name_english = view
                .findViewById(R.id.trainee_name_english);
        contact_form_email = view
                .findViewById(R.id.contact_form_email);
        contact_form_phone = view
                .findViewById(R.id.contact_form_phone);

        contact_form_country_spinner = view
                .findViewById(R.id.contact_form_country_spinner);
        job = view.findViewById(R.id.job);

        sendRequest = view.findViewById(R.id.get_info_send_button);

    }

    @Override
    public void setAlreadyLoggedInTrainee() {
        // The English name field is not filled here, so it keeps whatever the layout or the user
        // supplies.
        trainee_name.setText(Config.signedInTrainee.getArName());
        contact_form_email.setText(Config.signedInTrainee.getEmail());
        contact_form_phone.setText(Config.signedInTrainee.getMobile());
        contact_form_country_spinner.setText(Config.signedInTrainee.getCountry());
        job.setText(Config.signedInTrainee.getJob());
    }

    @Override
    public void ShowvalidateUserDataResult(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_info_send_button:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before validation toasts or the next activity
                // appear.
                imm.hideSoftInputFromWindow(sendRequest.getWindowToken(), 0);
                // A new TraineeModel is created only for the two listed user types; any other type
                // needs signedInTrainee to be set already, because the setters below dereference
                // it.
                if (Config.userType.equals("متدرب") && Config.signedInTrainee == null) {
                    Config.signedInTrainee = new TraineeModel();
                } else if (Config.userType.equals("زائر") && Config.signedInTrainee == null) {
                    Config.signedInTrainee = new TraineeModel();
                }

                // The values are written into the shared trainee before validation, so even
                // rejected input replaces its fields; TaskModel later reads these same fields to
                // build the booking message.
                Config.signedInTrainee.setArName(trainee_name.getText().toString());
                Config.signedInTrainee.setEnName(trainee_name_english.getText().toString());
                Config.signedInTrainee.setEmail(contact_form_email.getText().toString());
                Config.signedInTrainee.setMobile(contact_form_phone.getText().toString());
                Config.signedInTrainee.setCountry(contact_form_country_spinner.getText().toString());
                Config.signedInTrainee.setJob(job.getText().toString());
                if (taskPresenter.validateUserData(Config.signedInTrainee)) {
                   Intent intent = new Intent(getContext(), SendMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Target", "GetShippingAndExtraCertInfo");
                    // The course is the one passed to setCourse, or null if that was never called.
                    bundle.putParcelable("clickedCourse",course);
                    intent.putExtras(bundle);
                    startActivity(intent);
               }
                break;

        }

    }



    public void setCourse(Courses course) {
        this.course = course;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
