/*
 * Sends one POST with the form string as body and the token as Authorization header, returning the
 * full response body as text.
 */
package com.gallarel.comm;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

public class UrlConnection {
	public String execute(String url, String param, boolean isSSL, String token) throws Exception {
		URLConnection opened = new URL(url).openConnection();
		// isSSL true requires an https URL, or this cast fails with ClassCastException.
		HttpURLConnection conn = isSSL ? (HttpsURLConnection) opened : (HttpURLConnection) opened;
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Authorization", token);

		try (OutputStream out = conn.getOutputStream()) {
			out.write(param.getBytes("UTF-8"));
		}
		try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
			// The \A delimiter makes next() read the whole stream as one token.
			scanner.useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
