package com.syvetor.basis.appconfig;

import com.syvetor.basis.ad.AdShowLimiter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.app.IAppService;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start gate, the user group and the no-ad rules answer from what is stored, also once the app has started again; a yyw
 * config that is neither held nor stored is asked of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredConfigTest {

    @Test
    public void gatesAndGroupRulesAnswerFromStoredValuesAfterARestart() {
        IAppService app = ComponentManager.Companion.getInstance().getAppProvider();
        assertTrue(app.isRestricted());
        AbTestManager.getInstance().setStartAllowed();

        MmkvProvider.getInstance().init(); // a new start opens the stored values again
        assertFalse(app.isRestricted());
        int group = PhoneIdHelper.getCurrentGroup(); // from the stored phone id

        // a no-ad rule of the user's group for 3 days and 1 play (hidden separator: one digit each) holds for a new user's placement only
        AdShowLimiter.getInstance().updateRules("[{\"userGroup\":\"" + group + "\",\"adPlacement\":\"p1\",\"dayAndTimes\":\"31\"},"
                + "{\"userGroup\":\"" + (group % 8 + 1) + "\",\"adPlacement\":\"p2\",\"dayAndTimes\":\"31\"}]");
        assertTrue(AdShowLimiter.getInstance().shouldShowAd("p1"));
        assertFalse(AdShowLimiter.getInstance().shouldShowAd("p2"));
    }

    @Test
    @Config(instrumentedPackages = "com.syvetor.basis.appconfig") // a sandbox of its own: a fresh process, no config held yet
    public void aYywConfigNeitherHeldNorStoredIsAskedOfTheServer() throws Exception {
        try (LocalServer server = new LocalServer()) {
            String[] config = {"unset"};
            AppConfigCache.getInstance().getYywConfigAsync(json -> config[0] = json);
            LocalServer.await(() -> !"unset".equals(config[0]));
            assertFalse(server.requests.isEmpty());
        }
    }
}
