/*
 * Sets up each test in order: copies System.out into a buffer, binds the test StoreBillingService
 * for the billing action, starts the MMUSIA server once per JVM, then builds PluginActivity and
 * settles it. Tests read the engine's messages with lastMessage, which scans that buffer for lines
 * naming Core.UNITY_OBJECT. endPlugin runs the activity down and restores System.out.
 */
package up;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.jalreto.mmusia.server.MMUSIAServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.URI;

/**
 * Does Unity's part: the application comes up from the manifest, the stand-ins are set up, the
 * plugin activity starts; at the end the activity ends, then Robolectric ends the application. What the stand-ins
 * print (the engine's messages among it) is kept for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
	/**
	 * Static, so the server is started only once for all tests in the JVM.
	 */
	private static boolean serverStarted;
	protected Application app;
	protected StoreBillingService store;
	protected ActivityController<PluginActivity> controller;
	protected PluginActivity activity;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;
	
	@Before
	public void startPlugin() throws Exception {
		stdout = System.out;
		// Every write goes both to the real output and to the buffer; write(int) passes through
		// the synchronized array write, so all writes share one lock, and autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}
			
			@Override
			public synchronized void write(byte[] b, int off, int len) {
				stdout.write(b, off, len);
				printed.write(b, off, len);
			}
		}, true));
		app = RuntimeEnvironment.getApplication();
		store = new StoreBillingService(app);
		// Binding the store package's billing action resolves to this service object, so billing
		// calls reach it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BillingCore.ACTION_BIND).setPackage(BillingCore.STORE_PACKAGE),
				new ComponentName(BillingCore.STORE_PACKAGE, "MarketBillingService"), store);
		if (!serverStarted) {
			// The server's port is taken from the MMUSIA_URL entry in the manifest meta-data.
			String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MMUSIA_URL");
			try {
				// A BindException means the port is already taken, and the server is treated as
				// running.
				MMUSIAServer.start(new File("stubs/mmusia"), URI.create(url).getPort());
			} catch (BindException e) {
				// already serving
			}
			serverStarted = true;
		}
		controller = Robolectric.buildActivity(PluginActivity.class).setup();
		activity = controller.get();
		settle();
	}
	
	@After
	public void endPlugin() {
		// Robolectric then ends the application (onTerminate)
		controller.pause().stop().destroy();
		System.out.flush();
		System.setOut(stdout);
	}
	
	/** Runs the main looper until it and the kits' background threads are done. */
	protected static void settle() throws InterruptedException {
		// Runs at most 200 rounds of 25 ms, about 5 seconds, then returns even if work remains.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			// Done only when no worker thread is alive and the looper has nothing queued after the
			// last sleep.
			if (!backgroundBusy() && shadowOf(Looper.getMainLooper()).isIdle()) return;
		}
	}
	
	private static boolean backgroundBusy() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Threads carrying the default Thread- name count as kit work.
			if (thread.isAlive() && thread.getName().startsWith("Thread-")) return true;
		}
		return false;
	}
	
	protected String printed() {
		return new String(printed.toByteArray());
	}
	
	/** The message of the engine's last call of this method, or null. */
	protected String lastMessage(String method) {
		// For Inapp_onPurchaseOk, a line "UnitySendMessage <object>.Inapp_onPurchaseOk: gold"
		// gives "gold"; when several lines match, the last one wins.
		String prefix = "UnitySendMessage " + Core.UNITY_OBJECT + "." + method + ": ";
		String message = null;
		for (String line : printed().split("\n")) {
			if (line.startsWith(prefix)) message = line.substring(prefix.length());
		}
		return message;
	}
}
