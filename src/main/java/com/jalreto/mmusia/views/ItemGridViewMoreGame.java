/*
 * Builds one cell for a more-games grid: a dpi(64) square image beside a column with a bold black
 * title and a small dark-red second text, with a one-pixel grey line after the row. Every width
 * here is WRAP_CONTENT, so the cell takes the size of its contents rather than the width of its
 * column. buildView creates the children, and their MMUSIA ids let other code find the image and
 * both texts.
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

public class ItemGridViewMoreGame extends LinearLayout {
	
	/**
	 * Only the attribute-set constructor assigns this field, so it stays null when the
	 * one-argument constructor is used.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	
	public ItemGridViewMoreGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;	
		buildView(context);
	}
	
	/**
	 * Only this constructor sets vertical orientation, which places the grey line under the row
	 * instead of beside it.
	 */
	public ItemGridViewMoreGame(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		buildView(context);
	}
	
	/**
	 * Adds the image-and-text row first and the grey line second, so the line is always the last
	 * child. Each further call appends another row and line.
	 */
	public void buildView(Context context)
	{
		LinearLayout layoutFeedItem = new LinearLayout(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutFeedItem.setLayoutParams(lp);
		layoutFeedItem.setOrientation(LinearLayout.HORIZONTAL);
		layoutFeedItem.setGravity(Gravity.CENTER_VERTICAL);
		// The minimum height of dpi(48) stops the cell from collapsing when both texts are empty.
		layoutFeedItem.setMinimumHeight(MCommon.dpi(48));
		layoutFeedItem.setId(MMUSIA.RES_ID_ITEM_LINEARITEM);
		
		ImageViewEx imgFeedItem = new ImageViewEx(context);
		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(MCommon.dpi(64), MCommon.dpi(64));
		imgFeedItem.setLayoutParams(lp2);
		imgFeedItem.setId(MMUSIA.RES_ID_ITEM_IMG);
		// The padding is larger on the right (dpi(10) against dpi(5)), which leaves a gap between
		// the image and the text column.
		imgFeedItem.setPadding(MCommon.dpi(5), MCommon.dpi(5), MCommon.dpi(10), MCommon.dpi(5));
		
		LinearLayout layoutMoreGame = new LinearLayout(context);	
		ViewGroup.LayoutParams lp41 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutMoreGame.setLayoutParams(lp41);
		layoutMoreGame.setOrientation(LinearLayout.VERTICAL);
		
		TextView textTitleItem = new TextView(context);
		ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textTitleItem.setLayoutParams(lp3);
		textTitleItem.setId(MMUSIA.RES_ID_ITEM_TITLE);
		textTitleItem.setTextColor(Color.BLACK);
		textTitleItem.setTypeface(MMUSIA.getTypeFace(),  Typeface.BOLD);
		textTitleItem.setMaxLines(2);
		
		TextView textFreeItem = new TextView(context);
		ViewGroup.LayoutParams lp42 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textFreeItem.setLayoutParams(lp42);
		textFreeItem.setId(MMUSIA.RES_ID_MOREGAMES_ITEM_FREE);
		textFreeItem.setTextColor(Color.rgb(136, 0, 0));
		// The second text is set to size 10, against the title's default size, and uses the same
		// bold MMUSIA typeface.
		textFreeItem.setTextSize(10);
		textFreeItem.setTypeface(MMUSIA.getTypeFace(),  Typeface.BOLD);
		textFreeItem.setMaxLines(2);
		textFreeItem.setGravity(Gravity.RIGHT);
		// The right padding of dpi(10) keeps this text clear of the cell's right edge.
		textFreeItem.setPadding(0, 0, MCommon.dpi(10), 0);
		
		View lineGrey = new View(context);
		lineGrey.setBackgroundColor(Color.rgb(192, 192, 192));
		// The height is a raw 1 that does not pass through MCommon.dpi, so the line stays one
		// pixel high at any density.
		ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lineGrey.setLayoutParams(lp5);
		layoutMoreGame.addView(textTitleItem);
		layoutMoreGame.addView(textFreeItem);
		layoutFeedItem.addView(imgFeedItem);
		layoutFeedItem.addView(layoutMoreGame);
		addView(layoutFeedItem);
		addView(lineGrey);
	}


}
