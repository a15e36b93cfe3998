package app.printer;

import static org.junit.Assert.assertEquals;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        advertiser = JmDNS.create(InetAddress.getByName("127.0.0.1"), "printhost");
    }

    @After
    public void tearDown() throws Exception {
        advertiser.close();
        server.stop();
    }

    @Test
    public void advertisedServiceIsFoundResolvedAndChecked() throws Exception {
        Map<String, String> txt = new HashMap<>();
        txt.put("path", "/DocAPI");
        txt.put("type", "1");
        txt.put("disc", "1");
        txt.put("serviceID", "campus-1");
        int port = new URL(server.serviceUrl()).getPort();
        advertiser.registerService(ServiceInfo.create("_poncps._tcp.local.", "Campus Print", port, 0, 0, txt));

        // the scan service as an activity binds it
        ServiceController<ServiceScanService> controller = Robolectric.buildService(ServiceScanService.class).create();
        ServiceBinderContract binder = (ServiceBinderContract) controller.get().onBind(new Intent());
        final CountDownLatch checked = new CountDownLatch(1);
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
        assertTrue("service not checked", checked.await(30, TimeUnit.SECONDS));

        List<PONServiceInfo> found = new ArrayList<PONServiceInfo>(binder.getServiceInfos());
        assertEquals(1, found.size());
        PONServiceInfo info = found.get(0);
        assertEquals("Campus Print", info.serviceName);
        // no "sec" key: plain http
        assertEquals(server.serviceUrl(), info.serviceUrl);
        assertEquals("campus-1", info.description);
        // the directory search answered: the session's cache holds the service as reachable
        PONServiceInfo cached = PrintSession.instance.cache.getAll()[0];
        assertEquals(server.serviceUrl(), cached.serviceUrl);
        assertTrue(cached.visible);
        assertTrue(cached.index > 0);
        controller.destroy();
    }
}
