package com.dalnelin.user.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in for the app's own server. The app reaches its hosts unchanged through the HTTP proxy
 * setting, so requests arrive with the absolute URI in the request line; they are dispatched on the
 * URI's path. Every answer is computed from the data file (standin-data.json on the class path) and
 * the state kept in {@link State}.
 *
 * JSON answers follow the app's envelope: "status" 0 is success, any other status comes with a "msg"
 * that the app shows; payload fields sit at the top level beside them. Status 1 means the person is
 * not logged in (no token, or an unknown one), status 2 means bad input or an unknown object.
 */
public class StandInServer {

	public static final int NOT_LOGGED_IN = 1;
	public static final int BAD_INPUT = 2;

	/** Requests under this path go to the app's main API. */
	public static final String USER_APP = "/userApp";

	/** A failure answer: thrown by a handler, answered as {"status":status,"msg":message}. */
	public static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		public Refusal(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** The request as a handler sees it: path and decoded query parameters. */
	public static class Query {
		public final String path;
		private final Map<String, String> params;

		Query(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		/** the parameter, or null when it is absent (the app leaves out empty values) */
		public String get(String name) {
			return params.get(name);
		}

		/** the parameter; refused with msg when it is absent or blank */
		public String need(String name, String msg) {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw refuse(BAD_INPUT, msg);
			}
			return value.trim();
		}

		/** the parameter as a number, absent when it is missing; refused when it is not a number */
		public int getInt(String name, int absent) {
			String value = params.get(name);
			if (value == null || value.isEmpty()) {
				return absent;
			}
			try {
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				throw refuse(BAD_INPUT, "参数" + name + "有误");
			}
		}
	}

	/** An answer: HTTP code, content type and body. */
	public static class Reply {
		final int code;
		final String type;
		final byte[] body;

		public Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		public static Reply json(JSONObject json) {
			return new Reply(200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String html) {
			return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public interface JsonHandler {
		JSONObject answer(Query query) throws Exception;
	}

	public interface RawHandler {
		Reply answer(Query query) throws Exception;
	}

	private final State state;
	private final HttpServer http;
	private final Map<String, RawHandler> exact = new HashMap<>();
	private final Map<String, RawHandler> prefixes = new LinkedHashMap<>();

	private StandInServer(State state) throws IOException {
		this.state = state;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", this::serve);
		// The endpoint groups, one line each.
		AccountEndpoints account = new AccountEndpoints(state);
		account.register(this);
		new CityEndpoints(state).register(this);
		new CarEndpoints(state).register(this);
		new OrderEndpoints(state).register(this);
		new OldBookingEndpoints(state, account).register(this);
		new OldOrderEndpoints(state).register(this);
		new FlightEndpoints(state).register(this);
		// Any image path on the image host gets a placeholder picture.
		onPrefix("/kzlx_imgs/", query -> new Reply(200, "image/png", placeholderPng(query.path)));
	}

	/** Starts a server on an ephemeral port of 127.0.0.1 with the data file from the class path. */
	public static StandInServer start() {
		try {
			StandInServer server = new StandInServer(State.load());
			server.http.start();
			System.out.println("[stand-in] listening on 127.0.0.1:" + server.getPort());
			return server;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("the stand-in server did not start", e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Points the standard HTTP proxy setting at this server, so the app's hosts reach it. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		http.stop(0);
	}

	/** the verification code last sent to the phone, or null */
	public String lastCode(String phone) {
		synchronized (state) {
			return state.lastCodes.get(phone);
		}
	}

	/** a copy of the order, or null */
	public JSONObject order(String orderNo) {
		synchronized (state) {
			JSONObject order = state.orders.get(orderNo);
			return order == null ? null : State.copy(order);
		}
	}

	/** copies of the feedback received, oldest first */
	public List<JSONObject> feedback() {
		synchronized (state) {
			List<JSONObject> copies = new ArrayList<>();
			for (JSONObject item : state.feedback) {
				copies.add(State.copy(item));
			}
			return copies;
		}
	}

	/**
	 * Records a payment of a deposit or balance order number, as the payment service's notice
	 * would. Only a test's own call marks anything paid.
	 */
	public void paid(String payOrderNo) {
		synchronized (state) {
			try {
				state.paid(payOrderNo);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Moves an order to a state (0..10, as the app's order screens read them), as the back office would. */
	public void setOrderState(String orderNo, int orderState) {
		synchronized (state) {
			JSONObject order = state.orders.get(orderNo);
			if (order == null) {
				throw new IllegalArgumentException("no order " + orderNo);
			}
			try {
				order.put("orderState", orderState);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * the data file as loaded; the live object, so a test may change it (for example
	 * appVersion.forced)
	 */
	public JSONObject data() {
		return state.data;
	}

	// ---- registration, used by the endpoint groups

	/** Answers the path with the JSON the handler computes. */
	public void on(String path, JsonHandler handler) {
		exact.put(path, query -> Reply.json(handler.answer(query)));
	}

	/** Answers every path that starts with the prefix. */
	public void onPrefix(String prefix, RawHandler handler) {
		prefixes.put(prefix, handler);
	}

	// ---- JSON helpers

	/** a success answer, to which the handler adds its fields */
	public static JSONObject ok() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("status", 0);
		json.put("msg", "");
		return json;
	}

	/** a failure to throw: {@code throw refuse(BAD_INPUT, "城市不存在")} */
	public static Refusal refuse(int status, String msg) {
		return new Refusal(status, msg);
	}

	// ---- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			String header = exchange.getRequestHeaders().getFirst("Host");
			host = header == null ? "" : header.replaceAll(":\\d+$", "");
		}
		Query query = new Query(uri.getPath(), parse(uri.getRawQuery()));
		Reply reply;
		synchronized (state) {
			reply = dispatch(query);
		}
		String line = "[stand-in] " + exchange.getRequestMethod() + " " + host + uri.getRawPath()
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " -> " + reply.code;
		if (reply.type.startsWith("application/json")) {
			String body = new String(reply.body, StandardCharsets.UTF_8);
			line += " " + (body.length() > 200 ? body.substring(0, 200) + "..." : body);
		}
		System.out.println(line);
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.code, reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply dispatch(Query query) {
		RawHandler handler = exact.get(query.path);
		if (handler == null) {
			for (Map.Entry<String, RawHandler> entry : prefixes.entrySet()) {
				if (query.path.startsWith(entry.getKey())) {
					handler = entry.getValue();
					break;
				}
			}
		}
		if (handler == null) {
			return Reply.notFound();
		}
		try {
			return handler.answer(query);
		} catch (Refusal refusal) {
			Map<String, Object> failure = new LinkedHashMap<>();
			failure.put("status", refusal.status);
			failure.put("msg", refusal.getMessage());
			return Reply.json(new JSONObject(failure));
		} catch (Exception e) {
			e.printStackTrace();
			return new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<>();
		if (rawQuery == null || rawQuery.isEmpty()) {
			return params;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return params;
	}

	/** a plain 160x120 PNG whose colour follows the path, so different pictures differ */
	static byte[] placeholderPng(String path) throws IOException {
		int width = 160;
		int height = 120;
		int hash = path.hashCode();
		byte red = (byte) (120 + (hash & 0x7f));
		byte green = (byte) (120 + ((hash >> 8) & 0x7f));
		byte blue = (byte) (120 + ((hash >> 16) & 0x7f));
		byte[] raw = new byte[height * (1 + width * 3)];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0; // no filter
			for (int x = 0; x < width; x++) {
				raw[i++] = red;
				raw[i++] = green;
				raw[i++] = blue;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			packed.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bits, RGB, deflate, no filter, no interlace
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", packed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		writeInt(png, data.length);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		png.write(name);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
