/*
 * Helpers for the OneDrive document source. getAuthParams builds a request parameter map from the
 * stored OAuth2 record and the credential entries. The refresh callback writes new tokens into
 * that same map and saves them. The URL builders add encoded paths or keywords to the configured
 * API base. The comparator orders listings with folders first.
 */
package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class OneDriveUtils {
    private static final Comparator<DriveItem> itemComparator = new ItemNameComparator();

    public static Comparator<DriveItem> getItemComparator() {
        return itemComparator;
    }

    /**
     * Returns null when no OAuth2 record is stored under the key. Otherwise every key is present,
     * though the token values are null when missing from the record's params.
     */
    public static HashMap getAuthParams(Context context) {
        OAuth2Info oauth2Info = OAuth2Store.load(context, "document_onedrive");

        if (oauth2Info != null) {
            String refreshToken = oauth2Info.params.get("REFRESH_TOKEN");
            String accessToken = oauth2Info.params.get("ACCESS_TOKEN");

            // The shared store is created on first use and kept in its static field for later
            // calls.
            if (CredentialStore.instance == null) {
                CredentialStore.instance = new CredentialStore();
            }
            CredentialStore credentialStore = CredentialStore.instance;

            String clientId = "";
            // The entry array is read by position: 0 is the client id, 1 the secret and 2 the
            // redirect URI. A two-element array, for example, leaves redirect_uri as an empty
            // string.
            String[] array = credentialStore.entries.get("document_onedrive");
            if (array != null && array.length > 0) {
                clientId = array[0];
            }

            String clientSecret = "";
            array = credentialStore.entries.get("document_onedrive");
            if (array != null && array.length > 1) {
                clientSecret = array[1];
            }

            String redirectUri = "";
            array = credentialStore.entries.get("document_onedrive");
            if (array != null && array.length > 2) {
                redirectUri = array[2];
            }

            HashMap<String, String> resParams = new HashMap<>();
            resParams.put("client_id", clientId);
            resParams.put("client_secret", clientSecret);
            resParams.put("redirect_uri", redirectUri);
            resParams.put("refresh_token", refreshToken);
            resParams.put("access_token", accessToken);
            resParams.put("Authorization", "bearer " + accessToken);
            resParams.put("grant_type", "refresh_token");
            // The token endpoint is read from a configured key, with the given default when unset.
            resParams.put("authorization_url", CredentialStore.getUrl("document_onedrive.token_url", "https://login.live.com/oauth20_token.srf"));

            return resParams;
        } else {
            return null;
        }
    }

    /**
     * The callback parses the JSON response into an AuthTokenResult and updates the caller's
     * params map in place. Later requests using that map therefore carry the new access token. It
     * then saves the new tokens as a fresh record under the same key.
     */
    public static RefreshCallback createRefreshCallback(Context context) {
        return new RefreshCallback() {
            @Override
            public void onTokenRefreshed(String responseStr, Map<String, String> params) {
                ConverterBuilder jsonUtils = new ConverterBuilder();
                Converter jsonConverter = jsonUtils.build();
                AuthTokenResult authTokenResult = jsonConverter.fromJson(responseStr, AuthTokenResult.class);

                // Both the header form and the raw token are updated, matching the layout
                // getAuthParams produces.
                params.put("Authorization", "bearer " + authTokenResult.accessToken);
                params.put("access_token", authTokenResult.accessToken);

                // The expiry is stored as text; the remaining fields are passed empty.
                OAuth2Info oauth2Info = new OAuth2Info(authTokenResult.refreshToken, authTokenResult.accessToken,
                        "", String.valueOf(authTokenResult.expiresIn), "document_onedrive", "", "");

                Context context1 = context;
                OAuth2Saver saver = new OAuth2Saver();
                saver.save(context1, oauth2Info);
            }
        };
    }

    /**
     * A path equal to the prefix, ignoring case, requests the root. Any other path is encoded as
     * one form-encoded segment, so "Docs/a b" becomes items/Docs%2Fa+b?expand=children.
     */
    public static String buildItemUrl(String path, String pathPrefix) {
        String url = CredentialStore.getUrl("document_onedrive.api_url", "https://api.onedrive.com/v1.0/drive/");

        // root path?
        if (path.equalsIgnoreCase(pathPrefix)) {
            url += "root" + "?expand=children";
        } else {
            try {
                String scapedPath = URLEncoder.encode(path, "UTF-8");
                url += "items/" + scapedPath + "?expand=children";
            }
            catch (UnsupportedEncodingException e) {
                // never occurs
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String buildSearchUrl(String keyword) {
        String url = CredentialStore.getUrl("document_onedrive.api_url", "https://api.onedrive.com/v1.0/drive/");
        try {
            // Form encoding turns spaces into plus signs, e.g. "tax 2" becomes q=tax+2.
            String escapedKeyword = URLEncoder.encode(keyword, "UTF-8");
            url = url + "root/view.search?q=" + escapedKeyword;
        } catch (UnsupportedEncodingException e) {
            // never occurs
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Orders null items first, then items with a folder field before those without, then by name
     * using the default-locale Collator.
     */
    static final class ItemNameComparator implements Comparator {
        private Collator collator = Collator.getInstance();

        public final int compare(Object o1, Object o2) {
            DriveItem f1 = (DriveItem) o1;
            DriveItem f2 = (DriveItem) o2;
            if (f1 == f2) {
                return 0;
            }

            if (f1 == null) {
                return -1;
            }

            // A non-null item always sorts after a null one.
            if (f2 == null) {
                return 1;
            }

            boolean isDir1 = false;
            if (f1.folder != null) {
                isDir1 = true;
            }

            boolean isDir2 = false;
            if (f2.folder != null) {
                isDir2 = true;
            }

            if (isDir1 && !isDir2) {
                // Show directories above files
                return -1;
            }
            else if (!isDir1 && isDir2) {
                // Show files below directories
                return 1;
            }
            else {
                // Sort by name
                return collator.compare(f1.name, f2.name);
            }
        }
    }
}
