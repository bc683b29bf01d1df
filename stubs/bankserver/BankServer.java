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
import java.math.RoundingMode;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the bank's server, which is not here: the server that the phone app's
 * unnamed.ServerRequest talks to. A small HTTP server on loopback; each operation is a POST to
 * base URL + operation name with a JSON body (the session token in "token") and answers JSON with
 * "ok" and, when refused, "message". Users, PINs, devices, questions, accounts, cheque books, cards
 * and funds come from bank.json and live in memory, with the banks and products in which a user
 * enrolls products and the fees of the transfers to a phone; transfers move the money, and receipts sent by
 * e-mail are recorded under the user ("notifications"). PINs arrive RSA-encrypted (PKCS#1 v1.5, hex) with the public key
 * whose modulus the user step hands out, exponent 0x10001.
 */
public class BankServer implements HttpHandler {
	private static BankServer running;
	/** Movements per page of a statement or a search. */
	private static final int PAGE = 8;
	private JSONObject data;
	private JSONArray users;
	private final KeyPair keys;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();
	/** Fee of a transfer to another bank; within the bank transfers are free. */
	private static final BigDecimal OTHER_BANK_FEE = new BigDecimal("7500");

	/** A session: its user, device and how far the login got. */
	private static class Session {
		JSONObject user;
		String device;
		boolean pinOk, loggedIn;
		/** The transfer asked for, and the second PIN's authorisation (its parameters). */
		JSONObject transfer, secondPass;
		/** The receipt number given last. */
		String receipt;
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
			JSONObject answer, request = new JSONObject(body.toString("UTF-8"));
			synchronized (this) {
				answer = answer(operation, request, exchange.getRemoteAddress().getAddress().getHostAddress());
				Session session = sessions.get(request.optString("token"));
				if (session != null && answer.has("receipt")) {
					session.receipt = answer.getString("receipt");
				}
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
		if (operation.equals("user") || operation.equals("messageCenter")) {
			return user(request.optString("user"), request.optString("device"));
		} else if (operation.equals("qrpay") && request.has("registration")) {
			return fastPay(request);
		} else if (operation.equals("news")) {
			return ok().put("news", data.getJSONArray("news"));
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
			JSONArray accounts = new JSONArray(session.user.getJSONArray("accounts").toString());
			JSONArray enrolled = session.user.optJSONArray("enrolled");
			for (int i = 0; enrolled != null && i < enrolled.length(); i++) {
				accounts.put(enrolled.get(i));
			}
			return ok().put("accounts", accounts).put("fiduciary", fiduciary);
		} else if (operation.equals("detail") || operation.equals("status") || operation.equals("movements")) {
			JSONObject account = product(new JSONArray().put(session.user), request.optString("number"))[0];
			if (account == null) {
				return refuse("La cuenta no existe.");
			} else if (operation.equals("status")) {
				return page(movements(account, "", "", ""), request.optInt("from")).put("account", account).put("extraData", extraData(account));
			} else if (operation.equals("movements")) {
				return page(movements(account, request.optString("text"), request.optString("fromDate"), request.optString("toDate")), request.optInt("from"));
			}
			return ok().put("type", account.getString("type")).put("number", account.getString("number")).put("productName", account.getString("name"))
					.put("description", account.optString("alias")).put("extraData", extraData(account)).put("balances", account.getJSONArray("balances"))
					.put("attributes", account.optJSONArray("attributes")).put("info", account.optJSONArray("info"));
		} else if (operation.equals("option")) {
			int options = "P".equals(request.optString("menu")) ? 3 : "S".equals(request.optString("menu")) ? 4 : "T".equals(request.optString("menu")) ? 6 : 0;
			int option = request.optInt("option");
			return option >= 1 && option <= options ? ok().put("types", "T".equals(request.optString("menu")) ? new JSONArray().put("ZALRELIA").put("ACH") : null)
					: refuse("La opción no está disponible.");
		} else if (operation.equals("banks") || operation.equals("products")) {
			return ok().put(operation, data.getJSONArray(operation));
		} else if (operation.equals("enroll")) {
			return enroll(session.user, request);
		} else if (operation.equals("fee")) {
			return find(session.user.getJSONArray("accounts"), "number", request.optString("source")) == null ? refuse("La cuenta no existe.")
					: ok().put("fee", data.getJSONObject("fees").optDouble(request.optString("code"), 0));
		} else if (operation.equals("p2p")) {
			return p2p(session.user, request);
		} else if (operation.equals("secondpass")) {
			String plain = decrypt(request.optString("pass")), pin = session.user.getString("secondPin");
			for (String suffix : new String[] { "T", "P", "S" }) {
				if (plain.equals(pin + suffix + "|" + request.optString("token"))) {
					session.secondPass = request.optJSONObject("params");
					return ok();
				}
			}
			return refuse("La segunda clave no es correcta. Verifíquela e intente de nuevo.");
		} else if (operation.equals("transfer")) {
			session.transfer = null;
			JSONObject answer = transfer(session, request, false);
			if (answer.getBoolean("ok")) {
				session.transfer = request;
			}
			return answer;
		} else if (operation.equals("confirmTransfer")) {
			JSONObject pending = session.transfer, authorised = session.secondPass;
			session.transfer = session.secondPass = null;
			String type = "XXFER".equals(pending == null ? null : pending.optString("code")) ? "ACH" : "ZALRELIA";
			if (pending == null || authorised == null || !type.equals(authorised.optString("transferType"))) {
				return refuse("Autorice la transferencia con su segunda clave.");
			}
			return transfer(session, pending, true);
		} else if (operation.equals("notification")) {
			JSONArray recipients = request.optJSONArray("recipients");
			if (recipients == null || recipients.length() == 0 || request.optString("subject").trim().isEmpty()) {
				return refuse("Ingrese los destinatarios y el asunto del correo.");
			}
			if (!session.user.has("notifications")) {
				session.user.put("notifications", new JSONArray());
			}
			session.user.getJSONArray("notifications").put(new JSONObject().put("type", request.optString("type")).put("amount", request.optString("amount"))
					.put("recipients", recipients).put("subject", request.optString("subject")).put("comment", request.optString("comment")));
			String reference = request.optString("reference").isEmpty() ? session.receipt : request.optString("reference");
			return ok().put("message", "El comprobante " + reference + " fue enviado.");
		} else if (operation.equals("blockStatus")) {
			return ok().put("cards", session.user.getJSONArray("cards"));
		} else if (operation.equals("block")) {
			return block(session, request.optString("service"), request.optString("data"));
		} else if (operation.equals("stopCheques")) {
			return authorised(session) ? stopCheques(session.user, request.optString("number"), request.optInt("from"), request.optInt("to"))
					: refuse("Autorice la contraorden con su segunda clave.");
		} else if (operation.equals("bills")) {
			return ok().put("bills", session.user.optJSONArray("bills") == null ? new JSONArray() : session.user.getJSONArray("bills"));
		} else if (operation.equals("cost")) {
			return ok().put("fee", 0).put("dateTime", now());
		} else if (operation.equals("invoice")) {
			JSONObject bill = find(session.user.optJSONArray("bills"), "id", request.optString("id"));
			JSONObject invoice = bill == null ? null : find(bill.optJSONArray("invoices"), "reference", request.optString("reference"));
			return invoice == null ? refuse("El convenio no tiene una factura con esa referencia.")
					: ok().put("payer", invoice.getString("payer")).put("amount", Double.parseDouble(invoice.getString("amount")));
		} else if (operation.equals("payBill")) {
			return payBill(session, request);
		} else if (operation.equals("payProduct") || operation.equals("payCard")) {
			return authorised(session) ? payProduct(session, request, operation.equals("payCard")) : refuse("Autorice el pago con su segunda clave.");
		} else if (operation.equals("fastpay") || operation.equals("qrpay")) {
			return !authorised(session) ? refuse("Autorice la operación con su segunda clave.")
					: operation.equals("fastpay") ? registerFastPay(session.user, request) : pay(session.user, request.optString("source"), request);
		}
		return refuse("Operación desconocida: " + operation);
	}

	/** The balances and due amounts by currency ("COP" → code → value) with the account's other detail data ("detail"). */
	private static JSONObject extraData(JSONObject account) throws Exception {
		JSONObject extra = new JSONObject(account.optJSONObject("detail") == null ? "{}" : account.getJSONObject("detail").toString());
		JSONArray balances = new JSONArray(account.getJSONArray("balances").toString());
		for (int i = 0; account.has("due") && i < account.getJSONArray("due").length(); i++) {
			balances.put(account.getJSONArray("due").get(i));
		}
		for (int i = 0; i < balances.length(); i++) {
			JSONObject balance = balances.getJSONObject(i);
			if (!extra.has(balance.getString("currency"))) {
				extra.put(balance.getString("currency"), new JSONObject());
			}
			extra.getJSONObject(balance.getString("currency")).put(balance.getString("code"), balance.getString("value"));
		}
		return extra;
	}

	/**
	 * The account's movements, newest first (the later recorded first within a day), whose
	 * description holds the text and whose date is in the range (yyyy/MM/dd, inclusive; empty: no
	 * limit). A movement of the data file is dated "days" days before today.
	 */
	private static List<JSONObject> movements(JSONObject account, String text, String from, String to) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = account.optJSONArray("movements") == null ? new JSONArray() : account.getJSONArray("movements");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject movement = new JSONObject(all.getJSONObject(i).toString());
			if (movement.has("days")) {
				movement.put("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - movement.getLong("days") * 86400000L)));
			}
			String date = movement.getString("date");
			if (movement.getString("description").toLowerCase().contains(text.toLowerCase()) && (from.isEmpty() || date.compareTo(from) >= 0)
					&& (to.isEmpty() || date.compareTo(to) <= 0)) {
				found.add(movement);
			}
		}
		found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		return found;
	}

	/** The page of movements after the first "from": PAGE of them, none past the end. */
	private static JSONObject page(List<JSONObject> movements, int from) throws Exception {
		return ok().put("movements", new JSONArray(movements.subList(Math.min(from, movements.size()), Math.min(from + PAGE, movements.size()))));
	}

	/** The request's amount, or zero when it is not a number. */
	private static BigDecimal amount(JSONObject request) {
		try {
			return new BigDecimal(request.optString("amount"));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Debits a payment from the user's account (its balance, a movement), or says why not (null if done). */
	private String debit(Session session, String source, BigDecimal amount, String description, String now) throws Exception {
		JSONObject account = find(session.user.getJSONArray("accounts"), "number", source);
		if (account == null || !debitable(account)) {
			return "El producto a debitar no es válido.";
		}
		String refused = refusal(account, amount, BigDecimal.ZERO, true);
		if (refused == null) {
			move(new JSONObject[] { account, null }, amount.negate(), description, now);
		}
		return refused;
	}

	/** Why the amount, with its fee, cannot leave the product (of a payment, or of a transfer): not above zero, or above its balance; null if it can. */
	private static String refusal(JSONObject product, BigDecimal amount, BigDecimal fee, boolean payment) throws Exception {
		if (amount.signum() <= 0) {
			return payment ? "El valor a pagar no es válido." : "El valor de la transferencia no es válido.";
		} else if (amount.add(fee).compareTo(balance(product)) > 0) {
			return "El valor supera el saldo disponible del producto " + (payment ? "a debitar." : "origen.");
		}
		return null;
	}

	/** A savings or checking account: what a payment debits. */
	private static boolean debitable(JSONObject account) throws Exception {
		return account.getString("type").equals("AHORROS") || account.getString("type").equals("CORRIENTE");
	}

	/** Pays an enrolled bill that is still pending: the account is debited and the bill is paid. */
	private JSONObject payBill(Session session, JSONObject request) throws Exception {
		JSONObject bill = find(session.user.optJSONArray("bills"), "id", request.optString("id"));
		if (bill == null || !"PENDIENTE".equals(bill.getString("status"))) {
			return refuse("La factura no está pendiente de pago.");
		}
		String now = now();
		String refused = debit(session, request.optString("source"), amount(request), "Pago factura " + bill.getJSONObject("biller").getString("name"), now);
		if (refused != null) {
			return refuse(refused);
		}
		bill.put("status", "PAGADA").put("payment", new JSONObject().put("reference", request.optString("reference")).put("concepts", request.optJSONArray("concepts")));
		return receipt(now);
	}

	/**
	 * Pays one of the user's cards or loans (its due amounts in that currency go down, a card's
	 * available credit up) or another person's card (15 or 16 digits; the payment is recorded).
	 */
	private JSONObject payProduct(Session session, JSONObject request, boolean otherCard) throws Exception {
		String target = request.optString(otherCard ? "card" : "target"), currency = request.optString("currency");
		JSONObject product = otherCard ? null : find(session.user.getJSONArray("accounts"), "number", target);
		if (otherCard ? !target.matches("\\d{15,16}") : product == null || debitable(product)) {
			return refuse(otherCard ? "El número de la tarjeta no es válido." : "El producto a pagar no es válido.");
		}
		BigDecimal amount = amount(request);
		if (otherCard && amount.signum() == 0 && !request.optString("code").isEmpty()) {
			// An option of the card (1/4 minimum, 2/5 total): its value, if the card is one the bank issued
			JSONObject card = find(data.optJSONArray("otherCards"), "number", target);
			JSONObject due = card == null ? null : find(card.getJSONArray("due"), "code",
					("1245".indexOf(request.optString("code")) % 2 == 0 ? "MIN" : "TOT") + request.optString("currency"));
			if (due == null) {
				return refuse("El banco no tiene el valor a pagar de esa tarjeta; pague otro valor.");
			}
			amount = new BigDecimal(due.getString("value"));
		}
		String now = now();
		String refused = debit(session, request.optString("source"), amount, "Pago " + (otherCard ? "tarjeta " + target : product.getString("name")), now);
		if (refused != null) {
			return refuse(refused);
		}
		if (otherCard) {
			if (!session.user.has("cardPayments")) {
				session.user.put("cardPayments", new JSONArray());
			}
			session.user.getJSONArray("cardPayments").put(new JSONObject().put("amount", amount.toPlainString()));
		} else {
			for (String list : new String[] { "due", "balances" }) {
				JSONArray values = product.optJSONArray(list);
				for (int i = 0; values != null && i < values.length(); i++) {
					JSONObject value = values.getJSONObject(i);
					if (value.getString("currency").equals(currency)) {
						BigDecimal current = new BigDecimal(value.getString("value"));
						value.put("value", (value.getString("code").equals("TCCPDI") ? current.add(amount) : current.subtract(amount).max(BigDecimal.ZERO)).toPlainString());
					}
				}
			}
		}
		return receipt(now);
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

	/** A PIN block decrypted with the server's private key, or "" when it is not one. */
	private String decrypt(String pin) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			byte[] data = new byte[pin.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(pin.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private JSONObject login(Session session, String pin, String token, String ip) throws Exception {
		String plain = decrypt(pin);
		if (session.user != null && session.user.has("keyBlock")) {
			return refuse("Su clave está bloqueada. Comuníquese con la línea de atención para desbloquearla.");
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
		user.put("lastAccess", now()).put("ip", ip);
		return answer;
	}

	/** Blocks the key (PIN1), the keys of all cards (ALL) or, authorised with the second PIN, the card of that number. */
	private JSONObject block(Session session, String service, String data) throws Exception {
		if (service.equals("PIN1") || service.equals("ALL")) {
			session.user.put("keyBlock", data);
			return receipt(now()).put("message", service.equals("PIN1") ? "Su clave quedó bloqueada." : "Las claves de sus tarjetas quedaron bloqueadas.");
		} else if (!authorised(session)) {
			return refuse("Autorice el bloqueo con su segunda clave.");
		}
		JSONObject card = find(session.user.getJSONArray("cards"), "id", service);
		if (card == null || card.getString("status").equals("BLOQUEADA")) {
			return refuse("La tarjeta no existe o ya está bloqueada.");
		}
		card.put("status", "BLOQUEADA");
		return receipt(now()).put("message", "La tarjeta " + service + " quedó bloqueada.");
	}

	/** Stops one cheque (to 0) or a range of a checking account: each must be in a cheque book and not stopped yet. */
	private JSONObject stopCheques(JSONObject user, String number, int from, int to) throws Exception {
		JSONObject account = find(user.getJSONArray("accounts"), "number", number);
		JSONArray books = account == null || !account.has("chequeBooks") ? new JSONArray() : account.getJSONArray("chequeBooks");
		to = Math.max(from, to);
		for (int cheque = from; cheque <= to; cheque++) {
			boolean issued = false;
			for (int i = 0; i < books.length(); i++) {
				issued |= books.getJSONObject(i).getInt("from") <= cheque && cheque <= books.getJSONObject(i).getInt("to");
			}
			if (!issued) {
				return refuse("El cheque " + cheque + " no pertenece a las chequeras de la cuenta.");
			} else if (contains(account.getJSONArray("stopped"), String.valueOf(cheque))) {
				return refuse("El cheque " + cheque + " ya tiene contraorden.");
			}
		}
		for (int cheque = from; cheque <= to; cheque++) {
			account.getJSONArray("stopped").put(cheque);
		}
		return receipt(now()).put("message", from == to ? "Contraorden del cheque " + from + " registrada." : "Contraorden de los cheques " + from + " a " + to + " registrada.");
	}

	/** The second PIN authorised this operation (once). */
	private static boolean authorised(Session session) {
		boolean authorised = session.secondPass != null;
		session.secondPass = null;
		return authorised;
	}

	/** A done operation: its receipt number and date-time. */
	private JSONObject receipt(String now) throws Exception {
		return ok().put("receipt", nextReceipt()).put("dateTime", now);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/**
	 * A transfer from one of the user's products: to a product of the bank (any user's account or
	 * collective fund) it moves the money; to another bank (code XXFER, an enrolled account) it only
	 * debits, with its fee. Checked always; done (balances, a movement on each product touched, a
	 * receipt number and date-time) when execute.
	 */
	private JSONObject transfer(Session session, JSONObject request, boolean execute) throws Exception {
		boolean otherBank = "XXFER".equals(request.optString("code"));
		JSONObject[] source = product(new JSONArray().put(session.user), request.optString("source"));
		JSONObject[] target = otherBank ? new JSONObject[] { find(session.user.optJSONArray("enrolled"), "number", request.optString("target")), null }
				: product(users, request.optString("target"));
		BigDecimal amount = amount(request), fee = otherBank ? OTHER_BANK_FEE : BigDecimal.ZERO;
		if (source[0] == null || target[0] == null || source[0] == target[0]) {
			return refuse("El producto origen o destino no es válido.");
		}
		String refused = refusal(source[0], amount, fee, false);
		if (refused != null) {
			return refuse(refused);
		} else if (!execute) {
			return ok().put("fee", fee.doubleValue());
		}
		String now = now();
		move(source, amount.add(fee).negate(), "Transferencia a " + request.optString("target"), now);
		if (!otherBank) {
			move(target, amount, "Transferencia de " + request.optString("source"), now);
		}
		return receipt(now);
	}

	/** Receipt numbers follow one another from 700001, from the data file on. */
	private String nextReceipt() throws Exception {
		data.put("lastReceipt", data.optInt("lastReceipt", 700000) + 1);
		return String.valueOf(data.getInt("lastReceipt"));
	}

	/** Enrolment of another person's product among the user's enrolled accounts; a number enrolled once is refused. */
	private JSONObject enroll(JSONObject user, JSONObject request) throws Exception {
		String bank = request.optString("bank"), number = request.optString("number");
		if (find(data.getJSONArray("banks"), "name", bank) == null || request.optString("type").isEmpty() || number.isEmpty()
				|| !contains(data.getJSONArray("documentTypes"), request.optString("documentType")) || request.optString("document").isEmpty()) {
			return refuse("Los datos del producto no están completos.");
		} else if (find(user.optJSONArray("enrolled"), "number", number) != null) {
			return refuse("El producto " + number + " ya está inscrito.");
		}
		if (!user.has("enrolled")) {
			user.put("enrolled", new JSONArray());
		}
		user.getJSONArray("enrolled").put(new JSONObject().put("type", "INSCRITA").put("name", bank + " - " + request.optString("type"))
				.put("alias", request.optString("holder")).put("number", number).put("bank", bank)
				.put("documentType", request.optString("documentType")).put("document", request.optString("document")));
		return receipt(now());
	}

	/** Transfer to a phone's account: debits the origin; credits the destination when it is an account here (same digits). */
	private JSONObject p2p(JSONObject user, JSONObject request) throws Exception {
		JSONObject source = find(user.getJSONArray("accounts"), "number", request.optString("source"));
		BigDecimal amount = amount(request);
		String target = request.optString("target"), now = now();
		String refused = source == null ? "El valor de la transferencia no es válido." : refusal(source, amount, BigDecimal.ZERO, false);
		if (refused != null) {
			return refuse(refused);
		}
		move(new JSONObject[] { source, null }, amount.negate(), "Transferencia a celular " + target, now);
		JSONObject credited = accountByDigits(target);
		if (credited != null && credited != source) {
			move(new JSONObject[] { credited, null }, amount, "Transferencia desde celular", now);
		}
		return receipt(now);
	}

	/** The account or fund account of that number among the given users', with its fund (or null). */
	private static JSONObject[] product(JSONArray owners, String number) {
		for (int i = 0; i < owners.length(); i++) {
			JSONObject owner = owners.optJSONObject(i), account = find(owner.optJSONArray("accounts"), "number", number);
			if (account != null) {
				return new JSONObject[] { account, null };
			}
			JSONArray funds = owner.optJSONArray("funds");
			for (int j = 0; funds != null && j < funds.length(); j++) {
				account = find(funds.optJSONObject(j).optJSONArray("accounts"), "number", number);
				if (account != null) {
					return new JSONObject[] { account, funds.optJSONObject(j) };
				}
			}
		}
		return new JSONObject[] { null, null };
	}

	private static BigDecimal balance(JSONObject product) throws Exception {
		return new BigDecimal(product.getJSONArray("balances").getJSONObject(0).getString("value"));
	}

	/**
	 * Adds the amount to the product's balance (and its fund's) and records the movement; a fund
	 * account's, at the unit value of its latest movement, with the units the amount buys or sells.
	 */
	private static void move(JSONObject[] product, BigDecimal amount, String description, String now) throws Exception {
		JSONObject movement = new JSONObject().put("date", now.substring(0, 10)).put("description", description).put("amount", amount.toPlainString());
		List<JSONObject> earlier = movements(product[0], "", "", "");
		if (!earlier.isEmpty() && earlier.get(0).has("unitValue")) {
			BigDecimal unitValue = new BigDecimal(earlier.get(0).getString("unitValue"));
			movement.put("unitValue", unitValue.toPlainString()).put("units", amount.divide(unitValue, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
		}
		for (JSONObject balance : new JSONObject[] { product[0].getJSONArray("balances").getJSONObject(0), product[1] == null ? null : product[1].getJSONObject("balance") }) {
			if (balance != null) {
				balance.put("value", new BigDecimal(balance.getString("value")).add(amount).toPlainString());
			}
		}
		if (!product[0].has("movements")) {
			product[0].put("movements", new JSONArray());
		}
		product[0].getJSONArray("movements").put(movement);
	}

	/** Fast pay: debits from an account of the user, up to a maximum per payment, a number of times, without a login. */
	private JSONObject registerFastPay(JSONObject user, JSONObject request) throws Exception {
		JSONObject account = find(user.getJSONArray("accounts"), "number", request.optString("account"));
		if (account == null || !debitable(account)) {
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
		return receipt(now()).put("registration", id);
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
			JSONObject answer = pay(user, registration.getString("account"), request);
			if (answer.getBoolean("ok")) {
				registration.put("count", registration.getInt("count") - 1);
			}
			return answer;
		}
		return refuse("El pago rápido no está registrado.");
	}

	/** A QR payment from the user's account to the account named in the QR (any user's; the number with or without dashes). */
	private JSONObject pay(JSONObject user, String source, JSONObject request) throws Exception {
		JSONObject[] from = product(new JSONArray().put(user), source), to = { accountByDigits(request.optString("target")), null };
		BigDecimal amount = BigDecimal.valueOf(request.optLong("amount"));
		if (from[0] == null || to[0] == null || from[0] == to[0]) {
			return refuse("El producto origen o destino no es válido.");
		}
		String refused = refusal(from[0], amount, BigDecimal.ZERO, false);
		if (refused != null) {
			return refuse(refused);
		}
		String now = now();
		move(from, amount.negate(), "Pago con QR a " + to[0].getString("number"), now);
		move(to, amount, "Pago con QR de " + source, now);
		return receipt(now);
	}

	/** The account of any user's whose number has the same digits (with or without dashes), or null. */
	private JSONObject accountByDigits(String number) throws Exception {
		for (int i = 0; i < users.length(); i++) {
			JSONArray accounts = users.getJSONObject(i).getJSONArray("accounts");
			for (int j = 0; j < accounts.length(); j++) {
				if (accounts.getJSONObject(j).getString("number").replaceAll("[^0-9]", "").equals(number.replaceAll("[^0-9]", ""))) {
					return accounts.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; list != null && i < list.length(); i++) {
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
