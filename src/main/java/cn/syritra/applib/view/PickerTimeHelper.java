package cn.syritra.applib.view;

import android.widget.NumberPicker;

public class PickerTimeHelper {
    public PickerTimeHelper(NumberPicker hour, NumberPicker minute, NumberPicker second, boolean isSimple) { }
    public int getHour() { return 0; }
    public int getMin() { return 0; }
}
