/*
 * Contract for a session that callers use to sign and prepare Apache HttpClient requests and to
 * read its credentials, client, locale and authentication state.
 */
package app.printer;

import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public interface DropboxSession {

	/**
	 * Each constant's toString returns its lowercase wire value, so APP_FOLDER prints as "sandbox"
	 * rather than its name.
	 */
	enum AccessType {
		DROPBOX("dropbox"), APP_FOLDER("sandbox"), AUTO("auto");

		private final String value;

		private AccessType(String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	void signRequest(HttpRequestBase request);

	void prepareRequest(HttpRequestBase request);

	AccessType getAccessType();

	String getAccessToken();

	String getUserId();

	HttpClient getHttpClient();

	Locale getLocale();

	boolean isAuthenticated();

}
