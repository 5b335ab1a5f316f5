/*
 * Binds the views of an inflated layout to fields of a CFAFragment. The constructor looks up each
 * id under the given root view and stores it, cast to TextView, straight into the matching field
 * of target. Those fields must be reachable from this package and are set only once the
 * constructor runs. If a lookup fails, the constructor stops there and the fields after it stay
 * unassigned. unbind does nothing, so the references stay set after it is called.
 */
package com.pelvelin.core.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.pelvelin.tiemulator.R;

/**
 * As an Unbinder, the caller can keep it and call unbind later when the views go away; here that
 * call changes nothing.
 */
public class CFAFragment_ViewBinding implements Unbinder {
    /**
     * view must be the root whose hierarchy holds every id used below, since each lookup searches
     * only under it. Lookups run top to bottom, and the first id that is absent or not a TextView
     * throws, leaving that field and all later ones unassigned.
     */
    public CFAFragment_ViewBinding(CFAFragment target, View view) {
        // findRequiredViewAsType fails rather than returning null, and the quoted text names the
        // field in its error message. A layout without x2_text therefore reports "field 'x2_text'"
        // at bind time instead of a later NullPointerException.
        target.x2_text = Utils.findRequiredViewAsType(view, R.id.x2_text, "field 'x2_text'", TextView.class);
        target.yx_text = Utils.findRequiredViewAsType(view, R.id.yx_text, "field 'yx_text'", TextView.class);
        target.ex_text = Utils.findRequiredViewAsType(view, R.id.ex_text, "field 'ex_text'", TextView.class);
        // Each field takes the view whose id has the same name; renaming one means changing the
        // field, the id and the quoted label together.
        target.ind_2nd = Utils.findRequiredViewAsType(view, R.id.ind_2nd, "field 'ind_2nd'", TextView.class);
        target.ind_inv = Utils.findRequiredViewAsType(view, R.id.ind_inv, "field 'ind_inv'", TextView.class);
        target.ind_hyp = Utils.findRequiredViewAsType(view, R.id.ind_hyp, "field 'ind_hyp'", TextView.class);
        target.ind_compute = Utils.findRequiredViewAsType(view, R.id.ind_compute, "field 'ind_compute'", TextView.class);
        target.ind_enter = Utils.findRequiredViewAsType(view, R.id.ind_enter, "field 'ind_enter'", TextView.class);
        target.ind_set = Utils.findRequiredViewAsType(view, R.id.ind_set, "field 'ind_set'", TextView.class);
        target.ind_up = Utils.findRequiredViewAsType(view, R.id.ind_up, "field 'ind_up'", TextView.class);
        target.ind_down = Utils.findRequiredViewAsType(view, R.id.ind_down, "field 'ind_down'", TextView.class);
        target.ind_del = Utils.findRequiredViewAsType(view, R.id.ind_del, "field 'ind_del'", TextView.class);
        target.ind_ins = Utils.findRequiredViewAsType(view, R.id.ind_ins, "field 'ind_ins'", TextView.class);
        target.ind_bgn = Utils.findRequiredViewAsType(view, R.id.ind_bgn, "field 'ind_bgn'", TextView.class);
        target.ind_rad = Utils.findRequiredViewAsType(view, R.id.ind_rad, "field 'ind_rad'", TextView.class);
        target.ind_triangle = Utils.findRequiredViewAsType(view, R.id.ind_triangle, "field 'ind_triangle'", TextView.class);
        target.ind_star = Utils.findRequiredViewAsType(view, R.id.ind_star, "field 'ind_star'", TextView.class);
        // Every binding here asks for TextView, so a layout that puts a Button at one of these ids
        // still works, because Button extends TextView.
        target.result_ind_left = Utils.findRequiredViewAsType(view, R.id.result_ind_left, "field 'result_ind_left'", TextView.class);
        target.result_ind_equal = Utils.findRequiredViewAsType(view, R.id.result_ind_equal, "field 'result_ind_equal'", TextView.class);
        target.input_number = Utils.findRequiredViewAsType(view, R.id.input_number, "field 'input_number'", TextView.class);
        // From cpt_text on, the bindings use the same lookup; a failure in any of them throws out
        // of the constructor, so the fragment sees an exception rather than silently missing
        // views.
        target.cpt_text = Utils.findRequiredViewAsType(view, R.id.cpt_text, "field 'cpt_text'", TextView.class);
        target.enter_text = Utils.findRequiredViewAsType(view, R.id.enter_text, "field 'enter_text'", TextView.class);
        target.up_text = Utils.findRequiredViewAsType(view, R.id.up_text, "field 'up_text'", TextView.class);
        target.down_text = Utils.findRequiredViewAsType(view, R.id.down_text, "field 'down_text'", TextView.class);
        target.onoff_text = Utils.findRequiredViewAsType(view, R.id.onoff_text, "field 'onoff_text'", TextView.class);
        target.second_text = Utils.findRequiredViewAsType(view, R.id.second_text, "field 'second_text'", TextView.class);
        target.cf_text = Utils.findRequiredViewAsType(view, R.id.cf_text, "field 'cf_text'", TextView.class);
        target.npv_text = Utils.findRequiredViewAsType(view, R.id.npv_text, "field 'npv_text'", TextView.class);
        target.irr_text = Utils.findRequiredViewAsType(view, R.id.irr_text, "field 'irr_text'", TextView.class);
        target.right_text = Utils.findRequiredViewAsType(view, R.id.right_text, "field 'right_text'", TextView.class);
        // These lookups are independent of one another; the order of the lines has no effect on
        // the result unless one of them throws.
        target.n_text = Utils.findRequiredViewAsType(view, R.id.n_text, "field 'n_text'", TextView.class);
        target.y_text = Utils.findRequiredViewAsType(view, R.id.y_text, "field 'y_text'", TextView.class);
        target.pv_text = Utils.findRequiredViewAsType(view, R.id.pv_text, "field 'pv_text'", TextView.class);
        target.pmt_text = Utils.findRequiredViewAsType(view, R.id.pmt_text, "field 'pmt_text'", TextView.class);
        target.fv_text = Utils.findRequiredViewAsType(view, R.id.fv_text, "field 'fv_text'", TextView.class);
        target.percent_text = Utils.findRequiredViewAsType(view, R.id.percent_text, "field 'percent_text'", TextView.class);
        target.sq_root_text = Utils.findRequiredViewAsType(view, R.id.sq_root_text, "field 'sq_root_text'", TextView.class);
        target.x_text = Utils.findRequiredViewAsType(view, R.id.x_text, "field 'x_text'", TextView.class);
        target.divide_text = Utils.findRequiredViewAsType(view, R.id.divide_text, "field 'divide_text'", TextView.class);
        target.inv_text = Utils.findRequiredViewAsType(view, R.id.inv_text, "field 'inv_text'", TextView.class);
        target.left_parenthesis_text = Utils.findRequiredViewAsType(view, R.id.left_parenthesis_text, "field 'left_parenthesis_text'", TextView.class);
        target.right_parenthesis_text = Utils.findRequiredViewAsType(view, R.id.right_parenthesis_text, "field 'right_parenthesis_text'", TextView.class);
        target.multiply_text = Utils.findRequiredViewAsType(view, R.id.multiply_text, "field 'multiply_text'", TextView.class);
        target.ln_text = Utils.findRequiredViewAsType(view, R.id.ln_text, "field 'ln_text'", TextView.class);
        // The digit views are matched by id, not by position, so where they sit in the layout does
        // not matter.
        target.seven_text = Utils.findRequiredViewAsType(view, R.id.seven_text, "field 'seven_text'", TextView.class);
        target.eight_text = Utils.findRequiredViewAsType(view, R.id.eight_text, "field 'eight_text'", TextView.class);
        target.nine_text = Utils.findRequiredViewAsType(view, R.id.nine_text, "field 'nine_text'", TextView.class);
        target.subtract_text = Utils.findRequiredViewAsType(view, R.id.subtract_text, "field 'subtract_text'", TextView.class);
        target.sto_text = Utils.findRequiredViewAsType(view, R.id.sto_text, "field 'sto_text'", TextView.class);
        target.four_text = Utils.findRequiredViewAsType(view, R.id.four_text, "field 'four_text'", TextView.class);
        target.five_text = Utils.findRequiredViewAsType(view, R.id.five_text, "field 'five_text'", TextView.class);
        target.six_text = Utils.findRequiredViewAsType(view, R.id.six_text, "field 'six_text'", TextView.class);
        target.add_text = Utils.findRequiredViewAsType(view, R.id.add_text, "field 'add_text'", TextView.class);
        target.rcl_text = Utils.findRequiredViewAsType(view, R.id.rcl_text, "field 'rcl_text'", TextView.class);
        target.one_text = Utils.findRequiredViewAsType(view, R.id.one_text, "field 'one_text'", TextView.class);
        target.two_text = Utils.findRequiredViewAsType(view, R.id.two_text, "field 'two_text'", TextView.class);
        target.three_text = Utils.findRequiredViewAsType(view, R.id.three_text, "field 'three_text'", TextView.class);
        target.equal_text = Utils.findRequiredViewAsType(view, R.id.equal_text, "field 'equal_text'", TextView.class);
        target.cec_text = Utils.findRequiredViewAsType(view, R.id.cec_text, "field 'cec_text'", TextView.class);
        target.zero_text = Utils.findRequiredViewAsType(view, R.id.zero_text, "field 'zero_text'", TextView.class);
        target.dot_text = Utils.findRequiredViewAsType(view, R.id.dot_text, "field 'dot_text'", TextView.class);
        // sign_text is the last binding; once it succeeds, the constructor returns with every
        // listed field non-null.
        target.sign_text = Utils.findRequiredViewAsType(view, R.id.sign_text, "field 'sign_text'", TextView.class);
    }

    /**
     * Clears nothing and detaches nothing; target keeps every view reference after this call.
     */
    public void unbind() {
    }
}
