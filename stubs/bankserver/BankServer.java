package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the bank's server, which is not here: the server that the phone app's
 * unnamed.ServerRequest talks to. A small HTTP server on loopback; each operation is a POST to
 * base URL + operation name with a JSON body (the session token in "token") and answers JSON with
 * "ok" and, when refused, "message". Users, PINs, devices, questions, accounts and funds come from
 * bank.json and live in memory. PINs arrive RSA-encrypted (PKCS#1 v1.5, hex) with the public key
 * whose modulus the user step hands out, exponent 0x10001.
 */
public class BankServer implements HttpHandler {
	private static BankServer running;
	private JSONObject data;
	private JSONArray users;
	private final KeyPair keys;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();

	/** A session: its user, device and how far the login got. */
	private static class Session {
		JSONObject user;
		String device;
		boolean pinOk, loggedIn;
	}

	private BankServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	/** Starts the server once, on the port of the app's base URL (bank_url); each call starts again from the data file. */
	public static synchronized BankServer start(String baseUrl) throws Exception {
		if (running != null) {
			running.load();
		} else {
			running = new BankServer();
			running.load();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
			server.createContext("/", running);
			server.start();
		}
		return running;
	}

	/** Reads bank.json: every record the server holds, with no session open. */
	private synchronized void load() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/bankserver/bank.json")), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
		sessions.clear();
	}

	/** A user's record as the server holds it now. */
	public synchronized JSONObject user(String id) {
		for (int i = 0; i < users.length(); i++) {
			if (users.optJSONObject(i).optString("id").equals(id)) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			String operation = exchange.getRequestURI().getPath().substring(1);
			JSONObject answer;
			synchronized (this) {
				answer = answer(operation, new JSONObject(body.toString("UTF-8")), exchange.getRemoteAddress().getAddress().getHostAddress());
			}
			byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream stream = exchange.getResponseBody();
			stream.write(out);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private JSONObject answer(String operation, JSONObject request, String ip) throws Exception {
		Session session = sessions.get(request.optString("token"));
		if (operation.equals("user")) {
			return user(request.optString("user"), request.optString("device"));
		} else if (operation.equals("qrpay") && request.has("registration")) {
			return fastPay(request);
		} else if (session == null) {
			return refuse("Su sesión terminó. Ingrese de nuevo.");
		} else if (operation.equals("login")) {
			return login(session, request.optString("pin"), request.optString("token"), ip);
		} else if (operation.equals("answers") && session.pinOk) {
			return answers(session, request.getJSONArray("answers"), request.optBoolean("save"), ip);
		} else if (operation.equals("reset") && session.pinOk) {
			session.user.put("resetRequested", true);
			return ok().put("message", "Su solicitud de reinicio de preguntas fue registrada. Le llamaremos para confirmarla.");
		} else if (operation.equals("logout")) {
			sessions.remove(request.optString("token"));
			return ok();
		} else if (!session.loggedIn) {
			return refuse("Debe ingresar primero.");
		} else if (operation.equals("balances")) {
			if (request.optString("query").equals("FUND")) {
				JSONObject fund = find(session.user.getJSONArray("funds"), "fundId", request.optString("key"));
				return fund == null ? refuse("La cartera no existe.")
						: ok().put("accounts", fund.getJSONArray("accounts")).put("funds", new JSONArray().put(fund));
			}
			return ok().put("accounts", session.user.getJSONArray("accounts")).put("funds", session.user.getJSONArray("funds"));
		} else if (operation.equals("accounts")) {
			JSONArray fiduciary = new JSONArray();
			JSONArray funds = session.user.getJSONArray("funds");
			for (int i = 0; i < funds.length(); i++) {
				JSONArray accounts = funds.getJSONObject(i).getJSONArray("accounts");
				for (int j = 0; j < accounts.length(); j++) {
					fiduciary.put(accounts.get(j));
				}
			}
			return ok().put("accounts", session.user.getJSONArray("accounts")).put("fiduciary", fiduciary);
		} else if (operation.equals("detail") || operation.equals("status")) {
			JSONObject account = find(session.user.getJSONArray("accounts"), "number", request.optString("number"));
			if (account == null) {
				return refuse("La cuenta no existe.");
			} else if (operation.equals("status")) {
				return ok().put("movements", account.optJSONArray("movements") == null ? new JSONArray() : account.getJSONArray("movements"));
			}
			JSONObject extra = new JSONObject();
			JSONArray balances = account.getJSONArray("balances");
			for (int i = 0; i < balances.length(); i++) {
				JSONObject balance = balances.getJSONObject(i);
				if (!extra.has(balance.getString("currency"))) {
					extra.put(balance.getString("currency"), new JSONObject());
				}
				extra.getJSONObject(balance.getString("currency")).put(balance.getString("code"), balance.getString("value"));
			}
			return ok().put("type", account.getString("type")).put("number", account.getString("number"))
					.put("productName", account.getString("name")).put("description", account.optString("alias")).put("extraData", extra);
		} else if (operation.equals("option")) {
			int options = "P".equals(request.optString("menu")) ? 3 : "S".equals(request.optString("menu")) ? 4 : "T".equals(request.optString("menu")) ? 6 : 0;
			int option = request.optInt("option");
			return option >= 1 && option <= options ? ok() : refuse("La opción no está disponible.");
		} else if (operation.equals("fee")) {
			return find(session.user.getJSONArray("accounts"), "number", request.optString("source")) == null ? refuse("La cuenta no existe.")
					: ok().put("fee", 0);
		} else if (operation.equals("fastpay")) {
			return registerFastPay(session.user, request);
		} else if (operation.equals("qrpay")) {
			return pay(find(session.user.getJSONArray("accounts"), "number", request.optString("source")), request);
		}
		return refuse("Operación desconocida: " + operation);
	}

	/** User step: a new session; a known user gets the security image and phrase. */
	private JSONObject user(String id, String device) throws Exception {
		Session session = new Session();
		session.user = user(id);
		session.device = device;
		String token = new BigInteger(64, random).toString(16);
		sessions.put(token, session);
		JSONObject answer = ok().put("token", token).put("modulus", ((RSAPublicKey) keys.getPublic()).getModulus().toString(16));
		if (session.user == null) {
			return answer.put("invalidUser", true);
		}
		return answer.put("invalidUser", false).put("phrase", session.user.getString("phrase")).put("image", session.user.getString("image"));
	}

	private JSONObject login(Session session, String pin, String token, String ip) throws Exception {
		String plain;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			byte[] data = new byte[pin.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(pin.substring(2 * i, 2 * i + 2), 16);
			}
			plain = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			plain = "";
		}
		if (session.user == null || !plain.equals(session.user.getString("pin") + "|" + token)) {
			return refuse("La clave no es correcta. Verifíquela e intente de nuevo.");
		}
		session.pinOk = true;
		if (!contains(session.user.getJSONArray("devices"), session.device)) {
			JSONArray questions = new JSONArray();
			JSONArray all = session.user.getJSONArray("questions");
			for (int i = 0; i < all.length(); i++) {
				questions.put(new JSONObject().put("id", all.getJSONObject(i).getString("id")).put("text", all.getJSONObject(i).getString("text")));
			}
			return ok().put("questions", questions);
		}
		return enter(session, ip);
	}

	private JSONObject answers(Session session, JSONArray answers, boolean save, String ip) throws Exception {
		JSONArray questions = session.user.getJSONArray("questions");
		boolean right = answers.length() == questions.length();
		for (int i = 0; right && i < answers.length(); i++) {
			JSONObject question = find(questions, "id", answers.getJSONObject(i).optString("id"));
			right = question != null && question.getString("answer").trim().equalsIgnoreCase(answers.getJSONObject(i).optString("answer").trim());
		}
		if (!right) {
			return refuse("Las respuestas no son correctas.");
		}
		if (save) {
			session.user.getJSONArray("devices").put(session.device);
		}
		return enter(session, ip);
	}

	/** Login complete: the previous access is answered, this one recorded. */
	private JSONObject enter(Session session, String ip) throws Exception {
		session.loggedIn = true;
		JSONObject user = session.user;
		JSONObject answer = ok().put("name", user.getString("name")).put("lastAccess", user.getString("lastAccess")).put("ip", user.getString("ip"));
		user.put("lastAccess", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())).put("ip", ip);
		return answer;
	}

	/** Fast pay: debits from an account of the user, up to a maximum per payment, a number of times, without a login. */
	private JSONObject registerFastPay(JSONObject user, JSONObject request) throws Exception {
		JSONObject account = find(user.getJSONArray("accounts"), "number", request.optString("account"));
		if (account == null || !(account.getString("type").equals("AHORROS") || account.getString("type").equals("CORRIENTE"))) {
			return refuse("La cuenta no sirve para el pago rápido.");
		} else if (request.optLong("max") <= 0 || request.optInt("count") <= 0) {
			return refuse("El valor máximo y el número de transacciones deben ser mayores que cero.");
		}
		String id = new BigInteger(64, random).toString(16);
		if (!user.has("fastPay")) {
			user.put("fastPay", new JSONArray());
		}
		user.getJSONArray("fastPay").put(new JSONObject().put("id", id).put("account", account.getString("number"))
				.put("max", request.optLong("max")).put("count", request.optInt("count")));
		return ok().put("registration", id);
	}

	/** A QR payment with a fast-pay registration: within its maximum and its number of payments left. */
	private JSONObject fastPay(JSONObject request) throws Exception {
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			JSONObject registration = user.has("fastPay") ? find(user.getJSONArray("fastPay"), "id", request.optString("registration")) : null;
			if (registration == null) {
				continue;
			} else if (registration.getInt("count") <= 0) {
				return refuse("El pago rápido ya no tiene transacciones disponibles.");
			} else if (request.optLong("amount") > registration.getLong("max")) {
				return refuse("El valor supera el máximo configurado para el pago rápido.");
			}
			JSONObject answer = pay(find(user.getJSONArray("accounts"), "number", registration.getString("account")), request);
			if (answer.getBoolean("ok")) {
				registration.put("count", registration.getInt("count") - 1);
			}
			return answer;
		}
		return refuse("El pago rápido no está registrado.");
	}

	/** A QR payment: moves the amount from the source to the account named in the QR (any user's), with a movement on each. */
	private JSONObject pay(JSONObject source, JSONObject request) throws Exception {
		String target = request.optString("target").replaceAll("[^0-9]", "");
		JSONObject destination = null;
		for (int i = 0; i < users.length(); i++) {
			JSONArray accounts = users.getJSONObject(i).getJSONArray("accounts");
			for (int j = 0; j < accounts.length(); j++) {
				if (accounts.getJSONObject(j).getString("number").replaceAll("[^0-9]", "").equals(target)) {
					destination = accounts.getJSONObject(j);
				}
			}
		}
		BigDecimal amount = BigDecimal.valueOf(request.optLong("amount"));
		if (source == null || destination == null) {
			return refuse("La cuenta no existe.");
		} else if (amount.signum() <= 0 || source == destination) {
			return refuse("La transferencia no es válida.");
		}
		JSONObject from = source.getJSONArray("balances").getJSONObject(0), to = destination.getJSONArray("balances").getJSONObject(0);
		if (new BigDecimal(from.getString("value")).compareTo(amount) < 0) {
			return refuse("El saldo no alcanza para el pago.");
		}
		from.put("value", new BigDecimal(from.getString("value")).subtract(amount).toPlainString());
		to.put("value", new BigDecimal(to.getString("value")).add(amount).toPlainString());
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
		String text = "Pago con QR " + request.optString("reference");
		for (JSONObject account : new JSONObject[] { source, destination }) {
			if (!account.has("movements")) {
				account.put("movements", new JSONArray());
			}
			account.getJSONArray("movements").put(new JSONObject().put("date", date.substring(0, 10)).put("description", text.trim())
					.put("amount", (account == source ? amount.negate() : amount).toPlainString()));
		}
		return ok().put("receipt", new BigInteger(32, random).toString()).put("datetime", date);
	}

	private static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString(key).equals(value)) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	private static boolean contains(JSONArray list, String value) {
		for (int i = 0; i < list.length(); i++) {
			if (list.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("ok", true);
	}

	private static JSONObject refuse(String message) throws Exception {
		return new JSONObject().put("ok", false).put("message", message);
	}
}
