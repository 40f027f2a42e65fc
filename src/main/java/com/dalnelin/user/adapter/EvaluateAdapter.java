/*
 * Shows a driver's profile followed by that driver's evaluations in one list. Row 0 is always the
 * driver header, built from the CarOrderDetail. Rows 1 and later each show one evaluation, offset
 * by one into the list. Every row is inflated fresh, so badges and tag lines start from the layout
 * defaults.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.model.CarOrderDetail;
import com.dalnelin.user.model.EvaluationInfo;
import com.dalnelin.user.model.PersonTag;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 车单详情页的评价的adapter
 */
public abstract class EvaluateAdapter extends BaseAdap {

	/**
	 * Raw list whose elements are cast to EvaluationInfo when rows are bound.
	 */
	private ArrayList evaluations;
	/**
	 * Source of the header row only; it must be non-null, because row 0 always reads it.
	 */
	private CarOrderDetail driver;

	public EvaluateAdapter(ArrayList evaluations, CarOrderDetail driver) {
		this.evaluations = evaluations;
		this.driver = driver;
	}

	@Override
	public int getCount() {
		// Adds one row for the driver header, so an empty evaluation list still yields one row.
		return evaluations.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return evaluations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// The first row selects the header layout; every other row selects an evaluation layout.
		if(position == 0) {
			view = inflate(R.layout.layout_evaluate_driver);
			
			// 头像、认证标识
			setImageView((RoundImageView) view.findViewById(R.id.iv_cardetail_driver_avatar), driver.getHeadPicUrl(), R.drawable.driver_default);
			// The confirmation badge is shown only when getRealData is exactly "1". A null value
			// here throws, because equals is called on it.
			if(driver.getRealData().equals("1")) {
				viewShow(R.id.iv_cardetail_driver_avatar_confirm, view);
			}
			
			// 姓名、评分、星级、年龄、驾龄、特征标签
			TextView tv_name = findTextViewById(R.id.tv_cardetail_driver_name, view);
			TextView tv_level = findTextViewById(R.id.tv_cardetail_driver_level, view);
			TextView tv_age = findTextViewById(R.id.tv_cardetail_driver_age, view);
			TextView tv_drivingyear = findTextViewById(R.id.tv_cardetail_driver_drivingyear, view);
			TextView tv_tag = findTextViewById(R.id.tv_cardetail_driver_tag, view);
			
			setText(tv_name, driver.getPersonName());
			// The score is shown as a number followed by the "分" suffix, and the same value drives
			// the star row.
			setText(tv_level, driver.getTotalEvaLevel() + "分");
			StarRatingUtils.setStarRating(driver.getTotalEvaLevel(), findLinearLayoutById(R.id.ll_cardetail_driver_stars, view));
			setText(tv_age, driver.getPersonAge() + "岁");
			setText(tv_drivingyear, "驾龄：" + driver.getDrivingYear() + "年");
			
			// Tags are joined with a leading "#" and two spaces between them. For example, the
			// titles A and B give "#A  #B", and the first tag gets no leading spaces.
			String tag = "";
			ArrayList<PersonTag> tags = driver.getPersonTag();
			for(PersonTag t : tags) {
				if(tag.equals("")) {
					tag = "#" + t.getTitle();
				} else {
					tag = tag + "  #" + t.getTitle();
				}
			}
			
			// The tag view is shown only when at least one tag exists; otherwise it stays in the
			// layout's default state.
			if(!tag.equals("")) {
				viewShow(tv_tag);
				setText(tv_tag, tag);
			}
		} else {
			view = inflate(R.layout.layout_evaluate_content);
			
			// Subtracts one because row 0 is the header. For example, row 3 shows evaluation index
			// 2.
			EvaluationInfo evaluation = (EvaluationInfo) evaluations.get(position - 1);
			
			TextView tv_tel = findTextViewById(R.id.tv_cardetail_eva_tel, view);
			TextView tv_date = findTextViewById(R.id.tv_cardetail_eva_date, view);
			TextView tv_body = findTextViewById(R.id.tv_cardetail_eva_body, view);
			TextView tv_goods = findTextViewById(R.id.tv_cardetail_eva_goods, view);
			
			setText(tv_date, evaluation.getOrderStartTime());
			setText(tv_body, evaluation.getEvaContent());
			setText(tv_goods, evaluation.getGoodsDetailName());
			setText(tv_tel, evaluation.getLoginName());
		}
		
		return view;
	}
}
