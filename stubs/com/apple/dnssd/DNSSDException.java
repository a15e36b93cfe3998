/*
 * Stand-in for the DNS-SD library's error (see DNSSD). Only the members the app calls.
 */
package com.apple.dnssd;

/**
 * An operation could not start; the code tells why (-65546: the daemon is not running).
 */
public class DNSSDException extends Exception {

    private final int errorCode;

    DNSSDException(int errorCode) {
        super("DNS-SD error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
