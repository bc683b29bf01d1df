package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.TransferirActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cliente del servidor del banco. Cada llamada va en un hilo propio: envia la operacion y sus
 * argumentos (JSON, por HTTP, a la direccion del recurso bank_url), guarda la respuesta en la
 * sesion y avisa al Handler: what 0 y la respuesta si salio bien, what 1 y el mensaje si no.
 */
public class ServerRequest {
	private static ServerRequest instance;
	private static Context context;

	public static ServerRequest getInstance() {
		if (instance == null) {
			instance = new ServerRequest();
		}
		return instance;
	}

	static void init(Context screen) {
		context = screen.getApplicationContext();
	}

	/** Paso de usuario: token de la sesion, clave publica del servidor e imagen de seguridad. */
	public void sendUser(Handler handler, String user, String device) {
		send(handler, "user", args("user", user, "device", device));
	}

	public void login(Handler handler, String encryptedPin) {
		send(handler, "login", args("pin", encryptedPin));
	}

	public void sendAnswers(Handler handler, ArrayList<Answer> answers, boolean saveDevice) {
		JSONArray list = new JSONArray();
		for (Answer answer : answers) {
			list.put(args("id", answer.questionId, "answer", answer.answer));
		}
		JSONObject json = args("save", saveDevice);
		put(json, "answers", list);
		send(handler, "answers", json);
	}

	public void requestReset(Handler handler) {
		send(handler, "reset", new JSONObject());
	}

	public void requestBalances(Handler handler, String query, String filter, String key) {
		send(handler, "balances", args("query", query, "filter", filter, "key", key));
	}

	/** Detalle de la cuenta elegida en la sesion (el servidor rechaza una que no exista). */
	public void requestDetail(Handler handler) {
		send(handler, "detail", args("number", selectedNumber()));
	}

	/** Movimientos de la cuenta elegida en la sesion: la primera pagina. */
	public void requestStatus(Handler handler) {
		requestStatus(handler, 0);
	}

	/** La pagina de movimientos que sigue a los primeros "from". */
	public void requestStatus(Handler handler, int from) {
		send(handler, "status", args("number", selectedNumber(), "from", from));
	}

	/** Busqueda en los movimientos de la cuenta elegida: AppState.searchParams (texto, desde, hasta). */
	public void requestMovements(Handler handler) {
		requestMovements(handler, 0);
	}

	public void requestMovements(Handler handler, int from) {
		String[] search = AppState.getInstance().searchParams;
		send(handler, "movements", args("number", selectedNumber(), "from", from, "text", search[0], "fromDate", search[1], "toDate", search[2]));
	}

	private static String selectedNumber() {
		AccountData account = SessionManager.getInstance().getSelectedAccountData();
		return account == null ? "" : account.getNumber();
	}

	public void requestOption(Handler handler, String menu, int option) {
		send(handler, "option", args("menu", menu, "option", option));
	}

	public void requestTransferType(Handler handler, String menu, int option) {
		requestOption(handler, menu, option);
	}

	/** Productos para una transferencia o un pago: cuentas y encargos de carteras (kind: el tipo de transferencia). */
	public void requestAccounts(Handler handler, String query, String filter, String key, String kind) {
		send(handler, "accounts", args("query", query, "filter", filter, "key", key, "kind", kind));
	}

	public void requestAccounts(Handler handler, String query, String filter, String key) {
		requestAccounts(handler, query, filter, key, "");
	}

	public void request(Handler handler, String query, String filter, String key) {
		requestAccounts(handler, query, filter, key);
	}

	public void requestTransfer(Handler handler, String code, Account source) {
		sendQuery(handler, code, source);
	}

	/** Registra el pago rapido de AppState.fastPayData: cuenta, valor maximo y numero de pagos. */
	public void registerFastPay(Handler handler) {
		AccountSelection data = AppState.getInstance().fastPayData;
		send(handler, "fastpay", args("account", data.account.getNumber(), "max", data.maxValue, "count", data.transactionNumber));
	}

