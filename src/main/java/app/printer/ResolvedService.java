package app.printer;

import com.apple.dnssd.TXTRecord;

/**
 * A resolve answer kept until the address of its host is known: hostName holds the service's
 * full (escaped) name; the host it runs on is the key it is kept under.
 */
final class ResolvedService {

    final String hostName;
    final int portNumber;
    final TXTRecord txtRecord;

    ResolvedService(int flags, int ifIndex, String hostName, String host, int portNumber, TXTRecord txtRecord) {
        this.hostName = hostName;
        this.portNumber = portNumber;
        this.txtRecord = txtRecord;
    }
}
