// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no package registry serves.
// Own code written from the app's calls: a bottom dialog with up to three wheels (NumberPickers)
// of options; the second and third follow the first when linked. Confirm calls the listener with
// the three picked positions.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.dorraria.r2.R;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private ArrayList<T> items1 = new ArrayList<T>();
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private boolean cyclic;
    private int select1, select2, select3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context, R.layout.lib_picker_options);
        wheel1 = (NumberPicker) contentView.findViewById(R.id.options1);
        wheel2 = (NumberPicker) contentView.findViewById(R.id.options2);
        wheel3 = (NumberPicker) contentView.findViewById(R.id.options3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fill(wheel2, level2(newVal), 0);
                    fill(wheel3, level3(newVal, 0), 0);
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fill(wheel3, level3(wheel1.getValue(), newVal), 0);
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items != null ? options1Items : new ArrayList<T>();
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        select1 = select2 = select3 = 0;
    }

    /**
     * This only stores the index, and onShow copies it to the wheel. A call made while the dialog
     * is already showing therefore moves nothing until the next show(), whereas the library sets
     * its wheels' current items immediately.
     */
    public void setSelectOptions(int option1) {
        select1 = option1;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private ArrayList<T> level2(int i1) {
        if (items2 == null) {
            return null;
        }
        int i = linkage ? i1 : 0;
        return i < items2.size() ? items2.get(i) : null;
    }

    private ArrayList<T> level3(int i1, int i2) {
        if (items3 == null) {
            return null;
        }
        int i = linkage ? i1 : 0;
        if (i >= items3.size() || items3.get(i) == null) {
            return null;
        }
        int j = linkage ? i2 : 0;
        return j < items3.get(i).size() ? items3.get(i).get(j) : null;
    }

    /** Shows the items on the wheel (hidden when there are none) and selects the given one. */
    private void fill(NumberPicker wheel, ArrayList<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(wheel == wheel1 ? View.VISIBLE : View.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setVisibility(View.VISIBLE);
        // Shrink before swapping labels: NumberPicker checks the labels against the current range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    void onShow() {
        fill(wheel1, items1, select1);
        fill(wheel2, level2(wheel1.getValue()), select2);
        fill(wheel3, level3(wheel1.getValue(), wheel2.getValue()), select3);
    }

    @Override
    void onSubmit() {
        if (listener != null && !items1.isEmpty()) {
            int o2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
            int o3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0;
            listener.onOptionsSelect(wheel1.getValue(), o2, o3);
        }
    }

    public interface OnOptionsSelectListener {

        void onOptionsSelect(int options1, int option2, int options3);
    }
}
