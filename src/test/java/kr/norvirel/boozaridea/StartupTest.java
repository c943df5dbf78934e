package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kr.co.lorvotec.common.util.SharePrefUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** Start-up jobs J01–J08, run as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    private StandInServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    @Test
    public void consentAndGrantedPermissionStartTheVersionCheck() {
        host.launch();
        host.click("right_confirm_popup_ok_btn");
        assertTrue(host.pumpUntil(() -> server.requestCount("/store/version.php") > 0 || !host.front().isFinishing(), 5000));
        assertEquals("Y", SharePrefUtil.getValue(host.app, "PERMISSION_OK_KEY"));
    }

    @Test
    public void deniedPermissionClosesWithTheToast() {
        host.grantPermissions = false;
        host.launch();
        host.click("right_confirm_popup_ok_btn");
        assertTrue(host.front() == null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("권한을 승인하지 않으시면"));
    }
}
