/*
 * Shows a small popup menu of plant actions. The constructor inflates and binds the menu, then
 * labels and hides items based on type, isSharing and whether the current user is a manager. Each
 * item tap is passed to the listener set by setPlantOperationClickListener, keyed by view id.
 */
package com.norverio.esolar.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.manager.AuthManager;

public class PlantOperationDialog extends PopupWindow{
    @BindView(R.id.rb_share)
    TextView rbShare;
    @BindView(R.id.rb_update)
    TextView rbUpdate;
    @BindView(R.id.rb_update_power)
    TextView rb_update_power;
    @BindView(R.id.rb_delete)
    TextView rbDelete;


     @BindView(R.id.view_1)
     View view_1;
     @BindView(R.id.view_2)
     View view_2;
     @BindView(R.id.view_3)
     View view_3;

    private PlantOperationClickListener plantOperationClickListener;
    /**
     * 0 selects the labels for plant-level actions; any other value selects the alternate labels
     * and the manager check below.
     */
    int type;

    public PlantOperationDialog(Context context, boolean isSharing, int type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_plant_operation, null);
        setContentView(view);
        // Fields are bound from the inflated view before the label and visibility code below reads
        // them.
        ButterKnife.bind(this, view);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        // Clipping is turned off so the popup can extend past the screen edges. Being focusable
        // lets it take key events and close on an outside touch.
        setClippingEnabled(false);
        setFocusable(true);
        this.type = type;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // For type 0, the share item toggles between its share and cancel-share labels, and the
        // update-power item with its divider is hidden.
        if(type==0) {
            rbShare.setText(isSharing ? R.string.plant_rb_cancel_share : R.string.plant_rb_share);
            rbUpdate.setText(R.string.plant_rb_edit);
            rb_update_power.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
        }else {
            rbShare.setText(R.string.plant_rb_edit);
            rbUpdate.setText(R.string.inverter_tv_view);
            // For other types, users who are not managers see only the update-power and delete
            // items; the two relabelled items and their dividers are hidden.
            if(!AuthManager.getInstance().getUser().isManager()){
                rbShare.setVisibility(View.GONE);
                rbUpdate.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);
                view_2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be set before the popup is tapped, because onClick calls the listener without a null
     * check.
     */
    public void setPlantOperationClickListener(PlantOperationClickListener plantOperationClickListener) {
        this.plantOperationClickListener = plantOperationClickListener;
    }

    @OnClick({R.id.rb_share, R.id.rb_delete, R.id.rb_update,R.id.rb_update_power})
    public void onClick(View view) {
        // The dispatch goes by view id, not label. For example, with type 1 the rb_share item
        // shows the edit label but still calls onShare.
        switch (view.getId()) {
            case R.id.rb_share:
                plantOperationClickListener.onShare();
                break;
            case R.id.rb_update:
                plantOperationClickListener.onUpdate();
                break;
            case R.id.rb_update_power:
                plantOperationClickListener.onUpdatePower();
                break;
            case R.id.rb_delete:
                plantOperationClickListener.onDelete();
                break;

        }
    }

    public interface PlantOperationClickListener {
        void onShare();

        void onUpdate();

        void onUpdatePower();

        void onDelete();
    }

}
