/*
 * Drives an OAuth 2 authorization-code login inside a WebView for the "document_dropbox"
 * credentials. The constructor builds an authorization URL from the client id, secret and callback
 * URL held in CredentialStore and loads it. onPageStarted watches for the browser reaching the
 * callback URL, checks the returned state, and then either starts a background token exchange or
 * reports a denial to the fragment. exchangeTokenAndSave trades the code for a token and stores it
 * through OAuth2Saver. The shared tokenRequested flag lets only the first matching callback act.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.io.IOException;
import java.util.Locale;

final public class DropboxAuthHandler extends OAuthWebClient
{
	/**
	 * Set once a callback has been handled, either by starting an exchange or by reporting a
	 * denial; only the constructor sets it back to false.
	 */
	private boolean tokenRequested;

	public DropboxAuthHandler(Activity activity, WebView wview, WebBrowserFragment fragment)
	{
		super(activity, fragment);
		
		if (CredentialStore.instance == null)
			CredentialStore.instance = new CredentialStore();
		// The entry holds the client id, client secret and callback URL at indexes 0, 1 and 2; a
		// missing entry or a shorter array gives an empty string for each absent value.
		String[] keyinfo = CredentialStore.instance.entries.get("document_dropbox");
		
		String clientid = keyinfo != null && keyinfo.length > 0 ? keyinfo[0] : "";
		
		if (CredentialStore.instance == null)
			CredentialStore.instance = new CredentialStore();

		String clientsecret = (((keyinfo = CredentialStore.instance.entries.get("document_dropbox")) != null) && (keyinfo.length > 1)) ? keyinfo[1] : "";

		if (CredentialStore.instance == null)
			CredentialStore.instance = new CredentialStore();

		String callbackurl = (((keyinfo = CredentialStore.instance.entries.get("document_dropbox")) != null) && (keyinfo.length > 2)) ? keyinfo[2] : "";
		
		// The inherited state value goes out in the authorization URL and comes back as the state
		// query parameter, where onPageStarted compares it so that a callback carrying any other
		// state is not acted on.
		String state2 = state;
		NetHttpTransport httptrans = new NetHttpTransport();
		JacksonFactory jsonfactory = new JacksonFactory();
		
		AuthorizationCodeFlow authflow = 
		new AuthorizationCodeFlow.Builder(
			BearerToken.authorizationHeaderAccessMethod(),
			httptrans, 
			jsonfactory, 
			new GenericUrl(CredentialStore.getUrl("document_dropbox.token_url", "https://api.dropboxapi.com/1/oauth2/token")), 
			new ClientParametersAuthentication(clientid, clientsecret), clientid, CredentialStore.getUrl("document_dropbox.auth_url", "https://www.dropbox.com/1/oauth2/authorize"))
		.build();
		AuthorizationCodeRequestUrl authUrl = authflow.newAuthorizationUrl().setRedirectUri(callbackurl);
		authUrl.setState(state2);
		
		// Only the request is started here; the provider's answer arrives later as a navigation
		// seen by onPageStarted.
		wview.loadUrl(authUrl.build());
		
		this.tokenRequested = false;
	}

    
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		
		if (CredentialStore.instance == null) CredentialStore.instance = new CredentialStore();
		String[] keyinfo = CredentialStore.instance.entries.get("document_dropbox");
		String callbackurl = (keyinfo != null && keyinfo.length > 2) ? keyinfo[2] : "";
	
		// Only navigations to the callback URL are inspected, and the URL is lowercased with
		// Locale.US before the prefix test.
		if (url != null && url.toLowerCase(Locale.US).startsWith(callbackurl))
		{
			Uri uri = Uri.parse(url);
	
			String stateparam = uri.getQueryParameter("state");
			String codeparam = uri.getQueryParameter("code");
			String err = uri.getQueryParameter("error");
			
			// A matching state with a non-empty code starts the exchange, and a matching state
			// with error access_denied reports the refusal. Any other callback, including one with
			// a wrong state, does nothing except load the blank page below.
			if (stateparam != null && state.equals(stateparam) && codeparam != null && !codeparam.isEmpty())
			{
				if (!this.tokenRequested)
				{	//exchange authorization code for token in the background, potentially lengthy
					new OAuthWebClient.TokenExchangeTask(this).execute(new String[]{codeparam});
					
					this.tokenRequested = true;				
				}
			}
			else if (stateparam != null && state.equals(stateparam) && err != null && "access_denied".equalsIgnoreCase(err))
			{
				if (!this.tokenRequested)
				{
					// Reports the refusal to the fragment, and the flag then stops later callbacks
					// from reporting it again.
					this.fragment.onStateChanged(false, 1);
					this.tokenRequested = true;
				}
			}
			// Whatever the outcome, the callback page is replaced by a small plain-text page.
			view.loadData("..", "text/plain; charset=UTF-8", null);
		}
	}


	/**
	 * Builds the same flow as the constructor and redeems the code. The redirect URI must equal
	 * the callback URL sent with the authorization request, so it is read from the same entry.
	 * Returns true only after a credential has been saved.
	 */
	@Override
	protected boolean exchangeTokenAndSave(String codeparam)
	{
		NetHttpTransport httptrans = new NetHttpTransport();
		JacksonFactory jsonfactory = new JacksonFactory();
		if (CredentialStore.instance == null)	CredentialStore.instance = new CredentialStore();
		String[] keyinfo = CredentialStore.instance.entries.get("document_dropbox");
		String clientid = (keyinfo != null && keyinfo.length > 0) ? keyinfo[0] : "";
			
		if (CredentialStore.instance == null)
			CredentialStore.instance = new CredentialStore();

		String clientsecret = (((keyinfo = CredentialStore.instance.entries.get("document_dropbox")) != null) && (keyinfo.length > 1)) ? keyinfo[1] : "";

		if (CredentialStore.instance == null)
			CredentialStore.instance = new CredentialStore();

		String callbackurl = (((keyinfo = CredentialStore.instance.entries.get("document_dropbox")) != null) && (keyinfo.length > 2)) ? keyinfo[2] : "";		
		
		AuthorizationCodeFlow authflow = 
		new AuthorizationCodeFlow.Builder(
			BearerToken.authorizationHeaderAccessMethod(),
			httptrans, 
			jsonfactory, 
			new GenericUrl(CredentialStore.getUrl("document_dropbox.token_url", "https://api.dropboxapi.com/1/oauth2/token")), 
			new ClientParametersAuthentication(clientid, clientsecret), clientid, CredentialStore.getUrl("document_dropbox.auth_url", "https://www.dropbox.com/1/oauth2/authorize"))
		.build();
		
		TokenResponse response = null;
		try
		{
			response = 
			authflow.newTokenRequest(codeparam)
			.setRedirectUri(callbackurl)
			.setScopes(null).execute();
		}
		catch (IOException e1)
		{
			// A failed request leaves response null, so the method falls through to return false.
			e1.printStackTrace();
		}					
		if (response != null)
		{	//build a credential from the token response and save it
			Credential cred = 
			new Credential.Builder(BearerToken.authorizationHeaderAccessMethod()).setTransport(httptrans).setJsonFactory(jsonfactory)
							.setClientAuthentication(new ClientParametersAuthentication(clientid, clientsecret))
							.setTokenServerUrl(new GenericUrl(CredentialStore.getUrl("document_dropbox.token_url", "https://api.dropboxapi.com/1/oauth2/token"))).build()
							.setFromTokenResponse(response);
			
			if (cred != null)
			{
				// The access token fills both of the first two fields, "0" goes in the fourth, the
				// entry name "document_dropbox" in the fifth, and the rest stay empty.
				OAuth2Info info = new OAuth2Info(
				cred.getAccessToken(), 
				cred.getAccessToken(), 
				"", 
				"0", 
				"document_dropbox", "", "");
				Context context = this.activity;
				// The activity serves as the Android Context for saving.
				new OAuth2Saver().save(context, info);
			
				return true;
			}
		}
		return false;
	}	
}
