package com.dalnelin.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.utils.StringUtils;

class SearchCityTextWatcher implements TextWatcher
{
	final SearchCityActivity	activity;

	SearchCityTextWatcher(SearchCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Non-empty text starts a search. Cleared text cuts the list back to its first row, or
		// seeds it with activity.myCity if empty, leaving exactly one row.
		if (StringUtils.isNotEmpty(s.toString())) {
			new UserApi(activity.getApplicationContext()).searchCity(s.toString(),activity);
		} else{
			if(activity.list.size()>0){
				while(activity.list.size()>1){
					activity.list.remove(1);
				}
			}else{
				activity.list.add(activity.myCity);
			}
			// The no-result view is hidden whenever the field is empty.
			activity.viewGone(R.id.ll_searchcity_noresult);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
