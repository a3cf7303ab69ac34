/*
 * Holds string-keyed request values beside an access token fixed at construction; callers fill it
 * through put or setString and read values raw through get or as never-null strings through
 * getString.
 */
package com.gallarel.comm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestMap {
	private Map<String, Object> requestMap = new HashMap<String, Object>();
	private final String accessToken;
	
	public RequestMap(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public String getAccessToken(){
		return this.accessToken;
	}

	public Set<String> keySet() {
		return requestMap.keySet();
	}

	public int size() {
		return requestMap.size();
	}

	public Object get(String key) {
		if (requestMap.get(key) == null) {
			return null;
		} else {
			return requestMap.get(key);
		}
	}

	/**
	 * Missing keys, empty strings and non-String values all yield "".
	 */
	public String getString(String key) {
		String retStr = "";
		try {
			retStr = (String) requestMap.get(key);

			if (retStr != null && retStr.length() > 0) {
			} else {
				retStr = "";
			}
		} catch (Exception ex) {
			retStr = "";
		}

		return retStr;
	}

	public void setString(String key, String val) {
		requestMap.put(key, val);
	}

	public void put(String key, Object val) {
		requestMap.put(key, val);
	}
}
