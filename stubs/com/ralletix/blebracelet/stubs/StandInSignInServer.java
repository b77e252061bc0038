// Stands in for the sign-in service that LoginManager calls: an HTTP server on 127.0.0.1 with its
// address path, <url>/user/login and <url>/user/reg.
package com.ralletix.blebracelet.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInSignInServer {

	private final HttpServer server;
	private final Set<String> known = Collections.synchronizedSet(new HashSet<String>());
	private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
	private final List<Integer> loginAnswers = Collections.synchronizedList(new ArrayList<Integer>());
	private volatile boolean refusing;

	public StandInSignInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/dns_comm.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, "{\"result\":1,\"rows\":{\"url\":\"" + base() + "\"}}");
			}
		});
		server.createContext("/user/login", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject user = body(exchange);
				String cid = user.optString("cid");
				int result = known.contains(cid) ? 1 : -2;
				loginAnswers.add(result);
				answer(exchange, reply(result, result == 1 ? "ok" : "unknown user", user));
			}
		});
		server.createContext("/user/reg", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject user = body(exchange);
				if (refusing) {
					answer(exchange, reply(0, "refused", user));
					return;
				}
				known.add(user.optString("cid"));
				registrations.add(user.optString("cid"));
				answer(exchange, reply(1, "ok", user));
			}
		});
		server.start();
	}

	/** While on, registrations are answered with result 0 and not taken. */
	public void refuseRegistrations(boolean on) {
		refusing = on;
	}

	/** The address service's URI, which LoginManager asks first. */
	public String addressUri() {
		return base() + "/dns_comm.php";
	}

	/** The client ids registered with it, in order. */
	public List<String> registrations() {
		return new ArrayList<String>(registrations);
	}

	/** The result codes it answered logins with, in order. */
	public List<Integer> loginAnswers() {
		return new ArrayList<Integer>(loginAnswers);
	}

	public void stop() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static String reply(int result, String msg, JSONObject user) {
		try {
			JSONObject reply = new JSONObject().put("result", result).put("msg", msg);
			if (result == 1) {
				reply.put("rows", new JSONObject().put("cid", user.optString("cid"))
						.put("pwd", user.optString("pwd")).put("name", user.optString("name")));
			}
			return reply.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		StringBuilder text = new StringBuilder();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			text.append(new String(buffer, 0, n, "UTF-8"));
		}
		try {
			return new JSONObject(text.toString());
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
