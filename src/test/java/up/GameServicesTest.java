/*
 * Checks the game services kit by reading the engine messages back from printed output. Payloads
 * are Base64 text decoded into a little-endian buffer and read in the order RawOutputStream wrote
 * them: ints as 4 bytes, byte arrays as a length followed by the bytes, and -1 for null. Every
 * test starts signed in, because PluginTestBase starts the activity and settles first.
 */
package up;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GameServicesTest extends PluginTestBase {
	private ByteBuffer payload(String method) {
		// Flag 0 is Base64 DEFAULT; the byte order must match writeInt's low-byte-first layout, or
		// every int reads reversed.
		return ByteBuffer.wrap(android.util.Base64.decode(lastMessage(method), 0)).order(ByteOrder.LITTLE_ENDIAN);
	}
	
	private static byte[] bytes(ByteBuffer in) {
		int length = in.getInt();
		// A negative length is the null marker and consumes only the 4 length bytes.
		if (length < 0) return null;
		byte[] data = new byte[length];
		in.get(data);
		return data;
	}
	
	private static String string(ByteBuffer in) {
		return new String(bytes(in));
	}
	
	@Test
	public void signOutAndSignInAgain() throws Exception {
		assertTrue(GameServices.isSignedIn());
		GameServices.signOut();
		settle();
		assertFalse(GameServices.isSignedIn());
		GameServices.signIn();
		settle();
		assertTrue(GameServices.isSignedIn());
		// Two success messages: one from the start in PluginTestBase and one from this sign-in.
		assertEquals(2, printed().split("GameServices_onSignInSucceeded").length - 1);
	}
	
	@Test
	public void failedConnectionFailsSignIn() throws Exception {
		GameServices.signOut();
		// The next connect fails with a network error, so sign-in fails without a screen and the
		// failure message is empty.
		GooglePlayServicesClient.failNextConnection(ConnectionResult.NETWORK_ERROR);
		GameServices.signIn();
		settle();
		assertFalse(GameServices.isSignedIn());
		assertEquals("", lastMessage("GameServices_onSignInFailed"));
	}
	
	@Test
	public void signInFinishedByTheServiceScreen() throws Exception {
		GameServices.signOut();
		// SIGN_IN_REQUIRED makes the service's sign-in screen start, and a RESULT_OK from it
		// reconnects and signs in.
		GooglePlayServicesClient.failNextConnection(ConnectionResult.SIGN_IN_REQUIRED);
		GameServices.signIn();
		settle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.SIGN_IN", screen.intent.getAction());
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		settle();
		assertTrue(GameServices.isSignedIn());
	}
	
	@Test
	public void achievementsAreUnlockedIncrementedAndLoaded() throws Exception {
		GameServices.unlockAchievement("ach.unlock");
		GameServices.incrementAchievement("ach.steps", 3);
		GameServices.loadAchievements();
		settle();
		ByteBuffer in = payload("GameServices_onAchievementsLoaded");
		// The payload opens with a status int, here 0, followed by the count of achievement
		// records.
		assertEquals(0, in.getInt());
		int found = 0;
		for (int count = in.getInt(); count > 0; count--) {
			String id = string(in);
			// Each record is an id and two more strings, then type and state; incremental records
			// add two ints, and the second of them is read as the step count.
			string(in);
			string(in);
			int type = in.getInt(), state = in.getInt();
			if (id.equals("ach.unlock")) {
				assertEquals(Achievement.STATE_UNLOCKED, state);
				found++;
			}
			if (type == Achievement.TYPE_INCREMENTAL) {
				in.getInt();
				int steps = in.getInt();
				if (id.equals("ach.steps")) {
					assertEquals(3, steps);
					found++;
				}
			}
		}
		// Both achievements must be found and the reader must land exactly at the end, which
		// checks the record layout byte by byte.
		assertEquals(2, found);
		assertFalse(in.hasRemaining());
	}
	
	@Test
	public void scoreIsSentAndScreensStart() throws Exception {
		GameServices.submitScore("board.1", 500);
		settle();
		GameServices.showLeaderboard("board.1");
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals("board.1", board.getStringExtra("leaderboardId"));
		// The leaderboard screen receives the submitted score as a long extra.
		assertEquals(500L, board.getSerializableExtra("score"));
		GameServices.showLeaderboards();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
		GameServices.showAchievements();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
	}
	
	@Test
	public void stateIsSavedLoadedAndItsConflictResolved() throws Exception {
		GameServices.saveToCloud(7, "local".getBytes());
		GameServices.loadFromCloud(7);
		settle();
		ByteBuffer in = payload("GameServices_onStateLoaded");
		assertEquals(AppStateClient.STATUS_OK, in.getInt());
		assertEquals(7, in.getInt());
		assertArrayEquals("local".getBytes(), bytes(in));
		
		// The next load of slot 7 reports a conflict with this server copy.
		AppStateClient.conflictOnNextLoad(7, "server".getBytes());
		GameServices.loadFromCloud(7);
		settle();
		in = payload("GameServices_onStateConflict");
		// A conflict payload is the slot, a version string, the local bytes and then the server
		// bytes; the version is passed back to resolveState.
		assertEquals(7, in.getInt());
		String version = string(in);
		assertArrayEquals("local".getBytes(), bytes(in));
		assertArrayEquals("server".getBytes(), bytes(in));
		GameServices.resolveState(7, version, "merged".getBytes());
		settle();
		in = payload("GameServices_onStateLoaded");
		// Status and slot are skipped, leaving the merged bytes as the loaded data.
		in.getInt();
		in.getInt();
		assertArrayEquals("merged".getBytes(), bytes(in));
	}
	
	@Test
	public void callsDoNothingWhileSignedOut() throws Exception {
		// While signed out, none of the calls below sends a message or starts a screen.
		GameServices.signOut();
		settle();
		GameServices.saveToCloud(8, "x".getBytes());
		GameServices.loadFromCloud(8);
		GameServices.loadAchievements();
		GameServices.showAchievements();
		settle();
		assertNull(lastMessage("GameServices_onStateLoaded"));
		assertNull(lastMessage("GameServices_onAchievementsLoaded"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
