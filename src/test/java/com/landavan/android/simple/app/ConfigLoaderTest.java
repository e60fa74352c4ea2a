/*
 * Starts the main activity against the link server replacement that AppRun starts before each
 * test. It runs the main looper for two seconds so the start's configuration request is answered,
 * then checks that ConfigLoader's static module map holds the server's entry for module 1001.
 */
package com.landavan.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.landavan.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The network configuration asked for at the start (27006 uc/config_info): the server's module list is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest extends AppRun {

    @Test
    public void theStartStoresTheServersModuleList() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle(2000);
        assertNotNull(ConfigLoader.modules);
        // stubs/server/data/linkserver.txt [module]: 1001|http://127.0.0.1:8888/page/module1001.xml|N
        ModuleConfig module = (ModuleConfig) ConfigLoader.modules.get("1001");
        // The map's text is the failure message, so a missing key shows which modules did arrive.
        assertNotNull(ConfigLoader.modules.toString(), module);
        assertEquals("http://127.0.0.1:8888/page/module1001.xml", module.moduleUrl);
        assertFalse(module.needUpdate);
    }
}
