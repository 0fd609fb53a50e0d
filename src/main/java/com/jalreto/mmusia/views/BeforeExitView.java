/*
 * Builds a full-screen black screen in code with three rows stacked top to bottom: a header with
 * an image and a bold white title, a white three-column grid, and a grey bar holding a Close
 * button. Both constructors set the root's colour, size and vertical orientation and then call
 * buildView, which creates every child and attaches it. The children carry MMUSIA id constants so
 * other code can reach them with findViewById. Nothing here sets the image, the title text, a grid
 * adapter or a button listener.
 */
package com.jalreto.mmusia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalreto.mmusia.MCommon;
import com.jalreto.mmusia.MMUSIA;

public class BeforeExitView extends LinearLayout {
	
	/**
	 * Only the attribute-set constructor assigns this field, so a view built with the one-argument
	 * constructor leaves it null.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	public BeforeExitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setBackgroundColor(Color.BLACK);
		// FILL_PARENT on both axes makes this view take its whole parent, and the vertical
		// orientation set next stacks the three rows.
		LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp0);
		setOrientation(LinearLayout.VERTICAL);
		
		buildView(context);
	}
	
	public BeforeExitView(Context context) {
		super(context);
		
		setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp0);
		setOrientation(LinearLayout.VERTICAL);
		
		
		buildView(context);
	}
	
	/**
	 * Creates the header, the grid container and the button bar, and adds them in that order,
	 * which is also their top-to-bottom order on screen. Each call appends another full set of
	 * children, so a second call would duplicate the whole screen.
	 */
	public void buildView(Context context) {
		
		LinearLayout layoutBeforeExitListview = new LinearLayout(context);
		LayoutParams lp01= new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// This bottom margin of MCommon.dpi(50) leaves a strip under the grid. The button bar's
		// negative top margin of the same size pulls the bar back up into that strip, so the
		// grid's FILL_PARENT height does not push the bar off screen.
		lp01.setMargins(0, 0, 0, MCommon.dpi(50));
		layoutBeforeExitListview.setLayoutParams(lp01);
		layoutBeforeExitListview.setOrientation(LinearLayout.VERTICAL);
			
		LinearLayout layoutBeforeExitHead = new LinearLayout(context);
		ViewGroup.LayoutParams lp34 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutBeforeExitHead.setLayoutParams(lp34);
		layoutBeforeExitHead.setOrientation(LinearLayout.HORIZONTAL);
		layoutBeforeExitHead.setGravity(Gravity.CENTER_VERTICAL);
		layoutBeforeExitHead.setMinimumHeight(MCommon.dpi(48));
		layoutBeforeExitHead.setId(MMUSIA.RES_ID_ITEM_LINEARITEM);
		layoutBeforeExitHead.setBackgroundColor(Color.BLACK);
			
		ImageViewEx imgMoreGamesHead= new ImageViewEx(context);
		// Fixed square of MCommon.dpi(64). The larger right padding of dpi(10) spaces the image
		// from the title.
		ViewGroup.LayoutParams lp38 = new ViewGroup.LayoutParams(MCommon.dpi(64), MCommon.dpi(64));
		imgMoreGamesHead.setLayoutParams(lp38);
		imgMoreGamesHead.setId(MMUSIA.RES_ID_IMG_MOREGAMES_HEAD);
		imgMoreGamesHead.setPadding(MCommon.dpi(5), MCommon.dpi(5), MCommon.dpi(10), MCommon.dpi(5));
		
		TextView textTitleMoreGameHead = new TextView(context);
		ViewGroup.LayoutParams lp39 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textTitleMoreGameHead.setLayoutParams(lp39);
		textTitleMoreGameHead.setId(MMUSIA.RES_ID_TITLE_MOREGAMES_HEAD);
		textTitleMoreGameHead.setTextColor(Color.WHITE);
		textTitleMoreGameHead.setTextSize(14);
		textTitleMoreGameHead.setTypeface(MMUSIA.getTypeFace(), Typeface.BOLD);
		// The title wraps to at most two lines, and the header's minimum height of dpi(48) holds
		// even when the title is one short line.
		textTitleMoreGameHead.setMaxLines(2);
		
		layoutBeforeExitHead.addView(imgMoreGamesHead);
		layoutBeforeExitHead.addView(textTitleMoreGameHead);
		addView(layoutBeforeExitHead);
		
		GridView gridViewMoreGames = new GridView(context);
		// The ListView in MoreGamesView and MoreGamesDialogView uses this same id constant, so a
		// lookup by this id returns a GridView here.
		gridViewMoreGames.setId(MMUSIA.RES_ID_LISTVIEW_MOREGAMES);
		ViewGroup.LayoutParams lp10 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		gridViewMoreGames.setLayoutParams(lp10);
		gridViewMoreGames.setBackgroundColor(Color.WHITE);
		// A cache colour hint equal to the white background keeps faded edges and scrolling drawn
		// in white.
		gridViewMoreGames.setCacheColorHint(Color.WHITE);
		gridViewMoreGames.setClickable(true);
		// The grid always has three columns, whatever the screen width.
		gridViewMoreGames.setNumColumns(3);
			
		
		
		LinearLayout layoutBeforeExitButton = new LinearLayout(context);	
		LayoutParams lp40 =  new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp40.setMargins(0, MCommon.dpi(-50), 0, 0);
		layoutBeforeExitButton.setLayoutParams(lp40);
		layoutBeforeExitButton.setOrientation(LinearLayout.HORIZONTAL);
		layoutBeforeExitButton.setBackgroundColor(Color.rgb(202, 202, 202));
		
		Button btnCloseBeforeExit = new Button(context);
		LayoutParams lp41 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp41.gravity = Gravity.RIGHT;
		btnCloseBeforeExit.setLayoutParams(lp41);
		btnCloseBeforeExit.setId(MMUSIA.RES_ID_BEFOREEXIT_BTN_CLOSE);
		// The label is a fixed literal, and this file sets no click handler, so a tap does nothing
		// until other code finds the button by RES_ID_BEFOREEXIT_BTN_CLOSE.
		btnCloseBeforeExit.setText("Close");
			
		
		
		// The grid sits in its own container so that the container's bottom margin, not the grid
		// itself, makes the gap the button bar moves into.
		layoutBeforeExitListview.addView(gridViewMoreGames);
		layoutBeforeExitButton.addView(btnCloseBeforeExit);
		addView(layoutBeforeExitListview);
		addView(layoutBeforeExitButton);
	}

}
