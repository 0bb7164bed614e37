/*
 * An adapter that lists orders, showing each one's number, price and time, a state image, and two
 * buttons whose labels, colours and handlers depend on the status string. It keeps its own list in
 * datas instead of ArrayAdapter's storage, so getCount and getItem read that list; setData
 * replaces it and addData appends to it. Cancelling asks for confirmation, posts the user and
 * order ids, and on code "0000" removes the order locally. Paying asks for an amount, stores it on
 * the order, and starts the payment screen for a result from the hosting MainActivity.
 */
package com.gmail.blackdog1987.ewasher.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.Constant;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Orders;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.model.base.DataPage;
import com.gmail.blackdog1987.ewasher.ui.MainActivity;
import com.gmail.blackdog1987.ewasher.ui.OrderDetailActivity;
import com.gmail.blackdog1987.ewasher.ui.PayActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends ArrayAdapter<Orders> {

	private LayoutInflater inflater;
	/**
	 * Null until the first setData or addData, and getCount reports 0 in that state.
	 */
	private List<Orders> datas;
	private DataPage<Orders> page;
    private AQuery aQuery;
	
	public OrderAdapter(Context context, int resource) {
		super(context, resource);
		inflater = LayoutInflater.from(context);
        aQuery = new AQuery(context);
	}
	
	public DataPage<Orders> getData(){
		return this.page;
	}
	
	/**
	 * Copies the given list on first use so later changes to the argument do not reach the
	 * adapter; after that it clears and refills the same list.
	 */
	public void setData(List<Orders> data){
		if (this.datas == null) {
			this.datas = new ArrayList<Orders>(data);
		}else {
			this.datas.clear();
			this.datas.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends, for example a further page of results, after the existing rows.
	 */
	public void addData(List<Orders> datas){
		if(this.datas == null){
			this.datas = new ArrayList<Orders>();
		}
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Orders getItem(int position) {
		// Returns null only before any data is set; a position outside the list throws.
		return this.datas == null ? null : this.datas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Orders order = getItem(position);
		ViewHolder vh = null;
		// View-holder pattern: child views are looked up once per inflated row and reused through
		// the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_item, null);
			vh.no = (TextView) convertView.findViewById(R.id.item_order_no);
			vh.price = (TextView) convertView.findViewById(R.id.item_order_price);
			vh.time = (TextView) convertView.findViewById(R.id.item_order_time);
			vh.btnleft = (Button) convertView.findViewById(R.id.item_order_leftbtn);
			vh.btnright = (Button) convertView.findViewById(R.id.item_order_rightbtn);
			vh.status = (ImageView) convertView.findViewById(R.id.item_order_status);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.no.setText(MessageFormat.format(BaseUtils.getString(R.string.item_order_no),order.getNumber()));
		vh.price.setText(MessageFormat.format(BaseUtils.getString(R.string.item_order_price),order.getPrice()));
		// The time field holds epoch milliseconds as a string; for example "0" formats as
		// 1970-01-01 plus the local offset, and a non-numeric value throws NumberFormatException.
		vh.time.setText(MessageFormat.format(BaseUtils.getString(R.string.item_order_time), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(order.getTime())))));
		
		// The cases are the Constant.DataDict codes written as strings.
		switch (order.getStatus()) {
		case "0"://已发起
			enableBtn(vh.btnleft, "取消订单", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOrder(order);
				}
			});
			// Passing false gives the button a gray background and removes its click listener.
			enableBtn(vh.btnright, "暂不能付款", false, null);
			vh.status.setImageResource(R.drawable.bg_order_start);
			break;
		case "1"://已接单
			enableBtn(vh.btnleft, "取消订单", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOrder(order);
				}
			});
			enableBtn(vh.btnright, "付款", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The input accepts a decimal number and starts with "0.0".
					new MaterialDialog.Builder(getContext()).title("温馨提示").content("请您与上门的服务人员协商好价格够，输入相应价格。支付成功后我们将通过短信通知您。").inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).input("请输入支付金额", "0.0", new MaterialDialog.InputCallback() {
						@Override
						public void onInput(MaterialDialog dialog, CharSequence sequence) {
							// The entered amount overwrites the price on the same Orders object
							// held in datas, so the row shows it when it is redrawn.
							order.setPrice(String.valueOf(sequence));

							Intent intent = new Intent(getContext(),PayActivity.class);
							// The result is delivered to MainActivity with request code 1000, and
							// the cast needs the adapter's context to be that activity.
							intent.putExtra("order", order);
							((MainActivity)getContext()).startActivityForResult(intent, 1000);
						}
					}).show();
				}
			});
			vh.status.setImageResource(R.drawable.bg_order_accept);
			break;
		case "2"://进行中
			enableBtn(vh.btnleft, "订单进行中", false, null);
			enableBtn(vh.btnright, "已付款", false, null);
			vh.status.setImageResource(R.drawable.bg_order_doing);
			break;
		case "4"://已完成
			// Completed orders have no actions, so both buttons are removed from layout.
			vh.btnleft.setVisibility(View.GONE);
			vh.btnright.setVisibility(View.GONE);
			vh.status.setImageResource(R.drawable.bg_order_finish);
			break;
		}
		
		
		// The listener is reattached on every bind so a recycled row opens the order it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),OrderDetailActivity.class);
				intent.putExtra("order", order);
                getContext().startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Sets text, background (orange when b is true, gray otherwise) and listener together, so a
	 * recycled button carries nothing over from its earlier row.
	 */
	private void enableBtn(Button btn,String str,boolean b,View.OnClickListener click){
		// 复用的视图可能已被隐藏
		btn.setVisibility(View.VISIBLE);
		btn.setText(str);
		btn.setBackgroundResource(b ? R.drawable.btn_orange : R.drawable.btn_gray);
		btn.setOnClickListener(click);
	}
	
	private void cancelOrder(final Orders order){
		BaseUtils.showDialog(getContext(), "温馨提示", "是否要取消您的订单？", "是，取消订单", "点错了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the locally stored user.
                params.put("userid", new UserDao().getUser().getId());
                params.put("orderid", order.getId());

                // The confirm dialog closes before the progress indicator appears.
                dialog.dismiss();
                BaseUtils.processing(getContext(), "申请撤销...", false);
                // FastJsonUtils parses the response into BaseBean before callback runs.
                aQuery.transformer(FastJsonUtils.newInstance()).ajax(Constant.Action.ORDERCANCEL, params, BaseBean.class, new AjaxCallback<BaseBean>(){

					@Override
					public void callback(String url, BaseBean info,
							AjaxStatus status) {
						// The progress indicator is hidden before branching, so it is hidden in
						// every outcome.
						BaseUtils.processed();
						if(status.getCode() == AjaxStatus.NETWORK_ERROR){
			                BaseUtils.alert(R.string.failed_network);
			            }else{
			            	// Only code "0000" counts as success.
			            	if(info != null && "0000".equals(info.getCode())){
			            		if(datas != null && !datas.isEmpty()){
			            			// Removes the order by equals and redraws the list without
			            			// refetching it.
			            			datas.remove(order);
									notifyDataSetChanged();// 刷新
			            		}
				            }else{
				            	// Shows the server message, or the transport status message if
				            	// nothing was parsed, with 1000 passed as the duration.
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
	
	/**
	 * Holds a row's child views so getView can skip repeated findViewById calls.
	 */
	public static class ViewHolder{
		TextView no;
		TextView price;
		TextView time;
		ImageView status;
		Button btnleft;
		Button btnright;
	}
	
}
