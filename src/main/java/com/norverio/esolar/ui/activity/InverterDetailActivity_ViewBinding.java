/*
 * Binds the views of an inverter detail screen layout to fields of an InverterDetailActivity
 * through ButterKnife and later releases them. The constructor searches the given source view for
 * each required id and assigns the result to the matching field on the target. It also puts a
 * debounced click listener on the first action icon that forwards to target.onClick. unbind nulls
 * every bound field, detaches that listener and clears target. A binding is built once after the
 * layout exists and unbound at most once.
 */
package com.norverio.esolar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.esolar.R;

public class InverterDetailActivity_ViewBinding<T extends InverterDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as meaning the bindings were
     * already cleared.
     */
    protected T target;

    /**
     * Kept separately so unbind can still remove the click listener after target.ivAction1 has
     * been set to null.
     */
    private View ivAction1View;

    /**
     * source is the root view searched for each id. Each required lookup throws if its id is
     * absent, so the layout must contain every id below. A failure part way through leaves the
     * fields assigned before it in place.
     */
    @UiThread
    public InverterDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The quoted description only appears in the error message when the view is missing,
        // naming both the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onClick'");
        // castView fails with that description if the found view is not an ImageView, rather than
        // letting a ClassCastException surface later.
        target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
        ivAction1View = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap reaches onClick once. The anonymous class captures
        // target, which is why unbind must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views only get fields and no listeners. findRequiredViewAsType does the
        // lookup and the type check in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
        target.ivAction2 = Utils.findRequiredViewAsType(source, R.id.iv_action_2, "field 'ivAction2'", ImageView.class);
        target.viewTitleBar = Utils.findRequiredViewAsType(source, R.id.view_title_bar, "field 'viewTitleBar'", RelativeLayout.class);
        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvInverterSn = Utils.findRequiredViewAsType(source, R.id.tv_inverter_sn, "field 'tvInverterSn'", TextView.class);
        // Each of the four PV rows binds three text views and each of the three AC rows binds
        // voltage, current and frequency, so a layout with fewer rows fails here.
        target.tvPv1V = Utils.findRequiredViewAsType(source, R.id.tv_pv1_v, "field 'tvPv1V'", TextView.class);
        target.tvPv1A = Utils.findRequiredViewAsType(source, R.id.tv_pv1_a, "field 'tvPv1A'", TextView.class);
        target.tvPv1Set = Utils.findRequiredViewAsType(source, R.id.tv_pv1_set, "field 'tvPv1Set'", TextView.class);
        target.tvPv2V = Utils.findRequiredViewAsType(source, R.id.tv_pv2_v, "field 'tvPv2V'", TextView.class);
        target.tvPv2A = Utils.findRequiredViewAsType(source, R.id.tv_pv2_a, "field 'tvPv2A'", TextView.class);
        target.tvPv2Set = Utils.findRequiredViewAsType(source, R.id.tv_pv2_set, "field 'tvPv2Set'", TextView.class);
        target.tvPv3V = Utils.findRequiredViewAsType(source, R.id.tv_pv3_v, "field 'tvPv3V'", TextView.class);
        target.tvPv3A = Utils.findRequiredViewAsType(source, R.id.tv_pv3_a, "field 'tvPv3A'", TextView.class);
        target.tvPv3Set = Utils.findRequiredViewAsType(source, R.id.tv_pv3_set, "field 'tvPv3Set'", TextView.class);
        target.tvPv4V = Utils.findRequiredViewAsType(source, R.id.tv_pv4_v, "field 'tvPv4V'", TextView.class);
        target.tvPv4A = Utils.findRequiredViewAsType(source, R.id.tv_pv4_a, "field 'tvPv4A'", TextView.class);
        target.tvPv4Set = Utils.findRequiredViewAsType(source, R.id.tv_pv4_set, "field 'tvPv4Set'", TextView.class);
        target.tvAc1V = Utils.findRequiredViewAsType(source, R.id.tv_ac1_v, "field 'tvAc1V'", TextView.class);
        target.tvAc1A = Utils.findRequiredViewAsType(source, R.id.tv_ac1_a, "field 'tvAc1A'", TextView.class);
        target.tvAc1Hz = Utils.findRequiredViewAsType(source, R.id.tv_ac1_hz, "field 'tvAc1Hz'", TextView.class);
        target.tvAc2V = Utils.findRequiredViewAsType(source, R.id.tv_ac2_v, "field 'tvAc2V'", TextView.class);
        target.tvAc2A = Utils.findRequiredViewAsType(source, R.id.tv_ac2_a, "field 'tvAc2A'", TextView.class);
        target.tvAc2Hz = Utils.findRequiredViewAsType(source, R.id.tv_ac2_hz, "field 'tvAc2Hz'", TextView.class);
        target.tvAc3V = Utils.findRequiredViewAsType(source, R.id.tv_ac3_v, "field 'tvAc3V'", TextView.class);
        target.tvAc3A = Utils.findRequiredViewAsType(source, R.id.tv_ac3_a, "field 'tvAc3A'", TextView.class);
        target.tvAc3Hz = Utils.findRequiredViewAsType(source, R.id.tv_ac3_hz, "field 'tvAc3Hz'", TextView.class);
        target.tvPowerNow = Utils.findRequiredViewAsType(source, R.id.tv_power_now, "field 'tvPowerNow'", TextView.class);
        target.tvTodayEnergy = Utils.findRequiredViewAsType(source, R.id.tv_today_energy, "field 'tvTodayEnergy'", TextView.class);
        target.tvTotalEnergy = Utils.findRequiredViewAsType(source, R.id.tv_total_energy, "field 'tvTotalEnergy'", TextView.class);
        target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
        target.tv_safetype = Utils.findRequiredViewAsType(source, R.id.tv_safetype, "field 'tv_safetype'", TextView.class);
        target.layout_safetype = Utils.findRequiredViewAsType(source, R.id.layout_safetype, "field 'layout_safetype'", LinearLayout.class);
        // The swipe refresh container is bound like the others; any refresh listener on it is not
        // set in this class.
        target.invert_detail_refresh = Utils.findRequiredViewAsType(source, R.id.invert_detail_refresh, "field 'invert_detail_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and the clearing below act on one reference.
        T target = this.target;
        // Guards against a second call, since after the first call target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling every field drops the activity's references to the views, so stale views are not
        // touched after unbinding.
        target.ivAction1 = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivAction2 = null;
        target.viewTitleBar = null;
        target.tvDeviceType = null;
        target.ivStatus = null;
        target.tvInverterSn = null;
        target.tvPv1V = null;
        target.tvPv1A = null;
        target.tvPv1Set = null;
        target.tvPv2V = null;
        target.tvPv2A = null;
        target.tvPv2Set = null;
        target.tvPv3V = null;
        target.tvPv3A = null;
        target.tvPv3Set = null;
        target.tvPv4V = null;
        target.tvPv4A = null;
        target.tvPv4Set = null;
        target.tvAc1V = null;
        target.tvAc1A = null;
        target.tvAc1Hz = null;
        target.tvAc2V = null;
        target.tvAc2A = null;
        target.tvAc2Hz = null;
        target.tvAc3V = null;
        target.tvAc3A = null;
        target.tvAc3Hz = null;
        target.tvPowerNow = null;
        target.tvTodayEnergy = null;
        target.tvTotalEnergy = null;
        target.tvLastTime = null;
        target.tv_safetype = null;
        target.layout_safetype = null;
        target.invert_detail_refresh = null;

        // Uses the saved view because the field was cleared above. Removing the listener also
        // drops its captured reference to target.
        ivAction1View.setOnClickListener(null);
        ivAction1View = null;

        // Done last so that the check at the top rejects any later call.
        this.target = null;
    }
}
