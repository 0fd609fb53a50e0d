/*
 * Turns billing events into named callbacks through Core.Callback, passing the product id or a
 * yes/no flag.
 */
package up;

/**
 * This is a base Billing listener.
 */
final class BillingBaseListener implements BillingEventListener {
	
	@Override
	public boolean onPurchase(Purchase purchase) {
		if (Config.verbose) Debug.v("BillingBaseListener.onPurchase");
		if (Core.activity==null || purchase==null) return false;
		// States 0, 1 and 2 map to the ok, NOK and refunded callbacks, and any other state sends
		// nothing. Every path returns false, including the early exit when there is no activity or
		// no purchase.
		switch (purchase.purchaseState) {
			
			case 0: // purchased
				Core.Callback("Inapp_onPurchaseOk", purchase.productId);
			break;
			
			case 1: // canceled
				Core.Callback("Inapp_onPurchaseNOK", purchase.productId);
			break;
			
			case 2: // refunded
				Core.Callback("Inapp_onPurchaseRefunded", purchase.productId);
			break;
		}
		return false;
	}

	@Override
	public void onBillingSupported(boolean supported) {
		if (Config.verbose) Debug.v("BillingBaseListener.onBillingSupported");
		Core.Callback("Inapp_onBillingSupported", supported ? "yes" : "no");
	}
	
	@Override
	public void onEmptyOrder() {
		if (Config.verbose) Debug.v("BillingBaseListener.onEmptyOrder");
		Core.Callback("Inapp_onEmptyOrder");
	}
}
