/*
 * Draws a month grid and lets the user pick a day. The constructor records today, shows today's
 * month and selects today; onMeasure fixes the height at seven 40dp rows. onDraw and onTouchEvent
 * share one cell layout, a header row then days starting at firstColumn(), so a tap maps back to
 * the day drawn under it. Only registered usable days accept taps, and preMonth and nextMonth move
 * the shown month without changing the selection.
 */
package com.tuya.smart.cmera.uiview.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A month grid that draws itself: weekday initials, then the shown month's days, Sunday first.
 * Usable days (keyed by yyyyMM) are bright, the selected day sits in a circle; a tap on a usable
 * day selects it, tells the choose listener and sends a message to the handler.
 */
public class Calendar extends View {
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};
    /**
     * A header row plus six week rows fits any month: a 31-day month starting in column 6 ends at
     * cell 36, drawn in row 6.
     */
    private static final int ROWS = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Days merge across calls and are never removed.
     */
    private final Map<String, Set<Integer>> mUsableDays = new HashMap<>();
    private final int nowYear;
    private final int nowMonth;
    private final int nowDay;
    private int year;
    private int month;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnChooseListener mOnChooseListener;
    private Handler mHandler;

    public interface OnChooseListener {
        void onChoose(int year, int month, int day);
    }

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        nowYear = today.get(java.util.Calendar.YEAR);
        // java.util.Calendar months start at 0; this view keeps 1-based months everywhere, so
        // March is 3.
        nowMonth = today.get(java.util.Calendar.MONTH) + 1;
        nowDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        resetYearAndMonth(nowYear, nowMonth);
        resetSelectCurrentDay();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken whole from the spec; the parent may still limit the height through
        // resolveSize.
        int height = (int) (ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        // Ascent is negative, so with ascent -13 and descent 3 the baseline sits 5px below the
        // cell center, which centers the glyphs.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < WEEK.length; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, cellHeight / 2 + textOffset, mPaint);
        }
        int first = firstColumn();
        Set<Integer> usable = usableDays();
        for (int day = 1; day <= daysInMonth(); day++) {
            // With the 1st on a Wednesday (first 3), day 10 is cell 12: column 5, and row 12 / 7 +
            // 1 = 2 below the header row.
            int cell = first + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 1.5f) * cellHeight;
            boolean selected = year == selectedYear && month == selectedMonth && day == selectedDay;
            if (selected) {
                mPaint.setColor(0xFFFF6F00);
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.4f, mPaint);
            }
            mPaint.setColor(selected || usable.contains(day) ? Color.WHITE : Color.GRAY);
            mPaint.setFakeBoldText(year == nowYear && month == nowMonth && day == nowDay);
            canvas.drawText(String.valueOf(day), x, y + textOffset, mPaint);
        }
        // Resets the bold flag so the paint does not carry it into the header on the next draw.
        mPaint.setFakeBoldText(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Inverts the drawing layout: with first 3, a tap in row 2, column 5 gives day 7 + 5 -
            // 3 + 1 = 10; row 0 is the header and is excluded.
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * ROWS / getHeight());
            int day = (row - 1) * 7 + column - firstColumn() + 1;
            // Padding cells give days below 1 or past the month's end, which are rejected unless
            // such numbers were registered as usable.
            if (row > 0 && usableDays().contains(day)) {
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                invalidate();
                if (mOnChooseListener != null) {
                    mOnChooseListener.onChoose(year, month, day);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
        return true;
    }

    /** Days of one month (key yyyyMM, days as numbers) that have something to show. */
    public void addUsableDays(String yearMonth, List<String> days) {
        Set<Integer> set = mUsableDays.get(yearMonth);
        if (set == null) {
            set = new HashSet<>();
            mUsableDays.put(yearMonth, set);
        }
        for (String day : days) {
            // parseInt throws NumberFormatException on a non-numeric day; "05" becomes 5.
            set.add(Integer.parseInt(day));
        }
        invalidate();
    }

    private Set<Integer> usableDays() {
        Set<Integer> days = mUsableDays.get(CalendarManager.formatYearMonth(year, month));
        // A fresh empty set stands in for a month with no entry, so callers never see null and
        // nothing they add reaches the map.
        return days == null ? new HashSet<Integer>() : days;
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        // clear() drops the time fields so the result is midnight on the 1st; month - 1 goes back
        // to the 0-based field.
        first.clear();
        first.set(year, month - 1, 1);
        return first;
    }

    private int firstColumn() {
        // DAY_OF_WEEK is 1 for Sunday, so Sunday is column 0, matching the WEEK header.
        return firstOfMonth().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return firstOfMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    public void preMonth() {
        // The year is set from the new month: a result of 12 means January wrapped back into the
        // previous year.
        month = month == 1 ? 12 : month - 1;
        year = month == 12 ? year - 1 : year;
        invalidate();
    }

    public void nextMonth() {
        // Likewise a new month of 1 means December rolled into the next year.
        month = month == 12 ? 1 : month + 1;
        year = month == 1 ? year + 1 : year;
        invalidate();
    }

    /**
     * Does not redraw; the grid shows the new month only after something invalidates the view.
     */
    public void resetYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void resetSelectCurrentDay() {
        selectedYear = nowYear;
        selectedMonth = nowMonth;
        selectedDay = nowDay;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        mOnChooseListener = listener;
    }

    public int getNowYear() {
        return nowYear;
    }

    public int getNowMonth() {
        return nowMonth;
    }

    public int getNowDay() {
        return nowDay;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }
}
