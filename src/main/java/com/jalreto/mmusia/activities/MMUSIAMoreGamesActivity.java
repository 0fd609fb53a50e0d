/*
 * Shows the games list full screen as an activity, with no item limit. If the feed has not loaded
 * when the activity is created, the header shows but the list stays empty and is not filled later.
 */
package com.jalreto.mmusia.activities;

import android.app.Activity;
import android.os.Bundle;

import com.jalreto.mmusia.MMUSIA;
import com.jalreto.mmusia.views.MoreGamesView;

/**
 * The more-games screen: the feed's games under the app's header.
 */
public class MMUSIAMoreGamesActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MoreGamesView view = new MoreGamesView(this);
		setContentView(view);
		MMUSIA.header(this, view);
		if (MMUSIA.api != null) {
			MMUSIA.fill(this, view.findViewById(MMUSIA.RES_ID_LISTVIEW_MOREGAMES), MMUSIA.api.games, Integer.MAX_VALUE, MMUSIA.ITEM_GAME);
		}
	}
}
