/*
 * Checks the login flow: starting the service opens LoginActivity, and the filled-in form is sent,
 * signed with the app key, to the local account server. A successful login reports code 0 and the
 * phone number to the listener, stores the account, and closes the page. A field left empty is
 * refused with a toast before anything is sent. A login signed with the wrong key is refused by
 * the server, and the page stays open with no result.
 */
package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.login.LoginActivity;
import com.zf.jmpd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The service opens the login page; the login goes signed to the account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {
    /**
     * Each listener call is stored as "code:message", so a test compares the whole list in one
     * string.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Starting the service must launch LoginActivity; the page is then built from that same
     * intent, with its extras, and run through set-up.
     */
    private LoginActivity openLogin(String appKey) {
        service.start(APP_ID, appKey, (code, message) -> results.add(code + ":" + message));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /**
     * The password goes into both x2 and ip2, so any check that the two fields match passes; the
     * click then submits.
     */
    private static void fill(LoginActivity page, String phone, String password, String idNo) {
        ((EditText) page.findViewById(R.id.so3)).setText(phone);
        ((EditText) page.findViewById(R.id.x2)).setText(password);
        ((EditText) page.findViewById(R.id.ip2)).setText(password);
        ((EditText) page.findViewById(R.id.kje)).setText(idNo);
        page.findViewById(R.id.tv_realname_login).performClick();
    }

    @Test
    public void filledLoginSignsInAndTellsTheListener() throws Exception {
        LoginActivity page = openLogin(APP_KEY);
        fill(page, "13800000000", "pw", "110101199001011234");
        await(() -> SignedApiClient.getInstance().account != null);
        // Two seconds of looper time let the reply reach the listener and the page finish.
        idleFor(2);
        assertEquals("[0:13800000000]", results.toString());
        assertTrue(page.isFinishing());
        assertTrue(SignedApiClient.getInstance().status >= 18);
        // The client keeps the ID number it sent, and the status stored for this ID is at least
        // 18.
        assertEquals("110101199001011234", SignedApiClient.getInstance().idNo);
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        LoginActivity page = openLogin(APP_KEY);
        fill(page, "13800000000", "pw", "");
        idleFor(1);
        // One toast, and a progress dialog that was never created, show the form was refused
        // before any request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(page.progressDialog);
        assertFalse(page.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginThatTheServerRefusesKeepsThePage() throws Exception {
        // The server accepts only signatures made with APP_KEY, so a page started with another key
        // gets refused.
        LoginActivity page = openLogin("other key");
        fill(page, "13800000000", "pw", "110101199001011234");
        await(() -> ShadowToast.shownToastCount() == 1);
        idleFor(2);
        assertFalse(page.isFinishing());
        // The progress dialog existed but is hidden again, so the request was made and its failure
        // closed the dialog.
        assertFalse(page.progressDialog.isShowing());
        assertNull(SignedApiClient.getInstance().account);
        assertTrue(results.isEmpty());
    }
}
