/*
 * Stand-in for the DNS-SD library's entry point. The real library talks to a native mDNS daemon
 * that can't be had here; this one hands the work on to JmDNS (org.jmdns:jmdns), which browses
 * and resolves for real on the address the embedded daemon (DNSSDEmbedded) was started on. Only
 * the members the app calls. Callbacks come one at a time on a background thread.
 */
package com.apple.dnssd;

import java.net.Inet4Address;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Browse for services of a type, resolve an instance, query a host's address record.
 */
public abstract class DNSSD {

    /** Every callback runs on this one thread, one after another. */
    private static final ExecutorService callbacks = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DNSSD callbacks");
            t.setDaemon(true);
            return t;
        }
    });

    /** Error code when no daemon runs. */
    static final int SERVICE_NOT_RUNNING = -65546;
    /** Error code when a resolve got no answer in time. */
    static final int TIMEOUT = -65568;
    private static final long RESOLVE_TIMEOUT_MS = 6000;

    /** The addresses of the hosts seen in resolves, by lower-case host name. */
    private static final Map<String, Inet4Address[]> hosts = new HashMap<String, Inet4Address[]>();

    /**
     * Browses the local domain for services of the type (e.g. "_x._tcp").
     */
    public static DNSSDService browse(String regType, final BrowseListener listener) throws DNSSDException {
        final JmDNS dns = running();
        final String type = regType.endsWith(".") ? regType + "local." : regType + ".local.";
        final Operation op = new Operation();
        final ServiceListener jmdnsListener = new ServiceListener() {
            @Override
            public void serviceAdded(final ServiceEvent event) {
                callback(op, new Runnable() {
                    @Override
                    public void run() {
                        String[] parts = splitType(event.getType());
                        listener.serviceFound(op, 0, 0, event.getName(), parts[0], parts[1]);
                    }
                });
            }

            @Override
            public void serviceRemoved(final ServiceEvent event) {
                callback(op, new Runnable() {
                    @Override
                    public void run() {
                        String[] parts = splitType(event.getType());
                        listener.serviceLost(op, 0, 0, event.getName(), parts[0], parts[1]);
                    }
                });
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
            }
        };
        op.onStop = new Runnable() {
            @Override
            public void run() {
                dns.removeServiceListener(type, jmdnsListener);
            }
        };
        dns.addServiceListener(type, jmdnsListener);
        return op;
    }

    /**
     * Resolves a service instance into its host, port and TXT record.
     */
    public static DNSSDService resolve(final int flags, final int ifIndex, final String serviceName, final String regType,
            final String domain, final ResolveListener listener) throws DNSSDException {
        final JmDNS dns = running();
        final Operation op = new Operation();
        new Thread("DNSSD resolve") {
            @Override
            public void run() {
                final ServiceInfo info = dns.getServiceInfo(regType + domain, serviceName, RESOLVE_TIMEOUT_MS);
                callback(op, new Runnable() {
                    @Override
                    public void run() {
                        if (info == null || info.getServer() == null) {
                            listener.operationFailed(op, TIMEOUT);
                            return;
                        }
                        String hostName = info.getServer();
                        synchronized (hosts) {
                            hosts.put(hostName.toLowerCase(Locale.US), info.getInet4Addresses());
                        }
                        String fullName = serviceName.replace("\\", "\\\\").replace(".", "\\.").replace(" ", "\\032")
                                + "." + regType + domain;
                        listener.serviceResolved(op, flags, ifIndex, fullName, hostName, info.getPort(),
                                new TXTRecord(info.getTextBytes()));
                    }
                });
            }
        }.start();
        return op;
    }

    /**
     * Queries a record of the name; answers the address records (type 1, class 1) of the hosts
     * that resolves have found.
     */
    public static DNSSDService queryRecord(final int flags, final int ifIndex, final String serviceName, final int rrtype,
            final int rrclass, final QueryListener listener) throws DNSSDException {
        running();
        final Operation op = new Operation();
        final Inet4Address[] addresses;
        synchronized (hosts) {
            addresses = rrtype == 1 && rrclass == 1 ? hosts.get(serviceName.toLowerCase(Locale.US)) : null;
        }
        for (int i = 0; addresses != null && i < addresses.length; i++) {
            final byte[] rdata = addresses[i].getAddress();
            callback(op, new Runnable() {
                @Override
                public void run() {
                    listener.queryAnswered(op, flags, ifIndex, serviceName, rrtype, rrclass, rdata, 120);
                }
            });
        }
        return op;
    }

    /** Runs the callback on the callback thread unless the operation has stopped by then. */
    private static void callback(final Operation op, final Runnable call) {
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                if (!op.stopped) {
                    call.run();
                }
            }
        });
    }

    private static JmDNS running() throws DNSSDException {
        JmDNS dns = DNSSDEmbedded.daemon;
        if (dns == null) {
            throw new DNSSDException(SERVICE_NOT_RUNNING);
        }
        return dns;
    }

    /** "_x._tcp.local." → {"_x._tcp.", "local."}. */
    private static String[] splitType(String type) {
        int i = type.indexOf("._tcp.");
        if (i < 0) {
            i = type.indexOf("._udp.");
        }
        if (i < 0) {
            return new String[]{type, ""};
        }
        return new String[]{type.substring(0, i + 6), type.substring(i + 6)};
    }

    private static final class Operation implements DNSSDService {
        volatile boolean stopped;
        Runnable onStop;

        @Override
        public void stop() {
            if (!stopped) {
                stopped = true;
                if (onStop != null) {
                    onStop.run();
                }
            }
        }
    }
}
