/*
 * Per-piece pricing screen that sets its layout and title, shows the back button and opens
 * OrderActivity whenever the confirm view is tapped.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;

public class OrderNormalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_normal_activity);
        setHeadTitle("按件收费");
        findViewById(R.id.order_normal_ok).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Each tap starts a new OrderActivity and leaves this screen on the back stack.
                startActivity(new Intent(OrderNormalActivity.this,OrderActivity.class));
            }
        });
        // Looks up back_btn in the inflated view tree and makes it visible.
        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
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
