/*
 * Creates TLS sockets layered over existing connections, all from one SSLContext set up in the
 * constructor. The trustAll flag chooses whether that context uses the local X509TrustManager or
 * the default trust managers. Of the factory methods, only createSocket(Socket, String, int,
 * boolean) uses the context.
 */
package app.printer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory that, when asked to, accepts any server certificate.
 * Only layered sockets are supported; the other factory methods return null.
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {

    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException. As a field initializer it runs
     * inside the constructor, which is why the constructor declares that exception.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(final boolean trustAll) throws KeyManagementException,
            NoSuchAlgorithmException {
        super();
        final X509TrustManager tm = new X509TrustManager() {
            @Override
            public final void checkClientTrusted(final X509Certificate[] chain,
                                           final String authType) {
            }

            @Override
            public final void checkServerTrusted(final X509Certificate[] chain,
                                           final String authType) {
            }

            @Override
            public final X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        if (trustAll) {
            // Null key managers and a null SecureRandom make SSLContext.init fall back to its
            // defaults for both.
            sslContext.init(null, new TrustManager[]{tm}, null);
        } else {
            // Null trust managers as well, so server certificates are checked by the default trust
            // managers.
            sslContext.init(null, null, null);
        }
    }

    @Override
    public final Socket createSocket(final InetAddress address, final int port) {
        return null;
    }

    @Override
    public final Socket createSocket(final InetAddress address, final int port,
                               final InetAddress localAddress, final int localPort) {
        return null;
    }

    @Override
    public final Socket createSocket(final String host, final int port) {
        return null;
    }

    @Override
    public final Socket createSocket(final String host, final int port,
                               final InetAddress localHost, final int localPort) {
        return null;
    }

    @Override
    public final Socket createSocket(final Socket socket, final String host,
                               final int port, final boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for the given host and port. With autoClose
        // true, closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return null;
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return null;
    }
}
