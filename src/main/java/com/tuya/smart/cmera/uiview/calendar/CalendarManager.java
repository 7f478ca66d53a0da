/*
 * Wraps a Calendar view in a full-width dialog pinned to the bottom of the screen, for picking a
 * day. The constructor inflates the layout, points the calendar at the current month and builds
 * the dialog and its listeners once, with a browsable range from "20160101" to today. The arrows
 * page months, refresh the header and arrow visibility, and report the new month to
 * OnCalenderOperateListener. Cancel, Today, outside touches and handler messages each close the
 * dialog, reset it to the starting month and mark it dismissed. setUsableDays then reopens it only
 * if the user has not dismissed it, or if no usable days were reported loaded.
 */
package com.tuya.smart.cmera.uiview.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

import java.util.List;
import java.util.Map;

public class CalendarManager {
    private final static int[] thirtyOneDayMonths = { 1, 3, 5, 7, 8, 10};
    private final static int[] thirtyDayMonths = {4, 6, 9, 11};

    /**
     * May be null; every call through it is guarded.
     */
    private OnCalenderOperateListener operateListener;
	private Context context;
	private View calendarView;
	private Calendar calendar;
	private Dialog dialog = null;
	private TextView yearMonthText;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView cancelText;
	private TextView todayText;
	/**
	 * Month shown when the dialog was built; resetCalendar returns the view to it.
	 */
	private int baseYear;
	private int baseMonth;
	/**
	 * Range bounds as "yyyyMMdd" strings; only the first six characters are read when deciding
	 * arrow visibility.
	 */
	private String startDate;
	private String endDate;

	/**
	 * Messages from this manager's Calendar view close its dialog.
	 */
	private Handler handler;

    /**
     * Set when the user or a handler message closes the dialog, and cleared by show().
     */
    private boolean dismissed;

    /**
     * Month last written to the header; these are the values passed to the paging callbacks.
     */
    private int displayYear;
    private int displayMonth;

    /**
     * Set from outside through setUsableDaysLoaded, and read only by setUsableDays.
     */
    private boolean hasUsableDays;

	/**
	 * ctx must be an Activity, because show() casts it to check isFinishing().
	 */
	public CalendarManager(Context ctx){
		this.context = ctx;

		initView(ctx);
	}

	public void resetSelectedDay(){
		if (calendar != null){
			calendar.resetSelectCurrentDay();
		}
	}

	public void setOperateListener(OnCalenderOperateListener listener){
		operateListener = listener;
	}

	/**
	 * Year and month are set before initDialog because initDialog captures them as the base month.
	 */
	private void initView(Context context){
		calendarView = View.inflate(context, R.layout.camera_layout_view_calendar_black, null);
		calendar = (Calendar) calendarView.findViewById(R.id.id_calendar);
		
		int year = getCurrentYear();
		int month = getCurrentMonth();
		String date = getCurrentDateCompact();
		calendar.setYear(year);
		calendar.setMonth(month);

		initDialog("20160101", date);
	}

	/**
	 * Only forwards the values to the calendar; the dialog is not refreshed or shown.
	 */
	public void setSelectedDate(int year, int month, int day){
        calendar.setSelectedYear(year);
        calendar.setSelectedMonth(month);
        calendar.setSelectedDay(day);
	}

	/**
	 * Passes each key and its day list to the calendar. If the dialog is closed it then reopens
	 * it, except when usable days are marked loaded and the user has dismissed it.
	 */
	public void setUsableDays(Map<String, List<String>> data){
        for (Map.Entry<String, List<String>> entry : data.entrySet()){
            calendar.addUsableDays(entry.getKey(), entry.getValue());
        }

        if (!isShowing()){

            // 如果没有需要显示的日期，
            if (!hasUsableDays){
                show();
            }else if (!dismissed) {                 // 用户没有主动取消
                show();
            }
        }
    }

    public void setUsableDaysLoaded(boolean isLoad){
        hasUsableDays = isLoad;
    }

	public int getCurrentMonth(){
		return calendar.getNowMonth();
	}
	
	public int getCurrentYear(){
		return calendar.getNowYear();
	}

