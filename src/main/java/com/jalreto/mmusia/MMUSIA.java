/*
 * Fetches a JSON feed on a background thread, keeps the parsed MMUSIAApi in a static field, and
 * builds pop-ups and lists from it on the UI thread. Init must run first, because it reads the
 * server URL and starts the load. Until api is set, launch and launchBeforeExit return silently,
 * and LAppOfTheDay does nothing until serverUrl is set. fill binds feed items to any AbsListView
 * through an anonymous adapter, and read downloads a URL whole; ImageViewEx also uses read for the
 * item icons.
 */
package com.jalreto.mmusia;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.mmusia.views.BeforeExitView;
import com.jalreto.mmusia.views.ImageViewEx;
import com.jalreto.mmusia.views.ItemGridViewMoreGame;
import com.jalreto.mmusia.views.ItemMoreGameView;
import com.jalreto.mmusia.views.ItemView;
import com.jalreto.mmusia.views.MoreGamesDialogView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * MMUSIA cross-promotion: loads the feed from the server that the manifest names (meta-data
 * MMUSIA_URL) and shows the more-games, other-games and news screens.
 */
public class MMUSIA {
	/**
	 * View ids that fill, header and the pop-ups pass to findViewById on the item and screen
	 * views; a view lacking one gives null there.
	 */
	public static final int RES_ID_ITEM_LINEARITEM = 0x4d4d0001;
	public static final int RES_ID_ITEM_IMG = 0x4d4d0002;
	public static final int RES_ID_ITEM_TITLE = 0x4d4d0003;
	public static final int RES_ID_ITEM_DATE = 0x4d4d0004;
	public static final int RES_ID_ITEM_DESC = 0x4d4d0005;
	public static final int RES_ID_MOREGAMES_ITEM_FREE = 0x4d4d0006;
	public static final int RES_ID_IMG_MOREGAMES_HEAD = 0x4d4d0007;
	public static final int RES_ID_TITLE_MOREGAMES_HEAD = 0x4d4d0008;
	public static final int RES_ID_LISTVIEW_MOREGAMES = 0x4d4d0009;
	public static final int RES_ID_BEFOREEXIT_BTN_CLOSE = 0x4d4d000a;
	
	/** item views of fill() */
	public static final int ITEM_NEWS = 0, ITEM_GAME = 1, ITEM_GRID = 2;
	
	/** the loaded feed; null until it has loaded */
	public static volatile MMUSIAApi api;
	/** the server, from the manifest */
	private static String serverUrl;
	
	public static Typeface getTypeFace() {
		return Typeface.DEFAULT;
	}
	
