/*
 * Checks the ask-for-rate dialog: it appears on demand or after
 * AskForRateManager.STARTS_BEFORE_ASKING starts. The neutral button lets it come back on the next
 * start, while the negative button or rating stops it for good.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AskForRateTest extends PluginTestBase {
	/** The ask-for-rate dialog shown since the last call, or null. */
	private AlertDialog asked() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Resetting means the next call sees only dialogs opened after this one.
		ShadowDialog.reset();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
	
	private void start(int times) throws Exception {
		// All starts run before a single settle, so the dialog check sees the state after the last
		// of them.
		for (int i = 0; i < times; i++) Mmusia.startAsk4Rate();
		settle();
	}
	
	@Test
	public void rateOpensTheStorePageAndNeverAsksAgain() throws Exception {
		Mmusia.showAsk4Rate();
		settle();
		asked().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("market://details?id=up.plugin", shadowOf(activity).getNextStartedActivity().getDataString());
		// A full count of starts after rating still shows nothing.
		start(AskForRateManager.STARTS_BEFORE_ASKING);
		assertNull(asked());
	}
	
	@Test
	public void startAsksOnceTheCountIsReachedUntilDeclined() throws Exception {
		start(AskForRateManager.STARTS_BEFORE_ASKING - 1);
		assertNull(asked());
		start(1);
		AlertDialog dialog = asked();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		settle();
		assertFalse(dialog.isShowing());
		// After the neutral button, one more start is enough to ask again.
		start(1);
		asked().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		// After the negative button, even one more start shows nothing.
		start(1);
		assertNull(asked());
	}
}
