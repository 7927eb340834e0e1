/*
 * Binds PlantOperationDialog's four action items and three dividers in the Butter Knife style.
 * Each action item is looked up, cast to TextView, stored in the target and routed to the target's
 * onClick through a debouncing listener. The dividers are bound without click handling. unbind
 * clears every field and listener, and it may run only once.
 */
package com.norverio.esolar.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.esolar.R;

public class PlantOperationDialog_ViewBinding<T extends PlantOperationDialog> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the clickable items so unbind can remove their listeners.
   */
  private View view2131558697;

  private View view2131558703;

  private View view2131558699;

  private View view2131558701;

  @UiThread
  public PlantOperationDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is missing from the
    // layout; castView throws in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.rb_share, "field 'rbShare' and method 'onClick'");
    target.rbShare = Utils.castView(view, R.id.rb_share, "field 'rbShare'", TextView.class);
    view2131558697 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // been posted, so quick double taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_delete, "field 'rbDelete' and method 'onClick'");
    target.rbDelete = Utils.castView(view, R.id.rb_delete, "field 'rbDelete'", TextView.class);
    view2131558703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_update, "field 'rbUpdate' and method 'onClick'");
    target.rbUpdate = Utils.castView(view, R.id.rb_update, "field 'rbUpdate'", TextView.class);
    view2131558699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_update_power, "field 'rb_update_power' and method 'onClick'");
    target.rb_update_power = Utils.castView(view, R.id.rb_update_power, "field 'rb_update_power'", TextView.class);
    view2131558701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The dividers are plain View fields with no listener, so unbind only nulls them.
    target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.view_2 = Utils.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_3 = Utils.findRequiredView(source, R.id.view_3, "field 'view_3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbShare = null;
    target.rbDelete = null;
    target.rbUpdate = null;
    target.rb_update_power = null;
    target.view_1 = null;
    target.view_2 = null;
    target.view_3 = null;

    // Listeners are removed before the fields are nulled; the order matters because the views are
    // reached through these fields.
    view2131558697.setOnClickListener(null);
    view2131558697 = null;
    view2131558703.setOnClickListener(null);
    view2131558703 = null;
    view2131558699.setOnClickListener(null);
    view2131558699 = null;
    view2131558701.setOnClickListener(null);
    view2131558701 = null;

    this.target = null;
  }
}
