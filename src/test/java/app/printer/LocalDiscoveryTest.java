package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
 * Local-network discovery: a print service advertised over DNS-SD on the loopback address is
 * browsed, resolved into its URL and checked against the stand-in print service.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDiscoveryTest {

    private PrintServer server;
    private JmDNS advertiser;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        context = RuntimeEnvironment.getApplication();
        System.setProperty("dnssd.address", "127.0.0.1");
        advertiser = JmDNS.create(InetAddress.getByName("127.0.0.1"), "printhost");
    }

    @After
    public void tearDown() throws Exception {
        DnsSdDiscovery.getInstance().stopBrowsing();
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

        final CountDownLatch resolved = new CountDownLatch(1);
        DnsSdDiscovery discovery = DnsSdDiscovery.getInstance();
        discovery.listeners.add(new DiscoveryListener() {
            @Override
            public void requestRescan() {
                resolved.countDown();
            }

            @Override
            public void notifyScanFinished() {
            }
        });
        // the first call starts the daemon, the next one browses
        assertEquals(1, discovery.startBrowsing(context));
        assertEquals(0, discovery.startBrowsing(context));
        assertTrue("service not resolved", resolved.await(20, TimeUnit.SECONDS));

        List<PONServiceInfo> found = new ArrayList<PONServiceInfo>(discovery.getServiceInfos());
        assertEquals(1, found.size());
        PONServiceInfo info = found.get(0);
        assertEquals("Campus Print", info.serviceName);
        // no "sec" key: plain http
        assertEquals(server.serviceUrl(), info.serviceUrl);
        assertEquals("campus-1", info.description);

        Map<String, String> check = new HashMap<>();
        check.put("arg_service_url", info.serviceUrl);
        check.put("searchType", "searchByCriteria");
        check.put("searchSiteClass", "all");
        check.put("reportDetail", "1");
        assertEquals(0, AppConfig.getFirstProvider().execute(check).code);
    }
}