	/**
	 * Range fields are updated on every call, but views, listeners and the dialog are built only
	 * while dialog is null. Arrow listeners read the fields at click time, so later range changes
	 * still apply to them.
	 */
	private void initDialog(String startDate, String endDate){
		this.startDate = startDate;
		this.endDate = endDate;
		if (dialog == null){
			
			baseYear = calendar.getYear();
			baseMonth = calendar.getMonth();
			yearMonthText = (TextView) calendarView.findViewById(R.id.id_tv_year_month);
			leftButton = (ImageView) calendarView.findViewById(R.id.btn_left);
			rightButton = (ImageView) calendarView.findViewById(R.id.btn_right);
			cancelText = (TextView) calendarView.findViewById(R.id.id_tv_cancel);
			todayText = (TextView) calendarView.findViewById(R.id.id_tv_today);

			// The no-argument Handler binds to the constructing thread's Looper, so the manager
			// must be created on a thread that has one, such as the main thread.
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (dialog != null){
						dialog.dismiss();

						resetCalendar();

                        dismissed = true;
					}
				}
			};
			calendar.setHandler(handler);

            leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Order matters: the calendar pages first, the header then records displayYear
					// and displayMonth, and only after that is the listener told the new month.
					calendar.preMonth();
					updateArrowVisibility(CalendarManager.this.startDate, CalendarManager.this.endDate);
					updateYearMonthText();
                    if (operateListener != null){
                        operateListener.onPreMonthClick(displayYear, displayMonth);
                    }
				}
			});
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					calendar.nextMonth();
					updateArrowVisibility(CalendarManager.this.startDate, CalendarManager.this.endDate);
					updateYearMonthText();
                    if (operateListener != null){
                        operateListener.onNextMonthClick(displayYear, displayMonth);
                    }
                }
			});

			// dismiss() does not fire the OnCancelListener, so this button never calls
			// operateListener.cancel().
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
						resetCalendar();

                        dismissed = true;
					}
				}
			});

			// The listener runs before the selection is reset to today and the calendar returns to
			// its base month.
			todayText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (operateListener != null){
                        operateListener.onTodayClick();
                    }

					if (dialog != null) {
						dialog.dismiss();

						resetSelectedDay();

						resetCalendar();

						dismissed = true;
					}
				}
			});

			updateYearMonthText();
			updateArrowVisibility(startDate, endDate);
			dialog = new Dialog(context, R.style.calendarBottomFullDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			// Called for back presses and outside touches; this is the only path that reports
			// cancel() to the listener.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					resetCalendar();

                    if (operateListener != null){
                        operateListener.cancel();
                    }

                    dismissed = true;
				}
			});
			// getWindow() may be null; the fallback still sets the content, but without bottom
			// gravity, animation or full width.
			Window window = dialog.getWindow();
			if(window != null){
				window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.default_anim);

				window.setContentView(calendarView);

                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
			else{
				dialog.setContentView(calendarView);
			}
		}
	}

	public void setOnChooseListener(Calendar.OnChooseListener listener){
		calendar.setOnChooseListener(listener);
	}
	
	/**
	 * Returns the view to the base month and refreshes the header and arrows. The selected day is
	 * not changed here.
	 */
	public void resetCalendar(){
		if (calendar != null){
			calendar.resetYearAndMonth(baseYear, baseMonth);
		}
		updateYearMonthText();

		updateArrowVisibility(startDate, endDate);
		calendar.invalidate();
	}
	
	/**
	 * dismissed is cleared even when the dialog cannot be shown because the Activity is finishing.
	 */
	public void show(){
        dismissed = false;

		if (dialog != null && !((Activity)context).isFinishing()) {
			calendar.invalidate();
			
			if(!dialog.isShowing()){
				 dialog.show();
			}
		}
	}
	
	public boolean isShowing(){
		return dialog != null && dialog.isShowing();
	}
	
	/**
	 * Today's date as the calendar reports it, formatted "yyyy-MM-dd" with zero padding: month 3
	 * and day 7 give "-03-07".
	 */
	public String getCurrentDate(){
		String selectedMonth = "";
		if (calendar.getNowMonth() < 10)
			selectedMonth = "0" + calendar.getNowMonth();
		else
			selectedMonth = "" + calendar.getNowMonth();
		
		String selectedDay = "";
		if (calendar.getNowDay() < 10)
			selectedDay = "0" + calendar.getNowDay();
		else
			selectedDay = "" + calendar.getNowDay();
		
		return calendar.getNowYear()+ "-" + selectedMonth + "-" + selectedDay;
	}


	/**
	 * The separator is the full-width hyphen "－", so month 3 shows as "<year>－03".
	 */
	private void updateYearMonthText(){
        this.displayYear = calendar.getYear();
        this.displayMonth = calendar.getMonth();

		if (this.displayMonth < 10){
            yearMonthText.setText(this.displayYear + "－0" + this.displayMonth);
		}else{
			yearMonthText.setText(this.displayYear + "－" + this.displayMonth);
		}
	}
	
	/**
	 * Both strings need at least six digits, or substring or parseInt throws. Months are compared
	 * as year × 12 + month: "201601" gives 2016 × 12 + 1 = 24193. At or before the start month the
	 * left arrow is hidden; at or after the end month the right arrow is hidden. If start and end
	 * are the same month, the first branch wins.
	 */
	private void updateArrowVisibility(String start, String end){
		int startYear = Integer.parseInt(start.substring(0, 4));
		int endYear = Integer.parseInt(end.substring(0, 4));

		int startMonth = Integer.parseInt(start.substring(4, 6));
		int endMonth = Integer.parseInt(end.substring(4, 6));

		int currentMonthValue = calendar.getMonth() + calendar.getYear() * 12;
		int currentStartMonthValue = startMonth + startYear * 12;
		int currentEndMonthValue = endMonth + endYear * 12;

		if (currentMonthValue <= currentStartMonthValue) {
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.GONE);
		} else if (currentMonthValue >= currentEndMonthValue) {
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Selected day as "yyyyMMdd", with month and day padded to two digits.
	 */
	public String getSelectedDateCompact(){
		String selectedMonth = "";
		if (calendar.getSelectedMonth() < 10)
			selectedMonth = "0" + calendar.getSelectedMonth();
		else
			selectedMonth = "" + calendar.getSelectedMonth();
		
		String selectedDay = "";
		if (calendar.getSelectedDay() < 10)
			selectedDay = "0" + calendar.getSelectedDay();
		else
			selectedDay = "" + calendar.getSelectedDay();
		
		return calendar.getSelectedYear() + selectedMonth + selectedDay;
	}

	public String getSelectedDate(){
		String selectedMonth = "";
		if (calendar.getSelectedMonth() < 10)
			selectedMonth = "0" + calendar.getSelectedMonth();
		else
			selectedMonth = "" + calendar.getSelectedMonth();

		String selectedDay = "";
		if (calendar.getSelectedDay() < 10)
			selectedDay = "0" + calendar.getSelectedDay();
		else
			selectedDay = "" + calendar.getSelectedDay();

		return calendar.getSelectedYear() + "-" + selectedMonth + "-" + selectedDay;
	}
	
	/**
	 * Today as "yyyyMMdd"; initView uses it as the end of the browsable range.
	 */
	public String getCurrentDateCompact(){
		String selectedMonth = "";
		if (calendar.getNowMonth() < 10)
			selectedMonth = "0" + calendar.getNowMonth();
		else
			selectedMonth = "" + calendar.getNowMonth();
		
		String selectedDay = "";
		if (calendar.getNowDay() < 10)
			selectedDay = "0" + calendar.getNowDay();
		else
			selectedDay = "" + calendar.getNowDay();
		
		return calendar.getNowYear() + selectedMonth + selectedDay;
	}

    /**
     * The paging callbacks receive the month being shown after the page change.
     */
    public interface OnCalenderOperateListener{
        void onPreMonthClick(int year, int month);
        void onNextMonthClick(int year, int month);
        void onTodayClick();
        void cancel();
    }

    /**
     * Year followed by the month padded to two digits: (2016, 1) gives "201601".
     */
    public static String formatYearMonth(int year, int month){
        StringBuilder sb = new StringBuilder();

        sb.append(year);
        if (month < 10){
            sb.append("0");
        }
        sb.append(month);

        return sb.toString();
    }
}
