/*
 * Fetches a user's session attributes from a remote server and flattens them into a string map.
 * execute passes the request and the two required parameter names to the inherited execute, which
 * returns a RequestMap. It then fills in a default auth_list when none was given and sends the
 * parameter string built by createParams, with the map's access token, to the session-attribute
 * endpoint. The JSON reply goes to matrixFrameworkPathSetting, which copies the chosen attributes,
 * with double quotes removed, into the returned map.
 */
package com.gallarel.service;

import com.google.gson.JsonObject;
import com.gallarel.comm.RequestMap;
import com.gallarel.comm.UrlConnection;
import com.gallarel.comm.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MatrixSessionService extends CommService {
	/**
	 * Appended directly to aud7_server_url to form apiUrl, so a trailing slash on the server URL
	 * gives a doubled slash.
	 */
	private final String tokenUrl = "/api/user/user/aud7/session/attribute";

	public Map<String, String> execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, String> matrixSessionInfos = new HashMap<String, String>();
		String[] checkParam = { "aud7_server_url", "is_ssl" };

		try {
			RequestMap requestMap = super.execute(request, checkParam);
			// Casting Object to boolean unboxes it, so is_ssl must hold a Boolean; null throws
			// NullPointerException and a String throws ClassCastException.
			boolean isSSL = (boolean) requestMap.get("is_ssl");
			String serverUrl = (String) requestMap.get("aud7_server_url");
			String apiUrl = serverUrl + tokenUrl;
			String sAuthList = (String) requestMap.get("auth_list");
			
			// The default applies only when no auth_list was given; it names the attributes
			// matrixFrameworkPathSetting later reads, including userID.
			if (sAuthList == null) {
				String authList = "USER_CODE,LANG_CODE,USER_NAME,USER_ROLE,USER_DEPT_PATH,ORG_CODE,LAST_LOGIN_TIME,LOGIN_TIME,p@OP04_TAB_FLAG,p@OP04_TAB_POSITION,p@MATRIX_ACTIVE_VER,p@PORTAL_THEME_IMG_PATH,userID";
				requestMap.setString("auth_list", authList);
			}

			String sParam = createParams(requestMap);// 파라미터를 만든다.
			String aud7Token = requestMap.getAccessToken();

			String responseMsg = new UrlConnection().execute(apiUrl, sParam, isSSL, aud7Token);
			JsonObject jsonObject = Utils.getJsonObjectByString(responseMsg);

			matrixFrameworkPathSetting(jsonObject, matrixSessionInfos, serverUrl);
			return matrixSessionInfos;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Required attributes are read with get(...).getAsString(), so a reply missing any of them
	 * throws NullPointerException; only MATRIX_ACTIVE_VER and PORTAL_THEME_IMG_PATH fall back to
	 * defaults.
	 */
	private void matrixFrameworkPathSetting(JsonObject aud7SessionMap, Map<String, String> audSessionInfos,
			String aud7ServerUrl) {

		// aud7 연동시 필요한 값들
		// 1. USER_CODE
		// 2. LANG_CODE
		// 3. USER_NAME
		// 4. USER_ROLE
		// 5. USER_DEPT_PATH
		// 6. ORG_CODE
		// 7. LOGIN_TIME
		// 8. LAST_LOGIN_TIME
		// 9. p@MATRIX_ACTIVE_VER
		// 10. p@PORTAL_THEME_IMG_PATH

		String USER_CODE = aud7SessionMap.get("USER_CODE").getAsString();
		String ENCRYPT_USER_CODE = aud7SessionMap.get("userID").getAsString();
		String LANG_CODE = aud7SessionMap.get("LANG_CODE").getAsString();
		String USER_NAME = aud7SessionMap.get("USER_NAME").getAsString();
		String USER_ROLE = aud7SessionMap.get("USER_ROLE").getAsString();
		String USER_DEPT_PATH = aud7SessionMap.get("USER_DEPT_PATH").getAsString();
		String ORG_CODE = aud7SessionMap.get("ORG_CODE").getAsString();
		String LOGIN_TIME = aud7SessionMap.get("LOGIN_TIME").getAsString();
		String LAST_LOGIN_TIME = aud7SessionMap.get("LAST_LOGIN_TIME").getAsString();

		// Kept when the reply has no MATRIX_ACTIVE_VER key.
		String MATRIX_ACTIVE_VER = "106";
		if (aud7SessionMap.get("MATRIX_ACTIVE_VER") != null) {
			MATRIX_ACTIVE_VER = aud7SessionMap.get("MATRIX_ACTIVE_VER").getAsString();
		}

		String PORTAL_THEME_IMG_PATH = "";
		if (aud7SessionMap.get("PORTAL_THEME_IMG_PATH") != null) {
			// toString on a JSON string keeps its surrounding quotes, which the replaceAll below
			// strips.
			PORTAL_THEME_IMG_PATH = aud7SessionMap.get("PORTAL_THEME_IMG_PATH").toString();
		}

		// Map에 세팅
		audSessionInfos.put("USER_CODE", USER_CODE.replaceAll("\\\"", ""));
		// The regex \" matches a literal double quote, so every quote in a value is removed, not
		// only the outer ones.
		audSessionInfos.put("LANG_CODE", LANG_CODE.replaceAll("\\\"", ""));
		audSessionInfos.put("USER_NAME", USER_NAME.replaceAll("\\\"", ""));
		audSessionInfos.put("USER_ROLE", USER_ROLE.replaceAll("\\\"", ""));
		audSessionInfos.put("USER_DEPT_PATH", USER_DEPT_PATH.replaceAll("\\\"", ""));
		audSessionInfos.put("ORG_CODE", ORG_CODE.replaceAll("\\\"", ""));
		audSessionInfos.put("LOGIN_TIME", LOGIN_TIME.replaceAll("\\\"", ""));
		audSessionInfos.put("LAST_LOGIN_TIME", LAST_LOGIN_TIME.replaceAll("\\\"", ""));
		audSessionInfos.put("MATRIX_ACTIVE_VER", MATRIX_ACTIVE_VER.replaceAll("\\\"", ""));
		audSessionInfos.put("PORTAL_THEME_IMG_PATH", PORTAL_THEME_IMG_PATH.replaceAll("\\\"", ""));
		audSessionInfos.put("ENCRYPT_USER_CODE", ENCRYPT_USER_CODE.replaceAll("\\\"", ""));
	}
}
