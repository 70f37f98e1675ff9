/*
 * Shows a dialog of five number pickers for year, month, day, hour and minute that opens on the
 * start time. The constructor parses both bounds. show builds the dialog once and then reuses it,
 * so setScrollTypes only takes effect before the first show. OK dismisses the dialog and hands
 * selectedTime to the listener; Cancel only dismisses.
 */
package com.callemex.training.bm_ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.callemex.training.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time picker dialog. It offers times between start and end ("yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd") and hands the chosen one back as "yyyy-MM-dd HH:mm".
 */
public class TimeSelector {

	public enum SCROLLTYPE {
		YEAR, MONTH, DAY, HOUR, MINUTE
	}

	/** Receives the chosen time. */
	public interface OnTimeSelectListener {
		void onTimeSelected(String time);
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private Context context;
	private OnTimeSelectListener listener;
	private Calendar start;
	private Calendar end;
	/**
	 * Defaults to every type, so all five pickers are enabled unless setScrollTypes narrows the
	 * list.
	 */
	private List<SCROLLTYPE> scrollTypes = Arrays.asList(SCROLLTYPE.values());
	private Dialog dialog;
	private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

	public TimeSelector(Context context, OnTimeSelectListener listener, String startDate, String endDate) {
		this.context = context;
		this.listener = listener;
		// Each bound becomes the current time when its text is null or fits none of the formats.
		start = parse(startDate);
		end = parse(endDate);
		// An end before the start leaves ten years open after the start.
		if (end.before(start)) {
			end = (Calendar) start.clone();
			end.add(Calendar.YEAR, 10);
		}
	}

	/** The fields that can be changed; the others keep the start's value. */
	public void setScrollTypes(SCROLLTYPE... types) {
		scrollTypes = Arrays.asList(types);
	}

	public void show() {
		if (dialog == null) {
			dialog = createDialog();
		}
		dialog.show();
	}

	/**
	 * Tries the formats in order and returns on the first that parses. A text with seconds already
	 * matches the first form, which ignores the trailing seconds. A text with only a day part
	 * falls through to the last form and lands on midnight. A null text throws at trim, which ends
	 * the loop.
	 */
	private static Calendar parse(String text) {
		Calendar c = Calendar.getInstance();
		String[] formats = {FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
		for (String f : formats) {
			try {
				Date d = new SimpleDateFormat(f, Locale.CHINA).parse(text.trim());
				c.setTime(d);
				return c;
			} catch (ParseException e) {
				// try the next form
			} catch (NullPointerException e) {
				break;
			}
		}
		return c;
	}

	private NumberPicker addPicker(LinearLayout row, int min, int max, int value, SCROLLTYPE type) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		// A picker whose type is not in scrollTypes is disabled and keeps the start's value.
		picker.setEnabled(scrollTypes.contains(type));
		row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private Dialog createDialog() {
		final Dialog d = new Dialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText("选择时间");
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Only the year range follows the bounds; the other pickers use full calendar ranges, so
		// an out-of-range time can be picked and is pulled back only by selectedTime.
		yearPicker = addPicker(row, start.get(Calendar.YEAR), end.get(Calendar.YEAR), start.get(Calendar.YEAR), SCROLLTYPE.YEAR);
		monthPicker = addPicker(row, 1, 12, start.get(Calendar.MONTH) + 1, SCROLLTYPE.MONTH);
		dayPicker = addPicker(row, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH), SCROLLTYPE.DAY);
		hourPicker = addPicker(row, 0, 23, start.get(Calendar.HOUR_OF_DAY), SCROLLTYPE.HOUR);
		minutePicker = addPicker(row, 0, 59, start.get(Calendar.MINUTE), SCROLLTYPE.MINUTE);
		// Shared by the year and month pickers because a year change can alter February, e.g. 29
		// days in a leap year and 28 otherwise.
		NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// keep the day inside the chosen month
				Calendar c = Calendar.getInstance();
				// Day 1 keeps the set from rolling into the next month before getActualMaximum
				// reads the month's length.
				c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
				dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		yearPicker.setOnValueChangedListener(monthChange);
		monthPicker.setOnValueChangedListener(monthChange);
		root.addView(row);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setId(R.id.btn_cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setId(R.id.btn_ok);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (listener != null) {
					listener.onTimeSelected(selectedTime());
				}
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		d.setContentView(root);
		return d;
	}

	/** The picked time, kept between start and end. */
	private String selectedTime() {
		Calendar c = Calendar.getInstance();
		// Clearing zeroes seconds and milliseconds, so the comparison with the bounds depends only
		// on the picked fields.
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1,
				Math.min(dayPicker.getValue(), dayPicker.getMaxValue()),
				hourPicker.getValue(), minutePicker.getValue());
		// A pick outside the bounds is replaced by the nearest bound, e.g. one minute before start
		// returns start itself.
		if (c.before(start)) {
			c = start;
		} else if (c.after(end)) {
			c = end;
		}
		// Any seconds a bound carried are dropped by FORMAT.
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
	}
}
