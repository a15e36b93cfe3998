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
 * Other test runs on the machine advertise on the same multicast group: this run's services carry
 * its print server's port in their names, and only the services so named are looked at.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDiscoveryTest {

    private PrintServer server;
    private JmDNS advertiser;
    /** The print server's port, which ends this run's service names. */
    private int port;

    @Before
    public void setUp() throws Exception {
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        System.setProperty("dnssd.address", "127.0.0.1");
        // the discovery is app-wide: a daemon left by an earlier test would browse elsewhere
        DnsSdDiscovery.getInstance().stopBrowsing();
        port = new URL(server.serviceUrl()).getPort();
        advertiser = JmDNS.create(InetAddress.getByName("127.0.0.1"), "printhost" + port);
    }

    @After
    public void tearDown() throws Exception {
        advertiser.close();
        server.stop();
    }

    @Test
    public void advertisedServicesAreFoundResolvedAndChecked() throws Exception {
        Map<String, String> txt = new HashMap<>();
        txt.put("path", "/DocAPI");
        txt.put("type", "1");
        txt.put("disc", "1");
        txt.put("serviceID", "campus-1");
        advertiser.registerService(ServiceInfo.create("_poncps._tcp.local.", "Campus Print " + port, port, 0, 0, txt));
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
        advertiser.registerService(ServiceInfo.create("_poncps._tcp.local.", "Annex " + port, closed, 0, 0, secure));

        // the scan service as an activity binds it
        ServiceController<ServiceScanService> controller = Robolectric.buildService(ServiceScanService.class).create();
        ServiceBinderContract binder = (ServiceBinderContract) controller.get().onBind(new Intent());
        final CountDownLatch checked = new CountDownLatch(1);
        binder.registerListener(new ScanCallback() {
            // told after each service checked, on the scan's thread, which also fills the cache
            @Override
            public void onScanStarted() {
                if (ours(PrintSession.instance.cache.getAll()).size() == 2) {
                    checked.countDown();
                }
            }

            @Override
            public void onScanFinished() {
            }
        });
        // the service starts the daemon after a second, and browses a second after the daemon is
        // up, on its own thread: the clock moves on a second at a time until the services are
        // checked (at least 30 s of waiting)
        boolean done = false;
        for (int i = 0; i < 150 && !done; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            done = checked.await(200, TimeUnit.MILLISECONDS);
        }
        assertTrue("services not checked", done);

        Map<String, PONServiceInfo> found = ours(binder.getServiceInfos().toArray());
        assertEquals(2, found.size());
        // no "sec" key: plain http
        assertEquals(server.serviceUrl(), found.get("Campus Print " + port).serviceUrl);
        assertEquals("campus-1", found.get("Campus Print " + port).description);
        assertEquals("https://guest@127.0.0.1:" + closed + "/DocAPI", found.get("Annex " + port).serviceUrl);

        // the directory search answered the first: the session's cache holds it as reachable;
        // the second, which nothing answers, is kept as unreachable
        Map<String, PONServiceInfo> cached = ours(PrintSession.instance.cache.getAll());
        assertTrue(cached.get("Campus Print " + port).visible);
        assertTrue(cached.get("Campus Print " + port).index > 0);
        assertFalse(cached.get("Annex " + port).visible);
        controller.destroy();
    }

    /** This run's services among the given ones, by name. */
    private Map<String, PONServiceInfo> ours(Object[] services) {
        Map<String, PONServiceInfo> ours = new HashMap<>();
        for (Object service : services) {
            PONServiceInfo info = (PONServiceInfo) service;
            if (info != null && info.serviceName != null && info.serviceName.endsWith(" " + port)) {
                ours.put(info.serviceName, info);
            }
        }
        return ours;
    }
}
