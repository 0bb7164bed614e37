/*
 * Last page of the first-run guide: its button writes false under "first" in the "first"
 * preferences, opens MainActivity and finishes the guide activity.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gmail.blackdog1987.ewasher.R;

public class Fragment4 extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_4, container, false);
		view.findViewById(R.id.guide_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before MainActivity starts;
				// finishing the host below keeps back from returning to the guide.
				getActivity().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
				
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();		// 销毁引导activity
			}
		});
		
		return view;
	}
	
}
