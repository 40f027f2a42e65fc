package com.dalnelin.user;

import android.content.Intent;
import android.view.View;

import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.HotCity;
import com.dalnelin.user.model.HeadLine;
import com.dalnelin.user.model.TravelLineInfo;

/**
 * Opens the screen a main-page HeadLine points to, chosen by its type. Type 1 shows an article in
 * RulesActivity's web view, 2 a car's detail, 3 a tourism line's detail, and 4 a city. Clicks do
 * nothing once activity.isAlive is false. Types 2, 3 and 4 all pass the headline's cityID along.
 */
class MainItemClickListener implements View.OnClickListener
{

	final MainActivity		activity;
	private HeadLine		item;

	public MainItemClickListener(MainActivity activity, HeadLine item)
	{
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.isAlive) {
			Intent i = new Intent();
			switch (item.getHeadLineType())
			{
			case 1:// 文章
				i.setClass(activity.getContext(), RulesActivity.class);
				i.putExtra(IntentKey.rules.name(), RulesActivity.WEB);
				i.putExtra(IntentKey.webUrl.name(), item.getHeadLineUrl());
				i.putExtra(IntentKey.webTitle.name(), item.getTitle());
				break;
			case 2:// 包车
				i.setClass(activity.getContext(), CarDetailActivity.class);
				i.putExtra(IntentKey.carID.name(), item.getCarID());
				i.putExtra(IntentKey.cityID.name(), item.getCityID());
				i.putExtra(IntentKey.from.name(), CarDetailActivity.LIST);
				break;
			case 3:// 玩法
				i.setClass(activity.getContext(),
						TourismLineDetailActivity.class);
				i.putExtra(IntentKey.lineID.name(), item.getTraLineID());
				i.putExtra(IntentKey.cityID.name(), item.getCityID());
				i.putExtra(IntentKey.cityProduct.name(), item.getTraLineTitle());
				i.putExtra(IntentKey.from.name(), TourismLineDetailActivity.MAIN);
				break;
			case 4:// 城市
				// HotCity is built only to carry the headline's city fields; it is the extra that
				// CityProductActivity receives.
				HotCity cityInfo=new HotCity();
				cityInfo.setCityID(item.getCityID());
				cityInfo.setCityName(item.getCityName());
				cityInfo.setHasCityCarGoods(item.getHasCityCarGoods());
				cityInfo.setHasTraCarGoods(item.getHasTraCarGoods());
				// A city whose HasTraCarGoods is "1" opens its product page. Any other value opens
				// the car list by day, titled with the city name followed by "按天包车". equals is
				// called on this value, so it must not be null.
				if(cityInfo.getHasTraCarGoods().equals("1")){
					i.setClass(activity.getContext(),CityProductActivity.class);
					i.putExtra(IntentKey.city.name(), cityInfo);
				}else{
					TravelLineInfo info=new TravelLineInfo();
					info.setCityID(cityInfo.getCityID());
					info.setCityName(cityInfo.getCityName()+"按天包车");
					i.setClass(activity.getContext(), CarListActivity.class);
					i.putExtra(IntentKey.cityProduct.name(), info);
				}
				break;

			default:
				break;
			}
			
			activity.openAct(i);
		}

	}
}
