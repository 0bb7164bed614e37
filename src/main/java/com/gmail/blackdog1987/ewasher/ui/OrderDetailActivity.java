/*
 * Shows one order passed in through the intent and lets the user cancel or pay for it depending on
 * its status. onCreate reads the Orders extra, fills labelled text views from its fields, then
 * sets up both bottom buttons from the status string. Cancelling goes through a confirmation
 * dialog and a request with the user id and order id. On success the screen sets RESULT_OK and
 * finishes. Paying asks for an amount, stores it as the order's price and starts PayActivity with
 * request code 1000. A RESULT_OK for that request code closes this screen too.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Orders;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Both buttons first get the activity itself as their click listener; for statuses "0", "1" and
 * "2", enableBtn replaces it.
 */
public class OrderDetailActivity extends BaseActivity {

    private AQuery aQuery;
    private TextView name,addr,phone,price,time,id,status,comment;
    private Button btnLeft,btnRight;
    private Orders order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        setHeadTitle("订单信息");
        aQuery=new AQuery(this);
        // The caller must put an Orders under the key "order"; every view filled below reads from
        // this object.
        order = (Orders) getIntent().getSerializableExtra("order");
        name = (TextView) findViewById(R.id.order_detail_name);
        addr = (TextView) findViewById(R.id.order_detail_addr);
        phone = (TextView) findViewById(R.id.order_detail_phone);
        price = (TextView) findViewById(R.id.order_detail_price);
        time = (TextView) findViewById(R.id.order_detail_time);
        id = (TextView) findViewById(R.id.order_detail_id);
        status = (TextView) findViewById(R.id.order_detail_status);
        comment = (TextView) findViewById(R.id.order_detail_comment);
        btnLeft = (Button) findViewById(R.id.order_detail_btn_left);
        btnRight = (Button) findViewById(R.id.order_detail_btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // MessageFormat fills each label resource's argument placeholders with the order field, so
        // the layout text stays in the string resources.
        name.setText(MessageFormat.format(getResources().getString(R.string.order_detail_name),order.getName()));
        addr.setText(MessageFormat.format(getResources().getString(R.string.order_detail_addr),order.getAddress()));
        phone.setText(MessageFormat.format(getResources().getString(R.string.order_detail_phone),order.getPhone()));
        // The order time is a string of epoch milliseconds parsed by Long.valueOf and shown in the
        // device time zone; for example "0" shows as 1970-01-01 00:00 on a UTC device.
        time.setText(MessageFormat.format(BaseUtils.getString(R.string.item_order_time), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(order.getTime())))));
        id.setText(MessageFormat.format(getResources().getString(R.string.order_detail_id),order.getNumber()));
        comment.setText(MessageFormat.format(getResources().getString(R.string.order_detail_comment),order.getInfo()));
        price.setText(MessageFormat.format(getResources().getString(R.string.order_detail_price),order.getPrice()));
        //1:订单成立 0:待接单，2：洗衣中，4：订单结束
        switch (order.getStatus()){
            // Any status other than the four cases below leaves the buttons with the layout's text
            // and the listener set above, and leaves the status line unset.
            case "0":
                enableBtn(btnLeft, "取消订单", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(order);
                    }
                });
                // A null listener clears the one set earlier, so the gray "cannot pay yet" button
                // does nothing when tapped.
                enableBtn(btnRight,"暂不能付款",false,null);
                status.setText(MessageFormat.format(getResources().getString(R.string.order_detail_status), "等待接单"));
                break;
            case "1":
                enableBtn(btnLeft, "取消订单", true, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelOrder(order);
                    }
                });
                // Payment is offered only once the order has been accepted (status "1").
                enableBtn(btnRight,"付款", true, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The input type allows only numbers with a decimal point, and the field
                        // starts pre-filled with "0.0".
                        new MaterialDialog.Builder(OrderDetailActivity.this)
                                .title("温馨提示")
                                .content("请您与上门的服务人员协商好价格够，输入相应价格。支付成功后我们将通过短信通知您。")
                                .inputType(InputType.TYPE_NUMBER_FLAG_DECIMAL |InputType.TYPE_CLASS_NUMBER )
                                .input("请输入支付金额", "0.0", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        // The typed amount replaces the price on this in-memory
                                        // order, which is the object handed to PayActivity.
                                        order.setPrice(String.valueOf(input));
                                        Intent i = new Intent(OrderDetailActivity.this,PayActivity.class);
                                        i.putExtra("order",order);
                                        // Request code 1000 is the one onActivityResult checks
                                        // before finishing this screen.
                                        startActivityForResult(i,1000);
                                    }
                                }).show();
                    }
                });
                status.setText(MessageFormat.format(getResources().getString(R.string.order_detail_status), "订单已受理"));
                break;
            case "2":
                // The button gets an empty listener and is then hidden along with the other, so
                // neither button is shown while washing.
                enableBtn(btnLeft,"订单进行中",false,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    }
                });
                btnRight.setVisibility(View.GONE);
                btnLeft.setVisibility(View.GONE);
                status.setText(MessageFormat.format(getResources().getString(R.string.order_detail_status), "清洗中"));
                break;
            case "4":
                btnRight.setVisibility(View.GONE);
                btnLeft.setVisibility(View.GONE);
                status.setText(MessageFormat.format(getResources().getString(R.string.order_detail_status), "订单完成"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 1000 closes the screen; a cancelled payment leaves the
        // order shown.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 1000:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected int getBackBtnResId() {
        return R.drawable.back_btn;
    }

    @Override
    protected int getActionBtnResId() {
        return R.drawable.free;
    }

    /**
     * The enable flag changes only the background, orange or gray, and does not disable the
     * button; the given listener, even null, replaces any earlier one.
     */
    private void enableBtn(Button btn,String text,boolean enable,View.OnClickListener onclick){
        btn.setText(text);
        btn.setBackgroundResource(enable?R.drawable.btn_orange:R.drawable.btn_gray);
        btn.setOnClickListener(onclick);
    }

    private void cancelOrder(Orders order){
        // The first listener runs on "yes, cancel the order"; the second only closes the dialog.
        BaseUtils.showDialog(this, "温馨提示", "是否要取消您的订单？", "是，取消订单", "点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String,String> params=new HashMap<>();
                // The user id comes from the locally stored user record, read on each
                // confirmation.
                params.put("userid",new UserDao().getUser().getId());
                params.put("orderid",order.getId());
                // The confirmation dialog is closed before the blocking progress indicator
                // appears.
                dialog.dismiss();
                BaseUtils.processing(OrderDetailActivity.this,"申请撤销...",false);
                aQuery.transformer(FastJsonUtils.newInstance())
                        .ajax("http://ewasher.example:8085/ewasher/ordercancel",params,BaseBean.class,new AjaxCallback<BaseBean>(){
                            @Override
                            public void callback(String url, BaseBean info, AjaxStatus status) {
                                // The progress indicator is hidden first, whatever the outcome.
                                BaseUtils.processed();
                                // A network error is checked before the body, since no parsed
                                // BaseBean is expected then.
                                if(status.getCode()==AjaxStatus.NETWORK_ERROR){
                                    BaseUtils.alert(R.string.failed_network);
                                }else {
                                    // Only a parsed response whose code is "0000" counts as a
                                    // successful cancel.
                                    if(info != null && "0000".equals(info.getCode())){
                                        // RESULT_OK tells the launching screen that the order
                                        // changed before this one closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }else {
                                        // The failure text comes from the server message, or from
                                        // the AjaxStatus message when the body did not parse into
                                        // a BaseBean.
                                        BaseUtils.alert("撤销订单失败："+(info == null ? status.getMessage() : info.getMessage()),1000);
                                    }
                                }
                            }
                        });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
