/*
 * Connects a CFAFragment to the TextViews of its inflated layout. The constructor looks up one
 * view per field by resource id and stores it directly in the fragment's fields; unbind later sets
 * every one of those fields back to null. The binder should be created once the fragment's view
 * exists, and unbind should be called once when that view goes away, because a second call throws.
 * The target reference is the only state, and its being null marks the bindings as cleared.
 */
package com.pelvelin.tiemulator.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvelin.tiemulator.R;

/**
 * Implements the ButterKnife Unbinder interface, so a caller can release the views through that
 * interface without knowing the list of fields.
 */
public class CFAFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and null from then on.
   */
  private CFAFragment target;

  /**
   * Runs on the UI thread because it touches views. source must be a view containing every id
   * listed below; otherwise the first missing id throws before the remaining fields are assigned.
   */
  @UiThread
  public CFAFragment_ViewBinding(CFAFragment target, View source) {
    this.target = target;

    // Each lookup searches source by id, checks that the view is a TextView and assigns it; the
    // quoted text only names the field in the exception raised for a missing id or wrong type. The
    // lookups are independent, so their order does not matter, but a failure part way through
    // leaves the earlier fields of target already set.
    target.x2_text = Utils.findRequiredViewAsType(source, R.id.x2_text, "field 'x2_text'", TextView.class);
    target.yx_text = Utils.findRequiredViewAsType(source, R.id.yx_text, "field 'yx_text'", TextView.class);
    target.ex_text = Utils.findRequiredViewAsType(source, R.id.ex_text, "field 'ex_text'", TextView.class);
    // The ind_ fields follow the same pattern. Adding one means a matching id in the layout and a
    // non-private field in CFAFragment, because the binder writes the field directly from this
    // package.
    target.ind_2nd = Utils.findRequiredViewAsType(source, R.id.ind_2nd, "field 'ind_2nd'", TextView.class);
    target.ind_inv = Utils.findRequiredViewAsType(source, R.id.ind_inv, "field 'ind_inv'", TextView.class);
    target.ind_hyp = Utils.findRequiredViewAsType(source, R.id.ind_hyp, "field 'ind_hyp'", TextView.class);
    target.ind_compute = Utils.findRequiredViewAsType(source, R.id.ind_compute, "field 'ind_compute'", TextView.class);
    target.ind_enter = Utils.findRequiredViewAsType(source, R.id.ind_enter, "field 'ind_enter'", TextView.class);
    target.ind_set = Utils.findRequiredViewAsType(source, R.id.ind_set, "field 'ind_set'", TextView.class);
    target.ind_up = Utils.findRequiredViewAsType(source, R.id.ind_up, "field 'ind_up'", TextView.class);
    target.ind_down = Utils.findRequiredViewAsType(source, R.id.ind_down, "field 'ind_down'", TextView.class);
    target.ind_del = Utils.findRequiredViewAsType(source, R.id.ind_del, "field 'ind_del'", TextView.class);
    target.ind_ins = Utils.findRequiredViewAsType(source, R.id.ind_ins, "field 'ind_ins'", TextView.class);
    target.ind_bgn = Utils.findRequiredViewAsType(source, R.id.ind_bgn, "field 'ind_bgn'", TextView.class);
    target.ind_rad = Utils.findRequiredViewAsType(source, R.id.ind_rad, "field 'ind_rad'", TextView.class);
    target.ind_triangle = Utils.findRequiredViewAsType(source, R.id.ind_triangle, "field 'ind_triangle'", TextView.class);
    target.ind_star = Utils.findRequiredViewAsType(source, R.id.ind_star, "field 'ind_star'", TextView.class);
    target.result_ind_left = Utils.findRequiredViewAsType(source, R.id.result_ind_left, "field 'result_ind_left'", TextView.class);
    target.result_ind_equal = Utils.findRequiredViewAsType(source, R.id.result_ind_equal, "field 'result_ind_equal'", TextView.class);
    target.input_number = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'input_number'", TextView.class);
    // A field left out of this list stays null in the fragment; a field left out of unbind keeps
    // its view referenced after the fragment's view is gone.
    target.cpt_text = Utils.findRequiredViewAsType(source, R.id.cpt_text, "field 'cpt_text'", TextView.class);
    target.enter_text = Utils.findRequiredViewAsType(source, R.id.enter_text, "field 'enter_text'", TextView.class);
    target.up_text = Utils.findRequiredViewAsType(source, R.id.up_text, "field 'up_text'", TextView.class);
    target.down_text = Utils.findRequiredViewAsType(source, R.id.down_text, "field 'down_text'", TextView.class);
    target.onoff_text = Utils.findRequiredViewAsType(source, R.id.onoff_text, "field 'onoff_text'", TextView.class);
    target.second_text = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'second_text'", TextView.class);
    target.cf_text = Utils.findRequiredViewAsType(source, R.id.cf_text, "field 'cf_text'", TextView.class);
    target.npv_text = Utils.findRequiredViewAsType(source, R.id.npv_text, "field 'npv_text'", TextView.class);
    target.irr_text = Utils.findRequiredViewAsType(source, R.id.irr_text, "field 'irr_text'", TextView.class);
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.n_text = Utils.findRequiredViewAsType(source, R.id.n_text, "field 'n_text'", TextView.class);
    target.y_text = Utils.findRequiredViewAsType(source, R.id.y_text, "field 'y_text'", TextView.class);
    target.pv_text = Utils.findRequiredViewAsType(source, R.id.pv_text, "field 'pv_text'", TextView.class);
    target.pmt_text = Utils.findRequiredViewAsType(source, R.id.pmt_text, "field 'pmt_text'", TextView.class);
    target.fv_text = Utils.findRequiredViewAsType(source, R.id.fv_text, "field 'fv_text'", TextView.class);
    target.percent_text = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'percent_text'", TextView.class);
    target.sq_root_text = Utils.findRequiredViewAsType(source, R.id.sq_root_text, "field 'sq_root_text'", TextView.class);
    target.x_text = Utils.findRequiredViewAsType(source, R.id.x_text, "field 'x_text'", TextView.class);
    target.divide_text = Utils.findRequiredViewAsType(source, R.id.divide_text, "field 'divide_text'", TextView.class);
    target.inv_text = Utils.findRequiredViewAsType(source, R.id.inv_text, "field 'inv_text'", TextView.class);
    target.left_parenthesis_text = Utils.findRequiredViewAsType(source, R.id.left_parenthesis_text, "field 'left_parenthesis_text'", TextView.class);
    target.right_parenthesis_text = Utils.findRequiredViewAsType(source, R.id.right_parenthesis_text, "field 'right_parenthesis_text'", TextView.class);
    target.multiply_text = Utils.findRequiredViewAsType(source, R.id.multiply_text, "field 'multiply_text'", TextView.class);
    target.ln_text = Utils.findRequiredViewAsType(source, R.id.ln_text, "field 'ln_text'", TextView.class);
    target.seven_text = Utils.findRequiredViewAsType(source, R.id.seven_text, "field 'seven_text'", TextView.class);
    target.eight_text = Utils.findRequiredViewAsType(source, R.id.eight_text, "field 'eight_text'", TextView.class);
    target.nine_text = Utils.findRequiredViewAsType(source, R.id.nine_text, "field 'nine_text'", TextView.class);
    target.subtract_text = Utils.findRequiredViewAsType(source, R.id.subtract_text, "field 'subtract_text'", TextView.class);
    target.sto_text = Utils.findRequiredViewAsType(source, R.id.sto_text, "field 'sto_text'", TextView.class);
    target.four_text = Utils.findRequiredViewAsType(source, R.id.four_text, "field 'four_text'", TextView.class);
    target.five_text = Utils.findRequiredViewAsType(source, R.id.five_text, "field 'five_text'", TextView.class);
    target.six_text = Utils.findRequiredViewAsType(source, R.id.six_text, "field 'six_text'", TextView.class);
    target.add_text = Utils.findRequiredViewAsType(source, R.id.add_text, "field 'add_text'", TextView.class);
    target.rcl_text = Utils.findRequiredViewAsType(source, R.id.rcl_text, "field 'rcl_text'", TextView.class);
    target.one_text = Utils.findRequiredViewAsType(source, R.id.one_text, "field 'one_text'", TextView.class);
    target.two_text = Utils.findRequiredViewAsType(source, R.id.two_text, "field 'two_text'", TextView.class);
    target.three_text = Utils.findRequiredViewAsType(source, R.id.three_text, "field 'three_text'", TextView.class);
    target.equal_text = Utils.findRequiredViewAsType(source, R.id.equal_text, "field 'equal_text'", TextView.class);
    target.cec_text = Utils.findRequiredViewAsType(source, R.id.cec_text, "field 'cec_text'", TextView.class);
    target.zero_text = Utils.findRequiredViewAsType(source, R.id.zero_text, "field 'zero_text'", TextView.class);
    target.dot_text = Utils.findRequiredViewAsType(source, R.id.dot_text, "field 'dot_text'", TextView.class);
    // Each field assigned in this constructor has a matching null assignment in unbind, and the
    // two lists must be kept in step.
    target.sign_text = Utils.findRequiredViewAsType(source, R.id.sign_text, "field 'sign_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the fields can still be cleared after the instance field is set
    // to null.
    CFAFragment target = this.target;
    // The first call leaves target null, so a repeated unbind fails fast here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binder as spent for the check above, and it drops
    // the binder's hold on the fragment.
    this.target = null;

    // Nulling each view field lets the fragment outlive its view hierarchy without keeping those
    // views, and the layout they belong to, reachable.
    target.x2_text = null;
    target.yx_text = null;
    target.ex_text = null;
    target.ind_2nd = null;
    target.ind_inv = null;
    target.ind_hyp = null;
    target.ind_compute = null;
    target.ind_enter = null;
    target.ind_set = null;
    target.ind_up = null;
    target.ind_down = null;
    target.ind_del = null;
    target.ind_ins = null;
    target.ind_bgn = null;
    target.ind_rad = null;
    target.ind_triangle = null;
    target.ind_star = null;
    target.result_ind_left = null;
    target.result_ind_equal = null;
    target.input_number = null;
    target.cpt_text = null;
    target.enter_text = null;
    target.up_text = null;
    target.down_text = null;
    target.onoff_text = null;
    target.second_text = null;
    target.cf_text = null;
    target.npv_text = null;
    target.irr_text = null;
    target.right_text = null;
    target.n_text = null;
    target.y_text = null;
    target.pv_text = null;
    target.pmt_text = null;
    target.fv_text = null;
    target.percent_text = null;
    target.sq_root_text = null;
    target.x_text = null;
    target.divide_text = null;
    target.inv_text = null;
    target.left_parenthesis_text = null;
    target.right_parenthesis_text = null;
    target.multiply_text = null;
    target.ln_text = null;
    target.seven_text = null;
    target.eight_text = null;
    target.nine_text = null;
    target.subtract_text = null;
    target.sto_text = null;
    target.four_text = null;
    target.five_text = null;
    target.six_text = null;
    target.add_text = null;
    target.rcl_text = null;
    target.one_text = null;
    target.two_text = null;
    target.three_text = null;
    target.equal_text = null;
    target.cec_text = null;
    target.zero_text = null;
    target.dot_text = null;
    // After this, every view field of the fragment is null until a new binder is created, so
    // fragment code that reads them in that time gets null.
    target.sign_text = null;
  }
}
