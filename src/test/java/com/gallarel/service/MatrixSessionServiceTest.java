/*
 * Tests MatrixSessionService.execute through a mocked servlet request that supplies only the
 * Authorization header and the JSON body. One test starts a separate JVM that serves session
 * attributes from stubs/sessions.properties on port 18087, then checks the attributes returned for
 * each token. The other checks that a body without a server URL is refused.
 */
package com.gallarel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.gallarel.comm.EmbeddedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.Socket;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class MatrixSessionServiceTest {
	private static Map<String, String> execute(String token, String body) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getHeader("Authorization")).thenReturn(token);
		when(request.getReader()).thenReturn(new BufferedReader(new StringReader(body)));
		return new MatrixSessionService().execute(request, (HttpServletResponse) null);
	}

	@Test
	public void readsSessionAttributesFromAud7Server() throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Aud7Server.java", "18087",
				"stubs/sessions.properties").inheritIO().start();
		try {
			// Waits until the child process accepts connections: up to 101 attempts 200 ms apart,
			// about 20 seconds, before rethrowing the last connection error.
			for (int tries = 0;; tries++) {
				try {
					new Socket("127.0.0.1", 18087).close();
					break;
				} catch (IOException e) {
					if (tries == 100) {
						throw e;
					}
					Thread.sleep(200);
				}
			}
			String body = "{\"aud7_server_url\":\"http://127.0.0.1:18087\",\"is_ssl\":false}";

			Map<String, String> kim = execute("token-kim", body);
			assertEquals(11, kim.size());
			assertEquals("U1001", kim.get("USER_CODE"));
			assertEquals("RU5DLVUxMDAx", kim.get("ENCRYPT_USER_CODE"));
			assertEquals("107", kim.get("MATRIX_ACTIVE_VER"));
			assertEquals("/theme/blue", kim.get("PORTAL_THEME_IMG_PATH"));

			Map<String, String> lee = execute("token-lee", body);
			assertEquals("U1002", lee.get("USER_CODE"));
			assertEquals("106", lee.get("MATRIX_ACTIVE_VER"));
			// For this token an empty string is expected, not null.
			assertEquals("", lee.get("PORTAL_THEME_IMG_PATH"));
		} finally {
			// destroy runs in finally, so the port is released even when an assertion fails.
			server.destroy();
		}
	}

	@Test
	public void refusesRequestWithoutServerUrl() {
		EmbeddedException e = assertThrows(EmbeddedException.class, () -> execute("token-kim", "{\"is_ssl\":false}"));
		assertEquals("[errorCode:400]aud7_server_url is required.", e.getMessage());
	}
}
