/*
 * Checks the MMUSIA screens the plugin opens: the more-games activity, the other-games and news
 * pop-ups, the about box and the app-of-the-day message. All of them are filled from the feed that
 * the local server started by PluginTestBase serves. Tests that measure text run at xhdpi, so
 * sizes can be compared in sp.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.mmusia.MMUSIA;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;
import com.jalreto.mmusia.views.BeforeExitView;
import com.jalreto.mmusia.views.MoreGamesDialogView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class MmusiaTest extends PluginTestBase {
	/**
	 * Returns the text of the TextView with this id under the given view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
	
	/** text size in sp on an xhdpi screen (2 px a sp) */
	private static float sp(View view, int id) {
		return ((TextView) view.findViewById(id)).getTextSize() / 2;
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void moreGamesScreenListsTheFeedsGames() throws Exception {
		Mmusia.showMoreGames();
		// showMoreGames only starts an intent; the test builds the named activity from that intent
		// itself in order to inspect it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), intent.getComponent().getClassName());
		MMUSIAMoreGamesActivity screen = Robolectric.buildActivity(MMUSIAMoreGamesActivity.class, intent).setup().get();
		assertNotNull(((ImageView) screen.findViewById(MMUSIA.RES_ID_IMG_MOREGAMES_HEAD)).getDrawable());
		AbsListView list = screen.findViewById(MMUSIA.RES_ID_LISTVIEW_MOREGAMES);
		// The served feed holds two games, and the first is shown as Space Run with a FREE label.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Space Run", text(row, MMUSIA.RES_ID_ITEM_TITLE));
		assertEquals("FREE", text(row, MMUSIA.RES_ID_MOREGAMES_ITEM_FREE));
		// The header title is 14 sp and the FREE label 10 sp, each within half an sp.
		assertEquals(14, sp(screen.getWindow().getDecorView(), MMUSIA.RES_ID_TITLE_MOREGAMES_HEAD), 0.5);
		assertEquals(10, sp(row, MMUSIA.RES_ID_MOREGAMES_ITEM_FREE), 0.5);
		list.performItemClick(row, 0, 0);
		assertEquals("market://details?id=com.example.spacerun", shadowOf(screen).getNextStartedActivity().getDataString());
		// Settling lets the icon loader finish, and its request then shows in the printed output.
		settle();
		assertTrue(printed().contains("GET /icons/game1.png"));
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void otherGamesPopUpShowsGamesAndCloses() throws Exception {
		Mmusia.showOtherGames();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AbsListView grid = dialog.findViewById(MMUSIA.RES_ID_LISTVIEW_MOREGAMES);
		// The grid's grandparent shows which pop-up layout holds it: BeforeExitView for other
		// games, MoreGamesDialogView for news.
		assertTrue(grid.getParent().getParent() instanceof BeforeExitView);
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("Word Hunt", text(row, MMUSIA.RES_ID_ITEM_TITLE));
		assertEquals(14, sp(dialog.getWindow().getDecorView(), MMUSIA.RES_ID_TITLE_MOREGAMES_HEAD), 0.5);
		assertEquals(10, sp(row, MMUSIA.RES_ID_MOREGAMES_ITEM_FREE), 0.5);
		// Clicking the second entry opens that game's store page from the host activity.
		grid.performItemClick(row, 1, 1);
		assertEquals("market://details?id=com.example.wordhunt", shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.findViewById(MMUSIA.RES_ID_BEFOREEXIT_BTN_CLOSE).performClick();
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void newsPopUpListsTheFeedsNews() throws Exception {
		Mmusia.showNews();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AbsListView list = dialog.findViewById(MMUSIA.RES_ID_LISTVIEW_MOREGAMES);
		assertTrue(list.getParent().getParent() instanceof MoreGamesDialogView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Space Run 2 is out", text(row, MMUSIA.RES_ID_ITEM_TITLE));
		// A news row shows its title, date and description in separate views.
		assertEquals("2013-06-01", text(row, MMUSIA.RES_ID_ITEM_DATE));
		assertEquals("Twenty new levels.", text(row, MMUSIA.RES_ID_ITEM_DESC));
	}
	
	@Test
	public void aboutBoxClosesOnCloseLinkAndOpensOtherLinks() throws Exception {
		Mmusia.showAbout("About", "<a href='close://'>OK</a>");
		settle();
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// The about body is a WebView placed as the first child of the dialog's custom frame.
		WebView web = (WebView) ((ViewGroup) about.findViewById(android.R.id.custom)).getChildAt(0);
		// Links go through the WebView client: an ordinary link starts an activity for its
		// address, while the close scheme dismisses the box.
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/");
		assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
		web.getWebViewClient().shouldOverrideUrlLoading(web, "close://");
		assertFalse(about.isShowing());
	}
	
	@Test
	public void appOfTheDayIsSentOnceLoaded() throws Exception {
		Mmusia.sendAppOfTheDay();
		// Read right after the call with no settle, so the message is sent at once; its fields are
		// joined by '§' as title, icon address, id and store link.
		assertEquals("Word Hunt§http://localhost:8099/icons/game2.png§42§market://details?id=com.example.wordhunt",
				lastMessage("Mmusia_AppOfTheDayReady"));
		// Without the loaded api, the message is NOAPPOFDAY.
		MMUSIA.api = null;
		Mmusia.sendAppOfTheDay();
		assertEquals("NOAPPOFDAY", lastMessage("Mmusia_AppOfTheDayReady"));
	}
	
	@Test
	public void appOfTheDayClickReachesTheServer() throws Exception {
		Mmusia.logAppOfDayClick("42");
		Mmusia.logAppOfDayClick("forty");
		settle();
		assertTrue(printed().contains("GET /click?id=42"));
		// The call with "forty" sends no request, so exactly one click reaches the server.
		assertEquals(1, printed().split("GET /click").length - 1);
	}
}
