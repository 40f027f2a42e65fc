/*
 * Lists the user's orders in three groups. If the user is logged in, onCreateAct requests the
 * list. tsGetOrderList then flattens the response's in-progress, done and cancelled arrays into
 * one list, in which each group is headed by an item that carries its group type and size, and
 * installs a new adapter. Tapping a row opens OrderDetailActivity for result, and an OK result
 * reloads the whole list.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.adapter.OrderListAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseActUser;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.OrderListItem;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseActUser {

	@InjectView(R.id.lv_orderlist)
	private ListView lv_orderlist;

	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;
	
	private OrderListAdapter adapter;
	private AlertDialog alertDialog;
	/**
	 * Flat list of OrderListItem rows, rebuilt on every response in group order 0, 1, 2.
	 */
	private ArrayList list;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_orderlist);
		setTitle(getString(R.string.tv_orderlist_title));
		// Without a login no request is made, adapter stays null and clickItem ignores taps.
		if(alreadyLogin()){
			alertDialog = new UserApi(getContext()).getOrderList(
					OrderListActivity.this, getAlertDialog());
		}
		setTitlePop();
		
		StatService.trackBeginPage(this, "orderlist");
		
	}

	/**
	 * 返回
	 */
	@ClickMethod(R.id.llBack)
	protected void clickBack(View v) {
		closeAct();
	}

	/**
	 * 进入订单详情
	 */
	@ClickMethod(R.id.rl_orderlist_item)
	protected void clickItem(View v){
		if(adapter != null){
			// getPositionForView maps the tapped row back to its position, which indexes the same
			// flattened list the adapter was built from.
			int i = lv_orderlist.getPositionForView(v);
			Intent intent = new Intent(getContext(), OrderDetailActivity.class);
			intent.putExtra(IntentKey.orderId.name(), ((OrderListItem)adapter.getItem(i)).getOrderNo());
			openActForResult(intent , RequestCode.ORDER);
		}
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==resultOk()){
			alertDialog = new UserApi(getContext()).getOrderList(OrderListActivity.this, getAlertDialog());
		}
	}
	@SuppressWarnings("unchecked")
	@HttpMethod(ApiTag.tsGetOrderList)
	protected void tsGetOrderList(HttpRequest mRequest) {
		dialogCancel(alertDialog);
		try {
			// Created fresh before parsing, so a reload never appends to the previous rows.
			list = new ArrayList<OrderListItem>();
			JSONObject mJsonObject = new JSONObject(mRequest.getBody());
			if(backResult(mJsonObject)){
				// getJSONArray throws if any of the three keys is missing, so no list is built and
				// the catch block hands the error to exception.
				JSONArray doingarray = mJsonObject.getJSONArray("orderDoingList");
				JSONArray doneearray = mJsonObject.getJSONArray("orderDoneList");
				JSONArray canelarray = mJsonObject.getJSONArray("orderCancelList");
				OrderListItem orderInfo;
				
				if (doingarray.length() > 0) {
					for (int i = 0; i < doingarray.length(); i++) {
						orderInfo = (OrderListItem) BeanUtils.nowBean(OrderListItem.class, doingarray.getJSONObject(i));
						// Only a group's first row carries the group type and the count; later
						// rows get -1, e.g. three in-progress orders give types 0, -1, -1 with
						// count 3 on the first.
						if (i == 0) {
							orderInfo.setOrderType(0);
							orderInfo.setCount(doingarray.length());
						} else {
							orderInfo.setOrderType(-1);
						}
						orderInfo.setValue(true);
						list.add(orderInfo);
					}
				} else {
					orderInfo = new OrderListItem();
					orderInfo.setOrderType(0);
					orderInfo.setCount(0);
					orderInfo.setValue(false);
					list.add(orderInfo);
				}
				if (doneearray.length() > 0) {
					for (int i = 0; i < doneearray.length(); i++) {
						orderInfo = (OrderListItem) BeanUtils.nowBean(OrderListItem.class, doneearray.getJSONObject(i));
						if (i == 0) {
							orderInfo.setOrderType(1);
							orderInfo.setCount(doneearray.length());
						} else {
							orderInfo.setOrderType(-1);
						}
						orderInfo.setValue(true);
						list.add(orderInfo);
					}
				} else {
					orderInfo = new OrderListItem();
					orderInfo.setOrderType(1);
					orderInfo.setCount(0);
					orderInfo.setValue(false);
					list.add(orderInfo);
				}
				if (canelarray.length() > 0) {
					for (int i = 0; i < canelarray.length(); i++) {
						orderInfo = (OrderListItem) BeanUtils.nowBean(OrderListItem.class, canelarray.getJSONObject(i));
						if (i == 0) {
							orderInfo.setOrderType(2);
							orderInfo.setCount(canelarray.length());
						} else {
							orderInfo.setOrderType(-1);
						}
						orderInfo.setValue(true);
						list.add(orderInfo);
					}
				} else {
					orderInfo = new OrderListItem();
					orderInfo.setOrderType(2);
					orderInfo.setCount(0);
					orderInfo.setValue(false);
					list.add(orderInfo);
				}
				

				// Each successful load replaces the adapter with a new one over the rebuilt list.
				adapter = new OrderListActivityAdapter(this, list, this);
				lv_orderlist.setAdapter(adapter);
				
			}else{
				backMessage(mJsonObject);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	

	
}
