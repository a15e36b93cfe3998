/*
 * Stand-in for the DNS-SD library's running-operation handle (the library calls a native daemon
 * that can't be had here; see DNSSD). Only the member the app calls.
 */
package com.apple.dnssd;

/**
 * A browse, resolve or query in progress.
 */
public interface DNSSDService {

    /** Ends the operation; no callback follows. */
    void stop();
}
