/*
 * Stand-in for the DNS-SD library's browse listener (see DNSSD).
 */
package com.apple.dnssd;

/**
 * Told of each service instance that appears or goes away: its plain instance name, its type
 * with a trailing dot ("_x._tcp.") and its domain ("local.").
 */
public interface BrowseListener extends BaseListener {

    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
}
