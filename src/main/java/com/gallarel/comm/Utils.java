/*
 * Parses JSON text that must hold an object at its top level.
 */
package com.gallarel.comm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Utils {
	public static JsonObject getJsonObjectByString(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}
}
