/*
 * Checks in-app billing against the StoreBillingService bound in PluginTestBase: bind failure,
 * checkout, signature checks and the confirmation of notified orders. A purchase reaches
 * Inapp_onPurchaseOk only when the store's signed data verifies against Inapp.publicKey and
 * carries a nonce the app sent.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class InappTest extends PluginTestBase {
	/** The test's own key pair: the store signs with it, Inapp verifies with it. */
	private KeyPair trustStore() throws Exception {
		// A fresh RSA pair on every call; Inapp.publicKey receives the Base64 of the public key's
		// encoded form.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Inapp.publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
		store.setSigningKey(pair.getPrivate());
		return pair;
	}
	
	@Test
	public void billingSupportedWhenTheServiceAnswersOk() throws Exception {
		Inapp.requestBillingSupported();
		settle();
		assertEquals("yes", lastMessage("Inapp_onBillingSupported"));
	}
	
	@Test
	public void billingUnsupportedWhenTheServiceCantBeBound() throws Exception {
		// Binding to the store's billing action fails, so billing is reported unsupported.
		shadowOf(app).declareActionUnbindable(BillingCore.ACTION_BIND);
		Inapp.requestBillingSupported();
		settle();
		assertEquals("no", lastMessage("Inapp_onBillingSupported"));
	}
	
	@Test
	public void unpaidPurchaseStartsCheckoutAndIsCanceled() throws Exception {
		Inapp.requestPurchase("gold");
		settle();
		// An unbought product starts the checkout screen and is reported not ok under its id.
		Intent checkout = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.vending.billing.CHECKOUT", checkout.getAction());
		assertEquals("gold", lastMessage("Inapp_onPurchaseNOK"));
	}
	
	@Test
	public void verifiedPurchaseIsOkAndConfirmed() throws Exception {
		trustStore();
		store.markBought("gold");
		Inapp.requestPurchase("gold");
		settle();
		assertEquals("gold", lastMessage("Inapp_onPurchaseOk"));
		assertNull(lastMessage("Inapp_onPurchaseNOK"));
		// confirmed: a second notification of the same order gives nothing more
		app.sendBroadcast(new Intent(BillingManager.ACTION_NOTIFY).putExtra("notification_id", "n1"));
		settle();
		assertEquals(1, printed().split("Inapp_onPurchaseOk").length - 1);
	}
	
	@Test
	public void restoreGivesEachOrderOrEmptyOrder() throws Exception {
		trustStore();
		Inapp.requestRestoreTransactions();
		settle();
		// A restore with no orders sends an empty-order message with empty text.
		assertEquals("", lastMessage("Inapp_onEmptyOrder"));
		store.markBought("sword");
		Inapp.requestRestoreTransactions();
		settle();
		assertEquals("sword", lastMessage("Inapp_onPurchaseOk"));
	}
	
	@Test
	public void unverifiedOrdersAreRefused() throws Exception {
		// no key in the manifest: the store's answer is refused
		store.markBought("gold");
		Inapp.requestRestoreTransactions();
		settle();
		// a signature of another key is refused
		trustStore();
		// Inapp still trusts the first pair's public key, while the store now signs with another
		// pair's private key.
		store.setSigningKey(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		Inapp.requestRestoreTransactions();
		settle();
		assertNull(lastMessage("Inapp_onPurchaseOk"));
		// a good signature on a nonce that the app never sent is refused
		KeyPair pair = trustStore();
		// The data is validly signed with SHA1withRSA but carries nonce 12345 and no orders; an
		// accepted answer with no orders would send an empty-order message, as in the restore
		// test.
		String data = new JSONObject().put("nonce", 12345).put("orders", new org.json.JSONArray()).toString();
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(pair.getPrivate());
		sig.update(data.getBytes("UTF-8"));
		app.sendBroadcast(new Intent(BillingManager.ACTION_PURCHASE_STATE_CHANGED).setPackage(app.getPackageName())
				.putExtra("inapp_signed_data", data).putExtra("inapp_signature", Base64.encodeToString(sig.sign(), Base64.NO_WRAP)));
		settle();
		assertNull(lastMessage("Inapp_onEmptyOrder"));
	}
	
	@Test
	public void terminateUnbindsAndStopsListening() throws Exception {
		Inapp.requestBillingSupported();
		settle();
		app.onTerminate();
		// onTerminate must unbind the one service connection and unregister the billing receiver.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BillingManager.ACTION_RESPONSE_CODE)).isEmpty());
		// up again, for Robolectric's own end of the application
		app.onCreate();
	}
}
