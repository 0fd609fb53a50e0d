/*
 * Wraps the binding to the store's billing service. bind asks the system to connect, and
 * onServiceConnected stores the stub before forwarding the event to the caller's listener.
 * sendBillingRequest works only between connect and unbind or disconnect; otherwise it throws
 * RemoteException, so callers handle it like a failed remote call.
 */
package up;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

/**
 * Binds to the store's billing service and sends it the request Bundles.
 */
final class BillingCore implements IBillingBinder, ServiceConnection {
	static final String ACTION_BIND = "com.android.vending.billing.MarketBillingService.BIND";
	static final String STORE_PACKAGE = "com.android.vending";
	
	private IMarketBillingService service;
	private ServiceConnection listener;
	
	@Override
	public boolean isBinded() {
		return service != null;
	}
	
	@Override
	public boolean bind(Context context, ServiceConnection conn) {
		listener = conn;
		// The explicit package makes the intent resolve only within the store's app; this returns
		// false if the system cannot bind.
		return context.bindService(new Intent(ACTION_BIND).setPackage(STORE_PACKAGE), this, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void unbind(Context context, ServiceConnection conn) {
		// conn is not used; this object is the connection that was registered.
		context.unbindService(this);
		service = null;
	}
	
	@Override
	public Bundle sendBillingRequest(Bundle request) throws RemoteException {
		if (service == null) throw new RemoteException("billing service not bound");
		return service.sendBillingRequest(request);
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IMarketBillingService.Stub.asInterface(binder);
		listener.onServiceConnected(name, binder);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
		listener.onServiceDisconnected(name);
	}
}
