/*
 * Holds one order's product, state, order id, store notification id and time; purchaseState takes
 * one of the three constants below.
 */
package up;

/**
 * An order of the billing service.
 */
final class Purchase {
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;
	public static final int REFUNDED = 2;
	
	public String productId;
	public int purchaseState;
	public String orderId;
	/** set when the store notified the order, and confirmed once it is taken */
	public String notificationId;
	public long purchaseTime;
	
	Purchase(String productId, int purchaseState) {
		this.productId = productId;
		this.purchaseState = purchaseState;
	}
}
