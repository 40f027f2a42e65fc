/*
 * Caches the child views of an itinerary row, so a recycled view skips the repeated lookups.
 */
package com.dalnelin.user.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 旅游线路详情页面的缓存
 */
class TourismLineDetailViewHolder {
	
	//整体布局
	LinearLayout itemLayout, lineLayout, spotDistanceLayout;
	
	/**
	 * Image slots for a spot's first two pictures.
	 */
	ImageView spotPic1, spotPic2;
	
	/**
	 * Text fields bound per row.
	 */
	TextView dayText, lineSpotText, lineDescText, spotNameText,
		spotDescText, spotTipsText, spotAdviceText, spotHotelText, spotDistanceText;
	
}
