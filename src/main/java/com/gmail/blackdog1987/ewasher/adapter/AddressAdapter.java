/*
 * Lists the addresses AddressDao holds as single text rows, highlighting the row at index. refresh
 * replaces the whole list with a fresh read and redraws. Until it is first called the list is
 * empty and getCount is 0. Callers set index directly and must refresh or notify for the highlight
 * to move.
 */
package com.gmail.blackdog1987.ewasher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.AddressDao;
import com.gmail.blackdog1987.ewasher.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored addresses; index is the one chosen for an order and shows highlighted.
 */
public class AddressAdapter extends BaseAdapter {

	public int index;
	private final LayoutInflater inflater;
	private List<Address> datas = new ArrayList<Address>();

	public AddressAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void refresh() {
		datas = new AddressDao().getAll();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Address getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given. The root of the platform simple_list_item_1 layout
		// is a TextView, which is what lets the cast hold.
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		Address address = getItem(position);
		view.setText(address.getName() + "  " + address.getPhone() + "\n" + address.getAddress());
		// index defaults to 0, so the first row starts highlighted. A recycled row is set back to
		// transparent so an old highlight does not linger.
		view.setBackgroundResource(position == index ? R.color.basecolor : R.color.transparent);
		return view;
	}
}
