/*
 * Shows a four-wheel date picker (year, month, day, weekday) and hands the chosen date back to the
 * screen that opened it. A caller starts it through action, which stores that caller in the static
 * mContext. The OK and back buttons later cast mContext to OnTabActivityResultListener and deliver
 * a SHOW_VALUE string through onTabActivityResult(2, 2, ...). The year, month and day wheels keep
 * the weekday wheel in step, and turning the weekday wheel moves the date one day forward or back.
 * Flags in Globals let each wheel listener tell whether another wheel's listener is mid-update.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.aa100.teachers.R;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.view.wheelview.ArrayWheelAdapter;
import com.aa100.teachers.view.wheelview.NumericWheelAdapter;
import com.aa100.teachers.view.wheelview.OnWheelChangedListener;
import com.aa100.teachers.view.wheelview.WheelViewLabel;

import java.util.Date;

public class DatePickerActivity extends Activity {

    /**
     * Wheel positions are zero-based indices: years counts from 1970, months and days from 1, and
     * week runs from 0 for 周一 to 6 for 周日.
     */
    WheelViewLabel days;
    WheelViewLabel months;
    WheelViewLabel years;
    WheelViewLabel week;
    String value = "";
    String format = "";
    String result = "";

    /**
     * Starts the picker with value passed on as DATE_VALUE; value must not be null because trim is
     * called on it. The caller is stored in mContext only after startActivity returns. It must
     * implement OnTabActivityResultListener, or the OK and back buttons fail with a
     * ClassCastException.
     */
    public static void action(Context activity, String value, String format) {
        Intent intent = new Intent(activity, DatePickerActivity.class);
        intent.putExtra("DATE_VALUE", value.trim());
        activity.startActivity(intent);
        mContext = activity;
    }

    /**
     * Static, so it holds the caller of the most recent action call for every picker instance.
     */
    static Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int year, month, day;
        // DATE_VALUE is read as year-month-day separated by '-' and turned into wheel indices; for
        // example 2024-03-05 gives year 54, month 2, day 4.
        String date = this.getIntent().getStringExtra("DATE_VALUE");
        if (StringUtil.isEmptyString(date)) {
            // Date.getYear counts from 1900, so subtracting 70 gives the index from 1970: in 2024
            // it returns 124, giving 54. Month and day become zero-based indices the same way.
            year = new Date().getYear() - 70;
            month = new Date().getMonth();
            day = new Date().getDate() - 1;
        } else {
            try {
                String[] strs = date.split("-");
                year = Integer.parseInt(strs[0]) - 1970;
                month = Integer.parseInt(strs[1]) - 1;
                day = Integer.parseInt(strs[2]) - 1;
            } catch (Exception e) {
                year = new Date().getYear() - 70;
                month = new Date().getMonth();
                day = new Date().getDate() - 1;
            }
        }

        setContentView(R.layout.four_wheel_layout2);
        // 获取年的时间
        years = (WheelViewLabel) findViewById(R.id.year);
        // Index 0 is 1970, which matches the -1970 and +1970 offsets used everywhere else in this
        // class.
        years.setAdapter(new NumericWheelAdapter(1970, 2030));
        years.setLabel("年");
        years.setVisibleItems(5);
        years.setCyclic(true);
        years.setCurrentItem(year);

        // A year change rebuilds the day wheel for the new month length, so February goes from 29
        // to 28 days when leaving a leap year. The weekday is then recomputed unless the weekday
        // listener is running.
        years.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(View wheel, int oldValue, int newValue) {
                // Stays set for the whole listener so the day listener skips its own weekday
                // update meanwhile; it is cleared at the end.
                Globals.isYearChange = true;
                int current = days.getCurrentItem();
                int dayNumber = getDays(Integer.parseInt(years.getCurrentLabel()), Integer.parseInt(months
                        .getCurrentLabel()));
                days.setAdapter(new NumericWheelAdapter(1, dayNumber, "%02d"));
                days.setCurrentItem(current > dayNumber ? dayNumber - 1 : current);
                int current2 = days.getCurrentItem() + 1;
                Log.i("date","current------"+current2);
                Log.i("date","current----"+oldValue+"--"+newValue);
                // Skipped while the weekday listener runs, because that listener is itself setting
                // year, month and day from the weekday.
                if (!Globals.isWeekChange) {
                    week.setCurrentItem(CaculateWeekDay(Integer.parseInt(years.getCurrentLabel()), Integer
                            .parseInt(months.getCurrentLabel()), current2));
                }
                Globals.isYearChange = false;
            }
        });

        months = (WheelViewLabel) findViewById(R.id.month);
        months.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        months.setLabel("月");
        months.setCyclic(true);
        months.setVisibleItems(5);
        months.setCurrentItem(month);

        months.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(View wheel, int oldValue, int newValue) {
                // Marks a month update in progress so the day listener does not also recompute the
                // weekday.
                Globals.isMonthChange = true;
                int current = days.getCurrentItem();
                int dayNumber = getDays(Integer.parseInt(years.getCurrentLabel()), Integer.parseInt(months
                        .getCurrentLabel()));
                days.setAdapter(new NumericWheelAdapter(1, dayNumber, "%02d"));
                // Keeps the day inside the new month: moving from 31 January (index 30) into
                // February 2023 gives 30 >= 28, so the day becomes index 27, the 28th.
                days.setCurrentItem(current >= dayNumber ? dayNumber - 1 : current);
                int current2 = days.getCurrentItem() + 1;
                if (!Globals.isWeekChange) {
                    week.setCurrentItem(CaculateWeekDay(Integer.parseInt(years.getCurrentLabel()), Integer
                            .parseInt(months.getCurrentLabel()), current2));
                }
                Globals.isMonthChange = false;
            }
        });
        // 获取日的时间
        days = (WheelViewLabel) findViewById(R.id.day);
        // The day count comes from the starting year and month, so 2024-02 gives 29 entries.
        days.setAdapter(new NumericWheelAdapter(1, getDays(year + 1970, month + 1), "%02d"));
        days.setVisibleItems(5);
        days.setCurrentItem(day);
        days.setLabel("日");
        days.setCyclic(true);
        // A day change recomputes the weekday only when no other wheel's listener is running; the
        // +1 turns the index back into a day of the month.
        days.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(View wheel, int oldValue, int newValue) {
                Globals.isDayChange = true;
                int current = days.getCurrentItem();
                Log.i("date","current------"+current);
                Log.i("date","current----"+oldValue+"--"+newValue);
                if (!Globals.isWeekChange && !Globals.isMonthChange&& !Globals.isYearChange) {
                    int weeki = CaculateWeekDay(Integer.parseInt(years.getCurrentLabel()), Integer
                            .parseInt(months.getCurrentLabel()), current + 1);
                    week.setCurrentItem(weeki);
                }
                Globals.isDayChange = false;
            }
        });
        // 获取星期
        String[] weekDays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        week = (WheelViewLabel) findViewById(R.id.week);
        week.setAdapter(new ArrayWheelAdapter(weekDays, 7));
        week.setVisibleItems(5);
        week.setCurrentItem(CaculateWeekDay(year + 1970, month + 1, day + 1));
        week.setCyclic(true);
        // Turning the weekday wheel shifts the date by exactly one day per change event, however
        // far the wheel moved, and the day, month and year wheels follow.
        week.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(View wheel, int oldValue, int newValue) {
                Globals.isWeekChange = true;
                if (!Globals.isYearChange && !Globals.isMonthChange && !Globals.isDayChange) {
                    boolean isFont = true;
                    Log.i("date",oldValue+"------"+newValue);
                    // Direction comes from the indices: a larger new index means forward and a
                    // smaller one backward. The wrap-arounds are exceptions: 6 to 0 (Sunday to
                    // Monday) is forward and 0 to 6 is backward. Equal values count as forward.
                    if (oldValue > newValue) {
                        if (oldValue == 6 && newValue == 0) {
                            isFont = true;
                        } else {
                            isFont = false;
                        }
                    } else {
                        if (oldValue == 0 && newValue == 6) {
                            isFont = false;
                        } else {
                            isFont = true;
                        }
                    }
                    int currentDays = days.getCurrentItem();
                    int currentMonths = months.getCurrentItem();
                    int currentYears = years.getCurrentItem();
                    Log.i("date",currentYears+"------"+currentMonths+"--"+currentDays);
                    // Builds an unpadded year-month-day string such as 2024-1-31 for TimeUtils.
                    // Its result is split on '-' below and read in the same year, month, day
                    // order.
                    String dateCheck = String.valueOf(currentYears + 1970) + "-" + (currentMonths + 1) + "-"
                            + (currentDays + 1);
                    String afterDay = "";
                    if (isFont) {
                        afterDay = TimeUtils.getLeaveDayFormat(dateCheck, 1);
                    } else {
                        afterDay = TimeUtils.getLeaveDayFormat(dateCheck, -1);
                    }
                    Log.i("date","afterDay------"+afterDay);
                    String daysStr[] = afterDay.split("-");
                    // isWeekChange is still true here, so any year, month or day listener that
                    // runs during these calls leaves the week wheel alone.
                    years.setCurrentItem(Integer.valueOf(daysStr[0]) - 1970);
                    months.setCurrentItem(Integer.valueOf(daysStr[1]) - 1);
                    days.setCurrentItem(Integer.valueOf(daysStr[2]) - 1);
                }
                Globals.isWeekChange = false;
            }
        });

        // Back reports what FormatUtil.getDate returns for yyyy-MM-dd rather than the wheel
        // values, through the same listener call as OK.
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("SHOW_VALUE", FormatUtil.getDate("yyyy-MM-dd"));
                OnTabActivityResultListener listener = (OnTabActivityResultListener) mContext;
                listener.onTabActivityResult(2, 2, it);
                finish();
            }
        });

        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            // Sends the selected date unpadded: indices 54, 0, 4 give 2024-1-5, unlike the
            // zero-padded labels shown on the wheels.
            public void onClick(View v) {
                int currentDays = days.getCurrentItem();
                int currentMonths = months.getCurrentItem();
                int currentYears = years.getCurrentItem();
                String dateCheck = String.valueOf(currentYears + 1970) + "-" + (currentMonths + 1) + "-"
                        + (currentDays + 1);
                Intent it = new Intent();
                it.putExtra("SHOW_VALUE", dateCheck);
                OnTabActivityResultListener listener = (OnTabActivityResultListener) mContext;
                listener.onTabActivityResult(2, 2, it);
                finish();
            }
        });

    }

    /**
     * Back closes the picker without reporting any date; other keys are passed on to onKeyUp.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return onKeyUp(keyCode, event);
        }

    }

    /**
     * Maps groups 0-5 to 2, 6-12 to 3, 13 to 4, 14 to 5 and 15-17 to 6; any other group gives 0.
     */
    int getWheelNumber(int group) {
        switch (group) {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 2;
            case 3:
                return 2;
            case 4:
                return 2;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 3;
            case 8:
                return 3;
            case 9:
                return 3;
            case 10:
                return 3;
            case 11:
                return 3;
            case 12:
                return 3;
            case 13:
                return 4;
            case 14:
                return 5;
            case 15:
                return 6;
            case 16:
                return 6;
            case 17:
                return 6;

        }
        return 0;
    }

    /**
     * Gregorian leap-year rule: 2000 and 2024 are leap years, 1900 is not.
     */
    boolean isLeap(int y) {
        return (y % 100 == 0 && y % 400 == 0) || (y % 100 != 0 && y % 4 == 0);
    }

    /**
     * Returns the number of days in month (1-12) of year, using isLeap for February; a month
     * outside 1-12 gives 0.
     */
    int getDays(int year, int month) {
        int days = 0;
        int FebDay = 28;
        if (isLeap(year)) {
            FebDay = 29;
        }
        switch (month) {
            case 1:
                days = 31;
                break;
            case 2:
                days = FebDay;
                break;
            case 3:
                days = 31;
                break;
            case 4:
                days = 30;
                break;
            case 5:
                days = 31;
                break;
            case 6:
                days = 30;
                break;
            case 7:
                days = 31;
                break;
            case 8:
                days = 31;
                break;
            case 9:
                days = 30;
                break;
            case 10:
                days = 31;
                break;
            case 11:
                days = 30;
                break;
            case 12:
                days = 31;
                break;

        }
        return days;
    }

    /**
     * Returns the weekday of y-m-d as 0 for Monday through 6 for Sunday. January and February are
     * counted as months 13 and 14 of the previous year so the month term works. Example
     * 2024-01-01: y=2023 and m=13, so the sum is 1+26+8+2023+505-20+5 = 2548 and 2548 % 7 = 0. The
     * week value then becomes 1 and finally 0, Monday.
     */
    public static int CaculateWeekDay(int y, int m, int d) {
        Log.i("jump","week------"+y+"-"+m+"-"+d);
        if (m == 1)  {
            m = 13;
            y--;
        }
        if (m == 2)  {
            m = 14;
            y--;
        }
        int week =(d+2*m+3*(m+1)/5+y+y/4-y/100+y/400)%7+1;
        Log.i("jump","week------"+week);
        // The +1 above and this adjustment cancel out, so the result always equals the sum modulo
        // 7.
        if(week == 7){
            week = 6;
        }else {
            week = week-1;
        }
        return  week;
    }
}
