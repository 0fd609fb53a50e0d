/*
 * Builds one row for a more-games list: a dpi(64) square image beside a column with a bold black
 * title and a small dark-red second text, with a one-pixel grey line under the row. The row, the
 * text column, both texts and the line all use FILL_PARENT width, so the row spans the list and
 * the second text's right gravity moves it to the right edge. buildView creates the children, and
 * their MMUSIA ids let other code find them.
 */
package com.jalreto.mmusia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalreto.mmusia.MCommon;
import com.jalreto.mmusia.MMUSIA;

public class ItemMoreGameView extends LinearLayout {
	
	/**
	 * Only the attribute-set constructor assigns this field, so it is null after the one-argument
	 * constructor.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	
	public ItemMoreGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;	
		buildView(context);
	}
	
	/**
	 * Only this constructor sets vertical orientation, which stacks the grey line under the row.
	 */
	public ItemMoreGameView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		buildView(context);
	}
	
	/**
	 * Adds the row and then the line, so the line always ends the view. Calling this again appends
	 * a duplicate row and line.
	 */
	public void buildView(Context context)
	{
		LinearLayout layoutFeedItem = new LinearLayout(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutFeedItem.setLayoutParams(lp);
		layoutFeedItem.setOrientation(LinearLayout.HORIZONTAL);
		layoutFeedItem.setGravity(Gravity.CENTER_VERTICAL);
		// The minimum height of dpi(48) keeps the row tappable when both texts are empty.
		layoutFeedItem.setMinimumHeight(MCommon.dpi(48));
		layoutFeedItem.setId(MMUSIA.RES_ID_ITEM_LINEARITEM);
		
		ImageViewEx imgFeedItem = new ImageViewEx(context);
		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(MCommon.dpi(64), MCommon.dpi(64));
		imgFeedItem.setLayoutParams(lp2);
		imgFeedItem.setId(MMUSIA.RES_ID_ITEM_IMG);
		imgFeedItem.setPadding(MCommon.dpi(5), MCommon.dpi(5), MCommon.dpi(10), MCommon.dpi(5));
		
		LinearLayout layoutMoreGame = new LinearLayout(context);	
		ViewGroup.LayoutParams lp41 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutMoreGame.setLayoutParams(lp41);
		layoutMoreGame.setOrientation(LinearLayout.VERTICAL);
		
		TextView textTitleItem = new TextView(context);
		ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textTitleItem.setLayoutParams(lp3);
		textTitleItem.setId(MMUSIA.RES_ID_ITEM_TITLE);
		textTitleItem.setTextColor(Color.BLACK);
		textTitleItem.setTypeface(MMUSIA.getTypeFace(),  Typeface.BOLD);
		// The title is capped at two lines, so with the smaller second text the row never grows
		// past about four lines of text.
		textTitleItem.setMaxLines(2);
		
		TextView textFreeItem = new TextView(context);
		ViewGroup.LayoutParams lp42 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textFreeItem.setLayoutParams(lp42);
		textFreeItem.setId(MMUSIA.RES_ID_MOREGAMES_ITEM_FREE);
		textFreeItem.setTextColor(Color.rgb(136, 0, 0));
		textFreeItem.setTextSize(10);
		textFreeItem.setTypeface(MMUSIA.getTypeFace(),  Typeface.BOLD);
		textFreeItem.setMaxLines(2);
		// Because this text fills the column width, right gravity together with dpi(10) of right
		// padding puts it flush against the row's right edge, minus that gap.
		textFreeItem.setGravity(Gravity.RIGHT);
		textFreeItem.setPadding(0, 0, MCommon.dpi(10), 0);
		
		View lineGrey = new View(context);
		lineGrey.setBackgroundColor(Color.rgb(192, 192, 192));
		// The height is a raw 1, not a dpi value, so the separator stays one pixel high on every
		// screen.
		ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		lineGrey.setLayoutParams(lp5);
		layoutMoreGame.addView(textTitleItem);
		layoutMoreGame.addView(textFreeItem);
		layoutFeedItem.addView(imgFeedItem);
		layoutFeedItem.addView(layoutMoreGame);
		addView(layoutFeedItem);
		addView(lineGrey);
	}

}
