/*
 * Turns a servlet request's Authorization header and JSON body into a RequestMap, and refuses it
 * with a 400 EmbeddedException when a required key is missing. It can also encode that map as a
 * URL-encoded form string for an outgoing POST.
 */
package com.gallarel.service;

import com.google.gson.Gson;
import com.gallarel.comm.EmbeddedException;
import com.gallarel.comm.RequestMap;

import java.net.URLEncoder;
import java.util.Map;
import java.util.StringJoiner;

import javax.servlet.http.HttpServletRequest;

public class CommService {
	protected RequestMap execute(HttpServletRequest request, String[] checkParam) throws Exception {
		RequestMap requestMap = new RequestMap(request.getHeader("Authorization"));
		Map<?, ?> body = new Gson().fromJson(request.getReader(), Map.class);

		// An empty body makes Gson return null, which is skipped here, so only the required-key
		// check then fails.
		if (body != null) {
			for (Map.Entry<?, ?> entry : body.entrySet()) {
				requestMap.put((String) entry.getKey(), entry.getValue());
			}
		}

		for (String name : checkParam) {
			if (requestMap.get(name) == null) {
				throw new EmbeddedException("400", name + " is required.");
			}
		}
		return requestMap;
	}

	protected String createParams(RequestMap requestMap) throws Exception {
		StringJoiner params = new StringJoiner("&");

		for (String key : requestMap.keySet()) {
			// String.valueOf turns a null value into the text null, and JSON numbers, which Gson
			// reads as doubles, appear as 1.0 rather than 1.
			params.add(key + "=" + URLEncoder.encode(String.valueOf(requestMap.get(key)), "UTF-8"));
		}
		return params.toString();
	}
}
