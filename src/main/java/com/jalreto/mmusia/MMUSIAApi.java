/*
 * Parses the feed JSON into lists and app-of-the-day fields. Every icon and url is rewritten to an
 * absolute address resolved against the feed's own URL, so relative paths in the feed work. The
 * constructor either completes or throws JSONException.
 */
package com.jalreto.mmusia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The loaded MMUSIA feed: its games, its news and its app of the day. Icon and link URLs are
 * resolved against the feed's URL.
 */
public class MMUSIAApi {
	public String appodayName;
	public String appodayIconUrl;
	public int appodayId;
	public String appodayUrl;
	/** items with title, text, icon, url (and date for news) */
	public final List<JSONObject> games;
	public final List<JSONObject> news;
	
	MMUSIAApi(URI feedUrl, JSONObject feed) throws JSONException {
		games = items(feedUrl, feed.optJSONArray("games"));
		news = items(feedUrl, feed.optJSONArray("news"));
		// Unlike games and news, appoftheday and its name, icon, id and url are required; a
		// missing key throws, and no MMUSIAApi is built.
		JSONObject day = feed.getJSONObject("appoftheday");
		appodayName = day.getString("name");
		appodayIconUrl = feedUrl.resolve(day.getString("icon")).toString();
		appodayId = day.getInt("id");
		appodayUrl = feedUrl.resolve(day.getString("url")).toString();
	}
	
	private static List<JSONObject> items(URI feedUrl, JSONArray array) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		// A missing array gives an empty list. Each item is changed in place, and an item without
		// icon or url throws.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			item.put("icon", feedUrl.resolve(item.getString("icon")).toString());
			item.put("url", feedUrl.resolve(item.getString("url")).toString());
			items.add(item);
		}
		return items;
	}
}
