package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

/**
 * One news entry of an order (订单动态).
 */
public class OrderNews extends BaseBean {
	@ApiName(value="description")
	private String description;

	public String getDescription() {
		return description;
	}
}
