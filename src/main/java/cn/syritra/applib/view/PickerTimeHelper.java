/*
 * Sets up hour, minute and optional second pickers and reads back hour and minute.
 */
package cn.syritra.applib.view;

import android.widget.NumberPicker;

import java.util.Calendar;

/** 时、分、秒选择器：0-23 / 0-59；isSimple 从0起，否则从当前时间起 */
public class PickerTimeHelper {
    private final NumberPicker hour, minute;

    public PickerTimeHelper(NumberPicker hour, NumberPicker minute, NumberPicker second, boolean isSimple) {
        this.hour = hour;
        this.minute = minute;
        // Current time comes from the device's default time zone.
        Calendar c = Calendar.getInstance();
        init(hour, 23, isSimple ? 0 : c.get(Calendar.HOUR_OF_DAY));
        init(minute, 59, isSimple ? 0 : c.get(Calendar.MINUTE));
        if (second != null) init(second, 59, isSimple ? 0 : c.get(Calendar.SECOND));
    }

    private static void init(NumberPicker np, int max, int value) {
        // Range is set before the value because NumberPicker clamps setValue to its current min
        // and max.
        np.setMinValue(0);
        np.setMaxValue(max);
        np.setValue(value);
    }

    public int getHour() {
        return hour.getValue();
    }

    public int getMin() {
        return minute.getValue();
    }
}
