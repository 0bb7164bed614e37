/*
 * Custom laundry screen that only sets its layout and title and gives the base activity drawables
 * for its back and action header buttons.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;

public class OrderPlanActivity extends BaseActivity {

    private AQuery aQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_plan_activity);
        setHeadTitle("定制洗衣");
    }

    public AQuery getAQuery() {
        return aQuery;
    }

    @Override
    protected int getBackBtnResId() {
        return R.drawable.back_btn;
    }

    @Override
    protected int getActionBtnResId() {
        return R.drawable.free;
    }
}
