/*
 * Builds a full-screen black root that holds only a white list inside one vertical container, like
 * MoreGamesView but with no header. Both constructors configure the root and then call buildView.
 * No adapter or item handler is set here, so the list stays empty until other code finds it by its
 * id.
 */
package com.jalreto.mmusia.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalreto.mmusia.MMUSIA;

public class MoreGamesDialogView extends LinearLayout {

	/**
	 * This field is set only by the attribute-set constructor and stays null otherwise.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	public MoreGamesDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mContext = context;
		setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp0);
		setOrientation(LinearLayout.VERTICAL);
		buildView(context);
	}
	
	public MoreGamesDialogView(Context context) {
		super(context);
		
		setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp0);
		setOrientation(LinearLayout.VERTICAL);
		
		buildView(context);
	}
	
	/**
	 * Wraps the list in a vertical container that fills the view. RES_ID_LISTVIEW_MOREGAMES is
	 * what findViewById needs to reach the list, and each call adds another container and list.
	 */
	public void buildView(Context context)
	{
		LinearLayout layoutListMoreGames = new LinearLayout(context);		
		LayoutParams lp101 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		layoutListMoreGames.setLayoutParams(lp101);
		layoutListMoreGames.setOrientation(LinearLayout.VERTICAL);

		
		
		
		ListView listViewMoreGames = new ListView(context);
		listViewMoreGames.setId(MMUSIA.RES_ID_LISTVIEW_MOREGAMES);
		ViewGroup.LayoutParams lp10 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		listViewMoreGames.setLayoutParams(lp10);
		listViewMoreGames.setBackgroundColor(Color.WHITE);
		// A cache colour hint matching the white background keeps faded edges and scrolling drawn
		// in white.
		listViewMoreGames.setCacheColorHint(Color.WHITE);
		// Setting the divider height to 0 removes the list's own separators; the item views in
		// this package each end with their own one-pixel grey line.
		listViewMoreGames.setDividerHeight(0);
		listViewMoreGames.setClickable(true);
		
		layoutListMoreGames.addView(listViewMoreGames);
		
		
		addView(layoutListMoreGames);
		
		
	}
	
}
