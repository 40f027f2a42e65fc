/*
 * Shows flights found for a flight code or a city pair on one date, and when the user taps a
 * flight, looks up its destination airport's location and returns the flight to the caller.
 * onCreateAct reads the search from the intent, starts one request and sets the list adapter.
 * Replies arrive in the methods annotated with @HttpMethod, matched by ApiTag. A code reply
 * replaces the list with one flight; a city reply appends its flights to the list. The tapped
 * flight waits in air until the location reply fills its coordinates and it is sent back with
 * closeActForResultOk.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.adapter.AirplaneListAdapter;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.AirplaneInfo;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirplaneSelectResultActivity extends BaseAct {

    /**
     * Values the caller puts in the type extra; when the extra is missing, onCreateAct falls back
     * to TYPE_CODE.
     */
    public static final int TYPE_CODE=1;
    public static final int TYPE_CITY=2;
    @InjectView(R.id.lv_airplaneselect_result)
    private ListView lv_airplaneselect_result;
    @InjectView(R.id.tv_airplaneselect_city_date)
    private TextView tv_airplaneselect_city_date;
    String startCity;
    String endCity;
    String date;
    private int nowType;
    private AirplaneListAdapter adapter;
    private String cityID;
    /**
     * page is sent with the city query. isLoading is set before the first request and cleared when
     * a city reply is handled. isNoMore stays true unless a city reply holds exactly 20 flights.
     */
    int page=1;
    boolean isLoading;
    boolean isNoMore=true;
    private AirplaneInfo air;
    private ArrayList list;
    private AlertDialog ad;
    
    @Override
    public void onCreateAct(Bundle savedInstanceState) {
        super.onCreateAct(savedInstanceState);
        setLayout(R.layout.activity_airplaneselect_result);
        Intent data=getIntent();
        // Hyphens are removed, so a date given as yyyy-MM-dd is sent as yyyyMMdd.
        date=data.getStringExtra(IntentKey.date.name()).replace("-", "");
        isLoading = true;
        nowType =data.getIntExtra(IntentKey.type.name(), TYPE_CODE);
        switch (nowType) {
        case TYPE_CODE:{
            String code=data.getStringExtra(IntentKey.airplaneCode.name());
            // The reply to this request is handled by tsGetAirplaneWithCode, which carries the
            // matching tag.
            new UserApi(getApplicationContext()).getAirplaneWithCode(code, date, this);
            break;}
        case TYPE_CITY:
            startCity=data.getStringExtra(IntentKey.airplaneStartCity.name());
            endCity=data.getStringExtra(IntentKey.airplaneEndCity.name());
            cityID = data.getStringExtra(IntentKey.cityID.name());
            new UserApi(getApplicationContext()).getAirplaneWithCity(startCity, endCity, date, page, this);
        default:
            break;
        }
        setTitle("\u822a\u73ed\u67e5\u8be2");
        AirplaneSelectResultLoadMoreListener callBack=new AirplaneSelectResultLoadMoreListener(this);
        adapter = new AirplaneSelectResultActivityAdapter(this, callBack, this);
        lv_airplaneselect_result.setAdapter(adapter);
    }
    
    @Override
    public void onResumeAct() {
    	super.onResumeAct();
    	StatService.trackBeginPage(this, "airplaneSelectWithCode");
    }
    
    @Override
    public void onPauseAct() {
    	super.onPauseAct();
    	StatService.trackEndPage(this, "airplaneSelectWithCode");
    }
    
    @HttpMethod(ApiTag.tsGetAirplaneWithCity)
    protected void tsGetAirplaneWithCity(HttpRequest result){
        try {
            JSONObject obj=new JSONObject(result.getBody());
            if(backResult(obj)){
                JSONArray array=obj.getJSONArray("flightList");
                // Exactly 20 flights counts as a full page, so more may exist; any other count
                // leaves isNoMore true.
                if(array.length()==20){
                    isNoMore=false;
                }
                // The list is created only once and then appended to, so flights from later city
                // replies add to earlier ones.
                if(list==null){
                    list=new ArrayList();
                }
                for(int i=0;i<array.length();i++){
                    JSONObject json=array.getJSONObject(i);
                    AirplaneInfo air=(AirplaneInfo) BeanUtils.nowBean(AirplaneInfo.class, json );
                    list.add(air);
                }
            }else{
                backMessage(obj);
            }
        } catch (Exception e) {
            exception(e);
        }
        // This runs after failures and exceptions too, so the adapter is always updated and
        // isLoading is always cleared.
        adapter.setData(list, isNoMore);
        isLoading=false;
    }
    
    @HttpMethod(ApiTag.tsGetAirplaneWithCode)
    protected void tsGetAirplaneWithCode(HttpRequest result){
        // Each code reply starts a fresh list, and the whole reply object becomes one AirplaneInfo
        // instead of an array of flights.
        list=new ArrayList();
        try {
            JSONObject obj=new JSONObject(result.getBody());
            if(backResult(obj)){
                AirplaneInfo air=(AirplaneInfo) BeanUtils.nowBean(AirplaneInfo.class, obj );
                list.add(air);
            }else{
                backMessage(obj);
            }
        } catch (Exception e) {
            exception(e);
        }
        adapter.setData(list, isNoMore);
    }
    
    @ClickMethod(R.id.ll_back)
    protected void clickBack(View view){
        closeAct();
    }
    
    @HttpMethod(ApiTag.tsGetAirportLocation)
    protected void tsGetAirportLocation(HttpRequest result){
    	// The dialog from clickCode is dismissed first, so it closes on success and on error
    	// alike.
    	dialogCancel(ad);
        try {
            JSONObject obj=new JSONObject(result.getBody());
            if(backResult(obj)){
                // Only the first location entry is used; an empty array throws a JSONException,
                // which exception(e) handles.
                obj=obj.getJSONArray("locationList").getJSONObject(0);
                air.setLat(obj.getString("latitude"));
                air.setLng(obj.getString("longitude"));
                if(nowType==TYPE_CITY){
                	// Only city searches have a cityID to attach.
                	air.setCityID(cityID);
                }
                Intent reuslt=new Intent();
                // The whole flight object goes under the airplaneCode key, and
                // AirplaneSelectActivity passes it on unchanged.
                reuslt.putExtra(IntentKey.airplaneCode.name(), air);
                closeActForResultOk(reuslt);
            }else{
                backMessage(obj);
            }
        } catch (Exception e) {
            exception(e);
        }
    }
    
    @ClickMethod(R.id.tv_item_airplaneresult_code)
    protected void clickCode(View view){
        // The tapped view sits inside a list row; getPositionForView finds that row, so one
        // handler serves every row.
        int position=lv_airplaneselect_result.getPositionForView(view);
        air=(AirplaneInfo) adapter.getItem(position);
        if(nowType==TYPE_CODE){
        	// For code searches, status "0" starts the location lookup and "-701" shows the
        	// flight's message; any other status does nothing. City searches always look up. The
        	// dialog is kept in ad so the reply handler can dismiss it.
        	if(air.getFlightStatus().equals("0")){
        		ad=new UserApi(getApplicationContext()).getAirportLocation(air.getDestinationAirPort(),this,getAlertDialog());
        	}else if(air.getFlightStatus().equals("-701")){
        		toast(air.getMsg());
        	}
        }else{
        		ad=new UserApi(getApplicationContext()).getAirportLocation(air.getDestinationAirPort(),this,getAlertDialog());
        }
    }
}
