/*
 * Checks that MainActivity mirrors the serverList Firestore collection into AngConfigManager's
 * vmess configs. Servers are published with TestSupport.addServer to the in-memory collection,
 * whose listeners run inside add. Because of that, the configs can be asserted right after each
 * add without idling the looper. configs() lists the current configs in order as remarks/flag
 * pairs.
 */
package com.brilavex.v2rayclient;

import static org.junit.Assert.assertEquals;

import com.brilavex.v2rayclient.util.SXUtil;
import com.v2ray.ang.dto.AngConfig;
import com.v2ray.ang.util.AngConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The serverList collection replaces the engine's configs, at start and on every change. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest extends TestSupport {

    private static List<String> configs() {
        List<String> names = new ArrayList<>();
        for (AngConfig.VmessBean config : AngConfigManager.INSTANCE.getConfigs().getVmess()) {
            names.add(config.getRemarks() + "/" + config.getFlag());
        }
        return names;
    }

    @Test
    public void serverListReplacesConfigsOnLoadAndChange() {
        // A config imported before the screen opens must be gone once the collection loads, which
        // shows the list is replaced rather than merged.
        AngConfigManager.INSTANCE.importBatchConfig(SXUtil.VMESS1, "", "old.png", "Leftover");
        TestSupport.addServer("Frankfurt", "de.png");
        TestSupport.addServer("Paris", "fr.png");
        TestSupport.signIn(TestSupport.USER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both servers added before the screen started must arrive with the listener's first
        // snapshot, which it receives on registration.
        assertEquals(Arrays.asList("Frankfurt/de.png", "Paris/fr.png"), configs());
        String paris = AngConfigManager.INSTANCE.getConfigs().getVmess().get(1).getGuid();

        TestSupport.addServer("Tokyo", "jp.png");
        assertEquals(Arrays.asList("Frankfurt/de.png", "Paris/fr.png", "Tokyo/jp.png"), configs());
        // A reload keeps each link's guid, so a stored choice still names its server.
        assertEquals(paris, AngConfigManager.INSTANCE.getConfigs().getVmess().get(1).getGuid());

        // A closed screen no longer hears the collection.
        main.pause().stop().destroy();
        TestSupport.addServer("Oslo", "no.png");
        assertEquals(Arrays.asList("Frankfurt/de.png", "Paris/fr.png", "Tokyo/jp.png"), configs());
    }
}
