/*
 * Shows a multi-day travel line as a day index beside a list of spot rows. onCreateAct reads the
 * title, line ID and a from code, and may load a background; for MAIN it also prepares a
 * TravelLineInfo product. It then requests the line detail. tsGetTourismLineDetail flattens each
 * day's spots into listShow rows tagged TOP, MIDDLE, BOTTOM or ALL, and records in listDays the
 * row where each day starts. For MAIN it also collects the day titles into the product. clickDays
 * scrolls to a day's first row and moves the selection, and clickCar opens CarListActivity only
 * once those titles are set.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.stat.StatService;
import com.dalnelin.user.adapter.TourismDaysAdapter;
import com.dalnelin.user.adapter.TourismLineDetailAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.ScrollPosition;
import com.dalnelin.user.model.SelectableItem;
import com.dalnelin.user.model.TravelDay;
import com.dalnelin.user.model.TravelLine;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.model.TravelSpot;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourismLineDetailActivity extends BaseAct {
	/**
	 * Values of the IntentKey.from extra, stored in from; LIST is the default when the extra is
	 * absent.
	 */
	public static final int LIST=1;
	public static final int ORDER=2;
	public static final int MAIN=3;
	
	//行程
	@InjectView(R.id.lv_tld)
	private ListView lv_tld;
	//控件
	@InjectView(R.id.iv_traline_bg)
	private ImageView iv_traline_bg;

	@InjectView(R.id.rl_layout_title_bg)
	private RelativeLayout rl_layout_title_bg;
	
	private TourismLineDetailAdapter adapter;
	private TravelLineInfo product;
	private AlertDialog alertDialog;
	private int from;
	
	//天数
	List listShow;
	/**
	 * One SelectableItem per day, whose pos is the index in listShow of that day's first row.
	 */
	List listDays;
	@InjectView (R.id.lv_tld_days)
	ListView lv_tld_days;
	TourismDaysAdapter adapterDays;
	/**
	 * Index of the last day clicked in clickDays.
	 */
	int day;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_tourismlinedetail);
		findViewById(R.id.rl_layout_title_bg).setBackgroundResource(R.drawable.gradient_gray);
		Intent i=getIntent();
		
		
		
		String t=i.getStringExtra(IntentKey.cityProduct.name());
		String lineID=i.getStringExtra(IntentKey.lineID.name());
		setTitle(t);
		setTitlePop();
		switch(i.getIntExtra(IntentKey.from.name(), LIST))
		{
		case LIST:
			from=LIST;
			String b = i.getStringExtra(IntentKey.background.name());
			if (StringUtils.isNotEmpty(b)) {
				//b为null时候会崩溃
				setImageView(iv_traline_bg, b, R.drawable.bg_gray, 0, true);
			}
			// Only the MAIN path leaves the car button visible.
			viewGone(R.id.btn_traline_car);
			break;
		case ORDER:
			from=ORDER;			
			viewGone(R.id.btn_traline_car);
			break;
		case MAIN:
			//从主页进行程
			from = MAIN;
			// Only MAIN creates product, and its being non-null tells the response handler to
			// gather day titles.
			product = new TravelLineInfo();
			product.setCityID(i.getStringExtra(IntentKey.cityID.name()));
			product.setTraLineID(lineID);
			product.setTraLineTitle(t);
			break;
		}
		//网络请求，行程id,取产品
		alertDialog = new UserApi(getContext()).getTourismLineDetail(lineID, this, getAlertDialog());
		StatService.trackBeginPage(this, "tralinedetail");
	}
	
	@ClickMethod ({ R.id.ibt_web_back })
	protected void clickBack(View v) {
		closeAct();
	}
	
	@ClickMethod({R.id.btn_traline_car})
	protected void clickCar(View v) {
		switch (from) {
		case LIST:
			closeAct();
			break;
		case MAIN:
			// The titles are set only by a successful detail response, so a click before that does
			// nothing.
			if (product.getTraSpotLineNameList() == null) {
				break;
			}
			Intent intent = new Intent(getContext(),
					CarListActivity.class);
			intent.putExtra(IntentKey.cityProduct.name(), product);
			openAct(intent);
			closeAct();
			break;
		default:
			break;
		}
	}
	
	@HttpMethod(ApiTag.tsGetTourismLineDetail)
	protected void tsGetTourismLineDetail(HttpRequest req) {
		dialogCancel(alertDialog);
		try
		{
			JSONObject o = new JSONObject(req.getBody());
			if(backResult(o))
			{
				// Stays null unless product exists, so titles are gathered only on the MAIN path.
				ArrayList<String> lineName = null;
				if (product != null) {
					lineName = new ArrayList<String>();
				}
				JSONArray a=o.getJSONArray("traSpotList");
				
				listShow = new ArrayList();
				listDays = new ArrayList();
				for(int i=0;i<a.length();i++)
				{
					TravelLine line = (TravelLine) BeanUtils.oldBean(TravelLine.class, a.getJSONObject(i));
					List<TravelSpot> list = line.getTraSubSpotList();
					SelectableItem item = new SelectableItem();
					if(i == 0){
						item.setSelect(true);	//第一个选中
					}else{
						item.setSelect(false);
					}
					// Read before this day's rows are added, so it points at the day's first row;
					// with days of 2 and 3 spots, pos is 0 and then 2.
					item.setPos(listShow.size());
					listDays.add(item);
					// A day without spots still gets one ALL row, numbered one past the previous
					// row's day, or 1 if it is the first row.
					if(list.size() == 0){
						TravelDay travelDay = new TravelDay();
						if(listShow.size() > 0){
							travelDay.setDays(((TravelDay) listShow.get(listShow.size()-1)).getDays()+1);
						}else{
							travelDay.setDays(1);
						}
						travelDay.setLineNodeDesc(line.getTraLineDescription());
						travelDay.setSpotString(line.getTraLineTitle());
						if (lineName != null) {
							lineName.add(line.getTraLineTitle());
						}
						travelDay.setType(ScrollPosition.ALL);//所有state都显示
						travelDay.setGrogshopSuggest(line.getAccommodation());
						listShow.add(travelDay);
					}else{
						for(int j = 0; j < list.size(); j++){
							TravelSpot p = list.get(j);
							TravelDay travelDay = new TravelDay();
							
							travelDay.setDays(i+1);
							travelDay.setDrivingRange(p.getNextSpotDist());
							travelDay.setTravelSuggest(p.getTraSuggest());
							travelDay.setSpotDesc(p.getDescription());
							travelDay.setSpotImg(p.getTraSpotImgList());
							travelDay.setSpotName(p.getTraSpotTitle());
							// Only the first spot of a day carries the day's title and
							// description, so each day adds exactly one title to lineName.
							if(j == 0){
								travelDay.setLineNodeDesc(line.getTraLineDescription());
								travelDay.setSpotString(line.getTraLineTitle());
								if (lineName != null) {
									lineName.add(line.getTraLineTitle());
								}
							}
							
							// A lone spot is ALL with accommodation. With several spots the first
							// is TOP, the last is BOTTOM with accommodation, and the rest are
							// MIDDLE; 3 spots give TOP, MIDDLE, BOTTOM.
							if(list.size() == 1){
								travelDay.setType(ScrollPosition.ALL);//所有state都显示
								travelDay.setGrogshopSuggest(line.getAccommodation());
							}else if(j == 0){
								travelDay.setType(ScrollPosition.TOP);//第一个景点，没有住宿UI
							}else if(j == list.size()-1){
								travelDay.setType(ScrollPosition.BOTTOM);//最后一个上车点
								travelDay.setGrogshopSuggest(line.getAccommodation());//有住宿UI
							}else{
								travelDay.setType(ScrollPosition.MIDDLE);//中间的景点
							}
							listShow.add(travelDay);
						}
					}
				}
				if (lineName != null) {
					product.setTraSpotLineNameList(lineName);
				}
				adapter = new TourismProductAdapter(this, listShow, this);
				lv_tld.setAdapter(adapter);
				adapterDays = new TourismDayAdapter(this, listDays, this);
				lv_tld_days.setAdapter(adapterDays);
				lv_tld.setOnScrollListener(new TourismLineScrollListener(this));
				
				// Loaded after the lists are built, replacing any background set from the LIST
				// intent extra.
				setImageView(iv_traline_bg, o.getString("listImgLargeUrl"), R.drawable.bg_gray, 0, true);
			} 
			else
			{
				backMessage(o);
			}
		}
		catch(Exception e)
		{
			exception(e);
		}
	}
	
	@ClickMethod({R.id.tv_layout_tld_days_item_pic})
	protected void clickDays(View v) {
		// Maps the clicked view back to its day index, since the same click id occurs in every day
		// row.
		int truePosition = lv_tld_days.getPositionForView(v);
		SelectableItem item = (SelectableItem) listDays.get(truePosition);
		int pos = item.getPos();
		lv_tld.setSelection(pos);
		// Leaves exactly one day selected, the clicked one, before the day list is redrawn.
		for(int i = 0; i < listDays.size(); i++){
			SelectableItem p = (SelectableItem) listDays.get(i);
			if(i == truePosition){
				p.setSelect(true);
			}else{
				p.setSelect(false);
			}
		}
		adapterDays.notifyDataSetChanged();
		day = truePosition;
	}
}
