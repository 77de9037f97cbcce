/*
 * Bottom dialog with five WheelViews for year, month, day, hour and minute; YEAR_MONTH_DAY only
 * hides the last two. Wheel positions are offsets: the year index counts from startYear, the month
 * index is 0-based like Calendar.MONTH, the day index is day minus one, and hour and minute are
 * the values themselves. Picking a year or month rebuilds the day wheel to that month's length.
 * Confirm dismisses the dialog and passes getTime, which clamps to the bounds once setRange has
 * set them.
 */
package com.zaltaren.mobile.widgets.PickerView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zaltaren.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择器：年、月、日滚轮，Type.ALL 时再加时、分。
 * 确定后回调所选时间，超出 setRange 给定的范围时取范围的边界
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    /**
     * The hour and minute wheels exist even when hidden, and getTime still reads them, so
     * YEAR_MONTH_DAY results carry whatever hour and minute setTime last put there.
     */
    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    /**
     * startYear is the year at year-wheel index 0; endYear is the last entry.
     */
    private int startYear, endYear;
    /**
     * Both stay null until setRange, so getTime does no clamping before then.
     */
    private Calendar minDate, maxDate;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        ((TextView) view.findViewById(R.id.tv_picker_title)).setText(title);
        wvYear = (WheelView) view.findViewById(R.id.wv_year);
        wvMonth = (WheelView) view.findViewById(R.id.wv_month);
        wvDay = (WheelView) view.findViewById(R.id.wv_day);
        wvHour = (WheelView) view.findViewById(R.id.wv_hour);
        wvMinute = (WheelView) view.findViewById(R.id.wv_minute);
        if (type == Type.YEAR_MONTH_DAY) {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
        }
        // Month indexes 0 to 11 hold labels 1 to 12, matching Calendar.MONTH directly.
        wvMonth.setAdapter(new ArrayWheelAdapter<>(labels(1, 12, "月")));
        wvHour.setAdapter(new ArrayWheelAdapter<>(labels(0, 23, "时")));
        wvMinute.setAdapter(new ArrayWheelAdapter<>(labels(0, 59, "分")));
        //年、月变了，天数跟着变
        OnItemSelectedListener updateDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(updateDays);
        wvMonth.setOnItemSelectedListener(updateDays);
        Calendar now = Calendar.getInstance();
        // The default span is 100 years either side of the current year, 201 entries.
        setYears(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, with the selection read as it stood.
                dialog.dismiss();
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(getTime());
                }
            }
        });
        // The initial selection is the current moment; the year wheel already exists, so the year
        // index can be set.
        setTime(now.getTime());
    }

    /**
     * 可选的范围：从 startYear 年 startMonth 月 day 日到 endYear 年 endMonth 月 day 日，
     * 月份和 Calendar 一样从 0 开始
     */
    public void setRange(int startYear, int endYear, int startMonth, int endMonth, int day) {
        // The selection is read before setYears, because replacing the year adapter resets the
        // year wheel to index 0.
        Date selected = getTime();
        setYears(startYear, endYear);
        minDate = Calendar.getInstance();
        minDate.clear();
        // clear() zeroes the time fields first, so the lower bound is midnight. Example:
        // setRange(2000, 2030, 0, 11, 31) allows 2000-01-31 00:00:00 to 2030-12-31 23:59:59.
        minDate.set(startYear, startMonth, day);
        maxDate = Calendar.getInstance();
        maxDate.clear();
        maxDate.set(endYear, endMonth, day, 23, 59, 59);
        // The old selection is applied again against the new years.
        setTime(selected);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the year is clamped to the wheel's span here; the bounds on month and day apply
        // later in getTime.
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // Setting wheels programmatically fires no listener, so the day wheel is resized here. It
        // must happen before the day is set, because setCurrentItem clamps to the current item
        // count.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMinute.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMinute.setCyclic(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setTextSize(int size) {
        wvYear.setTextSize(size);
        wvMonth.setTextSize(size);
        wvDay.setTextSize(size);
        wvHour.setTextSize(size);
        wvMinute.setTextSize(size);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void show() {
        dialog.show();
    }

    private void setYears(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        wvYear.setAdapter(new ArrayWheelAdapter<>(labels(startYear, endYear, "年")));
    }

    //所选年月的天数
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Example: year 2024 with month index 1 gives 29 days.
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The wheel is rebuilt only when the length changes. setAdapter resets it to index 0, so
        // the old index is put back and clamped: day 31 becomes day 30 in a 30-day month.
        if (wvDay.getItemsCount() != days) {
            int day = wvDay.getCurrentItem();
            wvDay.setAdapter(new ArrayWheelAdapter<>(labels(1, days, "日")));
            wvDay.setCurrentItem(day);
        }
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                wvHour.getCurrentItem(), wvMinute.getCurrentItem());
        // Example: with minDate 2000-01-31 00:00, a selection of 2000-01-05 returns minDate
        // itself.
        if (minDate != null && calendar.before(minDate)) {
            return minDate.getTime();
        }
        if (maxDate != null && calendar.after(maxDate)) {
            return maxDate.getTime();
        }
        return calendar.getTime();
    }

    /**
     * Both ends are inclusive: labels(0, 2, unit) gives three entries, each number followed by
     * unit.
     */
    private static ArrayList<String> labels(int from, int to, String unit) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            labels.add(i + unit);
        }
        return labels;
    }
}
