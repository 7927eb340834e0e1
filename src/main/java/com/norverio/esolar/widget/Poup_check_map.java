/*
 * Shows a full-window popup with a dimmed background that offers navigation options based on the
 * stored current location. The constructor inflates the layout, chooses which options to show from
 * getLocationInfo, wires the clicks and sets up the window. Choosing an option passes index 0, 1
 * or 2 to the NavigationCallBack and dismisses the popup. Tapping above the layout_poup_pay2 panel
 * or on the close row also dismisses it.
 */
package com.norverio.esolar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.ui.callback.NavigationCallBack;
import com.norverio.esolar.utils.Utils;

public class Poup_check_map extends PopupWindow implements View.OnClickListener {

	@BindView(R.id.layout_close_pop)
	LinearLayout layout_close_pop;
	@BindView(R.id.layout_gaode)
	RelativeLayout layout_gaode;
	@BindView(R.id.layout_baidu)
	RelativeLayout layout_baidu;
	@BindView(R.id.layout_google)
	RelativeLayout layout_google;
	@BindView(R.id.layout_loca_error)
	RelativeLayout layout_loca_error;
	NavigationCallBack navigationCallBack;
	TextView tv_navigate;

	/**
	 * Result codes compared against getLocationInfo when choosing which option rows to show.
	 */
	private int ATCHINA = 1;
	private int OUTOFCHINA = 2;
	private int ERROR = 3;

	Activity activity;

	private View view;

	public Poup_check_map(Activity context) {
		super(context);
		activity = context;
		ButterKnife.bind(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.view_pop_lbs, null);

		// The bound fields of this popup are assigned here from the inflated view.
		layout_close_pop = view.findViewById(R.id.layout_close_pop);
		layout_gaode = view.findViewById(R.id.layout_gaode);
		layout_baidu = view.findViewById(R.id.layout_baidu);
		layout_google = view.findViewById(R.id.layout_google);
		layout_loca_error = view.findViewById(R.id.layout_loca_error);
		tv_navigate = view.findViewById(R.id.tv_navigate);

		// getLocationInfo reads the current coordinates each time it is called, so the two checks
		// below can each read them.
		if (getLocationInfo() == ATCHINA) {
			layout_baidu.setVisibility(View.VISIBLE);
			layout_gaode.setVisibility(View.VISIBLE);
			layout_google.setVisibility(View.GONE);
		} else if (getLocationInfo() == OUTOFCHINA) {
			// Outside China only layout_google stays, and the tv_navigate text is hidden too.
			layout_baidu.setVisibility(View.GONE);
			layout_google.setVisibility(View.VISIBLE);
			layout_gaode.setVisibility(View.GONE);
			tv_navigate.setVisibility(View.GONE);
		} else {
			layout_baidu.setVisibility(View.GONE);
			layout_gaode.setVisibility(View.GONE);
			layout_google.setVisibility(View.GONE);
			layout_loca_error.setVisibility(View.VISIBLE);
		}

		setListener();
		this.setContentView(view);
		// Filling the whole window lets the semi-transparent background dim the screen behind the
		// panel.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// The popup is neither focusable nor dismissed by outside touches; closing happens only
		// through the touch listener below or an option row.
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.take_photo_anim);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// For example, with the panel's top at 600 px, a release at y=400 dismisses the
				// popup and a release at y=700 keeps it. Returning true consumes every touch on
				// the root view.
				int height = view.findViewById(R.id.layout_poup_pay2).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Must be set before an option is tapped, since onClick calls it without a null check.
	 */
	public void setNavigationCallback(NavigationCallBack navigationCallback) {
		navigationCallBack = navigationCallback;
	}

	private void setListener() {
		layout_close_pop.setOnClickListener(this);
		layout_baidu.setOnClickListener(this);
		layout_gaode.setOnClickListener(this);
		layout_google.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.layout_close_pop) {
			dismiss();

		} else if (i == R.id.layout_baidu) {
			// Each option passes its own fixed index (0, 1 or 2) to the callback, which chooses
			// the navigation target from it.
			navigationCallBack.startNavigateCallback(0);//百度地图
			dismiss();

		} else if (i == R.id.layout_gaode) {
			navigationCallBack.startNavigateCallback(1);//高德地图
			dismiss();

		} else if (i == R.id.layout_google) {
			navigationCallBack.startNavigateCallback(2);//Google地图
			dismiss();

		}
	}

	private int getLocationInfo() {
		double lat = AppContext.currLatitude;
		double lon = AppContext.currLongitude;
		// Only two results are produced: OUTOFCHINA when outOfChina is true, and ATCHINA
		// otherwise.
		return Utils.outOfChina(lat, lon) ? OUTOFCHINA : ATCHINA;
	}
}
