package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import printserver.PrintServer;

/**
 * Local-network discovery: the scan service finds a print service advertised over DNS-SD on the
 * loopback address, resolves it into its URL and checks it against the stand-in print service.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDiscoveryTest {

    private PrintServer server;
    private JmDNS advertiser;

    @Before
    public void setUp() throws Exception {
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        System.setProperty("dnssd.address", "127.0.0.1");
        // the discovery is app-wide: a daemon left by an earlier test would browse elsewhere
        DnsSdDiscovery.getInstance().stopBrowsing();
        advertiser = JmDNS.create(InetAddress.getByName("127.0.0.1"), "printhost");
    }

    @After
    public void tearDown() throws Exception {
        advertiser.close();
        server.stop();
    }

    @Test
    public void advertisedServicesAreFoundResolvedAndChecked() throws Exception {
        int port = new URL(server.serviceUrl()).getPort();
        Map<String, String> txt = new HashMap<>();
        txt.put("path", "/DocAPI");
        txt.put("type", "1");
        txt.put("disc", "1");
        txt.put("serviceID", "campus-1");
        advertiser.registerService(ServiceInfo.create("_poncps._tcp.local.", "Campus Print", port, 0, 0, txt));
        // a secure service with a user, on a port where nothing listens: https, user info, the
        // path given without its slash
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        Map<String, String> secure = new HashMap<>();
        secure.put("sec", "1");
        secure.put("u", "guest");
        secure.put("path", "DocAPI");
        secure.put("serviceID", "annex-1");
        advertiser.registerService(ServiceInfo.create("_poncps._tcp.local.", "Annex", closed, 0, 0, secure));

        // the scan service as an activity binds it
        ServiceController<ServiceScanService> controller = Robolectric.buildService(ServiceScanService.class).create();
        ServiceBinderContract binder = (ServiceBinderContract) controller.get().onBind(new Intent());
        final CountDownLatch checked = new CountDownLatch(2);
        binder.registerListener(new ScanCallback() {
            @Override
            public void onScanStarted() {
                checked.countDown();
            }

            @Override
            public void onScanFinished() {
            }
        });
        // the service starts the daemon after a second, and browses a second later
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(200);
        }
        assertTrue("services not checked", checked.await(30, TimeUnit.SECONDS));

        Map<String, PONServiceInfo> found = new HashMap<>();
        for (Object info : binder.getServiceInfos()) {
            found.put(((PONServiceInfo) info).serviceName, (PONServiceInfo) info);
        }
        assertEquals(2, found.size());
        // no "sec" key: plain http
        assertEquals(server.serviceUrl(), found.get("Campus Print").serviceUrl);
        assertEquals("campus-1", found.get("Campus Print").description);
        assertEquals("https://guest@127.0.0.1:" + closed + "/DocAPI", found.get("Annex").serviceUrl);

        // the directory search answered the first: the session's cache holds it as reachable;
        // the second, which nothing answers, is kept as unreachable
        Map<String, PONServiceInfo> cached = new HashMap<>();
        for (PONServiceInfo info : PrintSession.instance.cache.getAll()) {
            cached.put(info.serviceName, info);
        }
        assertTrue(cached.get("Campus Print").visible);
        assertTrue(cached.get("Campus Print").index > 0);
        assertFalse(cached.get("Annex").visible);
        controller.destroy();
    }
}
