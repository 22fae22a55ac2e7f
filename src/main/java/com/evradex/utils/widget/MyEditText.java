/*
 * An EditText that regroups typed characters into space-separated blocks and uses its right-hand
 * drawable as a clear button. setRule picks a grouping pattern and a matching maximum length.
 * After each edit the watcher strips spaces, calls formatText, writes back any changed result and
 * moves the cursor to the end. The right drawable is captured once at construction and shown only
 * while the field is focused and non-empty. An ACTION_UP inside that drawable's horizontal band
 * empties the field.
 */
package com.evradex.utils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.utils.input.InputHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyEditText extends androidx.appcompat.widget.AppCompatEditText {
    public Drawable clearDrawable;
    private static final String TAG = MyEditText.class.getSimpleName();
    private int rule;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 禁用长按
        setLongClickable(false);
        cancelLongPress();

        // 获取EditText的DrawableRight
        clearDrawable = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusClearListener());

        addTextChangedListener(new FormatTextWatcher());
        setClearDrawableVisible(false);
    }

    /**
     * Matches the whole space-free text against the rule's groups and joins the non-empty groups
     * with single spaces. Each group takes its full width if enough characters remain, otherwise
     * whatever is left. For example, rule 1 turns 12345678901 into 123 4567 8901 and turns 12345
     * into 123 45. Text longer than all groups combined fails matches() and is returned unchanged,
     * as is any text when rule is not 1 to 10.
     */
    public String formatText(String text) {
        String regex = null;
        Pattern pattern = null;

        if (rule == 1) {
            regex = "(.{3}|.{0,3})(.{4}|.{0,4})(.{4}|.{0,4})";
            pattern = Pattern.compile(regex);
        } else if (rule == 2) {
            regex = "(.{6}|.{0,6})(.{8}|.{0,8})(.{4}|.{0,4})";
            pattern = Pattern.compile(regex);
        } else if (rule == 3) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})";
            pattern = Pattern.compile(regex);
        } else if (rule == 4) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{3}|.{0,3})";
            pattern = Pattern.compile(regex);
        } else if (rule == 5) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{3}|.{0,3})";
            pattern = Pattern.compile(regex);
        } else if (rule == 6) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{5}|.{0,5})";
            pattern = Pattern.compile(regex);
        } else if (rule == 7) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{2}|.{0,2})";
            pattern = Pattern.compile(regex);
        } else if (rule == 8) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{3}|.{0,3})";
            pattern = Pattern.compile(regex);
        } else if (rule == 9) {
            regex = "(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{4}|.{0,4})(.{2}|.{0,2})";
            pattern = Pattern.compile(regex);
        } else if (rule == 10) {
            regex = "(.{3}|.{0,3})(.{3}|.{0,3})";
            pattern = Pattern.compile(regex);
        }
        String[] result = null;
        if (pattern != null) {
            Matcher matcher = pattern.matcher(text);
            if (matcher.matches()) {
                result = new String[matcher.groupCount()];
                for (int i = 1; i <= result.length; i++) {
                    result[i - 1] = matcher.group(i);
                }
            }
        }
        if (result != null && result.length > 0) {
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                // Empty trailing groups are skipped so no trailing or doubled spaces appear; empty
                // input yields an empty string.
                if (!result[i].equals("")) {
                    temp.append(result[i]).append(" ");
                }
            }
            text = temp.toString().trim();
        }
        return text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The band runs from where the right drawable starts to where the right padding
            // begins. With no right drawable both edges coincide, so nothing is cleared. Example:
            // width 500, padding 20, and a 40px drawable plus 10px drawable padding give a
            // clearing range of x between 430 and 480.
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
            if (isInnerWidth) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearDrawableVisible(boolean isFocusVisible) {
        Drawable rightDrawable;
        if (isFocusVisible) {
            rightDrawable = clearDrawable;
        } else {
            rightDrawable = null;
        }
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    public void setDrawableRight(boolean isDrawable) {
        setClearDrawableVisible(isDrawable);
        invalidate();
    }

    /**
     * Each max is the rule's group widths plus one space between groups; for rule 1 that is 3+4+4
     * plus 2 spaces, giving 13. Any other rule leaves max at 0, so the length filter then accepts
     * no characters. The call replaces all existing input filters.
     */
    public void setRule(int rule) {
        this.rule = rule;
        int max = 0;

        if (rule == 1) {
            max = 13;
        } else if (rule == 2) {
            max = 20;
        } else if (rule == 3) {
            max = 24;
        } else if (rule == 4) {
            max = 18;
        } else if (rule == 5) {
            max = 23;
        } else if (rule == 6) {
            max = 20;
        } else if (rule == 7) {
            max = 22;
        } else if (rule == 8) {
            max = 23;
        } else if (rule == 9) {
            max = 22;
        } else if (rule == 10) {
            max = 7;
        }

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 当输入之后调用回调函数
     */
    private class FormatTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            setClearDrawableVisible(getText().toString().length() > 0);

            String text = MyEditText.this.getText().toString().replaceAll(" ", "");
            String newText = formatText(text);
            // setText re-enters afterTextChanged; the second pass finds the text already
            // formatted, and this check ends the loop.
            if (!MyEditText.this.getText().toString().equals(newText)) {
                MyEditText.this.setText(newText);
            }
            // The cursor always moves to the end, even after an edit in the middle of the text.
            Selection.setSelection(MyEditText.this.getText(), newText.length());
            InputHelper.notifyChanged(getContext());
        }
    }

    private class FocusClearListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setClearDrawableVisible(getText().toString().length() >= 1);
            } else {
                setClearDrawableVisible(false);
            }

        }
    }
}
