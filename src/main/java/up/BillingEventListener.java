/*
 * Callbacks BillingManager makes for support checks, purchases and restore answers without orders.
 */
package up;

/**
 * Billing events, as BillingManager hands them on.
 */
interface BillingEventListener {
	/** An order of the store, or a purchase request that the store refused as canceled. */
	public boolean onPurchase(Purchase purchase);
	public void onBillingSupported(boolean supported);
	/** The store's answer to a restore holds no order. */
	public void onEmptyOrder();
}
