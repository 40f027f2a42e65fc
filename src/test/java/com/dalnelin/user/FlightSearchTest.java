/*
 * Drives the flight lookup: AirplaneSelectActivity's form, by flight number or by city pair, and
 * AirplaneSelectResultActivity's list of flights. The form tests start each picker
 * (DateTimeSelectActivity or CityListActivity) for a result, hand its result back through
 * receiveResult, and check the extras the results screen is started with. The result tests launch
 * the results screen directly with type, number or cities, and date extras, then check the
 * AirplaneInfo a tapped flight puts in the result intent. Validation toasts come in order: flight
 * number first, then date.
 */
package com.dalnelin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.model.AirplaneInfo;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The flight search of the older version: the form by flight number, and the results by number and
 * by city pair, on the stand-in's "flights" and "airports".
 */
public class FlightSearchTest extends AppTestBase {

	@Test
	public void formByNumberRefusesEmptyFieldsThenOpensTheResults() {
		AirplaneSelectActivity form = launch(AirplaneSelectActivity.class, null);
		View search = form.findViewById(R.id.btn_airplaneselect_code_search);
		assertEquals(2131034129, search.getId());
		// An empty number is refused before the date is checked.
		search.performClick();
		assertEquals("请输入航班号", ShadowToast.getTextOfLatestToast());

		// typed a key at a time at the cursor; the field shows the number in capitals, and a
		// character with no capital stays as typed
		EditText code = form.findViewById(R.id.et_airplaneselect_code);
		// Each character is inserted at the cursor, as typing would. The field upper-cases letters
		// and leaves "号" as typed. Deleting index 6 to 7 then removes that "号".
		for (char key : "mu5931号".toCharArray()) {
			code.getText().insert(code.getSelectionStart(), String.valueOf(key));
		}
		assertEquals("MU5931号", code.getText().toString());
		code.getText().delete(6, 7);
		assertEquals("MU5931", code.getText().toString());
		search.performClick();
		assertEquals("请选择起飞日期", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.tv_airplaneselect_code_date).performClick();
		// The date field starts the picker for a result under DATESTART.
		assertEquals(RequestCode.DATESTART.ordinal(), shadowOf(form).peekNextStartedActivityForResult().requestCode);
		DateTimeSelectActivity wheels = (DateTimeSelectActivity) startNext(form);
		wheels.findViewById(R.id.btn_dateselect_ok).performClick();
		// Hands the picker's result back under the intent the form started it with.
		shadowOf(form).receiveResult(wheels.getIntent(), shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
		// Pressing OK without moving the wheels gives today at 00:00. LocalDate prints as
		// yyyy-MM-dd, for example "2024-03-05 00:00".
		String date = LocalDate.now() + " 00:00";
		assertEquals(date, text(form, R.id.tv_airplaneselect_code_date));

		search.performClick();
		// With number and date both set, the form starts the results screen for a result under
		// AIRCOME, in number mode.
		IntentForResult results = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(AirplaneSelectResultActivity.class.getName(), results.intent.getComponent().getClassName());
		assertEquals(RequestCode.AIRCOME.ordinal(), results.requestCode);
		assertEquals(AirplaneSelectResultActivity.TYPE_CODE, results.intent.getIntExtra(IntentKey.type.name(), 0));
		assertEquals("MU5931", results.intent.getStringExtra(IntentKey.airplaneCode.name()));
		assertEquals(date, results.intent.getStringExtra(IntentKey.date.name()));
	}

	@Test
	public void formByCityPairTakesBothCitiesFromTheCityListThenOpensTheResults() {
		AirplaneSelectActivity form = launch(AirplaneSelectActivity.class, null);
		form.findViewById(R.id.tv_airplaneselect_city).performClick();
		// Row 0 of the city list is 北京 and row 4 is 昆明.
		assertEquals("北京", pickCity(form, R.id.tv_airplaneselect_city_start, RequestCode.CITYSTART, 0));
		assertEquals("昆明", pickCity(form, R.id.tv_airplaneselect_city_end, RequestCode.CITYEND, 4));
		form.findViewById(R.id.tv_airplaneselect_city_date).performClick();
		DateTimeSelectActivity wheels = (DateTimeSelectActivity) startNext(form);
		wheels.findViewById(R.id.btn_dateselect_ok).performClick();
		shadowOf(form).receiveResult(wheels.getIntent(), shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());

		form.findViewById(R.id.btn_airplaneselect_city_search).performClick();
		// The intent is only peeked here, so startNext can still launch it. Its cityID of "3" is
		// 昆明's id.
		IntentForResult results = shadowOf(form).peekNextStartedActivityForResult();
		assertEquals("3", results.intent.getStringExtra(IntentKey.cityID.name()));
		AirplaneSelectResultActivity result = (AirplaneSelectResultActivity) startNext(form);
		ListView list = result.findViewById(R.id.lv_airplaneselect_result);
		assertEquals("北京首都国际机场 - 昆明长水国际机场", text(list.getChildAt(0), R.id.tv_item_airplaneresult_airport));
	}

	/**
	 * Taps the city field, picks the city list's row as the form's caller, hands the answer back to
	 * the form and returns the city the form then shows.
	 */
	private String pickCity(AirplaneSelectActivity form, int field, RequestCode code, int row) {
		form.findViewById(field).performClick();
		// Peeks the intent rather than taking it, so startNext can still launch the list.
		assertEquals(code.ordinal(), shadowOf(form).peekNextStartedActivityForResult().requestCode);
		Intent started = shadowOf(form).peekNextStartedActivityForResult().intent;
		CityListActivity cities = (CityListActivity) startNext(form);
		// With a calling activity set, tapping a row finishes the list with a result instead of
		// opening that city's products. The two asserts after the tap check this.
		shadowOf(cities).setCallingActivity(form.getComponentName());
		ListView list = cities.findViewById(R.id.lv_citylist);
		list.getChildAt(row).performClick();
		assertTrue(cities.isFinishing());
		assertEquals(null, shadowOf(cities).getNextStartedActivity());
		// Returns the list's result to the form under the original request, which fills the field.
		shadowOf(form).receiveResult(started, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		return text(form, field);
	}

	@Test
	public void resultByNumberReturnsTheFlightWithItsArrivalAirport() {
		AirplaneSelectResultActivity result = byNumber("CA1469");
		ListView list = result.findViewById(R.id.lv_airplaneselect_result);
		// the flight and the footer
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("北京首都国际机场 - 丽江三义国际机场", text(list.getChildAt(0), R.id.tv_item_airplaneresult_airport));

		// Tapping the number returns RESULT_OK with the flight's number and its arrival airport's
		// coordinates.
		list.getChildAt(0).findViewById(R.id.tv_item_airplaneresult_code).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		AirplaneInfo flight = (AirplaneInfo) shadowOf(result).getResultIntent().getSerializableExtra(IntentKey.airplaneCode.name());
		assertEquals("CA1469", flight.getFlightNo());
		assertEquals("26.6800", flight.getLat());
		assertEquals("100.2460", flight.getLng());
	}

	@Test
	public void unknownFlightNumberShowsTheStandInsMessage() {
		AirplaneSelectResultActivity result = byNumber("ZZ0000");
		ListView list = result.findViewById(R.id.lv_airplaneselect_result);
		// For a number with no flight, the tap shows a message naming that number, and the screen
		// stays open.
		list.getChildAt(0).findViewById(R.id.tv_item_airplaneresult_code).performClick();
		settle();
		assertEquals("没有查询到航班ZZ0000的信息", ShadowToast.getTextOfLatestToast());
		assertTrue(!result.isFinishing());
	}

	@Test
	public void resultByCityPairLoadsPageByPageAndReturnsTheChosenFlight() {
		AirplaneSelectResultActivity result = launch(AirplaneSelectResultActivity.class, new Intent()
				.putExtra(IntentKey.type.name(), AirplaneSelectResultActivity.TYPE_CITY)
				.putExtra(IntentKey.airplaneStartCity.name(), "北京")
				.putExtra(IntentKey.airplaneEndCity.name(), "昆明")
				.putExtra(IntentKey.cityID.name(), "3")
				.putExtra(IntentKey.date.name(), LocalDate.now().plusDays(3) + " 00:00"));
		ListView list = result.findViewById(R.id.lv_airplaneselect_result);
		// a full first page of 20 and the footer that asks for more
		assertEquals(21, list.getAdapter().getCount());

		// scrolling to the footer loads the second page, the last
		for (int i = 0; i < 3; i++) {
			list.setSelection(list.getAdapter().getCount() - 1);
			settle();
		}
		assertEquals(23 + 1, list.getAdapter().getCount());
		// Position 22 is the last flight, reached relative to the first visible row.
		View last = list.getChildAt(22 - list.getFirstVisiblePosition());
		assertEquals("HO1275", text(last, R.id.tv_item_airplaneresult_code));

		last.findViewById(R.id.tv_item_airplaneresult_code).performClick();
		settle();
		AirplaneInfo flight = (AirplaneInfo) shadowOf(result).getResultIntent().getSerializableExtra(IntentKey.airplaneCode.name());
		assertEquals("HO1275", flight.getFlightNo());
		// The returned flight carries the city id the screen was launched with.
		assertEquals("3", flight.getCityID());
		assertEquals("25.1019", flight.getLat());
	}

	private AirplaneSelectResultActivity byNumber(String code) {
		// Number searches are made for tomorrow.
		return launch(AirplaneSelectResultActivity.class, new Intent()
				.putExtra(IntentKey.type.name(), AirplaneSelectResultActivity.TYPE_CODE)
				.putExtra(IntentKey.airplaneCode.name(), code)
				.putExtra(IntentKey.date.name(), LocalDate.now().plusDays(1) + " 00:00"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
