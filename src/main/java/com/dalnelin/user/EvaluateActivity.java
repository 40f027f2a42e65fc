/*
 * Shows the driver rating screen for the order passed in the intent and, while the order is
 * unrated, lets the user pick a star score, write text and toggle driver tags. onCreateAct picks
 * the mode from the order state and fires one UserApi request; its reply comes back to the
 * @HttpMethod handler with the matching ApiTag. Both load handlers fill dtList through
 * setTagButton. isEnable is set once in onCreateAct and gates every tag and star click, and
 * starDriver holds the score that clickOK submits. A tag's selection is kept in its PersonTag
 * entry and changes only when the tag reply arrives, never on the click itself.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.model.OrderInfo;
import com.dalnelin.user.model.PersonTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.utils.StarRatingUtils;
import com.dalnelin.user.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver rating screen for one order. It is editable when the order is unrated (state 4, or 7 as
 * the older order detail counts its states) and read-only otherwise. Tags are toggled on the
 * server one at a time.
 */
public class EvaluateActivity extends BaseAct {

	@InjectView(R.id.tv_evaluate_show)
	private TextView tv_evaluate_show;
	
	@InjectView(R.id.tv_evaluate_driver_star)
	private TextView tv_evaluate_driver_star;
	
	@InjectView(R.id.et_evaluate)
	EditText et_evaluate;
	
	@InjectView(R.id.tv_evaluate_wordnum)
	TextView tv_evaluate_wordnum;
	
	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;
	
	@InjectView(R.id.iv_evaluate_driver_star0)
    private ImageView iv_evaluate_driver_star0;

	@InjectView(R.id.iv_evaluate_driver_star1)
    private ImageView iv_evaluate_driver_star1;

	@InjectView(R.id.iv_evaluate_driver_star2)
    private ImageView iv_evaluate_driver_star2;
	
	@InjectView(R.id.iv_evaluate_driver_star3)
    private ImageView iv_evaluate_driver_star3;
	
	@InjectView(R.id.iv_evaluate_driver_star4)
    private ImageView iv_evaluate_driver_star4;
	
	@InjectView(R.id.iv_evaluate_driver_avatar)
    private ImageView iv_evaluate_driver_avatar;
	
	@InjectView(R.id.btn_evaluate_tag0)
	private Button btn_evaluate_tag0;

	@InjectView(R.id.btn_evaluate_tag1)
	private Button btn_evaluate_tag1;

	@InjectView(R.id.btn_evaluate_tag2)
	private Button btn_evaluate_tag2;

	@InjectView(R.id.btn_evaluate_tag3)
	private Button btn_evaluate_tag3;

	@InjectView(R.id.btn_evaluate_tag4)
	private Button btn_evaluate_tag4;

	@InjectView(R.id.btn_evaluate_tag5)
	private Button btn_evaluate_tag5;
	
	/**
	 * Score sent by clickOK; it starts at 5, so submitting without touching the stars rates five.
	 */
	private int starDriver = 5;
	
	/**
	 * Progress dialog returned by the last UserApi call that was given one; each response handler
	 * dismisses it first.
	 */
	private AlertDialog alertDialog;
	
	private OrderInfo orderDetail;
	
	/**
	 * PersonTag entries in server order, rebuilt by each load handler; setTag and
	 * tsSetOrderEvaluateTag search it to map a button to its tag and a tag to its button.
	 */
	private ArrayList dtList;
	
