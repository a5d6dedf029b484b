/*
 * Sets application meta-data on the Robolectric package info and checks what ChannelResolver reads
 * from it.
 */
package app.apk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel comes from Hume first, then Kuaishou, then the APK, with "_n" suffixes cut. */
@RunWith(RobolectricTestRunner.class)
public class ChannelResolverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void setMetaData(String... keyValues) {
        Bundle meta = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            meta.putString(keyValues[i], keyValues[i + 1]);
        }
        // Replaces the whole meta-data Bundle, so keys from an earlier call are gone; keyValues
        // must hold an even number of entries.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void appWithNoChannelSourceHasAnEmptyChannel() {
        ChannelResolver resolver = new ChannelResolver();
        // With no meta-data, both loadChannel and resolveChannel give an empty string.
        assertEquals("", resolver.loadChannel(app));
        assertEquals("", resolver.resolveChannel(app));
    }

    @Test
    public void sourcesAreTriedInOrderAndTheNumberSuffixIsCut() {
        setMetaData("KWAI_CHANNEL", "ks_12");
        ChannelResolver kuaishou = new ChannelResolver();
        // The two results differ: loadChannel cuts "_12" to give "ks", while resolveChannel keeps
        // "ks_12".
        assertEquals("ks", kuaishou.loadChannel(app));
        assertEquals("ks_12", kuaishou.resolveChannel(app));

        setMetaData("KWAI_CHANNEL", "ks_12", "HUME_CHANNEL", "csj_a");
        // With both keys set, the Hume value wins.
        assertEquals("csj_a", new ChannelResolver().loadChannel(app));

        setMetaData("HUME_CHANNEL", "c".repeat(31));
        // A 31-character Hume value gives "error_csj" instead of the value.
        assertEquals("error_csj", new ChannelResolver().loadChannel(app));
    }
}
