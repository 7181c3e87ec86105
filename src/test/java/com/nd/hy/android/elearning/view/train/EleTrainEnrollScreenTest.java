/*
 * Runs a JDK HttpServer handler through EleScreens.start that answers by URL fragment: the
 * registration fields, the last enrolment and an empty department tree. Every other request gets
 * an empty JSON object. Each test opens the enrolment activity with a target id of 5, idles the
 * main looper until the required layout fills, then checks the requests and the inflated form
 * rows. One test builds a new enrolment; the other modifies one and expects its last answers to be
 * filled in.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.widget.LinearLayout;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import android.os.Looper;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.smartcan.accountclient.UCManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The training enrolment screen builds its form from the fields the server asks for, required and optional apart. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainEnrollScreenTest {

    /**
     * Runs after every test so EleScreens.close is never skipped.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * A synchronized list, because the handler adds entries on the server's thread while the test
     * reads them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    // The full URI, query included, is both recorded and used below to pick the
                    // answer.
                    String uri = ex.getRequestURI().toString();
                    requests.add(ex.getRequestMethod() + " " + uri);
                    // getRegField returns a required "Mobile" field and an optional "School"
                    // field. getuserlastenrollinfo returns the last mobile value, and
                    // getdepartmenttypetree returns an empty list. Any other path gets "{}".
                    String json = uri.contains("getRegField")
                            ? "{\"project_optional_field_list\":[{\"field_name\":\"Mobile\",\"filed_type\":1,\"is_require\":true},"
                            + "{\"field_name\":\"School\",\"filed_type\":19,\"is_require\":false}]}"
                            : uri.contains("getuserlastenrollinfo") ? "{\"trainee_extend\":{\"mobile\":\"13800000000\"}}"
                            : uri.contains("getdepartmenttypetree") ? "[]" : "{}";
                    byte[] body = json.getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // handle declares no checked exceptions here, so failures are rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theEnrolmentFormShowsTheFieldsTheServerAsksFor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainEnrollActivity.class);
        // EnrollModify false builds a fresh form, and the checks expect only the field list.
        intent.putExtra("EnrollModify", false);
        intent.putExtra("target_id", 5);
        EleTrainEnrollActivity activity = EleScreens.open(EleTrainEnrollActivity.class, intent).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.train.enroll.TrainEnrollFragment);

        LinearLayout required = (LinearLayout) activity.findViewById(R.id.train_enroll_lay_require);
        LinearLayout optional = (LinearLayout) activity.findViewById(R.id.train_enroll_lay_optional);
        // Up to 500 passes, 10 ms apart, idling the main looper until a required row appears.
        for (int i = 0; i < 500 && required.getChildCount() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The path carries project 42 and target 5, the target_id extra.
        assertTrue(requests.toString(), requests.toString().contains("GET /v5/42/5/target/getRegField"));
        // is_require splits the fields: "Mobile" goes to the required layout and "School" to the
        // optional one, one row each.
        assertEquals(1, required.getChildCount());
        assertEquals("Mobile", ((TextView) required.getChildAt(0).findViewById(R.id.component_edittext_label)).getText().toString());
        assertEquals(1, optional.getChildCount());
        assertEquals("School", ((TextView) optional.getChildAt(0).findViewById(R.id.component_edittext_label)).getText().toString());
    }

    @Test
    public void changingTheEnrolmentFillsInTheLastAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainEnrollActivity.class);
        // EnrollModify true makes the form also fetch the last enrolment's answers.
        intent.putExtra("EnrollModify", true);
        intent.putExtra("target_id", 5);
        EleTrainEnrollActivity activity = EleScreens.open(EleTrainEnrollActivity.class, intent).get();

        // the last enrolment comes without its audit part (user_enroll)
        LinearLayout required = (LinearLayout) activity.findViewById(R.id.train_enroll_lay_require);
        for (int i = 0; i < 500 && required.getChildCount() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The last enrolment is fetched for the same project 42 and target 5.
        assertTrue(requests.toString(), requests.toString().contains("GET /v5/42/5/target/getuserlastenrollinfo"));
        assertEquals(1, required.getChildCount());
        // The mobile value from trainee_extend must be filled into the required row's input.
        assertEquals("13800000000", ((TextView) required.getChildAt(0).findViewById(R.id.component_edittext_input)).getText().toString());
    }
}
