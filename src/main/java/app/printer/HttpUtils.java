/*
 * Blocking GET helpers: two read a response body as UTF-8 text, and two stream it into a file. All
 * four use the same request setup: caches off, no-cache and keep-alive headers, a 10 s connect
 * timeout, a 100 s read timeout, and redirects followed. They report failure by returning an empty
 * string instead of throwing, so callers must check for "". Each one holds the calling thread for
 * as long as the exchange takes.
 */
package app.printer;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUtils {

    /**
     * The URL must be https, because the connection is cast to HttpsURLConnection. A
     * ClassCastException is not caught and escapes. A malformed URL is an IOException and yields
     * "".
     */
    public static String fetchSecureText(String url, boolean trustAll) {
        try {
            final URL httpUrl = new URL(url);
            final HttpsURLConnection connection = (HttpsURLConnection)httpUrl.openConnection();
            if (trustAll == true) {
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // any hostname is accepted
                        return true;
                    }
                });
            }
            // Building this factory is the only step in the try that can raise
            // KeyManagementException or NoSuchAlgorithmException, which is why the catch lists
            // them.
            final SSLSocketFactory sf = new TrustAllSocketFactory(trustAll);
            connection.setSSLSocketFactory(sf);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(100000);
            connection.setInstanceFollowRedirects(true);
            // An error status makes getInputStream throw IOException, which yields "". Reading
            // line by line turns every line ending into "\n" and adds one after the last line; for
            // example, the body "a\r\nb" comes back as "a\nb\n".
            final InputStreamReader streamReader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            final BufferedReader bufferedReader = new BufferedReader(streamReader);
            final StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            bufferedReader.close();
            streamReader.close();
            connection.disconnect();
            return builder.toString();
        } catch (KeyManagementException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The same as fetchSecureText without the TLS settings. It accepts both http and https URLs,
     * because HttpsURLConnection extends HttpURLConnection.
     */
    public static String fetchText(String url) {
        try {
            final URL httpUrl = new URL(url);
            final HttpURLConnection connection = (HttpURLConnection)httpUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(100000);
            connection.setInstanceFollowRedirects(true);
            final InputStreamReader streamReader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            final BufferedReader bufferedReader = new BufferedReader(streamReader);
            final StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            bufferedReader.close();
            streamReader.close();
            connection.disconnect();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the path that was written. Returns "" on an IOException or on any status other than
     * 200, even another 2xx, and in that case the body is not read.
     */
    public static String downloadFile(Context context, String url, String localPath) {
        try {
            final URL fileUrl = new URL(url);
            final HttpURLConnection connection = (HttpURLConnection)fileUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(100000);
            connection.setInstanceFollowRedirects(true);
            // getResponseCode sends the request and waits for the status line, so the network
            // exchange happens here.
            final int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String downloadFilePath = localPath;
                // A null or empty localPath is replaced by a file in the app cache directory,
                // named from the current time in the MMddyyyyhhmmss pattern followed by "000.tmp".
                if (downloadFilePath == null || downloadFilePath.isEmpty() == true) {
                    final String downloadFileName = DateFormat.format("MMddyyyyhhmmss", new Date()) + "000.tmp";
                    final String tempFolderPath = AppConfig.getCacheDir(context).getAbsolutePath() + "/";
                    downloadFilePath = tempFolderPath + downloadFileName;
                }
                final FileOutputStream fileStream = new FileOutputStream(downloadFilePath);
                final InputStream inputStream = connection.getInputStream();
                final byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to 1024 bytes is written as soon as it is read.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileStream.write(buffer, 0, bufferLength);
                }
                inputStream.close();
                fileStream.close();
                connection.disconnect();
                return downloadFilePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Combines downloadFile's file handling with fetchSecureText's TLS setup, and the same https
     * cast rule applies. Unlike downloadFile, it also sends Accept-Charset.
     */
    public static String downloadSecureFile(Context context, String url, boolean trustAll, String localPath) {
        try {
            final URL fileUrl = new URL(url);
            final HttpsURLConnection connection = (HttpsURLConnection)fileUrl.openConnection();
            if (trustAll == true) {
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // any hostname is accepted
                        return true;
                    }
                });
            }
            // As in fetchSecureText, constructing the factory is where the two security exceptions
            // in the catch can come from.
            final SSLSocketFactory sf = new TrustAllSocketFactory(trustAll);
            connection.setSSLSocketFactory(sf);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(100000);
            connection.setInstanceFollowRedirects(true);
            final int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String downloadFilePath = localPath;
                if (downloadFilePath == null || downloadFilePath.isEmpty() == true) {
                    final String downloadFileName = DateFormat.format("MMddyyyyhhmmss", new Date()) + "000.tmp";
                    final String tempFolderPath = AppConfig.getCacheDir(context).getAbsolutePath() + "/";
                    downloadFilePath = tempFolderPath + downloadFileName;
                }
                final FileOutputStream fileStream = new FileOutputStream(downloadFilePath);
                final InputStream inputStream = connection.getInputStream();
                final byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileStream.write(buffer, 0, bufferLength);
                }
                inputStream.close();
                fileStream.close();
                connection.disconnect();
                return downloadFilePath;
            }
        } catch (KeyManagementException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
