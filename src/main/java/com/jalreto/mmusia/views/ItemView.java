/*
 * Builds one feed row: a dpi(48) square image beside a column of title, date and description,
 * followed by a one-pixel grey separator. Unlike the more-games rows, it uses the platform default
 * typeface rather than MMUSIA.getTypeFace() and has three text lines. buildView creates the
 * children, and their MMUSIA ids let other code find the image and each text.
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

public class ItemView extends LinearLayout {
	
	/**
	 * Only the attribute-set constructor assigns this field, so it is null after the one-argument
	 * constructor.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;	
		buildView(context);
	}
	
	/**
	 * Only this constructor sets vertical orientation, which puts the separator below the row
	 * rather than beside it.
	 */
	public ItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		buildView(context);
	}
	
	/**
	 * The row goes in before the line, so the line is the last child. A repeated call appends
	 * another pair.
	 */
	public void buildView(Context context)
	{
		LinearLayout layoutFeedItem = new LinearLayout(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutFeedItem.setLayoutParams(lp);
		layoutFeedItem.setOrientation(LinearLayout.HORIZONTAL);
		layoutFeedItem.setGravity(Gravity.CENTER_VERTICAL);
		// The minimum height of dpi(48) equals the image size, so a row with empty texts is still
		// as tall as its image.
		layoutFeedItem.setMinimumHeight(MCommon.dpi(48));
		layoutFeedItem.setId(MMUSIA.RES_ID_ITEM_LINEARITEM);
		
		ImageViewEx imgFeedItem = new ImageViewEx(context);
		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(MCommon.dpi(48), MCommon.dpi(48));
		imgFeedItem.setLayoutParams(lp2);
		imgFeedItem.setId(MMUSIA.RES_ID_ITEM_IMG);
		// At dpi(48) total, the dpi(5) top and bottom padding leave the picture dpi(38) tall.
		imgFeedItem.setPadding(MCommon.dpi(5), MCommon.dpi(5), MCommon.dpi(10), MCommon.dpi(5));
		
		LinearLayout layoutFeedItemTxt = new LinearLayout(context);			
		ViewGroup.LayoutParams lp41 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutFeedItemTxt.setLayoutParams(lp41);
		layoutFeedItemTxt.setOrientation(LinearLayout.VERTICAL);
		
		TextView textTitleItem = new TextView(context);
		ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textTitleItem.setLayoutParams(lp3);
		textTitleItem.setId(MMUSIA.RES_ID_ITEM_TITLE);
		// The text colours are opaque ARGB literals, with the alpha byte set to 0xFF.
		textTitleItem.setTextColor(0xFF000080);
		textTitleItem.setTypeface(Typeface.DEFAULT,  Typeface.BOLD);
		// The line caps are two for the title, one for the date and three for the description. A
		// row with every text at its cap therefore shows six lines.
		textTitleItem.setMaxLines(2);
		
		TextView textDateItem = new TextView(context);
		// The date is the only text that wraps its width; the title and description fill the
		// column.
		ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textDateItem.setLayoutParams(lp4);
		textDateItem.setId(MMUSIA.RES_ID_ITEM_DATE);
		textDateItem.setTextColor(0xFFA0A0A0);
		textDateItem.setTypeface(Typeface.DEFAULT,  Typeface.NORMAL);
		textDateItem.setMaxLines(1);
		
		TextView textDescItem = new TextView(context);
		ViewGroup.LayoutParams lp42 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textDescItem.setLayoutParams(lp42);
		textDescItem.setId(MMUSIA.RES_ID_ITEM_DESC);
		textDescItem.setTextColor(0xFFC0C0C0);
		textDescItem.setTypeface(Typeface.DEFAULT,  Typeface.NORMAL);
		textDescItem.setMaxLines(3);
		
		View lineGrey = new View(context);
		lineGrey.setBackgroundColor(Color.rgb(192, 192, 192));
		// The height is a raw 1, not passed through MCommon.dpi, so the line is one pixel at any
		// density.
		ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineGrey.setLayoutParams(lp5);
		layoutFeedItemTxt.addView(textTitleItem);
		layoutFeedItemTxt.addView(textDateItem);
		layoutFeedItemTxt.addView(textDescItem);
		layoutFeedItem.addView(imgFeedItem);
		layoutFeedItem.addView(layoutFeedItemTxt);
		addView(layoutFeedItem);
		addView(lineGrey);
	}
}
