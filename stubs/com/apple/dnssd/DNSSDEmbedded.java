/*
 * Stand-in for the embedded DNS-SD daemon that the Android port of the DNS-SD library starts
 * inside the app (native code that can't be had here; see DNSSD). Starting it opens a JmDNS
 * responder; the address it binds to is the system property "dnssd.address" (default: the
 * machine's own address as JmDNS picks it).
 */
package com.apple.dnssd;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;

import javax.jmdns.JmDNS;

/**
 * Starts and stops the daemon that DNSSD's operations run on.
 */
public final class DNSSDEmbedded {

    /** Told when the daemon starts, ends or fails to start. */
    public interface Listener {
        void onStart();

        void onEnd();

        void onError();
    }

    /** The listeners of the daemon's start and end. */
    public static final Collection<Listener> listeners = new ArrayList<Listener>();

    /** The running daemon, or null. */
    static volatile JmDNS daemon;

    private DNSSDEmbedded() {
    }

    /**
     * Starts the daemon unless it runs; the listener hears of the start (or the failure).
     */
    public static synchronized void init(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        boolean started = false;
        if (daemon == null) {
            try {
                String address = System.getProperty("dnssd.address");
                daemon = address == null || address.isEmpty() ? JmDNS.create() : JmDNS.create(InetAddress.getByName(address));
                started = true;
            } catch (IOException e) {
                for (Listener l : new ArrayList<Listener>(listeners)) {
                    l.onError();
                }
                return;
            }
        }
        if (started) {
            for (Listener l : new ArrayList<Listener>(listeners)) {
                l.onStart();
            }
        }
    }

    /**
     * Stops the daemon and every operation on it.
     */
    public static synchronized void exit() {
        JmDNS running = daemon;
        daemon = null;
        if (running == null) {
            return;
        }
        try {
            running.close();
        } catch (IOException e) {
            // closed anyway
        }
        for (Listener l : new ArrayList<Listener>(listeners)) {
            l.onEnd();
        }
    }
}
