/*
 * Shows the BMI screen, whose title bar shows the BMI label and whose back text closes the screen;
 * other screens start it through the intent from getCallingIntent.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;

public class BMIActivity extends CommonActivity implements View.OnClickListener {

    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;

    public static final Intent getCallingIntent(Context context) {
        return new Intent(context, BMIActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected title-bar views are used only after super.onCreate, so that call has to
        // stay first or these fields may still be null here.
        mTVBack.setOnClickListener(this);
        mTVTitle.setText("BMI指数");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_titleBar_back:
                finish();
                break;
        }
    }
}
