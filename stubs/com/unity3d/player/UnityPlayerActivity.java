package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Unity's player activity: a plain view stands in place of the game.
 */
public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		// A text view takes the place of the engine's player view, so no game runs.
		TextView game = new TextView(this);
		game.setText("Unity game");
		game.setGravity(Gravity.CENTER);
		game.setTextColor(Color.WHITE);
		game.setBackgroundColor(Color.DKGRAY);
		setContentView(game);
	}
}