	/**
	 * True only in the unrated branch; when false the star and tag clicks do nothing.
	 */
	private boolean isEnable;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_evaluate);
		setTitle("评价");
		
		// The order comes only from the intent, and every request below uses its driver ID or
		// order number.
		orderDetail = (OrderInfo) getIntent().getSerializableExtra(
				IntentKey.carOrderDetail.name());

		setImageView(iv_evaluate_driver_avatar,
				orderDetail.getHeadPicUrl(), R.drawable.driver_default);
		// realData "1" reveals the verification badge over the avatar; any other value leaves the
		// badge as the layout has it.
		if (orderDetail.getRealData().equals("1")) { // 司机认证
			viewShow(R.id.iv_evaluate_driver_avatar_confirm);
		}
		
		// Editable branch: attach the length watcher, load the driver's selectable tags and reveal
		// the submit action in the title bar.
		if (orderDetail.getOrderState() == 4 || orderDetail.getOrderState() == 7) { // 未评价
			et_evaluate.addTextChangedListener(new EvaluateTextWatcher(this));
			
			alertDialog = new UserApi(
			        getApplicationContext()).getDriverTag(orderDetail.getDriverID(), this, getAlertDialog());
			
			setText(tv_title_r, "提交");
			viewShow(R.id.rl_titile_r);
			isEnable = true;
		} else { // 已评价
			// Read-only branch: fetch the saved review and replace the input field and word count
			// with the plain text view.
			alertDialog = new UserApi(
			        getApplicationContext()).getMyEvaluate(orderDetail.getOrderNo(),
			        orderDetail.getDriverID(), this, getAlertDialog());
			
			viewShow(tv_evaluate_show);
			viewGone(et_evaluate);
			viewGone(tv_evaluate_wordnum);
			isEnable = false;
		}
	}

	int MAX_TEXT_COUNT = 200;
	
	/**
	 * With Android's UTF-8 getBytes(), each CJK char adds two extra bytes, so (bytes - chars) / 2
	 * counts them, truncated by integer division before widening to float. For "ab中": 5 bytes, 3
	 * chars, wideCount = 1, result 1 + (3 - 1) / 2 = 2.0.
	 */
	final float getTextCount(String bookContent) {  
        // 多字节字符按一个字计，其余字符按半个字计
        float wideCount = (bookContent.getBytes().length - bookContent.length()) / 2;  
          
        return wideCount + (bookContent.length() - wideCount) / 2.0F;  
    }
	
	/**
	 * Appends one PersonTag per JSON entry to dtList, which the caller must create first, and
	 * binds entries 0 to 5 to the fixed buttons; later entries stay in dtList with no button.
	 * Index 0 also reveals row ll_evaluate_tag0 and index 3 reveals row ll_evaluate_tag1.
	 */
	private void setTagButton(JSONArray tagList) throws JSONException {
		for (int i = 0; i < tagList.length(); i++) {
			PersonTag dt = (PersonTag) BeanUtils.oldBean(PersonTag.class, tagList.getJSONObject(i));
			// Every tag starts unchecked, including in read-only mode, where the tags come from
			// the saved review.
			dt.setCheck(false);
			dtList.add(dt);
			switch (i) {
			case 0:
				viewShow(R.id.ll_evaluate_tag0);
				viewShow(btn_evaluate_tag0);
				btn_evaluate_tag0.setText(dt.getTitle());
				dt.setBtn(btn_evaluate_tag0);
				break;
			case 1:
				viewShow(btn_evaluate_tag1);
				btn_evaluate_tag1.setText(dt.getTitle());
				dt.setBtn(btn_evaluate_tag1);
				break;
			case 2:
				viewShow(btn_evaluate_tag2);
				btn_evaluate_tag2.setText(dt.getTitle());
				dt.setBtn(btn_evaluate_tag2);
				break;
			case 3:
				viewShow(R.id.ll_evaluate_tag1);
				viewShow(btn_evaluate_tag3);
				btn_evaluate_tag3.setText(dt.getTitle());
				dt.setBtn(btn_evaluate_tag3);
				break;
			case 4: 
				viewShow(btn_evaluate_tag4);
				btn_evaluate_tag4.setText(dt.getTitle());
				dt.setBtn(btn_evaluate_tag4);
				break;
			case 5:
				viewShow(btn_evaluate_tag5);
				btn_evaluate_tag5.setText(dt.getTitle());
				dt.setBtn(btn_evaluate_tag5);
				break;
			}
		}
	}
	
	/**
	 * Reply to the editable mode's tag request: on success it builds a fresh dtList and the
	 * buttons; otherwise backMessage handles the failure body.
	 */
	@HttpMethod(ApiTag.tsGetDriverTag)
	protected void tsGetDriverTag(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			if (backResult(body)) {
				dtList = new ArrayList();
				setTagButton(body.getJSONArray("tagList"));
			} else {
				backMessage(body);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	/**
	 * Reply for a rated order: shows the saved text, draws evaLevel on the star layout and prints
	 * the same value beside it, then lists the tags as buttons that ignore clicks.
	 */
	@HttpMethod(ApiTag.tsGetMyEvaluate)
	protected void tsGetMyEvaluate(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			if (backResult(body)) {
				// 评论星级
				setText(tv_evaluate_show, body.getString("evaContent"));
				StarRatingUtils.setStarRating(body.getString("evaLevel"),
					findLinearLayoutById(R.id.ll_evaluate_driver_star));
				setText(tv_evaluate_driver_star, body.getString("evaLevel"));
				// 设置评论Tag
				dtList = new ArrayList();
				setTagButton(body.getJSONArray("tagList"));
			} else {
				backMessage(body);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	/**
	 * Submit reply: on success it thanks the user and closes through closeActForResultOk; on
	 * failure the screen stays open with its input.
	 */
	@HttpMethod(ApiTag.tsSetOrderEvaluate)
	protected void tsSetOrderEvaluate(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			if (backResult(body)) {
				toast("评价成功，感谢您对示例出游的支持。");
				closeActForResultOk();
			} else {
				backMessage(body);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
	
	/**
	 * 设置评论Tag
	 *
	 */
	private void setTag(View v) {
		if (isEnable) {
			PersonTag pt = null;
			int tagType = 1;
			// Finds the PersonTag whose bound button has the clicked view's id.
			for (Iterator it = dtList.iterator();it.hasNext();) {
			    PersonTag dt = (PersonTag) it.next();
			    if (dt.getBtn().getId() == v.getId()) {
					pt = dt;
					// A checked tag asks for 0 (remove) and an unchecked one asks for 1 (add); the
					// button's look is left alone here.
					if (dt.isCheck()) tagType = 0;
					else tagType = 1;
					break;
				}
			}
			// Sends title, driver ID, tag ID and the wanted state; no progress dialog is attached
			// to this call.
			new UserApi(
                    getApplicationContext()).setDriverTag(pt.getTitle(), orderDetail.getDriverID(), pt.getTagID(),
                    tagType, this);
		}
	}
	
	/**
	 * 接收设置评论Tag的结果
	 * @param request
	 */
	@HttpMethod(ApiTag.tsSetDriverTag)
	protected void tsSetOrderEvaluateTag(HttpRequest request) {
		dialogCancel(alertDialog);
		JSONObject body = null;
		try {
			body = new JSONObject(request.getBody());
			if (backResult(body)) {
				// The tag is located by the tagID echoed in the reply. The echoed tagType, not the
				// value sent, sets the new state: "0" clears it to white with gray text, and any
				// other value marks it yellow with white text.
				String tagID = body.getString("tagID");
				String tagType = body.getString("tagType");
				
				for (Iterator it = dtList.iterator();it.hasNext();) {
				    PersonTag dt = (PersonTag) it.next();
				    if (dt.getTagID().equals(tagID)) {
						Button btn;
						btn = dt.getBtn();
						if (tagType.equals("0")) {
							dt.setCheck(false);
							// 改变背景色
							btn.setBackgroundResource(R.drawable.frame_corner_white);
							btn.setTextColor(Color.parseColor(getString(R.color.text_gray)));
						} else {
							dt.setCheck(true);
							// 改变背景色
							btn.setBackgroundResource(R.drawable.frame_corner_yellow);
							btn.setTextColor(Color.parseColor(getString(R.color.white)));
						}
						break;
					}
				}
			} else {
				backMessage(body);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * All six tag buttons route to setTag, which tells them apart by view id.
	 */
	@ClickMethod({ R.id.btn_evaluate_tag0 })
	protected void clickTag0(View v) {
		setTag(v);
	}
	
	@ClickMethod({ R.id.btn_evaluate_tag1 })
	protected void clickTag1(View v) {
		setTag(v);
	}
	
	@ClickMethod({ R.id.btn_evaluate_tag2 })
	protected void clickTag2(View v) {
		setTag(v);
	}
	
	@ClickMethod({ R.id.btn_evaluate_tag3 })
	protected void clickTag3(View v) {
		setTag(v);
	}
	
	@ClickMethod({ R.id.btn_evaluate_tag4 })
	protected void clickTag4(View v) {
		setTag(v);
	}
	
	@ClickMethod({ R.id.btn_evaluate_tag5 })
	protected void clickTag5(View v) {
		setTag(v);
	}
	
	/**
	 * Each star click sets starDriver to the star's index plus one and redraws stars 1 to 4,
	 * filled up to that score; star 0 is never redrawn. For example, tapping
	 * iv_evaluate_driver_star2 gives 3, with stars 1 and 2 filled and stars 3 and 4 empty.
	 */
	@ClickMethod({ R.id.iv_evaluate_driver_star0 })
	protected void clickDriver0(View v) {
		if (isEnable) {
			starDriver = 1;
			iv_evaluate_driver_star1.setImageResource(R.drawable.star_null);
			iv_evaluate_driver_star2.setImageResource(R.drawable.star_null);
			iv_evaluate_driver_star3.setImageResource(R.drawable.star_null);
			iv_evaluate_driver_star4.setImageResource(R.drawable.star_null);
			
			setText(tv_evaluate_driver_star, starDriver+"");
		}
	}
	
	@ClickMethod({ R.id.iv_evaluate_driver_star1 })
	protected void clickDriver1(View v) {
		if (isEnable) {
			starDriver = 2;
			iv_evaluate_driver_star1.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star2.setImageResource(R.drawable.star_null);
			iv_evaluate_driver_star3.setImageResource(R.drawable.star_null);
			iv_evaluate_driver_star4.setImageResource(R.drawable.star_null);
			
			setText(tv_evaluate_driver_star, starDriver+"");
		}
	}
	
	@ClickMethod({ R.id.iv_evaluate_driver_star2 })
	protected void clickDriver2(View v) {
		if (isEnable) {
			starDriver = 3;
			iv_evaluate_driver_star1.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star2.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star3.setImageResource(R.drawable.star_null);
			iv_evaluate_driver_star4.setImageResource(R.drawable.star_null);
			
			setText(tv_evaluate_driver_star, starDriver+"");
		}
	}
	
	@ClickMethod({ R.id.iv_evaluate_driver_star3 })
	protected void clickDriver3(View v) {
		if (isEnable) {
			starDriver = 4;
			iv_evaluate_driver_star1.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star2.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star3.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star4.setImageResource(R.drawable.star_null);
			
			setText(tv_evaluate_driver_star, starDriver+"");
		}
	}
	
	/**
	 * Restores the full five-star score, the same value starDriver starts with.
	 */
	@ClickMethod({ R.id.iv_evaluate_driver_star4 })
	protected void clickDriver4(View v) {
		if (isEnable) {
			starDriver = 5;
			iv_evaluate_driver_star1.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star2.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star3.setImageResource(R.drawable.star_all);
			iv_evaluate_driver_star4.setImageResource(R.drawable.star_all);
			
			setText(tv_evaluate_driver_star, starDriver+"");
		}
	}

	/**
	 * Submits driver ID, text, order number and starDriver, so the last star tapped, or 5 if none
	 * was tapped, is the score.
	 */
	@ClickMethod({ R.id.btn_ok })
	protected void clickOK(View v) {
		String evaluate = et_evaluate.getText().toString();
		// Empty input is sent as a string of two double-quote characters, not as an empty string.
		if (StringUtils.isEmpty(evaluate)) evaluate = "\"\"";
		alertDialog = new UserApi(
                getApplicationContext()).setOrderEvaluate(orderDetail.getDriverID(), evaluate,
                orderDetail.getOrderNo(), starDriver, this, getAlertDialog());
	}
	
	/**
	 * Leaves without sending anything.
	 */
	@ClickMethod({ R.id.ibtn_title_back })
	protected void clickBack(View v) {
		closeAct();
	}

}
