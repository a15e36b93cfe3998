/*
 * Stand-in for the DNS-SD library's listener base (see DNSSD).
 */
package com.apple.dnssd;

/**
 * Told when a running operation fails.
 */
public interface BaseListener {

    void operationFailed(DNSSDService service, int errorCode);
}
