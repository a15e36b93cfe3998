/*
 * Builds an authenticated Google Drive client and supplies a shared comparator for sorting Drive
 * file listings. createDriveService reads the client ID and secret from the CredentialStore entry
 * under the provider key "document_googledrive" and loads the saved refresh and access tokens from
 * OAuth2Store. It attaches a refresh listener that writes renewed tokens back through OAuth2Saver,
 * or deletes them when a refresh fails. Token and API endpoints come from CredentialStore.getUrl
 * and fall back to the library defaults. The comparator puts folders ahead of other files and
 * orders each group by locale collation.
 */
package app.printer;

import android.content.Context;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialRefreshListener;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleOAuthConstants;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.text.Collator;
import java.util.Comparator;

public final class DriveServiceFactory {
    /**
     * One instance is shared by every caller of getFileComparator, and its Collator is created
     * once in the constructor.
     */
    private static final Comparator<File> folderFirstComparator = new FolderFirstComparator();

    static final class FolderFirstComparator implements Comparator {
        private Collator collator;

        private FolderFirstComparator() {
            this.collator = Collator.getInstance();
        }

        @Override
        public final int compare(Object o1, Object o2) {
            // Identical references compare equal, and a null file sorts before any non-null one.
            // Example: a folder against a PDF returns -1 before any names are looked at.
            File file = (File) o1;
            File file2 = (File) o2;
            if (file == file2) {
                return 0;
            }
            if (file == null) {
                return -1;
            }
            if (file2 == null) {
                return 1;
            }
            boolean firstIsFolder = "application/vnd.google-apps.folder".equalsIgnoreCase(file.getMimeType());
            boolean secondIsFolder = "application/vnd.google-apps.folder".equalsIgnoreCase(file2.getMimeType());
            if (firstIsFolder && !secondIsFolder) {
                return -1;
            }
            // This is true when both files are folders or neither is. It is false only when just
            // the second is a folder, which falls through to return 1.
            if (firstIsFolder || !secondIsFolder) {
                if (firstIsFolder && secondIsFolder) {
                    return this.collator.compare(file.getTitle(), file2.getTitle());
                }
                // Neither file is a folder here, so plain files compare by original filename
                // rather than by title.
                return this.collator.compare(file.getOriginalFilename(), file2.getOriginalFilename());
            }
            return 1;
        }
    }

    public static Comparator<File> getFileComparator() {
        return folderFirstComparator;
    }

    public static Drive createDriveService(Context context) {
        // A null context yields null rather than a client, so callers must check the result.
        if (context == null) {
            return null;
        }
        final Context context2 = context;
        NetHttpTransport netHttpTransport = new NetHttpTransport();
        JacksonFactory jacksonFactory = new JacksonFactory();
        if (CredentialStore.instance == null) {
            CredentialStore.instance = new CredentialStore();
        }
        // In the entry array, index 0 holds the client ID and index 1 the client secret. A missing
        // or too-short array leaves the value as an empty string.
        String[] clientSecretObj = CredentialStore.instance.entries.get("document_googledrive");
        String clientID = "";
        if (clientSecretObj != null && clientSecretObj.length > 0) {
            clientID = clientSecretObj[0];
        }
        if (CredentialStore.instance == null) {
            CredentialStore.instance = new CredentialStore();
        }
        clientSecretObj = CredentialStore.instance.entries.get("document_googledrive");
        String clientSecret = "";
        if (clientSecretObj != null && clientSecretObj.length > 1) {
            clientSecret = clientSecretObj[1];
        }
        // These are the tokens saved under the same provider key by an earlier sign-in or refresh.
        OAuth2Info oauth = OAuth2Store.load(context2, "document_googledrive");
        String refreshToken = oauth.params.get("REFRESH_TOKEN");
        String accessToken = oauth.params.get("ACCESS_TOKEN");
        CredentialRefreshListener fired = new CredentialRefreshListener() {
            @Override
            public final void onTokenResponse(Credential credential, TokenResponse token) {
                // The old refresh token is kept when the response carries none, because an OAuth
                // refresh response may return only a new access token. The expiry is stored as a
                // seconds string.
                new OAuth2Saver().save(context2, new OAuth2Info(token.getRefreshToken() != null ? token.getRefreshToken() : credential.getRefreshToken(), token.getAccessToken(), "", String.valueOf(token.getExpiresInSeconds()), "document_googledrive", ((GoogleCredential)credential).getServiceAccountUser(), ((GoogleCredential)credential).getServiceAccountId()));
            }

            @Override
            public final void onTokenErrorResponse(Credential credential, TokenErrorResponse tokenErrorResponse) {
                // A failed refresh removes this provider's stored tokens, so the next load starts
                // without them.
                new OAuth2Saver().deleteByProvider(context2, "document_googledrive");
            }
        };
        // The client secrets let the credential refresh with the refresh token. Both tokens are
        // set on the built credential after build().
        GoogleCredential credential = new GoogleCredential.Builder()
                .setTransport(netHttpTransport)
                .setJsonFactory(jacksonFactory)
                .setTokenServerEncodedUrl(CredentialStore.getUrl("document_googledrive.token_url", GoogleOAuthConstants.TOKEN_SERVER_URL))
                .addRefreshListener(fired)
                .setClientSecrets(clientID, clientSecret)
                .build()
                .setRefreshToken(refreshToken)
                .setAccessToken(accessToken);

        // The Drive root URL can be overridden through CredentialStore; otherwise
        // Drive.DEFAULT_ROOT_URL is used.
        return new Drive.Builder(netHttpTransport, jacksonFactory, credential)
                .setRootUrl(CredentialStore.getUrl("document_googledrive.api_url", Drive.DEFAULT_ROOT_URL)).build();
    }
}