	/** Paga el QR leido (AppState.qrTransfer): desde la cuenta elegida, o con el pago rapido elegido, sin ingreso. */
	public void payQr(Handler handler) {
		TransferData transfer = AppState.getInstance().qrTransfer;
		JSONObject json = args("source", transfer.sourceProduct.getNumber(), "target", transfer.destination.getNumber(), "amount", transfer.amount,
				"reference", transfer.reference);
		if (NavigationHelper.accountPreselected) {
			put(json, "registration", NavigationHelper.getInstance().getSelectedAccount().registration);
		}
		send(handler, "qrpay", json);
	}

	public void requestAccountsAch(Handler handler, String query, String filter, String key, String kind) {
		requestAccounts(handler, query, filter, key, kind);
	}

	/** Envia la transferencia del origen elegido al destino elegido, por el valor de TransferirActivity.amount. */
	public void sendTransfer(Handler handler, String code, Account source) {
		send(handler, "transfer", args("code", code, "source", source.getNumber(), "target",
				SessionManager.getInstance().getDestinationAccount().getNumber(), "amount", TransferirActivity.amount));
	}

	/** Paso de usuario del centro de mensajes: la misma respuesta que el del inicio. */
	public void loginMessageCenter(Handler handler, String user) {
		send(handler, "messageCenter", args("user", user, "device", DeviceInfoReader.getInstance(context).getDeviceId()));
	}

	/** Noticias economicas (titulo, subtitulo, contenido y PDF) de la lista de noticias. */
	public void requestNews(Handler handler) {
		send(handler, "news", new JSONObject());
	}

	/** Bancos en los que se inscriben productos. */
	public void requestBanks(Handler handler) {
		send(handler, "banks", new JSONObject());
	}

	/** Productos de carteras colectivas que se inscriben. */
	public void requestDocuments(Handler handler) {
		send(handler, "products", new JSONObject());
	}

	/** Inscribe el producto de la inscripcion en curso. */
	public void send(Handler handler) {
		InscriptionData data = AppState.getInstance().inscriptionData;
		send(handler, "enroll", args("bank", data.bankName, "type", data.accountType, "product", data.productName, "number", data.accountNumber,
				"holder", data.accountName, "documentType", data.documentType, "document", data.documentNumber));
	}

	/** Costo de la transferencia del codigo dado desde el origen. */
	public void sendQuery(Handler handler, String code, Account source) {
		send(handler, "fee", args("code", code, "source", source.getNumber()));
	}

	/** Transferencia a un celular: origen, tipo de cuenta y numero destino de la transferencia en curso, por el valor dado. */
	public void sendTransfer(Handler handler, long amount, String reference) {
		AccountInfo transfer = AppState.getInstance().transferInfo;
		send(handler, "p2p", args("source", transfer.sourceProduct.getNumber(), "type", transfer.accountType, "target", transfer.destination.getNumber(),
				"amount", amount, "reference", reference));
	}

	/** Tarjetas del usuario y si cada una esta bloqueada. */
	public void requestBlockStatus(Handler handler) {
		send(handler, "blockStatus", new JSONObject());
	}

	/** Bloquea la clave ("PIN1"), las claves de las tarjetas ("ALL") o la tarjeta de ese numero. */
	public void sendBlockRequest(Handler handler, String service, String data) {
		send(handler, "block", args("service", service, "data", data));
	}

	/** Cuentas de la contraorden de cheques. */
	public void requestData(Handler handler, String query, String filter, String key) {
		requestAccounts(handler, query, filter, key);
	}

	/** Contraorden del cheque, o del rango, de la cuenta de la sesion. */
	public void sendChequeStop(Handler handler) {
		ChequeContext context = SessionManager.getInstance().getContext();
		send(handler, "stopCheques", args("number", context.getAccount().getNumber(), "from", context.getChequeStart(), "to", context.getChequeEnd()));
	}

	/** Segunda clave (cifrada con el sufijo del flujo) que autoriza la operacion del flujo. */
	public void sendSecondPass(Handler handler, String pass, String operation, HashMap<String, String> params) {
		send(handler, "secondpass", args("pass", pass, "operation", operation, "params", new JSONObject(params)));
	}

	/** Hace la transferencia enviada, una vez autorizada con la segunda clave. */
	public void confirmTransfer(Handler handler) {
		send(handler, "confirmTransfer", new JSONObject());
	}

