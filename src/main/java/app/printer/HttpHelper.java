package app.printer;

import android.content.Context;
import android.net.Uri;

import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.util.HashMap;
import java.util.Map;

/**
 * Box's API addresses and the request parameters of the signed-in Box account. The API and
 * token addresses come from the settings "document_box.api_url" and "document_box.token_url".
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    private static String apiUrl() {
        return CredentialStore.getUrl("document_box.api_url", "https://api.box.com/2.0/");
    }

    /**
     * The request parameters (client registration, tokens, bearer header, token address) of the
     * saved Box sign-in, or null when there is none.
     */
    public static HashMap<String, String> createParams(Context context) {
        OAuth2Info info = OAuth2Store.load(context, "document_box");
        if (info == null) {
            return null;
        }
        if (CredentialStore.instance == null) {
            CredentialStore.instance = new CredentialStore();
        }
        String[] client = CredentialStore.instance.entries.get("document_box");
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", client != null && client.length > 0 ? client[0] : "");
        params.put("client_secret", client != null && client.length > 1 ? client[1] : "");
        params.put("redirect_uri", client != null && client.length > 2 ? client[2] : "");
        params.put("refresh_token", info.params.get("REFRESH_TOKEN"));
        params.put("access_token", info.params.get("ACCESS_TOKEN"));
        params.put("Authorization", "Bearer " + info.params.get("ACCESS_TOKEN"));
        params.put("grant_type", "refresh_token");
        params.put("authorization_url", CredentialStore.getUrl("document_box.token_url", "https://api.box.com/oauth2/token"));
        return params;
    }

    /**
     * Takes a refreshed token into the request parameters and saves it.
     */
    public static RefreshCallback getRequestSpec(final Context context) {
        return new RefreshCallback() {
            @Override
            public void onTokenRefreshed(String json, Map<String, String> params) {
                AuthTokenResult result = new ConverterBuilder().build().fromJson(json, AuthTokenResult.class);
                if (result == null) {
                    return;
                }
                params.put("Authorization", "Bearer " + result.accessToken);
                params.put("access_token", result.accessToken);
                if (result.refreshToken != null) {
                    params.put("refresh_token", result.refreshToken);
                }
                new OAuth2Saver().save(context, new OAuth2Info(params.get("refresh_token"), result.accessToken, "",
                        String.valueOf(result.expiresIn), "document_box", "", ""));
            }
        };
    }

    /**
     * A folder with up to 1000 entries; an empty id means the root folder.
     */
    public static String buildUrl(String folderId, String rootId) {
        String id = folderId == null || folderId.isEmpty() ? rootId : folderId;
        return apiUrl() + "folders/" + Uri.encode(id) + "?limit=1000";
    }

    /**
     * One page of a search for files with the given extensions (comma separated) below a folder.
     */
    public static String buildUrl(String ancestorFolderId, String extensions, String query, String limit,
            String offset) {
        return apiUrl() + "search?query=" + Uri.encode(query) + "&file_extensions=" + Uri.encode(extensions, ",")
                + "&ancestor_folder_ids=" + Uri.encode(ancestorFolderId) + "&limit=" + limit + "&offset=" + offset;
    }

    /**
     * The address of a file's content.
     */
    public static String getContentUrl(String fileId) {
        return apiUrl() + "files/" + Uri.encode(fileId) + "/content";
    }

    /**
     * Escapes the characters a URL may not hold as they are (spaces and the like).
     */
    public static String encodeUrl(String url) {
        return Uri.encode(url, ":/?&=%#@+,;~!*'()");
    }
}
