/*
 * Lets the user search for a flight either by flight code and date or by departure city, arrival
 * city and date, then opens the result screen. Two tabs switch between the two input panels, and
 * isCode records which panel is visible. City and date choices come back from picker screens
 * through onActivityResult, where they are stored in fields and shown in their TextViews. The two
 * search buttons check those fields before starting AirplaneSelectResultActivity. When that screen
 * returns OK, its data is passed unchanged to this screen's own caller.
 */
package com.dalnelin.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.CityInfo;
import com.dalnelin.user.utils.StringUtils;

public class AirplaneSelectActivity extends BaseAct{

    @InjectView(R.id.tv_airplaneselect_code)
    private TextView tv_airplaneselect_code;
    @InjectView(R.id.tv_airplaneselect_city)
    private TextView tv_airplaneselect_city;
    @InjectView(R.id.ll_airplaneselect_code)
    private LinearLayout ll_airplaneselect_code;
    @InjectView(R.id.et_airplaneselect_code)
    private EditText et_airplaneselect_code;
    @InjectView(R.id.tv_airplaneselect_code_date)
    private TextView tv_airplaneselect_code_date;
    @InjectView(R.id.ll_airplaneselect_city)
    private LinearLayout ll_airplaneselect_city;
    @InjectView(R.id.tv_airplaneselect_city_start)
    private TextView tv_airplaneselect_city_start;
    @InjectView(R.id.tv_airplaneselect_city_end)
    private TextView tv_airplaneselect_city_end;
    @InjectView(R.id.tv_airplaneselect_city_date)
    private TextView tv_airplaneselect_city_date;
    /**
     * startCity and endCity are only set from city picker results and stay null until picked,
     * which the city search treats as missing.
     */
    private String startCity;
    private String endCity;
    /**
     * Each tab keeps its own date: dateCode is filled by DATESTART results and dateCity by DATEEND
     * results.
     */
    private String dateCode;
    private String dateCity;
    /**
     * True while the code panel is showing; starting true means a first tap on the code tab
     * changes nothing.
     */
    private boolean isCode=true;
    /**
     * Set together with endCity from the arrival city picker, and passed on so the result screen
     * can attach it to the chosen flight.
     */
    private String cityID;

