/*
 * Replacement for the unserved PickerView library (com.bigkoo.pickerview), written from this project's callers.
 * A linked two-level options picker shown from the bottom of the screen over a mask: the second wheel lists
 * the sub-options of the item chosen in the first. The confirm button reports the chosen indexes (and the
 * button) to OnOptionsSelectListener; cancel or a tap on the mask just closes it. The wheels are the
 * platform's NumberPicker.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The library draws its own wheel views and can link up to three levels; this stub shows only two
 * linked platform NumberPicker wheels, so it drops anything meant for a third level.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder mBuilder;
    private final List<T> mOptions1 = new ArrayList<T>();
    private final List<List<T>> mOptions2 = new ArrayList<List<T>>();
    private int mSelected1;
    private int mSelected2;

    private Dialog mDialog;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        mSelected1 = builder.option1;
        mSelected2 = builder.option2;
    }

    /** The first-level options and, for each of them, its second-level options. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions1.clear();
        mOptions2.clear();
        if (options1Items != null) {
            mOptions1.addAll(options1Items);
        }
        if (options2Items != null) {
            mOptions2.addAll(options2Items);
        }
        if (mWheel1 != null) {
            fillWheels();
        }
    }

    public void show() {
        if (mDialog == null) {
            mDialog = buildDialog();
        }
        fillWheels();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    // ---------------------------------------------------------------------------------------- wheels

    private List<T> secondLevel(int index) {
        if (index >= 0 && index < mOptions2.size() && mOptions2.get(index) != null) {
            return mOptions2.get(index);
        }
        return new ArrayList<T>();
    }

    private void fillWheels() {
        mSelected1 = clamp(mSelected1, mOptions1.size());
        setValues(mWheel1, mOptions1, mBuilder.label1, mSelected1);
        List<T> second = secondLevel(mSelected1);
        mSelected2 = clamp(mSelected2, second.size());
        setValues(mWheel2, second, mBuilder.label2, mSelected2);
    }

    private static int clamp(int index, int size) {
        return size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }

    private void setValues(NumberPicker wheel, List<T> items, String label, int selected) {
        if (items.isEmpty()) {
            wheel.setVisibility(wheel == mWheel1 ? View.INVISIBLE : View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            String text = String.valueOf(items.get(i));
            values[i] = mBuilder.centerLabel || label == null ? text : text + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(selected);
    }

    // ---------------------------------------------------------------------------------------- views

    private Dialog buildDialog() {
        final Context context = mBuilder.context;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        FrameLayout mask = new FrameLayout(context);
        mask.setBackgroundColor(mBuilder.backgroundId);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(mBuilder.bgColor);
        content.setClickable(true); // taps on the picker itself do not reach the mask

        // title bar: cancel | title | confirm
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(mBuilder.titleBgColor);
        int pad = dp(context, 12);
        TextView cancel = button(context, mBuilder.cancelText, mBuilder.cancelColor, pad);
        TextView title = new TextView(context);
        title.setText(mBuilder.titleText);
        title.setTextColor(mBuilder.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        final TextView submit = button(context, mBuilder.submitText, mBuilder.submitColor, pad);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        mWheel1 = wheel(context);
        mWheel2 = wheel(context);
        addWheel(wheels, mWheel1, mBuilder.label1);
        addWheel(wheels, mWheel2, mBuilder.label2);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelected1 = newVal;
                mSelected2 = 0;
                List<T> second = secondLevel(newVal);
                setValues(mWheel2, second, mBuilder.label2, 0);
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelected2 = newVal;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // nothing can be chosen from an empty picker
                if (mBuilder.listener != null && !mOptions1.isEmpty()) {
                    mSelected1 = mWheel1.getValue();
                    mSelected2 = secondLevel(mSelected1).isEmpty() ? 0 : mWheel2.getValue();
                    // The third index is always 0 in this stub, which has no third wheel; the
                    // library reports the third wheel's position there.
                    mBuilder.listener.onOptionsSelect(mSelected1, mSelected2, 0, submit);
                }
            }
        });

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mask.addView(content, contentParams);
        dialog.setContentView(mask);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void addWheel(LinearLayout wheels, NumberPicker wheel, String label) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (mBuilder.centerLabel && label != null && label.length() > 0) {
            // one label beside the wheel instead of on every item
            LinearLayout box = new LinearLayout(wheels.getContext());
            box.setGravity(Gravity.CENTER);
            box.addView(wheel);
            TextView text = new TextView(wheels.getContext());
            text.setText(label);
            text.setTextColor(mBuilder.textColorCenter);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize);
            box.addView(text);
            wheels.addView(box, params);
        } else {
            wheels.addView(wheel, params);
        }
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize,
                context.getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mBuilder.textColorCenter);
            wheel.setTextSize(textPx);
        } else {
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) {
                    ((EditText) wheel.getChildAt(i)).setTextColor(mBuilder.textColorCenter);
                }
            }
        }
        setDividerColor(wheel, mBuilder.dividerColor);
        return wheel;
    }

    /** NumberPicker has no public setter for its divider; the field is set where the platform allows it. */
    private static void setDividerColor(NumberPicker wheel, int color) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(wheel, new ColorDrawable(color));
        } catch (Exception | LinkageError e) {
            // the platform's own divider stays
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

    // ---------------------------------------------------------------------------------------- builder

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private String cancelText = "取消";
        private String submitText = "确定";
        private int contentTextSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private int option1;
        private int option2;
        private int bgColor = Color.WHITE;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleColor = Color.BLACK;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;
        private boolean centerLabel = true;
        private String label1;
        private String label2;
        private int backgroundId = 0x60000000;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            this.titleText = text;
            return this;
        }

        /** Item text size in sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        /** The indexes selected when the picker first opens. */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        /** true: each wheel's label is shown once beside it; false: every item carries the label. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            // label3 is ignored in this stub; the library keeps it as the label of its third
            // wheel.
            this.label1 = label1;
            this.label2 = label2;
            return this;
        }

        /** The colour of the mask behind the picker. */
        public Builder setBackgroundId(int color) {
            this.backgroundId = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
