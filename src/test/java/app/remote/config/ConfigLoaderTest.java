/*
 * Checks that loading the remote config at app start finds none, and that parsing an empty JSON
 * object gives null because it has no sets, groups or rules.
 */
package app.remote.config;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote config loaded at the app's start. The asset's and the stored file's names are
 * hidden (ConfigLoader 265, 319), so the start finds no config; a config is taken only with sets,
 * groups and rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void takesAConfigOnlyWithSetsGroupsAndRules() {
        // Both entry points return null, not an empty config.
        assertNull(ConfigLoader.load(RuntimeEnvironment.getApplication()));
        assertNull(ConfigLoader.parseConfig("{}"));
    }
}
