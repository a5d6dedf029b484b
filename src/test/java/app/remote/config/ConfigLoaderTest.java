package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J34: a config is taken only with sets, groups and rules. Its keys, the asset's and the
 * stored file's names are hidden and read as "" here, so one "" key holds all three lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void takesAConfigOnlyWithSetsGroupsAndRules() {
        assertNull(ConfigLoader.load(RuntimeEnvironment.getApplication()));
        assertNull(ConfigLoader.parseConfig("{\"\": []}"));

        ConfigLoader config = ConfigLoader.parseConfig("{\"\": [{\"x\": 1}]}");
        assertEquals(1, config.groups.size());
        assertEquals(100, config.groups.get(0).weight);
        assertEquals(1, config.rules.size());
        assertEquals(0, config.sets.size());
        assertFalse(config.enabled);
    }
}
