package app.printer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.util.List;

/**
 * Reads the saved sign-in of a cloud source from the table document_oauth_info.
 */
public final class OAuth2Store {

    private OAuth2Store() {
    }

    /**
     * The tokens saved for the provider ("document_box", ...), or null when none are saved.
     */
    public static OAuth2Info load(Context context, String provider) {
        AttachmentOAuthDbHelper helper = new AttachmentOAuthDbHelper(context);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("document_oauth_info", null, "oauth_provider = ?", new String[] { provider },
                    null, null, "_id DESC");
            List<OAuth2Info> infos = OAuthInfoStore.fromCursor(cursor);
            return infos.isEmpty() ? null : infos.get(0);
        } finally {
            helper.close();
        }
    }
}