	/** Envia por correo el comprobante de AppState.transferRequest. */
	public void sendNotification(Handler handler) {
		TransferRequest request = AppState.getInstance().transferRequest;
		send(handler, "notification", args("type", request.type, "reference", request.reference, "amount", request.amount,
				"recipients", new JSONArray(request.recipients), "subject", request.subject, "comment", request.comment));
	}

	public void logout(Handler handler) {
		send(handler, "logout", new JSONObject());
	}

	// Pagos
	public void sendList(Handler handler) {
		send(handler, "bills", new JSONObject());
	}

	public void sendQuery(Handler handler, String query, String filter, String key) {
		requestAccounts(handler, query, filter, key);
	}

	/** Costo de la operacion de ese codigo (XPMTPCTAAHO facturas; CARDPMTAHO, CARDPMTCTE, LOANPMT productos) y la fecha. */
	private void requestCost(Handler handler, String code) {
		send(handler, "cost", args("code", code));
	}

	public void sendTransaction(Handler handler, String code, String userId) {
		requestCost(handler, code);
	}

	public void sendTransaction(Handler handler, String code, Account source) {
		requestCost(handler, code);
	}

	public void send(Handler handler, String code, String deviceId) {
		requestCost(handler, code);
	}

	public void sendProduct(Handler handler, String code, Product product) {
		requestCost(handler, code);
	}

	public void requestPayment(Handler handler, String code, Account source) {
		requestCost(handler, code);
	}

	/** Consulta al convenio el pagador y el valor de la referencia de la factura. */
	public void consultInvoice(Handler handler, Payment payment, Invoice invoice, Boolean remote) {
		send(handler, "invoice", args("id", invoice.id, "reference", invoice.reference));
	}

	public void sendInvoiceRequest(Handler handler, InvoiceRequest request, boolean update) {
		consultInvoice(handler, null, request.invoice, update);
	}

	/** Paga la factura con el valor, el producto a debitar, el pagador y los conceptos del pago. */
	public void sendPayment(Handler handler, Payment payment, Invoice invoice, boolean remote) {
		JSONArray concepts = new JSONArray();
		for (int i = 0; payment.concepts != null && i < payment.concepts.length; i++) {
			concepts.put(args("name", payment.concepts[i].getName(), "amount", payment.concepts[i].getAmount()));
		}
		send(handler, "payBill", args("id", invoice.id, "reference", invoice.reference, "amount", payment.amount, "source",
				payment.debitAccount.getNumber(), "payer", payment.payer, "concepts", concepts));
	}

	public void send(Handler handler, Transaction transaction, AppState session) {
		sendPayment(handler, transaction, NavigationHelper.getInstance().getBill(), false);
	}

	/** Valores a pagar del producto elegido: su detalle. */
	public void requestAmount(Handler handler) {
		send(handler, "detail", args("number", AppState.getInstance().transaction.target.getNumber()));
	}

	/** Con la segunda clave: paga la tarjeta de otra persona, o el producto propio elegido. */
	public void sendProductPayment(Handler handler) {
		Transaction payment = AppState.getInstance().transaction;
		boolean card = payment.cardNumber != null;
		send(handler, card ? "payCard" : "payProduct", args("amount", payment.amount, "code", payment.code, "currency", payment.currency, "source",
				payment.debitAccount.getNumber(), card ? "card" : "target", card ? payment.cardNumber : payment.target.getNumber()));
	}

