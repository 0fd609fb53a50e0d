/*
 * Declares how billing code binds to a billing service, checks that binding, sends it Bundle
 * requests and unbinds, without depending on a concrete binder.
 */
package up;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Constraints for Billing Core class.
 *
 */
interface IBillingBinder
{
	public boolean	isBinded();
	public boolean	bind(Context context, ServiceConnection conn);
	public void		unbind(Context context, ServiceConnection conn);
	public Bundle	sendBillingRequest(Bundle request) throws RemoteException;
}
