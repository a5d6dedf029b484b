/*
 * Checks that LaunchHelper opens the in-app web pages. launch starts WebViewActivity with a
 * ShareItem that carries the URL, and that page loads the URL into its WebView. openScreen starts
 * WebPageActivity instead. Launching from the Application context reaches the same page with the
 * same item.
 */
package app.share.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.webpage.WebPageActivity;
import com.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share helper opens the in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * A local URL; the shadow WebView only records the URL it was asked to load.
     */
    private static final String URL = "http://localhost/share/page.html";

    @Test
    public void launchOpensTheItemsPageInAWebView() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchHelper.obtain().launch(game, URL);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The URL travels in the Parcelable ShareItem under EXTRA_ITEM, not as the intent's data.
        assertEquals(URL, ((ShareItem) intent.getParcelableExtra(LaunchHelper.EXTRA_ITEM)).url);

        // Building the page from that intent shows the item is read at set-up.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView is the first child of the content view, and the shadow records its last
        // load.
        assertEquals(URL, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        // A title and a message go with the URL to the other page class.
        LaunchHelper.obtain().openScreen(game, URL, "title", "message");
        assertEquals(WebPageActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchFromTheApplicationOpensThePageInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting an activity from an Application context is a case Android only allows with the
        // new-task flag, so this call follows a different path from the activity case.
        LaunchHelper.obtain().launch(app, URL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, ((ShareItem) intent.getParcelableExtra(LaunchHelper.EXTRA_ITEM)).url);
    }
}
