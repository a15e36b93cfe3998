/*
 * Stand-in for the DNS-SD library's resolve listener (see DNSSD).
 */
package com.apple.dnssd;

/**
 * Told where a service instance runs: its escaped full name, the target host name, the port and
 * the TXT record.
 */
public interface ResolveListener extends BaseListener {

    void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port, TXTRecord txtRecord);
}
