/*
 * Shows a week-aligned grid of days and lets the user pick a travel start and end date, returning
 * the choice as the activity result. onCreateAct reads a DateSelectBean from the launching intent,
 * and getSchedule pads the requested day count back to a Sunday and forward to a full week.
 * getDayList then fills the shared list month by month and hands it to the adapter. For types 0
 * and 2, init restores an earlier selection and itemClick records start and end days in the bean,
 * selecting or disabling cells. Busy dates mark days as travel, and ranges may not cross them.
 */
package com.dalnelin.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnelin.user.adapter.CalendarAdapter;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.BusyDate;
import com.dalnelin.user.model.CalendarDay;
import com.dalnelin.user.model.DateSelectBean;
import com.dalnelin.user.utils.DateUtils;
import com.dalnelin.user.utils.StringUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 行程出发日期选择
 */
public class CalendarActivity extends BaseAct
{
	
	/*************************************************************************
	 * View
	 ************************************************************************/
	@InjectView( R.id.gv_calendar )
	private GridView		gv_calendar;
	@InjectView( R.id.tv_calendar_title )
	private TextView		tv_calendar_title;
	@InjectView( R.id.tv_calendar_toast )
	private TextView		tv_calendar_toast;
	/*************************************************************************
	 * 数据模型
	 ************************************************************************/
	private DateSelectBean			calendar;
	/**
	 * Placeholder only; getSchedule overwrites it with the bean's today before any day is built.
	 */
	private String					today		= "2015-04-20";
	
	/*************************************************************************
	 * 功能数据
	 ************************************************************************/
	private CalendarAdapter			adapter;
	private ArrayList				list;
	private ArrayList				listBusy;
	/**
	 * forDays is the total cell count after padding, beforeDays the leading cells before today and
	 * afterDays the trailing cells added to finish the last week; all are set in getSchedule.
	 */
	private int						forDays;
	private int						beforeDays;
	private int						afterDays;
	/**
	 * Cleared once a start and end have been chosen in normal selection, so later clicks no longer
	 * change the grid.
	 */
	private boolean					isAlive		= true;
	
	/**
	 * The month is 1-based here and shifted to Calendar's 0-based month before formatting as
	 * yyyy-MM-dd.
	 */
	private String getDate( int year , int month , int day )
	{
		Calendar c = Calendar.getInstance();
		c.set( year , month - 1 , day );
		SimpleDateFormat date = new SimpleDateFormat( "yyyy-MM-dd" );
		return date.format( c.getTime() );
	}
	
	/**
	 * getDay, getMonth and getYear read fixed positions, so the string must be exactly yyyy-MM-dd.
	 */
	private int getDay( String date )
	{
		return Integer.valueOf( date.substring( 8 , 10 ) );
	}
	
