/*
 * Builds a Dropbox-backed RemoteFiles source and supplies one shared sort order for its listings.
 * createClient reads the app key and secret from the CredentialStore entry "document_dropbox". It
 * reads the saved access token from OAuth2Store under the same key, configures a DropboxClient and
 * wraps it. The comparator is created once in the static initializer and returned by
 * getComparator.
 */
package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.text.Collator;
import java.util.Comparator;

public final class DropboxClientFactory {
    private static final Comparator<RemoteFiles.RemoteFile> comparator;

    static {
        comparator = new FileNameComparator();
    }

    // Folders before files, then by the last path segment.
    static final class FileNameComparator implements Comparator {
        /**
         * Collator.getInstance() uses the default locale, so names sort by that locale's collation
         * rules rather than by raw char codes.
         */
        private final Collator collator = Collator.getInstance();

        private FileNameComparator() {}

        @Override
        public final int compare(Object lhs, Object rhs) {
            RemoteFiles.RemoteFile file1 = (RemoteFiles.RemoteFile) lhs;
            RemoteFiles.RemoteFile file2 = (RemoteFiles.RemoteFile) rhs;
            // Nulls sort first, and the same reference compares equal, including two nulls.
            if (file1 == file2) {
                return 0;
            } else if (file1 == null) {
                return -1;
            } else if (file2 == null) {
                return 1;
            } else {
                boolean dir1 = file1.folder;
                boolean dir2 = file2.folder;

                if (dir1 && !dir2) {
                    return -1;
                } else if (!dir1 && dir2) {
                    return 1;
                } else {
                    // Only the text after the last '/' is compared, so "/a/Zeta.pdf" against
                    // "/b/alpha.pdf" compares "Zeta.pdf" with "alpha.pdf"; a path with no '/' is
                    // used whole because lastIndexOf returns -1.
                    return collator.compare(
                            file1.path.substring(file1.path.lastIndexOf('/') + 1, file1.path.length()),
                            file2.path.substring(file2.path.lastIndexOf('/') + 1, file2.path.length()));
                }
            }
        }
    }

    public static Comparator<RemoteFiles.RemoteFile> getComparator() {
        return comparator;
    }

    /**
     * Returns null for a null context; a missing key or secret becomes an empty string.
     */
    public static RemoteFiles<DropboxClient> createClient(Context context) {
        if(context != null) {
            DropboxClient client;

            if(CredentialStore.instance == null) {
                CredentialStore.instance = new CredentialStore();
            }
            String[] credentials = CredentialStore.instance.entries.get("document_dropbox");
            String clientId, clientSecret;

            clientId = credentials != null && credentials.length > 0 ? credentials[0] : "";

            if(CredentialStore.instance == null) {
                CredentialStore.instance = new CredentialStore();
            }
            credentials = CredentialStore.instance.entries.get("document_dropbox");

            clientSecret = credentials != null && credentials.length > 1 ? credentials[1] : "";

            OAuth2Info store = OAuth2Store.load(context, "document_dropbox");
            String token = store.params.get("ACCESS_TOKEN");

            client = new DropboxClient(new AppKeyPair(clientId, clientSecret));

            // The token check comes after the client is built, so a missing token throws
            // IllegalArgumentException and no RemoteFiles is returned.
            if (token == null) {
                throw new IllegalArgumentException("'oauth2AccessToken' must be non-null");
            }

            client.accessToken = token;
            client.refreshToken = null;

            return new RemoteFiles<>(client);
        } else {
            return null;
        }
    }
}
