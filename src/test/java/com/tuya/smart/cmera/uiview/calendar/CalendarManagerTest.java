package com.tuya.smart.cmera.uiview.calendar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

    /**
     * The tests use the real current date, so the expected month, arrows and today's cell follow
     * the clock.
     */
    private final java.util.Calendar now = java.util.Calendar.getInstance();
    private final int year = now.get(java.util.Calendar.YEAR);
    private final int month = now.get(java.util.Calendar.MONTH) + 1;
    private final List<String> events = new ArrayList<>();
    private CalendarManager manager;

    @Before
    public void setUp() {
        manager = new CalendarManager(Robolectric.buildActivity(Activity.class).setup().get());
        manager.setOperateListener(new CalendarManager.OnCalenderOperateListener() {
            public void onPreMonthClick(int year, int month) {
                events.add("pre " + year + "-" + month);
            }

            public void onNextMonthClick(int year, int month) {
                events.add("next " + year + "-" + month);
            }

            public void onTodayClick() {
                events.add("today");
            }

            public void cancel() {
                events.add("cancel");
            }
        });
        manager.setOnChooseListener(new Calendar.OnChooseListener() {
            public void onChoose(int year, int month, int day) {
                events.add("choose " + year + "-" + month + "-" + day);
            }
        });
    }

    private static View view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps a day's cell: a weekday row, then the weeks, Sunday first. */
    private void tap(int day) {
        View calendar = view(R.id.id_calendar);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so day 1 sits in column DAY_OF_WEEK - 1. For a month
        // starting on Wednesday (4), day 1 is cell 3 and day 5 is cell 7, the start of the second
        // week.
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 2 + day;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
        // The grid is seven rows tall: the weekday header takes row 0, so a week row is offset by
        // one and tapped at its middle, hence the 1.5.
        float y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The tap's handling is posted, so the looper must run before the dialog state is checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapOnAUsableDayChoosesItAndUsableDaysReopenTheDialogUnlessClosed() {
        Map<String, List<String>> days = Collections.singletonMap(CalendarManager.formatYearMonth(year, month), Arrays.asList("01"));
        manager.setUsableDaysLoaded(true);
        manager.setUsableDays(days);
        // The first usable-days load opens the dialog only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isShowing());
        // Day 2 is not usable, so the tap neither chooses it nor closes the dialog.
        tap(2);
        assertTrue(manager.isShowing());
        tap(1);
        assertFalse(manager.isShowing());
        assertEquals(String.format("%d-%02d-01", year, month), manager.getSelectedDate());

        // After a choice, new usable days alone do not reopen the dialog; clearing the loaded flag
        // lets them.
        manager.setUsableDays(days);
        assertFalse(manager.isShowing());
        manager.setUsableDaysLoaded(false);
        manager.setUsableDays(days);
        assertTrue(manager.isShowing());
        // The today button replaces this earlier selection with the current date.
        manager.setSelectedDate(2016, 1, 5);
        view(R.id.id_tv_today).performClick();
        assertFalse(manager.isShowing());
        assertEquals(String.format("%tF", now), manager.getSelectedDate());
        assertEquals(manager.getCurrentDate(), manager.getSelectedDate());
        manager.show();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Only the usable day fired a choose, and the callback month is not zero-padded.
        assertEquals("[choose " + year + "-" + month + "-1, today, cancel]", events.toString());
    }

    @Test
    public void monthArrowsStopAt2016JanuaryAndAtTheCurrentMonth() {
        manager.show();
        View left = view(R.id.btn_left);
        View right = view(R.id.btn_right);
        TextView yearMonth = (TextView) view(R.id.id_tv_year_month);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        // The cap stops the loop if the left arrow never hides.
        for (int i = 0; i < 1000 && left.getVisibility() == View.VISIBLE; i++) {
            left.performClick();
        }
        // The separator is a full-width hyphen, not an ASCII one.
        assertEquals("2016－01", yearMonth.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals("2016－02", yearMonth.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("[pre 2016-1, next 2016-2]", events.subList(events.size() - 2, events.size()).toString());

        // Cancel resets the view to the current month and hides the right arrow again.
        view(R.id.id_tv_cancel).performClick();
        assertEquals(String.format("%d－%02d", year, month), yearMonth.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void theSelectedDaysNumberIsWhiteOnItsCircleAndOtherDaysWithoutRecordingsGrey() {
        manager.show();
        final Map<String, Integer> colors = new java.util.HashMap<>();
        ((Calendar) view(R.id.id_calendar)).onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colors.put(text, paint.getColor());
            }
        });
        int today = now.get(java.util.Calendar.DAY_OF_MONTH);
        assertEquals(Color.WHITE, (int) colors.get(String.valueOf(today)));
        // With no usable days set, any day other than today is grey; day 2 stands in when today is
        // the 1st.
        assertEquals(Color.GRAY, (int) colors.get(String.valueOf(today == 1 ? 2 : 1)));
    }
}
