/*
 * Binds the edit-power dialog's views into an EditPowerDialog instance in the Butter Knife style.
 * The constructor looks up the serial-number, power, new-power and alias edit texts in the source
 * view and stores them in the target's fields. It routes the done and cancel buttons to the
 * target's single onClick method through debouncing listeners. unbind undoes all of this once, in
 * the reverse direction.
 */
package com.norverio.esolar.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.esolar.R;

public class EditPowerDialog_ViewBinding<T extends EditPowerDialog> implements Unbinder {
  protected T target;

  /**
   * Keeps the done button so unbind can detach its click listener.
   */
  private View view2131558686;

  private View view2131558580;

  @UiThread
  public EditPowerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, so a
    // layout change fails here at bind time rather than later.
    target.etSn = Utils.findRequiredViewAsType(source, R.id.edit_power_sn, "field 'etSn'", EditText.class);
    target.etPower = Utils.findRequiredViewAsType(source, R.id.edit_power, "field 'etPower'", EditText.class);
    target.etNewPower = Utils.findRequiredViewAsType(source, R.id.edit_new_power, "field 'etNewPower'", EditText.class);
    target.etAlias = Utils.findRequiredViewAsType(source, R.id.edit_power_alias, "field 'etAlias'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    view2131558686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131558580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSn = null;
    target.etPower = null;
    target.etNewPower = null;
    target.etAlias = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the dialog
    // is no longer reachable through these buttons.
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558580.setOnClickListener(null);
    view2131558580 = null;

    this.target = null;
  }
}
