/*
 * Edits one profile value and returns it as a String: the mode extra picks a text box for the
 * nickname or a number picker for height, weight or age, and an IEditMode is set to read whichever
 * widget is shown. On submit the value goes back with RESULT_OK under INTENT_EXTRA_VALUE, the same
 * key that carried the start value in; back finishes with no result. The result only reaches a
 * caller that started this screen for a result.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.IEditMode;

/**
 * 编辑单项资料.
 * 说明：昵称用文本框编辑，身高、体重、年龄用数字选择器编辑，提交后把值返回给调用者
 */
public class EditActivity extends CommonActivity implements View.OnClickListener {

    public static final int MODE_NICK = 1;
    public static final int MODE_HEIGHT = 2;
    public static final int MODE_WEIGHT = 3;
    public static final int MODE_AGE = 4;

    public static final String INTENT_EXTRA_MODE = "edit_mode";
    public static final String INTENT_EXTRA_VALUE = "edit_value";

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;
    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;
    @InjectView(R.id.tv_titleBar_submit)
    TextView mTVSubmit;
    @InjectView(R.id.edit_text)
    EditText mEditText;
    @InjectView(R.id.number_picker)
    NumberPicker mNumberPicker;

    private IEditMode mEditMode;

    public static Intent getCallingIntent(Activity activity, int mode, String value) {
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(INTENT_EXTRA_MODE, mode);
        intent.putExtra(INTENT_EXTRA_VALUE, value);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTVBack.setOnClickListener(this);
        mTVSubmit.setOnClickListener(this);

        // A missing or unknown mode falls to the default branch, so the screen edits the nickname;
        // for example mode 7 shows the text box.
        int mode = getIntent().getIntExtra(INTENT_EXTRA_MODE, MODE_NICK);
        String value = getIntent().getStringExtra(INTENT_EXTRA_VALUE);
        switch (mode) {
            case MODE_HEIGHT:
                mTVTitle.setText("身高(cm)");
                // The picker ranges are inclusive: height 100 to 250, weight 30 to 200, age 1 to
                // 120.
                initNumberMode(100, 250, value);
                break;
            case MODE_WEIGHT:
                mTVTitle.setText("体重(kg)");
                initNumberMode(30, 200, value);
                break;
            case MODE_AGE:
                mTVTitle.setText("年龄");
                initNumberMode(1, 120, value);
                break;
            default:
                mTVTitle.setText("昵称");
                initTextMode(value);
                break;
        }
    }

    private void initTextMode(String value) {
        mNumberPicker.setVisibility(View.GONE);
        mEditText.setText(value);
        mEditMode = new IEditMode() {
            @Override
            public String getEditValue() {
                return mEditText.getText().toString().trim();
            }
        };
    }

    /**
     * 数字编辑，未设置的值（0）从最小值开始
     */
    private void initNumberMode(int min, int max, String value) {
        mEditText.setVisibility(View.GONE);
        mNumberPicker.setMinValue(min);
        mNumberPicker.setMaxValue(max);
        // The value is parsed as a decimal integer; anything below min, such as 0 for an unset
        // weight, starts the picker at min, here 30.
        mNumberPicker.setValue(Math.max(min, Integer.parseInt(value)));
        // mEditMode is set once in onCreate and read only by onSubmitClick.
        mEditMode = new IEditMode() {
            @Override
            public String getEditValue() {
                return String.valueOf(mNumberPicker.getValue());
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_back:
                finish();
                break;
            case R.id.tv_titleBar_submit:
                onSubmitClick();
                break;
        }
    }

    private void onSubmitClick() {
        Intent data = new Intent();
        // For example, an age left at 25 returns "25", and a nickname comes back with surrounding
        // spaces trimmed.
        data.putExtra(INTENT_EXTRA_VALUE, mEditMode.getEditValue());
        setResult(RESULT_OK, data);
        finish();
    }
}
