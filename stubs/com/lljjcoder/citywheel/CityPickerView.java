/*
 * Replacement for the unserved city picker library (com.lljjcoder), written from this project's callers.
 * A province / city / district picker shown from the bottom of the screen over the built-in region data
 * (CityData). The wheels are linked: a new province lists its cities, a new city its districts. Confirm reports
 * the three beans to OnCityItemClickListener.onSelected (district null without a district wheel); cancel, back
 * or a tap outside report onCancel. The wheels are the platform's NumberPicker.
 */
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.List;

public class CityPickerView {
    private final CityConfig mConfig;
    private final List<ProvinceBean> mProvinces = CityData.provinces();
    private OnCityItemClickListener mListener;

    private Dialog mDialog;
    private NumberPicker mProvinceWheel;
    private NumberPicker mCityWheel;
    private NumberPicker mDistrictWheel;
    private boolean mChosen;

    public CityPickerView(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = buildDialog();
            selectDefaults();
        }
        mChosen = false;
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    // ---------------------------------------------------------------------------------------- wheels

    private boolean hasCityWheel() {
        return mConfig.wheelType != CityConfig.WheelType.PRO;
    }

    private boolean hasDistrictWheel() {
        return mConfig.wheelType == CityConfig.WheelType.PRO_CITY_DIS;
    }

    private ProvinceBean selectedProvince() {
        return mProvinces.get(mProvinceWheel.getValue());
    }

    private CityBean selectedCity() {
        List<CityBean> cities = selectedProvince().getCityList();
        return cities.isEmpty() ? null : cities.get(Math.min(mCityWheel.getValue(), cities.size() - 1));
    }

    private DistrictBean selectedDistrict() {
        CityBean city = selectedCity();
        if (city == null || city.getCityList().isEmpty()) {
            return null;
        }
        List<DistrictBean> districts = city.getCityList();
        return districts.get(Math.min(mDistrictWheel.getValue(), districts.size() - 1));
    }

    private void selectDefaults() {
        int p = indexOf(mProvinces, mConfig.defaultProvince);
        setValues(mProvinceWheel, mProvinces, p, mConfig.provinceCyclic);
        List<CityBean> cities = mProvinces.get(p).getCityList();
        int c = indexOf(cities, mConfig.defaultCity);
        setValues(mCityWheel, cities, c, mConfig.cityCyclic);
        List<DistrictBean> districts = cities.isEmpty() ? null : cities.get(c).getCityList();
        int d = districts == null ? 0 : indexOf(districts, mConfig.defaultDistrict);
        setValues(mDistrictWheel, districts, d, mConfig.districtCyclic);
    }

    private void provinceChanged() {
        List<CityBean> cities = selectedProvince().getCityList();
        setValues(mCityWheel, cities, 0, mConfig.cityCyclic);
        cityChanged();
    }

    private void cityChanged() {
        CityBean city = selectedCity();
        setValues(mDistrictWheel, city == null ? null : city.getCityList(), 0, mConfig.districtCyclic);
    }

    /** Index of the place with this name (exact, else one name starting with the other), or 0. */
    private static int indexOf(List<?> places, String name) {
        if (name == null || places == null) {
            return 0;
        }
        for (int i = 0; i < places.size(); i++) {
            if (name.equals(places.get(i).toString())) {
                return i;
            }
        }
        for (int i = 0; i < places.size(); i++) {
            String place = places.get(i).toString();
            if (place.startsWith(name) || name.startsWith(place)) {
                return i;
            }
        }
        return 0;
    }

    private static void setValues(NumberPicker wheel, List<?> places, int selected, boolean cyclic) {
        if (places == null || places.isEmpty()) {
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
            return;
        }
        String[] values = new String[places.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = places.get(i).toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(cyclic);
    }

    // ---------------------------------------------------------------------------------------- views

    private Dialog buildDialog() {
        final Context context = mConfig.context;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        FrameLayout mask = new FrameLayout(context);
        mask.setBackgroundColor(mConfig.showBackground ? 0x66000000 : Color.TRANSPARENT);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true); // taps on the picker itself do not reach the mask

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(color(mConfig.titleBackgroundColor, 0xFFE9E9E9));
        int pad = dp(context, 12);
        TextView cancel = button(context, "取消", color(mConfig.cancelTextColor, Color.BLACK), pad);
        TextView title = new TextView(context);
        title.setText(mConfig.title);
        title.setTextColor(color(mConfig.titleTextColor, 0xFF585858));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        TextView confirm = button(context, "确定", color(mConfig.confirmTextColor, 0xFF0000FF), pad);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        mProvinceWheel = wheel(context);
        mCityWheel = wheel(context);
        mDistrictWheel = wheel(context);
        int itemPad = dp(context, mConfig.itemPadding);
        for (NumberPicker wheel : new NumberPicker[]{mProvinceWheel, mCityWheel, mDistrictWheel}) {
            wheel.setPadding(itemPad, itemPad, itemPad, itemPad);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mCityWheel.setVisibility(hasCityWheel() ? View.VISIBLE : View.GONE);
        mDistrictWheel.setVisibility(hasDistrictWheel() ? View.VISIBLE : View.GONE);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mProvinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceChanged();
            }
        });
        mCityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChosen = true;
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(selectedProvince(),
                            hasCityWheel() ? selectedCity() : null,
                            hasDistrictWheel() ? selectedDistrict() : null);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!mChosen && mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        mask.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(mask);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The configured visible-item count is never applied: NumberPicker always shows three rows,
     * unlike the library's wheels, which show as many rows as the configuration asks for.
     */
    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int textColor = color(mConfig.textColor, 0xFF585858);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mConfig.textSize,
                    context.getResources().getDisplayMetrics()));
        } else {
            // Before Android 10 only the text colour is set, so the configured text size is
            // ignored on those versions.
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) {
                    ((EditText) wheel.getChildAt(i)).setTextColor(textColor);
                }
            }
        }
        return wheel;
    }

    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
