/*
 * Checks the registration flow: in mode 1, starting the service opens the real-name page in place
 * of the login page. The filled-in form is sent to the local account server, and a success reports
 * code 0 and the user name to the listener and closes the page. An ID number whose birth-date
 * digits are not a real date is refused with one toast, and the page stays open. If the agreement
 * box is left unchecked, the page asks in a dialog; agreeing there sends the form.
 */
package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.account.RealNameRegisterActivity;
import com.zf.jmpd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** In registration mode the service opens the real-name page, which registers with the account server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameRegisterTest extends ServerTestBase {
    private final List<String> results = new ArrayList<>();

    /**
     * Registers with the agreement box checked.
     */
    private RealNameRegisterActivity register(String idNo) {
        return register(idNo, true);
    }

    private RealNameRegisterActivity register(String idNo, boolean agreed) {
        // Mode 1 makes start open the registration page; mode must be set before start.
        service.setMode(1);
        service.start(APP_ID, APP_KEY, (code, message) -> results.add(code + ":" + message));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealNameRegisterActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the intent that start launched, so it gets the app id and key
        // that were passed in.
        RealNameRegisterActivity page = Robolectric.buildActivity(RealNameRegisterActivity.class, started).setup().get();
        ((EditText) page.findViewById(R.id.so3)).setText("player");
        ((EditText) page.findViewById(R.id.x2)).setText("pw");
        ((EditText) page.findViewById(R.id.ip2)).setText("pw");
        ((EditText) page.findViewById(R.id.j47)).setText("Li Lei");
        ((EditText) page.findViewById(R.id.kje)).setText(idNo);
        ((CheckBox) page.findViewById(R.id.k6s)).setChecked(agreed);
        page.findViewById(R.id.tv_realname_register).performClick();
        return page;
    }

    @Test
    public void registrationTellsTheListener() throws Exception {
        RealNameRegisterActivity page = register("110101199001011234");
        await(() -> SignedApiClient.getInstance().account != null);
        idleFor(3);
        // The listener gets the user name typed into so3, not the phone number.
        assertEquals("[0:player]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void idNumberWithNoBirthDateIsRefused() throws Exception {
        RealNameRegisterActivity page = register("110101199013451234");
        // The test waits until the progress dialog has been created and hidden again, so the form
        // was sent and its refusal has come back.
        await(() -> page.progressDialog != null && !page.progressDialog.isShowing());
        idleFor(3);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(page.isFinishing());
        assertNull(SignedApiClient.getInstance().account);
        assertTrue(results.isEmpty());
    }

    @Test
    public void agreeingInTheDialogThenBeingRefusedKeepsThePage() throws Exception {
        RealNameRegisterActivity page = register("110101199013451234", false);
        // With the box unchecked, the click showed an alert dialog; its positive button agrees and
        // sends the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> page.progressDialog != null && !page.progressDialog.isShowing());
        idleFor(3);
        assertFalse(page.isFinishing());
        assertTrue(results.isEmpty());
    }
}
