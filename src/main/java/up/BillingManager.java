/*
 * Drives version 2 of the store's in-app billing protocol with static state. Requests are Bundles
 * sent synchronously through BillingCore, and the store's later answers arrive as broadcasts to
 * receiver. A purchase opens the store's checkout and remembers its product by request id until a
 * RESPONSE_CODE broadcast. IN_APP_NOTIFY triggers GET_PURCHASE_INFORMATION with a fresh nonce. The
 * signed PURCHASE_STATE_CHANGED reply is taken only if its signature verifies and its nonce was
 * sent here; its orders go to the listener, and their notification ids are confirmed back.
 * initialize must run before any request.
 */
package up;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-app billing (the store's billing service, version 2): sends the requests through BillingCore
 * and hands the store's answers on to the listener.
 */
final class BillingManager {
	/**
	 * Response codes of the protocol that this class uses; any code other than RESULT_OK counts as
	 * failure.
	 */
	static final int RESULT_OK = 0;
	static final int RESULT_SERVICE_UNAVAILABLE = 2;
	static final int RESULT_ERROR = 6;
	static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	
	private static Context context;
	private static BillingEventListener listener;
	private static final BillingCore core = new BillingCore();
	/** bindService was asked and not undone */
	private static boolean bound;
	/** requests that wait for the service to connect */
	private static final List<Bundle> waiting = new ArrayList<Bundle>();
	/** product of each purchase request that the store has not answered yet, by request id */
	private static final Map<Long, String> purchases = new HashMap<Long, String>();
	/** nonces sent and not yet answered */
	private static final Set<Long> nonces = new HashSet<Long>();
	/**
	 * Nonces come from SecureRandom so they are unpredictable, and an answer can only match a
	 * nonce this process sent.
	 */
	private static final SecureRandom random = new SecureRandom();
	
	private BillingManager() {}
	
	private static final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Binding completes asynchronously. BillingCore stores its stub before calling this,
			// so the requests queued in send can go out here.
			sendWaiting();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {}
	};
	
	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			if (ACTION_RESPONSE_CODE.equals(action)) {
				// Matches the answer to its purchase request by id; a missing id reads as -1 and
				// finds nothing. Removing the entry answers each request once. Success is not
				// reported here, because the order itself comes through PURCHASE_STATE_CHANGED.
				String productId = purchases.remove(intent.getLongExtra("request_id", -1));
				if (productId != null && intent.getIntExtra("response_code", RESULT_ERROR) != RESULT_OK) {
					listener.onPurchase(new Purchase(productId, Purchase.CANCELED));
				}
			} else if (ACTION_NOTIFY.equals(action)) {
				// The notification only says something changed; the details are fetched with a
				// nonce that the signed reply must echo.
				Bundle request = request("GET_PURCHASE_INFORMATION");
				request.putLong("NONCE", newNonce());
				request.putStringArray("NOTIFY_IDS", new String[] { intent.getStringExtra("notification_id") });
				send(request);
			} else if (ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
				purchaseStateChanged(intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
			}
		}
	};
	
	static void initialize(Context c, BillingEventListener l) {
		context = c;
		listener = l;
		IntentFilter filter = new IntentFilter(ACTION_RESPONSE_CODE);
		filter.addAction(ACTION_NOTIFY);
		filter.addAction(ACTION_PURCHASE_STATE_CHANGED);
		// From API 33 a receiver registered at run time must state whether it is exported;
		// EXPORTED lets broadcasts from the store's app reach it.
		if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		else context.registerReceiver(receiver, filter);
	}
	
	static void terminate() {
		// Unregisters first, so no broadcast arrives after the binding is gone. Pending purchases
		// and nonces are kept.
		context.unregisterReceiver(receiver);
		if (bound) core.unbind(context, connection);
		bound = false;
		waiting.clear();
	}
	
	static void requestBillingSupported() {
		send(request("CHECK_BILLING_SUPPORTED"));
	}
	
	static void requestPurchase(String productId) {
		Bundle request = request("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		send(request);
	}
	
	static void requestRestoreTransactions() {
		Bundle request = request("RESTORE_TRANSACTIONS");
		// The restore's answer comes as PURCHASE_STATE_CHANGED and must carry this nonce.
		request.putLong("NONCE", newNonce());
		send(request);
	}
	
	//----------------------------------------------------------------
	private static Bundle request(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		// Every request names the method, API version 2 and this package; callers add the method's
		// own keys.
		request.putInt("API_VERSION", 2);
		request.putString("PACKAGE_NAME", context.getPackageName());
		return request;
	}
	
	private static long newNonce() {
		long nonce = random.nextLong();
		nonces.add(nonce);
		return nonce;
	}
	
	/** Sends at once when bound, else binds on the first request and sends once connected. */
	private static void send(Bundle request) {
		// isBinded means the stub has connected, not merely that bind was asked.
		if (core.isBinded()) {
			execute(request);
			return;
		}
		waiting.add(request);
		if (!bound) {
			// Only the first request while unconnected calls bind; later ones just queue until
			// onServiceConnected.
			bound = core.bind(context, connection);
			// not bound: the waiting requests are sent now and answered as unavailable
			if (!bound) sendWaiting();
		}
	}
	
	private static void sendWaiting() {
		// Copies and clears the queue before executing, so a request added during execute goes
		// into the cleared queue instead of changing the list being iterated.
		List<Bundle> requests = new ArrayList<Bundle>(waiting);
		waiting.clear();
		for (Bundle request : requests) execute(request);
	}
	
	private static void execute(Bundle request) {
		// A thrown RemoteException, including the not-bound case, leaves reply null, which reads
		// as SERVICE_UNAVAILABLE. A reply without RESPONSE_CODE counts as ERROR.
		Bundle reply = null;
		try {
			reply = core.sendBillingRequest(request);
		} catch (RemoteException e) {
			if (Config.debug) e.printStackTrace();
		}
		int code = reply == null ? RESULT_SERVICE_UNAVAILABLE : reply.getInt("RESPONSE_CODE", RESULT_ERROR);
		String method = request.getString("BILLING_REQUEST");
		// Each method has its own outcome. Support becomes a boolean, and a failed purchase
		// becomes a CANCELED Purchase. A failed request that carried a nonce drops that nonce,
		// since no signed answer will echo it.
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			listener.onBillingSupported(code == RESULT_OK);
		} else if ("REQUEST_PURCHASE".equals(method)) {
			String productId = request.getString("ITEM_ID");
			if (code == RESULT_OK) {
				// the store's checkout; its answer comes later as a RESPONSE_CODE broadcast
				try {
					// The id is stored before checkout starts, so an early broadcast finds it. If
					// starting checkout fails, the entry is removed and the product is reported as
					// canceled.
					purchases.put(reply.getLong("REQUEST_ID"), productId);
					PendingIntent checkout = reply.getParcelable("PURCHASE_INTENT");
					Core.activity.startIntentSender(checkout.getIntentSender(), new Intent(), 0, 0, 0);
				} catch (Exception e) {
					if (Config.debug) e.printStackTrace();
					purchases.remove(reply.getLong("REQUEST_ID"));
					code = RESULT_ERROR;
				}
			}
			if (code != RESULT_OK) listener.onPurchase(new Purchase(productId, Purchase.CANCELED));
		} else if (code != RESULT_OK && request.containsKey("NONCE")) {
			nonces.remove(request.getLong("NONCE"));
		}
	}
	
	/** Takes the store's signed orders: only when the signature verifies and the nonce was sent. */
	private static void purchaseStateChanged(String signedData, String signature) {
		// The signature is checked before any parsing, so unverified data never reaches the
		// listener.
		if (!verify(signedData, signature)) {
			if (Config.debug) Debug.v("BillingManager: signature refused");
			return;
		}
		try {
			JSONObject data = new JSONObject(signedData);
			// remove both checks and consumes the nonce, so the same signed answer is accepted
			// only once; a missing nonce key throws JSONException.
			if (!nonces.remove(data.getLong("nonce"))) {
				if (Config.debug) Debug.v("BillingManager: unknown nonce");
				return;
			}
			JSONArray orders = data.optJSONArray("orders");
			// Reported as onEmptyOrder whichever request carried the nonce, whether a restore or a
			// notification lookup.
			if (orders == null || orders.length() == 0) {
				listener.onEmptyOrder();
				return;
			}
			List<String> notified = new ArrayList<String>();
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// Each order's purchaseState is passed as given. A missing orderId becomes an
				// empty string, a missing notificationId null, and a missing purchaseTime 0.
				Purchase purchase = new Purchase(order.getString("productId"), order.getInt("purchaseState"));
				purchase.orderId = order.optString("orderId");
				purchase.notificationId = order.optString("notificationId", null);
				purchase.purchaseTime = order.optLong("purchaseTime");
				// The listener's boolean result is not used here.
				listener.onPurchase(purchase);
				if (purchase.notificationId != null) notified.add(purchase.notificationId);
			}
			// All notification ids go back in one CONFIRM_NOTIFICATIONS request, after every order
			// has reached the listener.
			if (!notified.isEmpty()) {
				Bundle request = request("CONFIRM_NOTIFICATIONS");
				request.putStringArray("NOTIFY_IDS", notified.toArray(new String[notified.size()]));
				send(request);
			}
		} catch (JSONException e) {
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
	}
	
	/** SHA1withRSA of the signed data against Inapp.publicKey (Base64 of the X.509 key). */
	private static boolean verify(String signedData, String signature) {
		// With no key set, or missing data or signature, every answer is refused.
		if (Inapp.publicKey == null || signedData == null || signature == null) return false;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// Any failure in decoding, key parsing or verifying returns false rather than
			// throwing; the data is verified as its UTF-8 bytes.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(Inapp.publicKey, android.util.Base64.DEFAULT))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
		} catch (Exception e) {
			if (Config.debug) e.printStackTrace();
			return false;
		}
	}
}