	private static JSONObject args(Object... pairs) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			put(json, (String) pairs[i], pairs[i + 1]);
		}
		return json;
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void send(final Handler handler, final String operation, final JSONObject json) {
		put(json, "token", AppState.getInstance().sessionToken);
		final String base = context.getString(R.string.bank_url);
		new Thread(new Runnable() {
			public void run() {
				Message message;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(base + operation).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(json.toString().getBytes("UTF-8"));
					out.close();
					JSONObject answer = new JSONObject(read(connection.getInputStream()));
					if (answer.optBoolean("ok")) {
						store(operation, json, answer);
						message = Message.obtain(handler, 0, answer);
					} else {
						message = Message.obtain(handler, 1, answer.optString("message"));
					}
				} catch (Exception e) {
					Formatter.log("Servidor: " + e, ActionType.LogLevel.ERROR);
					message = Message.obtain(handler, 1, context.getString(R.string.genericError));
				}
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/** Guarda en la sesion lo que la respuesta trae. */
	private static void store(String operation, JSONObject request, JSONObject answer) throws Exception {
		if (operation.equals("user") || operation.equals("messageCenter")) {
			AppState.getInstance().sessionToken = answer.getString("token");
			SessionManager.publicKey = answer.getString("modulus");
			NavigationHelper.getInstance().loginImages.clear();
			if (answer.has("image")) {
				byte[] image = Base64.decode(answer.getString("image"), Base64.DEFAULT);
				NavigationHelper.getInstance().loginImages.add(BitmapFactory.decodeByteArray(image, 0, image.length));
			}
		} else if (answer.has("name")) {
			// Ingreso completo (clave o preguntas)
			SessionManager.userName = answer.getString("name");
			SessionManager.userIp = answer.optString("ip");
			SessionManager.lastAccessDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(answer.getString("lastAccess"));
			SessionManager.getInstance().profileType = answer.optString("profile");
		} else if (operation.equals("bills")) {
			JSONArray bills = answer.getJSONArray("bills");
			NavigationHelper.getInstance().bills = new Bill[bills.length()];
			for (int i = 0; i < bills.length(); i++) {
				NavigationHelper.getInstance().bills[i] = new Bill(bills.getJSONObject(i));
			}
		} else if (operation.equals("cost")) {
			AppState.getInstance().transaction.date = answer.getString("dateTime");
		} else if (operation.equals("invoice")) {
			AppState.getInstance().invoice.payer = answer.getString("payer");
			AppState.getInstance().transaction.amount = answer.getDouble("amount");
		} else if (operation.startsWith("pay")) {
			AppState.getInstance().transaction.date = answer.getString("dateTime");
			AppState.getInstance().transaction.reference = answer.getString("receipt");
		} else if (operation.equals("accounts")) {
			SessionManager.getInstance().setAccounts(new AccountList(answer.optJSONArray("accounts")), new AccountList(answer.optJSONArray("fiduciary")));
		} else if (operation.equals("detail")) {
			SessionManager.getInstance().setSelectedAccount(new AccountInfo(answer));
		} else if (operation.equals("status")) {
			SessionManager.getInstance().addHistory(request.getInt("from"), answer);
		} else if (operation.equals("movements")) {
			SessionManager.getInstance().setFound(answer);
		} else if (operation.equals("banks")) {
			NavigationHelper.getInstance().banks = products(answer.getJSONArray("banks"));
		} else if (operation.equals("products")) {
			AppState.getInstance().products = products(answer.getJSONArray("products"));
		} else if (operation.equals("blockStatus")) {
			SessionManager.getInstance().setBlockTargets(answer.getJSONArray("cards"));
		} else if (operation.equals("fastpay")) {
			AccountSelection data = AppState.getInstance().fastPayData, registered = new AccountSelection();
			registered.name = data.account.getNickname() + " " + data.account.getNumber();
			registered.product = registered.account = data.account;
			registered.balance = registered.maxValue = data.maxValue;
			registered.transactionNumber = data.transactionNumber;
			registered.registration = answer.getString("registration");
			AppState.getInstance().accounts.add(registered);
		} else if (operation.equals("balances")) {
			if (SessionManager.serverParams[2].equals(request.getString("query"))) {
				SessionManager.getInstance().setFunds(new AccountsData(answer));
			} else {
				SessionManager.getInstance().setAccountsData(new AccountsData(answer));
			}
		}
		// Tipos de transferencia, costo y comprobante de una transaccion
		if (answer.has("types")) {
			SessionManager.transferTypes = new String[] { answer.getJSONArray("types").getString(0), answer.getJSONArray("types").getString(1) };
		}
		if (answer.has("fee")) {
			SessionManager.getInstance().setFee(answer.getDouble("fee"));
		}
		if (answer.has("receipt")) {
			SessionManager.getInstance().setTransactionResult(answer.getString("receipt"), answer.getString("dateTime"));
		}
	}

	private static Product[] products(JSONArray json) {
		Product[] list = new Product[json.length()];
		for (int i = 0; i < list.length; i++) {
			list[i] = new Account(json.optJSONObject(i));
		}
		return list;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
