/*
 * Stand-in for the DNS-SD library's record query listener (see DNSSD).
 */
package com.apple.dnssd;

/**
 * Told of each record that answers a query (for an A record, rdata holds the 4 address bytes).
 */
public interface QueryListener extends BaseListener {

    void queryAnswered(DNSSDService query, int flags, int ifIndex, String fullName, int rrtype, int rrclass, byte[] rdata, int ttl);
}
