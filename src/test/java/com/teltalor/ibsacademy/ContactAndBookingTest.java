/*
 * Robolectric tests for the contact details screen, the contact form, the enquiry about a course
 * and a visitor's two-step booking of a course. They drive MainActivity and the
 * SendMessageActivity screens it starts. setUp starts the server and session, resets static app
 * state to a visitor with no cached home data, and points the system property academy.outbox at a
 * fresh file. Each sent message is read back from that file as one JSON line. The app opens
 * screens through intents, so follow builds the started SendMessageActivity from the captured
 * intent to carry the flow on.
 */
package com.teltalor.ibsacademy;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.teltalor.ibsacademy.ContactUs.ContactFormFragment;
import com.teltalor.ibsacademy.utils.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact details, the contact form, the enquiry about a course and the booking of a course, as the
 * app reaches them, with the stand-in's outbox.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAndBookingTest {
    /**
     * A fresh folder for each test keeps one test's outbox out of the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File outbox;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openSession();
        // These static fields live on between tests in the same process, so each one is reset to
        // the state of a fresh visitor session.
        Home2Fragment.homeResponse = null;
        MainActivity.changeFrag = false;
        Config.userType = "زائر";
        Config.signedInTrainee = null;
        ContactFormFragment.course_name = null;
        // The file need not exist yet. sent() reads a missing file as no messages.
        outbox = new File(folder.getRoot(), "outbox.txt");
        System.setProperty("academy.outbox", outbox.getPath());
    }

    /** The messages the stand-in has sent. */
    private List<String> sent() {
        List<String> messages = new ArrayList<>();
        try {
            // A missing file gives an empty list. Otherwise each line is parsed as its own JSON
            // object, and its message string is collected in file order.
            if (outbox.exists())
                for (String line : Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8))
                    messages.add(new JsonParser().parse(line).getAsJsonObject().get("message").getAsString());
        } catch (IOException e) {
            // A read error fails the test at once instead of passing as an empty outbox.
            throw new UncheckedIOException(e);
        }
        return messages;
    }

    /** The SendMessageActivity that the intent, started by the app, opens; waits for the view. */
    private static Activity follow(Intent intent, int view) {
        // setup() takes the activity through create, start and resume so its views exist. Waiting
        // for the given view also covers content that is added later.
        Activity activity = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(view) != null);
        return activity;
    }

    private static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    private static MainActivity openContactUs() {
        // Contact Us is opened from home through the drawer. Text in the phone details means the
        // contact data has loaded.
        MainActivity activity = CoursesTest.openHome();
        CoursesTest.drawer(activity, R.id.nav_contactUs);
        TestSupport.waitFor(() -> activity.findViewById(R.id.phone_details) != null
                && ((TextView) activity.findViewById(R.id.phone_details)).getText().length() > 0);
        return activity;
    }

    /** The details of the first upcoming course on the home screen: إدارة المشروعات. */
    private static MainActivity openCourseDetails() {
        // Tapping position 0 requires that the upcoming-courses holder is already laid out.
        // Waiting for the enquiry button's click listener marks the point where the details have
        // been bound.
        MainActivity activity = CoursesTest.openHome();
        ((RecyclerView) activity.findViewById(R.id.recyclerView__sure_courses)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.course_full_Enquiry) != null
                && activity.findViewById(R.id.course_full_Enquiry).hasOnClickListeners());
        return activity;
    }

    /**
     * Fills every form field, with the country typed as text into the spinner field, then taps the
     * send layout. Only the name is a parameter, so the name check can be tested.
     */
    private static void fillContactForm(Activity form, String name) {
        type(form, R.id.contact_form_name, name);
        type(form, R.id.contact_form_email, "mona@mail.example");
        type(form, R.id.contact_form_phone, "01001234567");
        type(form, R.id.contact_form_country_spinner, "مصر");
        type(form, R.id.contact_form_message_body, "متى يبدأ الكورس القادم؟");
        form.findViewById(R.id.contact_details_bottom_buttonlayout).performClick();
    }

    @Test
    public void contactDetailsShowTheDataAndAPhoneTapDials() {
        MainActivity activity = openContactUs();
        // Every visible text under the main frame is gathered, and the list must include the phone
        // numbers, email and site shown on the contact screen.
        List<String> texts = TestSupport.visibleTexts(activity.findViewById(R.id.frameLayout));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("0223456789", "0223456790", "01001234567",
                "01112345678", "info@academy.example", "https://academy.example/")));

        // The tap is expected to start ACTION_DIAL with a tel: URI, which opens the dialer without
        // placing the call.
        activity.findViewById(R.id.calllayout3).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01001234567", dial.getDataString());
    }

    @Test
    public void theContactFormSendsTheMessageAndClearsTheFields() {
        MainActivity activity = openContactUs();
        // The bottom layout of the details screen starts the form activity. Its intent is taken
        // from the shadow and built by follow.
        activity.findViewById(R.id.contact_details_bottom_buttonlayout).performClick();
        Activity form = follow(shadowOf(activity).getNextStartedActivity(), R.id.contact_form_name);

        fillContactForm(form, "منى علي");
        // The success toast signals that sending has finished. The outbox then holds one message
        // with the fixed header and every typed value, and the name and body fields have been
        // cleared.
        TestSupport.waitFor(() -> "تم ارسال الرسالة بنجاح ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sent().size());
        String message = sent().get(0);
        for (String part : Arrays.asList("Message From Mobile App", "منى علي", "mona@mail.example", "01001234567", "مصر", "متى يبدأ الكورس القادم؟"))
            assertTrue(message, message.contains(part));
        assertEquals("", ((TextView) form.findViewById(R.id.contact_form_name)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.contact_form_message_body)).getText().toString());

        // the back button returns to the contact details
        form.findViewById(R.id.contact_form_back_button).performClick();
        // The form's back button finishes the form and sets MainActivity's static target to the
        // contact item and its change flag to true.
        assertTrue(form.isFinishing());
        assertEquals(MainActivity.ITEM_CONTACTUS, MainActivity.Targetfrag);
        assertTrue(MainActivity.changeFrag);
    }

    @Test
    public void anEmptyNameSendsNothing() {
        MainActivity activity = openContactUs();
        activity.findViewById(R.id.contact_details_bottom_buttonlayout).performClick();
        Activity form = follow(shadowOf(activity).getNextStartedActivity(), R.id.contact_form_name);

        fillContactForm(form, "");
        TestSupport.waitFor(() -> true);
        assertEquals("الاسم غير صالح", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent().size());
    }

    @Test
    public void anEnquiryStartsWithTheCourseTitle() {
        MainActivity activity = openCourseDetails();
        // The enquiry form opened from a course's details shows the enquiry heading. The sent
        // message starts with that heading as h2, followed by the course title as h3.
        activity.findViewById(R.id.course_full_Enquiry).performClick();
        Activity form = follow(shadowOf(activity).getNextStartedActivity(), R.id.contact_form_name);
        assertTrue(TestSupport.visibleTexts(form.findViewById(R.id.contentArea)).contains("الاستفسار بخصوص  كورس:"));

        fillContactForm(form, "منى علي");
        TestSupport.waitFor(() -> sent().size() == 1);
        assertTrue(sent().get(0), sent().get(0).startsWith("<h2> الاستفسار بخصوص  كورس: </h2><h3>إدارة المشروعات</h3>"));
    }

    @Test
    public void aVisitorBooksACourseInTwoSteps() {
        MainActivity activity = openCourseDetails();
        // Joining opens the first booking step, the personal-data form.
        activity.findViewById(R.id.course_full_join_button).performClick();
        Activity userInfo = follow(shadowOf(activity).getNextStartedActivity(), R.id.trainee_name);

        // step 1: the personal data, the Arabic name in Arabic letters
        type(userInfo, R.id.trainee_name, "Mona Ali");
        type(userInfo, R.id.trainee_name_english, "Mona Ali");
        type(userInfo, R.id.contact_form_email, "mona@mail.example");
        type(userInfo, R.id.contact_form_phone, "01001234567");
        type(userInfo, R.id.contact_form_country_spinner, "مصر");
        type(userInfo, R.id.job, "محاسبة");
        // The Arabic-name field holds Latin letters here, so sending is refused with a toast and
        // no next screen starts. Retyping the name in Arabic letters lets the step pass.
        userInfo.findViewById(R.id.get_info_send_button).performClick();
        assertEquals("تاكد من الاسم باللغه العربيه", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(userInfo).getNextStartedActivity());
        type(userInfo, R.id.trainee_name, "منى علي");
        userInfo.findViewById(R.id.get_info_send_button).performClick();

        // step 2: an extra certificate (the first one comes with every course), shipping, terms
        Activity shipping = follow(shadowOf(userInfo).getNextStartedActivity(), R.id.certificatelist);
        // Three certificate rows are expected once the adapter has loaded. The first row is the
        // university certificate, which the test ticks.
        ListView certificates = shipping.findViewById(R.id.certificatelist);
        TestSupport.waitFor(() -> certificates.getAdapter() != null && certificates.getChildCount() == 3);
        CheckBox university = certificates.getChildAt(0).findViewById(R.id.menu_source_check_box);
        assertEquals("شهادة الجامعة الأمريكية", university.getText().toString());
        university.performClick();
        ((CheckBox) shipping.findViewById(R.id.shipping_checkBox)).performClick();
        type(shipping, R.id.shipping_address, "12 شارع التحرير، القاهرة");

        // With shipping chosen and an address given, an unticked terms box still stops the
        // booking, and nothing is sent.
        shipping.findViewById(R.id.get_shipping_next_button).performClick();
        assertEquals("يجب الموافقه علي الشروط والاحكام", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent().size());

        // Tapping the policy text opens a dialog whose WebView is loaded with the terms HTML
        // through loadDataWithBaseURL. Its close button dismisses the dialog before the box is
        // ticked.
        shipping.findViewById(R.id.get_user_info_policy_textview).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf((android.webkit.WebView) ShadowDialog.getLatestDialog().findViewById(R.id.policy_terms_dialog_text))
                .getLastLoadDataWithBaseURL().data.contains("الشروط والأحكام"));
        ShadowDialog.getLatestDialog().findViewById(R.id.policy_terms_dialog_close).performClick();

        ((CheckBox) shipping.findViewById(R.id.policy_checkbox)).performClick();
        // without the shipping address nothing is sent, and the progress dialog goes
        type(shipping, R.id.shipping_address, "");
        // With shipping chosen, an empty address is refused by a toast, and the progress dialog is
        // no longer showing, so a later tap can try again.
        shipping.findViewById(R.id.get_shipping_next_button).performClick();
        assertEquals("تاكد من تسجيل عنوان شحن الشهاده ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(shipping, R.id.shipping_address, "12 شارع التحرير، القاهرة");
        shipping.findViewById(R.id.get_shipping_next_button).performClick();
        // The success toast marks the booking as sent. The message must carry the course title,
        // both names, the contact data, country, job, the ticked certificate and the address, and
        // must not name the unticked foreign-ministry certificate.
        TestSupport.waitFor(() -> "تم التسجيل في الكورس بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        String message = sent().get(0);
        for (String part : Arrays.asList("إدارة المشروعات", "منى علي", "Mona Ali", "mona@mail.example", "01001234567",
                "مصر", "محاسبة", "شهادة الجامعة الأمريكية", "12 شارع التحرير، القاهرة"))
            assertTrue(message, message.contains(part));
        assertFalse(message, message.contains("شهادة وزارة الخارجية"));
    }
}
