/*
 * Lists the user's orders in a pull-to-refresh list with load-more, switched between two header
 * tabs. The tabs set mode 0 for in-progress and 1 for completed, and mode is sent to the server as
 * "type". load(true) always asks for page 1 of size 10. load(false) continues from the DataPage
 * kept after the last successful response. Each success either replaces or extends the adapter's
 * data according to the returned page number. It then turns load-more off once the last page is
 * reached. A RESULT_OK for request 1000 triggers a refresh.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.adapter.OrderAdapter;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Orders;
import com.gmail.blackdog1987.ewasher.model.base.DataPage;
import com.gmail.blackdog1987.ewasher.ui.base.BaseFragment;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;
import com.gmail.blackdog1987.ewasher.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OrderFragment extends BaseFragment implements XListView.IXListViewListener {

    private View mContentView;
    private XListView mListView;
    private Button headLeft, headRight;
    private OrderAdapter mAdapter;
    /**
     * 0 selects in-progress orders and 1 completed ones; the int default of 0 makes the left tab
     * the initial one.
     */
    private int mode;
    /**
     * The last successfully loaded page, whose nextPage and pageSize drive the next load-more; it
     * stays null until the first success.
     */
    private DataPage<Orders> page;
    private AQuery aQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aQuery=new AQuery(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, but the header and list setup below run again
        // on every call.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.order_fragment, container, false);
        }
        headLeft=(Button)mContentView.findViewById(R.id.head_second_left);
        headRight=(Button)mContentView.findViewById(R.id.head_second_right);
        headLeft.setText("进行中");
        headRight.setText("已完成");
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        initData();
        return mContentView;
    }

    /**
     * Each call builds a fresh adapter and list configuration, then asks the list to refresh
     * automatically.
     */
    private void initData() {
        mListView=(XListView)mContentView.findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        // The refresh label starts with the current time and is updated after each successful
        // load.
        mListView.setRefreshTime(getTime());
        mAdapter = new OrderAdapter(getActivity(),R.layout.order_item);
        mListView.setAdapter(mAdapter);
        mListView.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_second_left:
                // Tapping the tab that is already active does nothing; switching swaps the pressed
                // drawables and colours and reloads from page 1.
                if(mode!=0){
                    mode=0;
                    headLeft.setBackgroundResource(R.drawable.title_btn_l_press);
                    headLeft.setTextColor(getResources().getColor(R.color.basecolor));
                    headRight.setBackgroundResource(R.drawable.title_btn_r);
                    headRight.setTextColor(getResources().getColor(R.color.white));
                    load(true);
                }
                break;
            case R.id.head_second_right:
                if(mode!=1){
                    mode=1;
                    headLeft.setBackgroundResource(R.drawable.title_btn_l);
                    headLeft.setTextColor(getResources().getColor(R.color.white));
                    headRight.setBackgroundResource(R.drawable.title_btn_r_press);
                    headRight.setTextColor(getResources().getColor(R.color.basecolor));
                    load(true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 1000:
                    // A child screen launched with request 1000 that returns RESULT_OK causes the
                    // list to reload from page 1.
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    @Override
    public void onLoadMore() {
        load(false);
    }

    private String getTime() {
        // Formats the current time as month-day hour:minute, for example 03-15 14:05, for the
        // list's refresh label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @SuppressWarnings("unchecked")
    private void load(final boolean refresh) {
        Map<String,String> params=new HashMap<>();
        // The user id is read from the stored user on every load.
        params.put("userid",new UserDao().getUser().getId());
        params.put("type",String.valueOf(mode));
        // A refresh always restarts at page 1 with 10 items, dropping whatever page was kept.
        if(refresh){
            params.put("pageindex","1");
            params.put("pagesize","10");
        }else {
            // Before any successful load, load-more falls back to page 1 and size 10; for example,
            // after a page with nextPage 3 and pageSize 10 it sends pageindex 3 and pagesize 10.
            params.put("pageindex",page==null?"1":String.valueOf(page.nextPage));
            params.put("pagesize",page==null?"10":String.valueOf(page.pageSize));
        }
        BaseUtils.processing(getActivity(),"获取订单...",false);
        aQuery.transformer(FastJsonUtils.newInstance())
                .ajax("http://ewasher.example:8085/ewasher/orderlist",params,DataPage.class,new AjaxCallback<DataPage>(){
                    @Override
                    public void callback(String url, DataPage info, AjaxStatus status) {
                        BaseUtils.processed();
                        // Both indicators are stopped because the callback does not know whether a
                        // refresh or a load-more started the request.
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        if(status.getCode()==AjaxStatus.NETWORK_ERROR){
                            BaseUtils.alert(R.string.failed_network);
                        }else {
                            if(info != null && isRequestSuccess(info.getCode())){
                                mListView.setRefreshTime(getTime());
                                // The page's items are turned into Orders before the page is kept
                                // and handed to the adapter.
                                info.initDatas(Orders.class);
                                page=info;
                                if(mAdapter==null){
                                    mAdapter=new OrderAdapter(getActivity(),R.layout.order_item);
                                }
                                // Page 1 or lower replaces the list, while any later page, such as
                                // 2, is appended to the rows already shown.
                                if(page.currentPageNo<=1){
                                    mAdapter.setData(info.datas);
                                }else {
                                    mAdapter.addData(info.datas);
                                }
                                // Load-more stays enabled until the server's page reports it is
                                // the last one.
                                mListView.setPullLoadEnable(!page.isLastPage());
                            }else {
                                // On failure the previous page and list are kept, so a later
                                // load-more repeats from the same position.
                                BaseUtils.alert("获取订单失败："+(info == null ? status.getMessage() : info.getMessage()), 1000);
                            }
                        }
                    }
                });
    }
}
