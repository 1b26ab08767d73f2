/*
 * Lets the user type a certificate number and check it against the server, with an animated circle
 * shown while the check runs. The send button and the keyboard search action both call
 * presenter.checkCertNum, guarded by connectionEnded so a new check starts only after the previous
 * one has shown its result. The presenter answers through setCertificateSupported or
 * setCertificateNotSupported. These stop the animation at once and fill in the result views after
 * a delay posted on handler. onPause empties handler and pauses the presenter, and onResume
 * repeats a check that had not finished.
 */
package com.teltalor.ibsacademy.checkthecertificates;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.CheckCertNumModel;
import com.teltalor.ibsacademy.retrofit.model.OnlineCertificates;
import com.teltalor.ibsacademy.utils.Functions;

public class CkeckCertificatesFragment extends Fragment implements CheckCertificateContract.View, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    View view;
    /**
     * Holds the certificate number the user types; its text is read on each check and again in
     * onResume.
     */
    EditText cet_num;
    AnimatedCircleLoadingView animatedCircleLoadingView;
    LinearLayout send_button;
    TextView result, textView_trainee_name, textView_course_name,
            textView_storedin, textView_storedin_value,
            textView_numof_hours, textView_numof_hours_value, textView_ref_num,
            textView_issued_in;

    /**
     * True while no check is running. Starting a check sets it false, and only the delayed
     * runnables in setCertificateSupported and setCertificateNotSupported set it back, so a tap
     * during those 4 or 5 seconds shows the wait message instead.
     */
    boolean connectionEnded = true;
    TextView text;
    //presenter
    TaskPresenter presenter;
    ConstraintLayout mainConstraintLayout;


    public CkeckCertificatesFragment() {

    }

    /**
     * Assigns every widget field, so it has to run before any other method that touches them; it
     * ends by hiding the result views and hooking the keyboard search action.
     */
    @Override
    public void findViewById(View view) {
        animatedCircleLoadingView = view.findViewById(R.id.circle_loading_view);
        mainConstraintLayout = view.findViewById(R.id.maincontent);
        // A tap on the background goes to onClick, which hides the soft keyboard.
        mainConstraintLayout.setOnClickListener(this);
        cet_num = view.findViewById(R.id.cet_num);
        send_button = view.findViewById(R.id.certificates_training_plan_btn);
        result = view.findViewById(R.id.result);
        textView_trainee_name = view.findViewById(R.id.textView_trainee_name);
        textView_course_name = view.findViewById(R.id.textView_course_name);
        textView_storedin = view.findViewById(R.id.textView_storedin);
        textView_storedin_value = view.findViewById(R.id.textView_storedin_value);
        textView_numof_hours = view.findViewById(R.id.textView_numof_hours);
        textView_numof_hours_value = view.findViewById(R.id.textView_numof_hours_value);
        textView_ref_num = view.findViewById(R.id.textView_ref_num);
        textView_issued_in = view.findViewById(R.id.textView_issued_in);
        text = view.findViewById(R.id.text);
        cert_image = view.findViewById(R.id.cert_image);
        cert_image.setOnClickListener(this);

        // Needs cert_image assigned just above, since it changes that view's visibility.
        setViewInVisible();

        cet_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Mirrors the send button branch of onClick, except that it leaves the text view
                // visible.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // hide virtual keybaord
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(send_button.getWindowToken(), 0);
                    if (connectionEnded) {
                        connectionEnded = false;
                        setViewInVisible();
                        animatedCircleLoadingView.setVisibility(View.VISIBLE);
                        // Concatenating with an empty string turns the Editable into a String; an
                        // empty field gives an empty string.
                        String certNum = cet_num.getText() + "";
                        presenter.checkCertNum(certNum);
                    } else {
                        // Dropping the previous runnable first means repeated presses leave one
                        // pending message: three presses 0.2 s apart give one toast 1 s after the
                        // last press.
                        handler.removeCallbacks(waitMessageRunnable);
                        waitMessageRunnable = new Runnable() {
                            @Override
                            public void run() {
                                showMessage("برجاء الانتظار ... ");
                            }
                        };
                        handler.postDelayed(waitMessageRunnable, 1000);
                    }
                    // Only the search action is consumed; any other action returns false and gets
                    // the default handling.
                    handled = true;
                }
                return handled;
            }
        });
    }


    /**
     * Created in onCreateView on the thread running the lifecycle callbacks; it queues both the
     * delayed result displays and the wait toast, and onPause empties it.
     */
    Handler handler;
    Runnable waitMessageRunnable;
    ImageView cert_image;

    @Override
    public void showMessage(String result) {
        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCertificateSupported(final CheckCertNumModel checkCertNumModel, final OnlineCertificates onlineCertificates) {
        // The animation finishes at 100% right away, while the certificate details appear only
        // 5000 ms later.
        endLOading(true, 100);
        // Posted on handler, whose blocks onPause removes; onResume starts the check again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatedCircleLoadingView.setVisibility(View.INVISIBLE);
                setViewVisible();
                // Computed once and shown both in textView_storedin_value and in the Issued in
                // line.
                String issuedDate = presenter.dateFormat(String.valueOf(checkCertNumModel.getAddedin()));
                result.setText("هذه الشهادة معتمدة من مؤسسة المثال");
                textView_trainee_name.setText(checkCertNumModel.getTraineeName());
                textView_course_name.setText(onlineCertificates.getCourseTitle());
                textView_storedin_value.setText(issuedDate);
                textView_ref_num.setText("Ref.No.: " + checkCertNumModel.getSerialNo());
                textView_issued_in.setText("Issued in: " + issuedDate);
                // From here on a new check can start.
                connectionEnded = true;
                textView_numof_hours_value.setText(onlineCertificates.getNoHours());
            }
        }, 5000);
    }

    @Override
    public void setCertificateNotSupported(final String result) {
        // A rejected number stops the circle at 90% with the failure animation, and the message
        // follows 4000 ms later.
        endLOading(false, 90);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewInVisible();
                // Qualified because the parameter named result hides the TextView field.
                CkeckCertificatesFragment.this.result.setVisibility(View.VISIBLE);
                CkeckCertificatesFragment.this.result.setText(result);
                connectionEnded = true;
                showMessage(result);
            }
        }, 4000);
    }


    @Override
    public void endLOading(boolean status, int percent) {
        changePercent(percent);
        if (status)
            animatedCircleLoadingView.stopOk();
        else
            animatedCircleLoadingView.stopFailure();
    }

    @Override
    public void setViewVisible() {
        // The certificate drawable is set again on every reveal, before the views are shown.
        cert_image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ibs_cer_bg));
        cert_image.setVisibility(View.VISIBLE);
        result.setVisibility(View.VISIBLE);
        textView_trainee_name.setVisibility(View.VISIBLE);
        textView_course_name.setVisibility(View.VISIBLE);
        textView_storedin.setVisibility(View.VISIBLE);
        textView_storedin_value.setVisibility(View.VISIBLE);
        textView_numof_hours.setVisibility(View.VISIBLE);
        textView_numof_hours_value.setVisibility(View.VISIBLE);
        textView_ref_num.setVisibility(View.VISIBLE);
        textView_issued_in.setVisibility(View.VISIBLE);

    }

    @Override
    public void setViewInVisible() {
        // INVISIBLE keeps each view's space in the layout, so the screen does not shift when
        // results appear.
        cert_image.setVisibility(View.INVISIBLE);
        result.setVisibility(View.INVISIBLE);
        textView_trainee_name.setVisibility(View.INVISIBLE);
        textView_course_name.setVisibility(View.INVISIBLE);
        textView_storedin.setVisibility(View.INVISIBLE);
        textView_storedin_value.setVisibility(View.INVISIBLE);
        textView_numof_hours.setVisibility(View.INVISIBLE);
        textView_numof_hours_value.setVisibility(View.INVISIBLE);
        textView_ref_num.setVisibility(View.INVISIBLE);
        textView_issued_in.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // All three ids hide the keyboard; only the send button also starts a check.
        switch (v.getId()) {
            case R.id.cert_image:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cert_image.getWindowToken(), 0);
                break;
            case R.id.maincontent:
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mainConstraintLayout.getWindowToken(), 0);
                break;
            case R.id.certificates_training_plan_btn:
                // The text view is hidden only on this path, not on the keyboard search action.
                text.setVisibility(View.GONE);
                // hide virtual keybaord
                InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(send_button.getWindowToken(), 0);
                if (connectionEnded) {
                    connectionEnded = false;
                    setViewInVisible();
                    animatedCircleLoadingView.setVisibility(View.VISIBLE);
                    String certNum = cet_num.getText() + "";
                    presenter.checkCertNum(certNum);
                } else {
                    handler.removeCallbacks(waitMessageRunnable);
                    waitMessageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showMessage("برجاء الانتظار ... ");
                        }
                    };
                    handler.postDelayed(waitMessageRunnable, 1000);
                }
                break;
            default:
                break;
        }
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Stores both strings in the arguments bundle, read back in onCreate.
     */
    public static CkeckCertificatesFragment newInstance(String param1, String param2) {
        CkeckCertificatesFragment fragment = new CkeckCertificatesFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (this.view == null) {
            // Inflation and wiring happen only while view is null, so each fragment instance does
            // this once and later calls return the cached view.
            view = inflater.inflate(R.layout.fragment_ckeck_certificates, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            findViewById(view);
            // handler must exist before any check can finish, since both result methods post to
            // it.
            handler = new Handler();
            // The presenter and its taskview link must be set before the first click or search,
            // since both call presenter.checkCertNum.
            presenter = new TaskPresenter(getContext());
            presenter.taskview = this;
            // Set after findViewById, which assigns send_button.
            send_button.setOnClickListener(this);

        }
        return view;
    }

    @Override
    public void startLoading() {
        animatedCircleLoadingView.startDeterminate();
    }

    @Override
    public void changePercent(int percent) {
        animatedCircleLoadingView.setPercent(percent);
    }

    /**
     * Not part of the View contract.
     */
    public void resetLoading() {
        animatedCircleLoadingView.resetLoading();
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
    public void onResume() {
        super.onResume();
        // Asks for the keyboard to show and for panning instead of resizing; onPause switches back
        // to resizing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A check that onPause cut short runs again.
        if (!connectionEnded) presenter.checkCertNum(cet_num.getText() + "");
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Removing with null drops every pending runnable, including a result display that had not
        // run yet, which leaves connectionEnded false.
        presenter.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    public void onButtonPressed(Uri uri) {
    }
}
