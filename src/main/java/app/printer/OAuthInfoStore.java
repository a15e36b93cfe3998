/*
 * Stores and restores OAuth token sets. save encrypts the refresh and access tokens, builds a row
 * for the document_oauth_info columns and hands it to the subclass's updateOrInsert, keyed on
 * token type and provider. fromCursor reverses this, decrypting both tokens with the same constant
 * and building OAuth2Info objects. The subclass does the actual database writes through
 * updateOrInsert and delete; deleteByProvider only adds a provider filter over delete.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The <code>OAuthInfoStore</code> is used for persisting OAuth information.
 */
public abstract class OAuthInfoStore {

	/**
	 * Encrypts the tokens and stores the OAuth info, replacing a row with the
	 * same token type and provider.
	 */
	public final void save(Context ctx, OAuth2Info ainfo) {

		// Any exception while encrypting ends save without writing anything, including the
		// NullPointerException from getBytes when REFRESH_TOKEN is missing.
		String refreshToken;
		try {
			String conines = ainfo.params.get("REFRESH_TOKEN");
			// The key comes from CryptoHelper.deriveKey on the same constant string that
			// fromCursor passes to CryptoHelper.decrypt, so both sides must keep it identical for
			// stored tokens to stay readable.
			byte[] encryptionKey = CryptoHelper.deriveKey("android.support.v4.text.BidiFormatter.Builder".getBytes());
			byte[] unencryptedBytes = conines.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
			Cipher cipher;
			cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			// CryptoHelper encodes the ciphertext bytes into a String so they fit the text column.
			refreshToken = CryptoHelper.encode(cipher.doFinal(unencryptedBytes));
		} catch (Exception e) {
			return;
		}

		String accessToken;
		try {
			// Same steps as for the refresh token; a failure here also returns, so a row is
			// written only when both tokens encrypt.
			String conines = ainfo.params.get("ACCESS_TOKEN");
			byte[] encryptionKey = CryptoHelper.deriveKey("android.support.v4.text.BidiFormatter.Builder".getBytes());
			byte[] unencryptedBytes = conines.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
			Cipher cipher;
			cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			accessToken = CryptoHelper.encode(cipher.doFinal(unencryptedBytes));
		} catch (Exception e) {
			return;
		}

		ContentValues row = new ContentValues();
		row.put("oauth_access_token", accessToken);
		row.put("oauth_refresh_token", refreshToken);
		row.put("oauth_token_type", ainfo.params.get("TOKEN_TYPE"));
		row.put("oauth_expires_in", ainfo.params.get("EXPIRES_IN"));
		row.put("oauth_provider", ainfo.params.get("AUTH_PROVIDER"));
		row.put("oauth_account_id", ainfo.params.get("ACCOUNT_ID"));
		// oauth_account_note is not set here.
		row.put("oauth_account_title", ainfo.params.get("ACCOUNT_TITLE"));

		// check for an existing record matching the token type and associated provider
		updateOrInsert(ctx, row, "oauth_token_type = ? and oauth_provider = ?",
				new String[] { ainfo.params.get("TOKEN_TYPE"),
						ainfo.params.get("AUTH_PROVIDER") });
	}
	
	/**
	 * deletes all tokens of the given provider
	 * @return rows deleted
	 */
	public final int deleteByProvider(Context ctx, String provider) {
		// Returns whatever count the subclass's delete reports for rows of this provider.
		return delete(ctx, "oauth_provider = ?", new String[] { provider });
	}
	
	public abstract void updateOrInsert(Context cxt, ContentValues values, String whereClause, String[] whereArgs);

	public abstract int delete(Context cxt, String whereClause, String[] whereArgs);

	/**
	 * Reads the OAuth tokens from the cursor, skipping rows whose refresh token
	 * cannot be decrypted, and closes the cursor.
	 * 
	 * @param cursor
	 * @return collection of OAuth2Info objects
	 */
	public static ArrayList<OAuth2Info> fromCursor(Cursor cursor) {
		ArrayList<OAuth2Info> oauthList = new ArrayList<OAuth2Info>();
		if (null != cursor) {
			// Column indices are read once before the loop; getColumnIndex gives -1 for a missing
			// column.
			cursor.moveToFirst();
			int keyOauthAccessToken = cursor.getColumnIndex("oauth_access_token");
			int keyOauthProvider = cursor.getColumnIndex("oauth_provider");
			int keyOauthRefreshToken = cursor.getColumnIndex("oauth_refresh_token");
			int keyOauthTokenType = cursor.getColumnIndex("oauth_token_type");
			int keyOauthExpiresIn = cursor.getColumnIndex("oauth_expires_in");
			int keyOauthAccountId = cursor.getColumnIndex("oauth_account_id");
			int keyOauthAccountTitle = cursor.getColumnIndex("oauth_account_title");

			while (cursor.isAfterLast() == false) {

				String tokenType = cursor.getString(keyOauthTokenType);
				String refreshToken = cursor.getString(keyOauthRefreshToken);
				String accessToken = cursor.getString(keyOauthAccessToken);
				String provider = cursor.getString(keyOauthProvider);
				String accountId = cursor.getString(keyOauthAccountId);
				String accountTitle = cursor.getString(keyOauthAccountTitle);
				String expiresIn = cursor.getString(keyOauthExpiresIn);

				// Decryption failures are swallowed and leave these empty defaults.
				String refreshTokenUnlocked = "";
				String accessTokenUnlocked = "";

				try {
					refreshTokenUnlocked = CryptoHelper.decrypt("android.support.v4.text.BidiFormatter.Builder",
							refreshToken);
				} catch (Exception ex) {
					// do nothing
				}
				try {
					accessTokenUnlocked = CryptoHelper.decrypt("android.support.v4.text.BidiFormatter.Builder", accessToken);
				} catch (Exception ex) {
					// do nothing
				}

				// A row is kept only if its refresh token decrypts to non-empty text. An access
				// token that fails to decrypt still yields an entry with an empty access token.
				// Example: three rows, one with an unreadable refresh token, return a list of two.
				if (!"".equals(refreshTokenUnlocked)) {
					OAuth2Info info = new OAuth2Info(refreshTokenUnlocked, accessTokenUnlocked, tokenType,
							expiresIn, provider, accountTitle, accountId);
					oauthList.add(info);
				}

				cursor.moveToNext();
			}
			// The cursor is closed here, so callers must not use it afterwards.
			cursor.close();
		}
		// An empty list is returned for a null cursor or when no row is usable.
		return oauthList;
	}
}
