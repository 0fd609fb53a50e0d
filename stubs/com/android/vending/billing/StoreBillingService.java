package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the store's billing service (version 2), a host that is not rebuilt here: it
 * answers the requests and sends the store's broadcasts. It answers unpaid: every purchase is
 * answered user-canceled and it has no key to sign with, so its signatures don't verify. Only a
 * test's own call may hand it a key (setSigningKey) or mark a product as bought (markBought).
 */
public class StoreBillingService extends IMarketBillingService.Stub {
	private final Context context;
	private final Set<String> bought = new LinkedHashSet<String>();
	/** orders notified and not yet confirmed, by notification id */
	private final Map<String, JSONObject> notified = new LinkedHashMap<String, JSONObject>();
	private PrivateKey key;
	private long requestId;
	
	public StoreBillingService(Context context) {
		this.context = context;
	}
	
	/** For a test's own call only. */
	public void setSigningKey(PrivateKey key) {
		this.key = key;
	}
	
	/** For a test's own call only: the product is paid for. */
	public void markBought(String productId) {
		bought.add(productId);
	}
	
	@Override
	public Bundle sendBillingRequest(Bundle request) {
		Bundle reply = new Bundle();
		long id = ++requestId;
		reply.putLong("REQUEST_ID", id);
		String method = request.getString("BILLING_REQUEST");
		int code = 0;
		try {
			if (request.getInt("API_VERSION") != 2 || !context.getPackageName().equals(request.getString("PACKAGE_NAME"))) {
				code = 5;
			} else if ("REQUEST_PURCHASE".equals(method)) {
				String item = request.getString("ITEM_ID");
				reply.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, (int) id,
						new Intent("com.android.vending.billing.CHECKOUT").putExtra("ITEM_ID", item), PendingIntent.FLAG_IMMUTABLE));
				boolean paid = bought.contains(item);
				// The store broadcasts a purchase's response code only after its checkout screen
				// has finished, but this stub broadcasts it at once, before the purchase intent is
				// ever started.
				broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", id).putExtra("response_code", paid ? 0 : 1));
				if (paid) {
					notified.put("n" + id, order("n" + id, item));
					broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n" + id));
				}
			} else if ("GET_PURCHASE_INFORMATION".equals(method)) {
				JSONArray orders = new JSONArray();
				for (String n : request.getStringArray("NOTIFY_IDS")) if (notified.containsKey(n)) orders.put(notified.get(n));
				sendState(request.getLong("NONCE"), orders);
			} else if ("RESTORE_TRANSACTIONS".equals(method)) {
				JSONArray orders = new JSONArray();
				for (String item : bought) orders.put(order(null, item));
				sendState(request.getLong("NONCE"), orders);
			} else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
				for (String n : request.getStringArray("NOTIFY_IDS")) notified.remove(n);
			} else if (!"CHECK_BILLING_SUPPORTED".equals(method)) {
				code = 5;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 6;
		}
		reply.putInt("RESPONSE_CODE", code);
		return reply;
	}
	
	private JSONObject order(String notificationId, String productId) throws Exception {
		return new JSONObject().put("notificationId", notificationId).put("orderId", "order." + productId)
				.put("productId", productId).put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis());
	}
	
	private void sendState(long nonce, JSONArray orders) throws Exception {
		String data = new JSONObject().put("nonce", nonce).put("orders", orders).toString();
		String signature = "";
		if (key != null) {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(key);
			sig.update(data.getBytes("UTF-8"));
			signature = Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
		}
		broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", data).putExtra("inapp_signature", signature));
	}
	
	private void broadcast(Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
