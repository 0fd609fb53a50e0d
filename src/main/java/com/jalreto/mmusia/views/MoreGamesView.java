/*
 * Builds a full-screen black screen with a header row above a white scrolling list. The header
 * holds a dpi(64) image and a bold white title of up to two lines. Both constructors set the
 * root's colour, size and vertical orientation and then call buildView, which adds the header and
 * then the list container. The views carry MMUSIA id constants so other code can find the header
 * image, the title and the list. Nothing here sets their content or an adapter.
 */
package com.jalreto.mmusia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.mmusia.MCommon;
import com.jalreto.mmusia.MMUSIA;

public class MoreGamesView extends LinearLayout {
	
	/**
	 * Only the attribute-set constructor assigns this field, so it is null after the one-argument
	 * constructor.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	public MoreGamesView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mContext = context;
		setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp0);
		setOrientation(LinearLayout.VERTICAL);
		
		buildView(context);
	}
	
	public MoreGamesView(Context context) {
		super(context);
		
		setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp0);
		setOrientation(LinearLayout.VERTICAL);
		
		buildView(context);
	}
	
	/**
	 * The header is added straight to this view, then the list's container, so the header stays
	 * above the list and the container's FILL_PARENT height takes only the space left below it.
	 * Each call appends another header and list.
	 */
	public void buildView(Context context)
	{
		LinearLayout layoutListMoreGames = new LinearLayout(context);		
		LayoutParams lp101 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		layoutListMoreGames.setLayoutParams(lp101);
		layoutListMoreGames.setOrientation(LinearLayout.VERTICAL);
			
		LinearLayout layoutMoreGameHead = new LinearLayout(context);
		ViewGroup.LayoutParams lp102 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutMoreGameHead.setLayoutParams(lp102);
		layoutMoreGameHead.setOrientation(LinearLayout.HORIZONTAL);
		layoutMoreGameHead.setGravity(Gravity.CENTER_VERTICAL);
		// The minimum height of dpi(48) keeps the header visible even when the image and title are
		// empty.
		layoutMoreGameHead.setMinimumHeight(MCommon.dpi(48));
		layoutMoreGameHead.setId(MMUSIA.RES_ID_ITEM_LINEARITEM);
		layoutMoreGameHead.setBackgroundColor(Color.BLACK);
			
		ImageViewEx imgMoreGamesHead= new ImageViewEx(context);
		ViewGroup.LayoutParams lp38 = new ViewGroup.LayoutParams(MCommon.dpi(64), MCommon.dpi(64));
		imgMoreGamesHead.setLayoutParams(lp38);
		imgMoreGamesHead.setId(MMUSIA.RES_ID_IMG_MOREGAMES_HEAD);
		// The right padding is dpi(10) against dpi(5) elsewhere, which leaves a gap between the
		// image and the title.
		imgMoreGamesHead.setPadding(MCommon.dpi(5), MCommon.dpi(5), MCommon.dpi(10), MCommon.dpi(5));
		
		LinearLayout layoutMoreGameHeadText = new LinearLayout(context);
		ViewGroup.LayoutParams lp103 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutMoreGameHeadText.setLayoutParams(lp103);
		layoutMoreGameHeadText.setOrientation(LinearLayout.VERTICAL);
		
		TextView textTitleMoreGameHead = new TextView(context);
		ViewGroup.LayoutParams lp39 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textTitleMoreGameHead.setLayoutParams(lp39);
		textTitleMoreGameHead.setId(MMUSIA.RES_ID_TITLE_MOREGAMES_HEAD);
		textTitleMoreGameHead.setTextColor(Color.WHITE);
		textTitleMoreGameHead.setTextSize(14);
		// The title uses the shared MMUSIA typeface in bold at size 14 and wraps to no more than
		// two lines.
		textTitleMoreGameHead.setTypeface(MMUSIA.getTypeFace(),  Typeface.BOLD);
		textTitleMoreGameHead.setMaxLines(2);
		
		layoutMoreGameHead.addView(imgMoreGamesHead);
		layoutMoreGameHead.addView( textTitleMoreGameHead);
		addView(layoutMoreGameHead);
		
		ListView listViewMoreGames = new ListView(context);
		// The same id constant is used for the list in MoreGamesDialogView and for the grid in
		// BeforeExitView, so the type behind this id depends on which screen is shown.
		listViewMoreGames.setId(MMUSIA.RES_ID_LISTVIEW_MOREGAMES);
		ViewGroup.LayoutParams lp10 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		listViewMoreGames.setLayoutParams(lp10);
		listViewMoreGames.setBackgroundColor(Color.WHITE);
		// A cache colour hint matching the white background keeps faded edges and scrolling drawn
		// in white.
		listViewMoreGames.setCacheColorHint(Color.WHITE);
		// The divider height of 0 leaves row separation to the item views, which in this package
		// each draw their own one-pixel grey line.
		listViewMoreGames.setDividerHeight(0);
		listViewMoreGames.setClickable(true);
		
		
		
		// The list goes into its container before the container joins this view, after the header.
		layoutListMoreGames.addView(listViewMoreGames);
		addView(layoutListMoreGames);
		
		
	}
	
}
