package com.jalreto.mmusia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for MMUSIA's server (an ad service, not rebuilt here): a small HTTP server on this
 * machine that serves the feed and icons from a folder and prints each request it gets; a logged
 * click (/click?id=...) is answered with nothing.
 */
public final class MMUSIAServer {
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				System.out.println("MMUSIA server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders("/click".equals(exchange.getRequestURI().getPath()) ? 200 : 404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