	/**
	 * Going through Calendar lets the subtraction cross month and year boundaries, for example
	 * 2015-04-01 minus 3 gives 2015-03-29.
	 */
	private String getDayBefore( String start , int days )
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
		Date date = format.parse( start , new ParsePosition( 0 ) );
		Calendar c = Calendar.getInstance();
		c.setTime( date );
		c.add( java.util.Calendar.DAY_OF_MONTH , -days );
		return format.format( c.getTime() );
	}
	
	/**
	 * Appends days from the given date through month end to the shared list, then recurses into
	 * the next month until forDays cells exist.
	 */
	private ArrayList getDayList( int year , int month , int day )
	{
		// On a recursive call the list holds the previous month, so its last day gets view type 2
		// and up to six days before it get type 1.
		if ( list.size() > 0 )
		{
			int max = list.size() > 7 ? 7 : list.size();
			CalendarDay cd;
			for ( int i = 1 ; i <= max ; i++ )
			{
				cd = (CalendarDay)list.get( list.size() - i );
				if ( i == 1 )
				{
					cd.setViewType( 2 );
				}
				else
				{
					cd.setViewType( 1 );
				}
			}
		}
		CalendarDay cd;
		int days = getMonthDays( year , month );
		for ( int i = day ; i <= days ; i++ )
		{
			// Stops mid-month once the padded total is reached.
			if ( list.size() >= forDays )
			{
				break;
			}
			cd = new CalendarDay();
			cd.setDay( i );
			cd.setMonth( month );
			cd.setYear( year );
			cd.setDate( getDate( year , month , i ) );
			if ( cd.getDate().equals( today ) )
			{
				cd.setToday( true );
			}
			else
			{
				cd.setToday( false );
			}
			cd.setSelect( false );
			cd.setTravel( false );
			cd.setViewType( 0 );
			// Only the head of listBusy is compared and removed on a match, so busy dates are
			// flagged only if they are in ascending order and fall inside the grid.
			if ( listBusy != null && listBusy.size() > 0 )
			{
				if ( ( (BusyDate)listBusy.get( 0 ) ).getBusyDate().equals( getDate( year , month , i ) ) )
				{
					cd.setTravel( true );
					listBusy.remove( 0 );
				}
			}
			//前可选日期
			if ( list.size() < beforeDays )
			{
				// Cells with index below beforeDays or at or above forDays minus afterDays are
				// disabled; with beforeDays 3, forDays 35 and afterDays 2, only indices 3 to 32
				// are enabled.
				cd.setEnable( false );
			}
			//后可选日期
			else if ( list.size() >= ( forDays - afterDays ) )
			{
				cd.setEnable( false );
			}
			else
			{
				cd.setEnable( true );
			}
			list.add( cd );
		}
		// December rolls over to January of the next year.
		if ( list.size() < forDays )
		{
			if ( month < 12 )
			{
				return getDayList( year , month + 1 , 1 );
			}
			else
			{
				return getDayList( year + 1 , 1 , 1 );
			}
		}
		
		return list;
	}
	
	private int getMonth( String date )
	{
		return Integer.valueOf( date.substring( 5 , 7 ) );
	}
	
	/**
	 * Uses the Gregorian leap rule: 2000 and 2016 give 29 days for February, 1900 gives 28.
	 */
	private int getMonthDays( int year , int month )
	{
		int result = 0;
		switch ( month )
		{
			case 12:
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
				result = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				result = 30;
				break;
			case 2:
				if ( ( ( year % 4 == 0 ) && ( year % 100 != 0 ) ) || ( year % 400 == 0 ) )
				{
					result = 29;
				}
				else
				{
					result = 28;
				}
				break;
			default:
				break;
		}
		return result;
	}
	
	/**
	 * The busy list is copied because getDayList removes entries as it matches them, leaving the
	 * bean's list untouched.
	 */
	private void getSchedule( DateSelectBean calendar )
	{
		today = calendar.getToday();
		forDays = calendar.getForDays();
		listBusy = new ArrayList();
		if ( calendar.getBusyList() != null )
		{
			listBusy.addAll( calendar.getBusyList() );
		}
		list = new ArrayList();
		// Sunday gives 0, so beforeDays counts the days from the preceding Sunday up to today.
		int week = getWeekNumber( getYear( today ) , getMonth( today ) , getDay( today ) );
		//获取日期从周日开始，0 即为周日
		if ( week == 7 )
		{
			beforeDays = 0;
		}
		else
		{
			beforeDays = week;
		}
		String day = getDayBefore( today , beforeDays );
		forDays += beforeDays;
		// Example: today a Wednesday (beforeDays 3) and 30 requested days give 33, so afterDays is
		// 7 minus 5, which is 2, and forDays becomes 35; an exact multiple of 7 gives afterDays 7,
		// which is reset to 0.
		afterDays = 7 - ( forDays % 7 );
		if ( afterDays < 7 )
		{
			forDays += afterDays;
		}
		else
		{
			afterDays = 0;
		}
		list = getDayList( getYear( day ) , getMonth( day ) , getDay( day ) );
		adapter = new CalendarDayAdapter( this , list , this , calendar.getType() );
		gv_calendar.setAdapter( adapter );
	}
	
	private int getWeekNumber( int year , int month , int day )
	{
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set( year , month - 1 , day );
		return c.get( java.util.Calendar.DAY_OF_WEEK ) - 1;
	}
	
	private int getYear( String date )
	{
		return Integer.valueOf( date.substring( 0 , 4 ) );
	}
	
	/**
	 * Restores an earlier selection from the bean; it needs the list built by getSchedule.
	 */
	private void init()
	{
		CalendarDay cd;
		if ( StringUtils.isNotEmpty( calendar.getStartDay() ) )
		{
			//预选中起始日期
			if ( calendar.isStart() )
			{
				for ( int i = 0 ; i < list.size() ; i++ )
				{
					cd = (CalendarDay)list.get( i );
					if ( cd.getDate().equals( calendar.getStartDay() ) )
					{
						cd.setSelect( true );
						break;
					}
				}
				// Clearing both days makes the next click start a new selection instead of
				// extending the restored one.
				calendar.setStartDay( "" );
				calendar.setEndDay( "" );
			}
			//预选中结束日期
			else
			{
				setText( tv_calendar_toast , "请选择结束日期" );
				// Days before the start are disabled and days from the start through the end are
				// selected; start records the end's index, or stays 0 if the end is not found.
				int start = 0;
				boolean startFlag = false;
				for ( int i = 0 ; i < list.size() ; i++ )
				{
					cd = (CalendarDay)list.get( i );
					if ( cd.getDate().equals( calendar.getStartDay() ) )
					{
						startFlag = true;
					}
					else if ( startFlag == false )
					{
						cd.setEnable( false );
					}
					if ( startFlag )
					{
						cd.setSelect( true );
					}
					if ( cd.getDate().equals( calendar.getEndDay() ) )
					{
						start = i;
						break;
					}
				}
				// From the end index onward, every day from the first travel day on is disabled,
				// so a new end cannot cross a busy date.
				boolean travel = true;
				for ( int i = start ; i < list.size() ; i++ )
				{
					cd = (CalendarDay)list.get( i );
					if ( cd.isTravel() )
					{
						travel = false;
					}
					if ( travel == false )
					{
						cd.setEnable( false );
					}
				}
				
			}
		}
	}
	
	@ClickMethod( { R.id.tv_cancel , R.id.tv_calendar_cancel } )
	protected void closeClick(View v )
	{
		closeAct();
	}
	
	@ClickMethod( R.id.tv_layout_calendar_date )
	protected void itemClick( View v )
	{
		if ( isAlive )
		{
			int position = gv_calendar.getPositionForView( v );
			CalendarDay cd = (CalendarDay)list.get( position );
			// Type 1 only shows the schedule, so clicks there just refresh the grid.
			if ( calendar.getType() == 0 || calendar.getType() == 2 )
			{
				//选择结束日期
				setText( tv_calendar_toast , "请选择结束日期" );
				/************************************************************************
				 * 跨天选择状态
				 ************************************************************************/
				if ( StringUtils.isEmpty( calendar.getStartDay() ) )
				{
					// A positive lineDays fixes the trip length: the next lineDays minus one cells
					// must exist, be enabled and not be travel days. For example, 3 at position 10
					// checks cells 11 and 12.
					int days = calendar.getLineDays();
					boolean cancel = true;
					if ( days > 0 )
					{
						for ( int i = 1 ; i < calendar.getLineDays() ; i++ )
						{
							if ( list.size() > ( position + i ) )
							{
								if ( ( (CalendarDay)list.get( position + i ) ).isTravel() || !( (CalendarDay)list.get( position + i ) ).isEnable() )
								{
									setText( tv_calendar_toast , "请重新选择出发日期" );
									cancel = false;
									break;
								}
							}
							else
							{
								setText( tv_calendar_toast , "请重新选择出发日期" );
								cancel = false;
								break;
							}
						}
					}
					if ( cancel )
					{
						cd.setSelect( true );
						calendar.setStartDay( cd.getDate() );
						boolean canSelect = true;
						// Earlier days are disabled and the fixed span is preselected. Later days
						// are cleared, and every day from the first travel day past the span on is
						// disabled.
						for ( int i = 0 ; i < list.size() ; i++ )
						{
							CalendarDay cdday = (CalendarDay)list.get( i );
							if ( i < position )
							{
								cdday.setEnable( false );
							}
							else if ( i > position )
							{
								//预判冲突日期
								if ( i < ( position + calendar.getLineDays() ) )
								{
									cdday.setSelect( true );
								}
								else
								{
									cdday.setSelect( false );
									if ( cdday.isTravel() )
									{
										canSelect = false;
									}
									if ( canSelect == false )
									{
										cdday.setEnable( false );
									}
								}
							}
						}
						// With a fixed length the end is known at once, so the result is set and a
						// close task runs after 500 ms.
						if ( calendar.getLineDays() > 0 )
						{
							calendar.setEndDay( ( (CalendarDay)list.get( position + calendar.getLineDays() - 1 ) ).getDate() );
							Intent data = new Intent();
							data.putExtra( IntentKey.calendar.name() , calendar );
							setResult( RESULT_OK , data );
							new Handler().postDelayed( new CalendarCloseTask( this ) , 500 );
						}
					}
				}
				/************************************************************************
				 * 正常选择状态
				 ************************************************************************/
				else
				{
					cd.setSelect( true );
					// A start already exists, so this click sets the end and ends selection.
					isAlive = false;
					try
					{
						//结束日期选择
						if ( StringUtils.isNotEmpty( calendar.getEndDay() ) )
						{
							String start = calendar.getEndDay();
							calendar.setEndDay( cd.getDate() );
							int days = DateUtils.daysBetween( start , calendar.getEndDay() );
							// A negative count clears cells position+days down to position+1; for
							// example, days of -3 at position 12 clears 15, 14 and 13. A positive
							// count selects the cells between the old end and the click.
							if ( days < 0 )
							{
								days = Math.abs( days );
								for ( int i = 0 ; i < days ; i++ )
								{
									( (CalendarDay)list.get( position + days - i ) ).setSelect( false );
								}
								
							}
							else
							{
								for ( int i = 1 ; i < days ; i++ )
								{
									( (CalendarDay)list.get( position - i ) ).setSelect( true );
								}
							}
						}
						//起始日期选择
						else
						{
							// Selects every cell strictly between the start and the clicked end by
							// walking back from position.
							calendar.setEndDay( cd.getDate() );
							for ( int i = 1 ; i < DateUtils.daysBetween( calendar.getStartDay() , calendar.getEndDay() ) ; i++ )
							{
								( (CalendarDay)list.get( position - i ) ).setSelect( true );
							}
						}
						Intent data = new Intent();
						data.putExtra( IntentKey.calendar.name() , calendar );
						setResult( RESULT_OK , data );
						new Handler().postDelayed( new CalendarDismissTask( this ) , 500 );
					}
					catch ( ParseException e )
					{
						exception( e );
					}
				}
			}
			// Runs after every accepted click, so the grid reflects any select or enable changes.
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreateAct( Bundle bundle )
	{
		super.onCreateAct( bundle );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setLayout( R.layout.activity_calendar );
		calendar = (DateSelectBean)getIntent().getSerializableExtra( IntentKey.calendar.name() );
		// The grid must be built before init, which searches the list for the stored start and
		// end.
		getSchedule( calendar );
		switch ( calendar.getType() )
		{
			case 0:
				setText( tv_calendar_title , "日期筛选" );
				setText( tv_calendar_toast , "请选择出行日期" );
				viewShow( tv_calendar_toast );
				init();
				break;
			case 1:
				setText( tv_calendar_title , "师傅档期" );
				viewGone( tv_calendar_toast );
				viewShow( R.id.ll_calendar_driver_schedule_notice );
				break;
			case 2:
				setText( tv_calendar_title , "选择日期" );
				setText( tv_calendar_toast , "请选择出行日期" );
				viewShow( tv_calendar_toast );
				viewShow( R.id.ll_calendar_driver_schedule_notice );
				init();
				break;
			default:
				break;
		}
	}
	
}
