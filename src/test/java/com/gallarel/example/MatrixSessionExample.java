/*
 * Runs an embedded Jetty server on port 8080 that maps POST /matrix/session to this servlet. The
 * servlet hands each request to MatrixSessionService and writes the result back as JSON.
 */
package com.gallarel.example;

import com.google.gson.Gson;
import com.gallarel.service.MatrixSessionService;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class MatrixSessionExample extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setCharacterEncoding("UTF-8");
		try {
			String json = new Gson().toJson(new MatrixSessionService().execute(request, response));
			response.setContentType("application/json");
			response.getWriter().write(json);
		} catch (Exception e) {
			// Any failure becomes status 400 with the exception message as a plain body, or the
			// text null when there is no message.
			response.setStatus(400);
			response.getWriter().write(String.valueOf(e.getMessage()));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(8080);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(MatrixSessionExample.class, "/matrix/session");
		server.setHandler(context);
		server.start();
		// join blocks until the server stops, which keeps main alive.
		server.join();
	}
}