	/**
	 * Loads the feed in the background, asking with the language and the referrer.
	 */
	public void Init(Activity activity, final String lang, final String ref) throws PackageManager.NameNotFoundException {
		// If the meta-data has no MMUSIA_URL, serverUrl becomes null; URI.create then throws
		// inside the thread, and the catch there only prints it.
		serverUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MMUSIA_URL");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// resolve keeps the server path up to its last slash: a server URL ending in
					// /a/ yields .../a/feed.json, but one ending in /a yields .../feed.json. lang
					// and ref are URL-encoded so spaces or ampersands in them cannot break the
					// query. A null lang or ref makes encode throw, and that is caught below.
					URI feed = URI.create(serverUrl).resolve("feed.json?lang=" + URLEncoder.encode(lang, "UTF-8") + "&ref=" + URLEncoder.encode(ref, "UTF-8"));
					// The body is read whole and decoded as UTF-8. api is assigned only after
					// MMUSIAApi's constructor finishes, so readers see either null or a complete
					// feed, and volatile makes the write visible to the UI thread. Any failure
					// leaves the previous value, null on the first load.
					api = new MMUSIAApi(feed, new JSONObject(new String(read(feed.toURL()), "UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * The news pop-up.
	 * @param max most items listed
	 */
	public static void launch(final Activity activity, final int max) {
		// Reads the volatile field once, so the null check and the later use on the UI thread see
		// the same feed even if Init replaces it meanwhile.
		final MMUSIAApi feed = api;
		if (feed == null) return;
		// Views and dialogs must be built on the UI thread, so launch may be called from any
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MoreGamesDialogView view = new MoreGamesDialogView(activity);
				fill(activity, view.findViewById(RES_ID_LISTVIEW_MOREGAMES), feed.news, max, ITEM_NEWS);
				popUp(activity, view);
			}
		});
	}
	
	/**
	 * The other-games pop-up.
	 * @param max most items listed
	 */
	public static void launchBeforeExit(final Activity activity, final int max) {
		final MMUSIAApi feed = api;
		if (feed == null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeforeExitView view = new BeforeExitView(activity);
				header(activity, view);
				fill(activity, view.findViewById(RES_ID_LISTVIEW_MOREGAMES), feed.games, max, ITEM_GRID);
				// The close button's listener needs the dialog, so the listener is set only after
				// popUp has shown it.
				final Dialog dialog = popUp(activity, view);
				view.findViewById(RES_ID_BEFOREEXIT_BTN_CLOSE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	private static Dialog popUp(Activity activity, View screen) {
		// A full-screen theme without a title bar; the dialog is shown before it is returned.
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(screen);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Logs a click on the app of the day with the server.
	 */
	public static void LAppOfTheDay(Activity activity, final int id) {
		// Without Init no server is known, so the click is dropped.
		if (serverUrl == null) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The reply body is read and ignored; id goes into the query unencoded, so 42
					// gives click?id=42 resolved against the server.
					read(URI.create(serverUrl).resolve("click?id=" + id).toURL());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/** The app's icon and a title in a screen's header. */
	public static void header(Activity activity, View screen) {
		((ImageView) screen.findViewById(RES_ID_IMG_MOREGAMES_HEAD)).setImageResource(
				activity.getResources().getIdentifier(MCommon.iconFileName, "drawable", activity.getPackageName()));
		((TextView) screen.findViewById(RES_ID_TITLE_MOREGAMES_HEAD)).setText("More games");
	}
	
	/** Lists at most max feed items; tapping one opens its link. */
	public static void fill(final Activity activity, AbsListView list, List<JSONObject> items, int max, final int itemView) {
		// subList is a view of the feed's list, not a copy. max 0 shows nothing, and a max above
		// the size, such as Integer.MAX_VALUE, shows every item. A negative max makes subList
		// throw.
		final List<JSONObject> shown = items.subList(0, Math.min(max, items.size()));
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return shown.size();
			}
			
			@Override
			public Object getItem(int position) {
				return shown.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Reuses a recycled row when given one. Anything other than ITEM_NEWS or ITEM_GAME
				// builds a grid item.
				if (view == null) {
					view = itemView == ITEM_NEWS ? new ItemView(activity) : itemView == ITEM_GAME ? new ItemMoreGameView(activity) : new ItemGridViewMoreGame(activity);
				}
				JSONObject item = shown.get(position);
				// optString gives an empty string for missing keys, and setText skips ids the row
				// lacks, so one binding serves all three row kinds. The text field feeds both the
				// description and the MOREGAMES_ITEM_FREE view.
				setText(view, RES_ID_ITEM_TITLE, item.optString("title"));
				setText(view, RES_ID_ITEM_DATE, item.optString("date"));
				setText(view, RES_ID_ITEM_DESC, item.optString("text"));
				setText(view, RES_ID_MOREGAMES_ITEM_FREE, item.optString("text"));
				((ImageViewEx) view.findViewById(RES_ID_ITEM_IMG)).setImageUrl(item.optString("icon"));
				return view;
			}
		});
		// Positions index the same capped list as the adapter; a link that no app can open is
		// printed, not thrown.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shown.get(position).optString("url"))));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private static void setText(View view, int id, String text) {
		TextView textView = view.findViewById(id);
		if (textView != null) textView.setText(text);
	}
	
	/**
	 * Reads to end of stream into memory through a 4096-byte buffer and closes the stream even
	 * when reading fails. It blocks the calling thread, and every caller shown runs it on a new
	 * thread.
	 */
	public static byte[] read(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
