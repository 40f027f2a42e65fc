/*
 * Shows a paged list of cars for either a travel line or a city, chosen from the TravelLineInfo
 * intent extra in onCreateAct, which also sets ID and hasLine. goGet sends the query with the
 * current page, sort type and date range. tsGetCars parses the reply, then either starts a new
 * cars list or appends to it, and passes the result to the adapter. On the first reply it also
 * seeds calendarData and the header. Sort-tab clicks and calendar results reset page to 0 and
 * query again. The scroll callbacks hide the floating tab bar near the top and snap the first list
 * item when scrolling stops.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.adapter.CarListAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.CarDriverInfo;
import com.dalnelin.user.model.DateSelectBean;
import com.dalnelin.user.model.TravelLineInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StringUtils;
import com.dalnelin.user.widget.HeadListView;
import com.dalnelin.user.widget.HeadListView.OnRefreshListener;
import com.dalnelin.user.widget.HeadListView.onScrollListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆列表
 * 
 */
public class CarListActivity extends BaseAct implements OnRefreshListener,
		onScrollListener {

	@InjectView(R.id.tv_carlist_title_description)
	private TextView tv_carlist_title_description;

	@InjectView(R.id.lv_carlist)
	private HeadListView lv_carlist;

	@InjectView(R.id.iv_carlist_bg)
	private ImageView iv_carlist_bg;

	@InjectView(R.id.ll_layout_carlist_tab)
	private LinearLayout ll_layout_carlist_tab;

	@InjectView(R.id.tv_layout_carlist_tab_default)
	private TextView tv_layout_carlist_tab_default;// 默认排序

	@InjectView(R.id.tv_layout_carlist_tab_evaluate)
	private TextView tv_layout_carlist_tab_evaluate;// 评价排序

	@InjectView(R.id.tv_layout_carlist_tab_price)
	private TextView tv_layout_carlist_tab_price;// 价格排序

	@InjectView(R.id.iv_layout_catlist_tab_price)
	private ImageView iv_layout_catlist_tab_price;

	@InjectView(R.id.iv_layout_catlist_tab_evaluate)
	private ImageView iv_layout_catlist_tab_evaluate;

	@InjectView(R.id.tv_carlist_title_subtitle)
	private TextView tv_carlist_title_subtitle;// 线路子标题

	@InjectView(R.id.iv_carlist_title_traline)
	private ImageView iv_carlist_title_traline;// 线路小图标

	@InjectView(R.id.tv_orderplace_date_start)
	private TextView tv_orderplace_date_start;

	@InjectView(R.id.tv_orderplace_date_end)
	private TextView tv_orderplace_date_end;

	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;

	private TravelLineInfo cityProduct;// 传入的城市产品信息

	private DateSelectBean calendarData;

	// 背景图
	private String strBg;

	// 列表相关变量
	/** 是否可根据线路查询 */
	private boolean hasLine;

	/** 车辆列表 */
	private ArrayList cars;

	/** 产品编号 */
	private String ID;

	private CarListAdapter adapter;

	/**
	 * Set true in goGet and back to false at the end of tsGetCars, so it marks a request in
	 * flight.
	 */
	boolean isLoading;
	/**
	 * Stays false until the first tsGetCars reply; onScrollChanged ignores every scroll event
	 * until then.
	 */
	private boolean isDone;// 判断数据是否加载完成，若未加载完成不处理
	/**
	 * True while the first visible position is 0 or 1; it gates the snap in onScrollStateChanged
	 * and makes a first-page reload select position 0.
	 */
	private boolean isFirstVisible;// 当前第一个可见是否为0
	/**
	 * Set true after the first reply; the floating tab bar is shown only once this is set and the
	 * list is past position 1.
	 */
	private boolean isFirstStart;// 判断数据是否加载完成，若未加载完成不处理

	/**
	 * Distance passed to smoothScrollBy; negative scrolls back to reveal the first item, positive
	 * scrolls on past it.
	 */
	private int scrollOffset;// 偏移量

	/** 页数 */
	int page = 0;

	/** 排序类型 */
	private int type = 0;// 0:默认排序|1:价格升序|2:价格降序|3:评价升序|4:评价降序

	/**
	 * Filled from adapter position 0 in onScrollChanged; onScrollStateChanged reads its y and
	 * height to decide the snap.
	 */
	private View view;// 列表第一项的view

	private AlertDialog alertDialog;

	/**
	 * Starts true, so the first tap on the price tab sorts ascending (type 1); isTabEvaluateUp
	 * starts false, so the first evaluate tap gives type 4.
	 */
	private boolean isTabPriceUp = true;// 价格排序方式

	private boolean isTabEvaluateUp;// 评价排序方式

	/**
	 * Id of the last tapped tab, 0 before any tap, so the first tap on any tab counts as a switch;
	 * a repeat tap on the same tab flips its direction instead.
	 */
	private int lastTab;

	/**
	 * Kept between clicks because a repeat tap on a tab recomputes only that tab's arrow and
	 * reuses the stored values for everything else.
	 */
	private int tvDefaultColor;
	private int tvEvaluateColor;
	private int tvPriceColor;
	private int ivEvaluateRes;
	private int ivPriceRes;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_carlist);
		findViewById(R.id.rl_layout_title_bg).setBackgroundResource(
				R.drawable.gradient_gray);

		// 接收跳至该页面所传信息
		cityProduct = (TravelLineInfo) getIntent().getSerializableExtra(
				IntentKey.cityProduct.name());
		setTitlePop();

		// An empty line id means a city query keyed by city ID and titled with the city name;
		// otherwise the line id and title are used. cityProduct must be present in the intent,
		// since its getters are called at once.
		if (StringUtils.isEmpty(cityProduct.getTraLineID())) {
			ID = cityProduct.getCityID();
			setTitle(cityProduct.getCityName());
			hasLine = false;
		} else {
			hasLine = true;
			ID = cityProduct.getTraLineID();
			setTitle(cityProduct.getTraLineTitle());
		}
		CarListLoadMoreListener loadMoreListener = new CarListLoadMoreListener(
				this);
		// The adapter gets the load-more listener and this activity, which also serves as the
		// refresh and scroll listener.
		adapter = new CarListActivityAdapter(this, loadMoreListener, this);
		lv_carlist.setHeadView(R.layout.layout_headlist_null);
		lv_carlist.setAdapter(adapter);
		lv_carlist.setonRefreshListener(this);
		lv_carlist.setOnScrollListener(this);
		// First load: page 0, type 0 and no dates, because calendarData is still null.
		goGet();
		StatService.trackBeginPage(this, "carlist");

	}

	/**
	 * An end date is sent only when a start date is present. For example, a start "" with an end
	 * "X" sends both as empty.
	 */
	final void goGet() {
		isLoading = true;
		String strStart = "";
		String strEnd = "";
		if (calendarData != null) {
			if (StringUtils.isNotEmpty(calendarData.getStartDay())) {
				strStart = calendarData.getStartDay();
				if (StringUtils.isNotEmpty(calendarData.getEndDay())) {
					strEnd = calendarData.getEndDay();
				}
			}
		}
		// Page 0 uses the call that returns a dialog, kept in alertDialog so tsGetCars can dismiss
		// it; later pages load without a dialog.
		if (page == 0) {// 第一页
			alertDialog = new UserApi(getApplicationContext()).queryCarList(
					hasLine, ID, page, type, strStart, strEnd, this,
					getAlertDialog());
		} else {// 下一页
			new UserApi(getApplicationContext()).queryCarListAsync(hasLine, ID,
					page, type, strStart, strEnd, this);
		}
	}

	@ClickMethod({ R.id.rl_layout_carlist_tab_default,
			R.id.rl_layout_carlist_tab_evaluate,
			R.id.rl_layout_carlist_tab_price })
	protected void tabClick(android.view.View view) {
		switch (view.getId()) {
		case R.id.rl_layout_carlist_tab_default:
			// The default tab only reloads when switching to it; repeated taps do nothing.
			if (lastTab != R.id.rl_layout_carlist_tab_default) {
				page = 0;
				type = 0;
				goGet();
				tvDefaultColor = Color
						.parseColor(getString(R.color.text_red));
				tvEvaluateColor = Color.parseColor(getString(R.color.text_gray));
				tvPriceColor = Color.parseColor(getString(R.color.text_gray));

				ivEvaluateRes = isTabEvaluateUp ? R.drawable.icon_arrow_gray_up
						: R.drawable.icon_arrow_gray_down;
				ivPriceRes = isTabPriceUp ? R.drawable.icon_arrow_gray_up
						: R.drawable.icon_arrow_gray_down;
				setTabView(tvDefaultColor, tvEvaluateColor, tvPriceColor,
						ivEvaluateRes, ivPriceRes);
			}
			break;
		case R.id.rl_layout_carlist_tab_evaluate:
			// 上下箭更换并调用后台接口
			if (lastTab != R.id.rl_layout_carlist_tab_evaluate) {
				tvDefaultColor = Color
						.parseColor(getString(R.color.text_gray));
				tvEvaluateColor = Color.parseColor(getString(R.color.text_red));
				tvPriceColor = Color.parseColor(getString(R.color.text_gray));
				// Switching to the evaluate tab keeps the current direction and turns its arrow
				// red while the price arrow goes gray.
				ivEvaluateRes = isTabEvaluateUp ? R.drawable.icon_arrow_red_up
						: R.drawable.icon_arrow_red_down;
				ivPriceRes = isTabPriceUp ? R.drawable.icon_arrow_gray_up
						: R.drawable.icon_arrow_gray_down;
			} else {
				// A repeat tap flips the direction: for example, the first tap gives type 4 and a
				// second tap sets isTabEvaluateUp true and gives type 3.
				isTabEvaluateUp = !isTabEvaluateUp;
				ivEvaluateRes = isTabEvaluateUp ? R.drawable.icon_arrow_red_up
						: R.drawable.icon_arrow_red_down;
			}
			setTabView(tvDefaultColor, tvEvaluateColor, tvPriceColor,
					ivEvaluateRes, ivPriceRes);
			type = isTabEvaluateUp ? 3 : 4;
			page = 0;
			goGet();
			break;

		case R.id.rl_layout_carlist_tab_price:
			if (lastTab != R.id.rl_layout_carlist_tab_price) {
				tvDefaultColor = Color
						.parseColor(getString(R.color.text_gray));
				tvEvaluateColor = Color.parseColor(getString(R.color.text_gray));
				tvPriceColor = Color.parseColor(getString(R.color.text_red));
				ivEvaluateRes = isTabEvaluateUp ? R.drawable.icon_arrow_gray_up
						: R.drawable.icon_arrow_gray_down;
				ivPriceRes = isTabPriceUp ? R.drawable.icon_arrow_red_up
						: R.drawable.icon_arrow_red_down;
			} else {
				isTabPriceUp = !isTabPriceUp;
				ivPriceRes = isTabPriceUp ? R.drawable.icon_arrow_red_up
						: R.drawable.icon_arrow_red_down;
			}
			setTabView(tvDefaultColor, tvEvaluateColor, tvPriceColor,
					ivEvaluateRes, ivPriceRes);
			// Price ascending is 1 and descending is 2; like evaluate, every tap on this tab
			// reloads from page 0.
			type = isTabPriceUp ? 1 : 2;
			page = 0;
			goGet();

			break;
		}
		// Recorded after the switch so the next tap can compare against it.
		lastTab = view.getId();
	}

	/**
	 * Styles the floating tab bar and hands the same colours and arrows to the adapter through
	 * setTabStyle.
	 */
	private void setTabView(int defaultColor, int evaColor, int priceColor,
			int evaRes, int priceRes) {
		tv_layout_carlist_tab_default.setTextColor(defaultColor);
		tv_layout_carlist_tab_evaluate.setTextColor(evaColor);
		tv_layout_carlist_tab_price.setTextColor(priceColor);
		iv_layout_catlist_tab_evaluate.setBackgroundResource(evaRes);
		iv_layout_catlist_tab_price.setBackgroundResource(priceRes);
		adapter.setTabStyle(defaultColor, evaColor, priceColor, evaRes, priceRes);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh does not reload the list: it completes at once and, for a line, opens
		// the line detail screen. strBg is null until the first reply arrives.
		lv_carlist.onRefreshComplete();
		if (hasLine) {
			/** 进入线路详情界面 */
			Intent intent = new Intent(getContext(),
					TourismLineDetailActivity.class);
			intent.putExtra(IntentKey.lineID.name(), cityProduct.getTraLineID());
			intent.putExtra(IntentKey.cityProduct.name(),
					cityProduct.getTraLineTitle());
			intent.putExtra(IntentKey.from.name(), TourismLineDetailActivity.LIST);
			intent.putExtra(IntentKey.background.name(), strBg);
			openAct(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	/**
	 * 滚动监听
	 **/
	@Override
	public void onScrollChanged(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Before the first reply, the header and list content are not in place, so scroll
		// positions are not acted on.
		if (!isDone)
			return;
		if (firstVisibleItem <= 1) {
			view = adapter.getView(0, null, lv_carlist);
			isFirstVisible = true;
		} else {
			isFirstVisible = false;
		}
		/** 设置悬浮组件是否消失 **/
		if (firstVisibleItem <= 1) {
			// The floating tabs stay hidden while position 0 or 1 is visible and appear further
			// down only after isFirstStart is set.
			viewGone(ll_layout_carlist_tab);
		} else if (isFirstStart) {
			viewShow(ll_layout_carlist_tab);
		}

	}

	/** 滚动停止时将列表头部对齐 **/
	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Snaps only when scrolling has stopped near the top, where view was refreshed by
		// onScrollChanged.
		if (isFirstVisible && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 停顿并且能移动
			// A negative y means the first item is partly above the top. With a height of 200, y
			// -60 is under half, so the offset is -60 and the list scrolls back to show it; y -150
			// gives 200-150 = 50 and the list scrolls on to hide it.
			if (view.getY() < 0) {
				// Math.abs去掉正负号做对比，head高度一半
				if (Math.abs(view.getY()) < view.getHeight() / 2) {
					scrollOffset = (int) view.getY();
				} else {
					scrollOffset = (int) (view.getHeight() - Math.abs(view.getY()));
				}
				// Duration is offset*10 when that exceeds 1000, else 1000 ms: an offset of 50
				// gives 1000, 150 gives 1500, and any negative offset gives 1000.
				lv_carlist.smoothScrollBy(
						scrollOffset,
						scrollOffset * 10 > 1000 ? scrollOffset * 10 : 1000);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a calendar result replaces calendarData, updates the date
		// labels and adapter, and reloads from page 0.
		if (resultCode == resultOk()) {
			switch (requestCode(requestCode)) {
			case CALENDAR:// 开始结束时间
				calendarData = (DateSelectBean) data
						.getSerializableExtra(IntentKey.calendar.name());
				setTabDate();
				page = 0;
				goGet();
				break;
			}
		}
	}

	private void setTabDate() {
		setText(tv_orderplace_date_start, calendarData.getStartDay());
		setText(tv_orderplace_date_end, calendarData.getEndDay());
		adapter.setDateRange(calendarData.getStartDay(),
				calendarData.getEndDay());
	}

	@ClickMethod(R.id.tv_orderplace_date_start)
	protected void calendarStartClick(android.view.View view) {
		// Does nothing until calendarData exists, which is after the first successful reply. The
		// start and end handlers differ only in setStart(true/false).
		if (calendarData != null) {
			calendarData.setStart(true);
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra(IntentKey.calendar.name(), calendarData);
			openActForResult(intent, RequestCode.CALENDAR);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	@ClickMethod(R.id.tv_orderplace_date_end)
	protected void calendarEndClick(android.view.View view) {
		if (calendarData != null) {
			calendarData.setStart(false);
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra(IntentKey.calendar.name(), calendarData);
			openActForResult(intent, RequestCode.CALENDAR);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	@HttpMethod(ApiTag.tsGetCarList)
	protected void tsGetCars(HttpRequest response) {
		// Dismisses the dialog from the last page-0 request.
		dialogCancel(alertDialog);
		// done starts true, so a failed or rejected reply tells the adapter there are no more
		// pages.
		boolean done = true;
		boolean hadCars = true;
		try {
			JSONObject jo = new JSONObject(response.getBody());
			if (backResult(jo)) {
				// A first-page reply, or one with no list yet, starts a fresh list; later pages
				// are appended. hadCars records whether a list existed before, so the first load
				// differs from a re-sort.
				if (cars == null || page == 0) {
					hadCars = cars != null;
					cars = new ArrayList<CarDriverInfo>();
					// The header, background and calendar defaults are filled once, from the first
					// reply; later reloads keep the user's dates.
					if (calendarData == null) {
						calendarData = new DateSelectBean();
						calendarData.setToday(jo.getString("nowTime"));
						calendarData.setForDays(jo
								.getInt("couldOrderSchedule"));
						calendarData.setType(0);
						strBg = jo.getString("listImgLargeUrl");
						setImageView(iv_carlist_bg, strBg, R.drawable.bg_gray,
								0, true);
						setText(tv_carlist_title_description,
								jo.getString("description"));
						if (hasLine) {
							if (jo.has("traLineSubTitle")
									&& StringUtils.isNotEmpty(jo
											.getString("traLineSubTitle"))) {
								setText(tv_carlist_title_subtitle,
										jo.getString("traLineSubTitle"));
							}
							viewShow(iv_carlist_title_traline);
							viewShow(R.id.tv_carlist_title_traline_open);
						}
					}
				}
				JSONArray jCars = jo.getJSONArray("carList");
				for (int i = 0; i < jCars.length(); i++) {
					CarDriverInfo car = (CarDriverInfo) BeanUtils.nowBean(
							CarDriverInfo.class, jCars.getJSONObject(i));
					cars.add(car);
				}
				// isEnd equal to 1 marks the last page.
				done = jo.getInt("isEnd") == 1;
			} else {
				backMessage(jo);
			}
		} catch (Exception e) {
			exception(e);
		}
		adapter.setData(cars, done);
		// After a first-page reload the list jumps to 0 on the first load or when it was at the
		// top; otherwise it jumps to 1, so a re-sort made further down does not scroll back to the
		// top.
		if (page == 0) {
			if (isFirstVisible || !hadCars) {
				lv_carlist.setSelection(0);
			} else {
				lv_carlist.setSelection(1);
			}
		}
		lv_carlist.onRefreshComplete();
		isLoading = false;
		// Both flags turn on scroll handling and the floating tab bar from the first reply onward,
		// whether it succeeded or not.
		isDone = true;
		/** 设置头部标签 **/
		isFirstStart = true;
	}

	@ClickMethod(R.id.ll_carlist_title_back)
	protected void clickBack(android.view.View view) {
		closeAct();
	};

	@ClickMethod(R.id.ll_layout_carlist_title_traline)
	protected void clickTraLine(android.view.View view) {
		// Opens the same line detail screen as onRefresh, only when the list is for a line.
		if (hasLine) {
			/** 进入线路详情界面 */
			Intent intent = new Intent(getContext(),
					TourismLineDetailActivity.class);
			intent.putExtra(IntentKey.lineID.name(), cityProduct.getTraLineID());
			intent.putExtra(IntentKey.cityProduct.name(),
					cityProduct.getTraLineTitle());
			intent.putExtra(IntentKey.from.name(), TourismLineDetailActivity.LIST);
			intent.putExtra(IntentKey.background.name(), strBg);
			openAct(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	@ClickMethod(R.id.rl_layout_carlist)
	protected void itemClick(android.view.View view) {
		// The list position of the tapped row is used directly as the adapter index. The line id
		// is added only for line lists.
		int position = lv_carlist.getPositionForView(view);
		Intent intent = new Intent(getContext(), CarDetailActivity.class);
		intent.putExtra(IntentKey.carID.name(),
				((CarDriverInfo) adapter.getItem(position)).getCarID());
		intent.putExtra(IntentKey.cityID.name(), cityProduct.getCityID());
		intent.putExtra(IntentKey.from.name(), CarDetailActivity.LIST);
		if (hasLine)
			intent.putExtra(IntentKey.lineID.name(), cityProduct.getTraLineID());
		openAct(intent);
	}

}