    @Override
    public void onCreateAct(Bundle savedInstanceState) {
        super.onCreateAct(savedInstanceState);
        setLayout(R.layout.activity_airplaneselect);
        setTitle("\u822a\u73ed\u67e5\u8be2");
        
        // Flight codes are shown in upper case
        et_airplaneselect_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Upper-casing happens only once the text has at least two characters, and only
				// when the last typed char is a lower-case ASCII letter.
				if(s!=null&s.length()>1){
					char courrent=s.charAt(s.length()-1);
					// Example: typing c then a gives "ca"; 'a' is 97, so the whole text becomes
					// "CA", which also fixes the first letter left alone at length one.
					if(courrent>=97&&courrent<=122){
						// setText fires this watcher again. The new last char is upper case, below
						// 97, so the second pass stops. The cursor goes back to the end.
						et_airplaneselect_code.setText(s.toString().toUpperCase());
						et_airplaneselect_code.setSelection(et_airplaneselect_code.length());
					}
				}
			}
		});
    }
    
    
    int changeCase;
	String srString;
    
    
    @ClickMethod(R.id.ll_back)
    protected void clickBack(View view){
        closeAct();
    }
    
    @ClickMethod({R.id.tv_airplaneselect_code,R.id.tv_airplaneselect_city})
    protected void clickTab(View view){
        // Each branch acts only when switching away from the other tab, so tapping the tab already
        // selected leaves views and isCode as they are.
        switch (view.getId()) {
        case R.id.tv_airplaneselect_code:
            if(!isCode){
                tv_airplaneselect_code.setBackgroundResource(R.drawable.corner_red_left);
                // The other tab turns transparent, so only the selected one shows the rounded red
                // background.
                tv_airplaneselect_city.setBackgroundColor(Color.TRANSPARENT);
                // getString on a color resource gives its text form, which Color.parseColor turns
                // back into a color int.
                tv_airplaneselect_code.setTextColor(Color.parseColor(getString(R.color.white)));
                tv_airplaneselect_city.setTextColor(Color.parseColor(getString(R.color.text_gray)));
                viewShow(ll_airplaneselect_code);
                viewGone(ll_airplaneselect_city);
                isCode=true;
            }
            break;
        case R.id.tv_airplaneselect_city:
            if(isCode){
                tv_airplaneselect_city.setBackgroundResource(R.drawable.corner_red_right);
                tv_airplaneselect_code.setBackgroundColor(Color.TRANSPARENT);
                tv_airplaneselect_city.setTextColor(Color.parseColor(getString(R.color.white)));
                tv_airplaneselect_code.setTextColor(Color.parseColor(getString(R.color.text_gray)));
                viewShow(ll_airplaneselect_city);
                viewGone(ll_airplaneselect_code);
                isCode=false;
            }
            break;
        default:
            break;
        }
    }
    
    @ClickMethod({R.id.tv_airplaneselect_city_start,R.id.tv_airplaneselect_city_end})
    protected void clickCity(View view){
        // Both ends use the same picker and differ only in the type extra (3 for start, 1 for end)
        // and the request code, which onActivityResult uses to pick the field to fill.
        Intent city=new Intent(this,CityListActivity.class);
        switch (view.getId()) {
        case R.id.tv_airplaneselect_city_start:
            city.putExtra(IntentKey.type.name(), 3);
            openActForResult(city, RequestCode.CITYSTART);
            break;
        case R.id.tv_airplaneselect_city_end:
            city.putExtra(IntentKey.type.name(), 1);
            openActForResult(city, RequestCode.CITYEND);
            break;
        default:
            break;
        }
    }
    
    @ClickMethod({R.id.tv_airplaneselect_code_date,R.id.tv_airplaneselect_city_date})
    protected void clickDate(View view){
        // One date picker intent serves both tabs; only the request code tells onActivityResult
        // whether the code date or the city date is filled.
        Intent date=new Intent(this,DateTimeSelectActivity.class);
        date.putExtra(IntentKey.dateShow.name(), 1);
        switch (view.getId()) {
        case R.id.tv_airplaneselect_code_date:
            openActForResult(date, RequestCode.DATESTART);
            break;
        case R.id.tv_airplaneselect_city_date:
            openActForResult(date, RequestCode.DATEEND);
            break;
        default:
            break;
        }
    }
    
    @ClickMethod(R.id.btn_airplaneselect_code_search)
    protected void clickCode(View view){
        // Checks run in order and only the first missing input is toasted. The AIRCOME request
        // code lets onActivityResult forward the result screen's answer.
        String code=et_airplaneselect_code.getText().toString();
        if(StringUtils.isEmpty(code)){
            toast("\u8bf7\u8f93\u5165\u822a\u73ed\u53f7");
        }else if(StringUtils.isEmpty(dateCode)){
            toast("\u8bf7\u9009\u62e9\u8d77\u98de\u65e5\u671f");
        }else{
            Intent result=new Intent(this,AirplaneSelectResultActivity.class);
            result.putExtra(IntentKey.type.name(), AirplaneSelectResultActivity.TYPE_CODE);
            result.putExtra(IntentKey.airplaneCode.name(), code);
            result.putExtra(IntentKey.date.name(), dateCode);
            openActForResult(result, RequestCode.AIRCOME);
        }
    }
    
    @ClickMethod(R.id.btn_airplaneselect_city_search)
    protected void clickAirCity(View view){
        // Same ordered checks as the code search. cityID needs no check because it is set in the
        // same step as endCity.
        if(StringUtils.isEmpty(startCity)){
            toast("\u8bf7\u9009\u62e9\u8d77\u98de\u57ce\u5e02");
        }else if(StringUtils.isEmpty(endCity)){
            toast("\u8bf7\u9009\u62e9\u843d\u5730\u57ce\u5e02");
        }else if(StringUtils.isEmpty(dateCity)){
            toast("\u8bf7\u9009\u62e9\u8d77\u98de\u65e5\u671f");
        }else{
            Intent result=new Intent(this,AirplaneSelectResultActivity.class);
            result.putExtra(IntentKey.type.name(), AirplaneSelectResultActivity.TYPE_CITY);
            result.putExtra(IntentKey.airplaneStartCity.name(), startCity);
            result.putExtra(IntentKey.airplaneEndCity.name(), endCity);
            result.putExtra(IntentKey.cityID.name(), cityID);
            result.putExtra(IntentKey.date.name(), dateCity);
            openActForResult(result, RequestCode.AIRCOME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, such as backing out of a picker, are ignored, so earlier
        // choices stay. The request code is turned into a RequestCode constant so the cases can
        // use enum names.
        if(resultCode==resultOk()){
            switch (requestCode(requestCode)) {
            case AIRCOME:
                // The result screen's data is handed back unchanged and this screen closes, so the
                // chosen flight reaches whoever opened the search.
                closeActForResultOk(data);
                break;
            case CITYSTART:{
                // The departure city keeps only its name; the arrival city below also stores its
                // ID.
                CityInfo city=(CityInfo) data.getSerializableExtra(IntentKey.city.name());
                startCity=city.getCityName();
                setText(tv_airplaneselect_city_start, startCity);
                break;}
            case CITYEND:{
                CityInfo city=(CityInfo) data.getSerializableExtra(IntentKey.city.name());
                cityID = city.getCityID();
                endCity=city.getCityName();
                setText(tv_airplaneselect_city_end, endCity);
                break;}
            case DATESTART:
                // The date is stored as returned; AirplaneSelectResultActivity later removes its
                // hyphens before querying.
                dateCode=data.getStringExtra(IntentKey.date.name());
                setText(tv_airplaneselect_code_date, dateCode);
                break;
            case DATEEND:
                dateCity=data.getStringExtra(IntentKey.date.name());
                setText(tv_airplaneselect_city_date, dateCity);
            default:
                break;
            }
        }
    }
    
    @Override
    public void onResumeAct() {
    	super.onResumeAct();
    	// Begin and end page tracking use the same page name in resume and pause, so the stats
    	// service can pair them and time the visit.
    	StatService.trackBeginPage(this, "airplaneSelect");
    }
    
    @Override
    public void onPauseAct() {
    	super.onPauseAct();
    	StatService.trackEndPage(this, "airplaneSelect");
    }
}
