/*
 * Lists the status updates of one order: it takes the OrderInfo passed under the carOrderDetail
 * key and feeds its getOrderNewsForAPPList entries to a list view adapter. The back button simply
 * closes the screen.
 */
package com.dalnelin.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnelin.user.adapter.OrderNewsAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.OrderInfo;

public class OrderStatusActivity extends BaseAct {
	@InjectView(R.id.lv_orderstatus)		private ListView lv_orderstatus;
	
	private OrderNewsAdapter adapter;
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_orderstatus);
		setTitle("订单动态");
		// The extra must be present, since the next line dereferences it to build the adapter.
		OrderInfo order = (OrderInfo) getIntent().getSerializableExtra(IntentKey.carOrderDetail.name());
		adapter = new OrderStatusActivityAdapter(this, order.getOrderNewsForAPPList());
		lv_orderstatus.setAdapter(adapter);
	}
	
	
	@ClickMethod(R.id.btn_order_back)
	protected void clickBack(View v){
		closeAct();
	}
}
