/*
 * Connects a FosterOrderDetailActivity to the views of its inflated layout. The constructor looks
 * up each id under the given root view and stores the views in the activity's fields. It also
 * attaches a debounced click listener to seven of them, and each listener forwards the click to
 * the activity's onclick method. The seven clickable views are also kept in private fields here,
 * because four of them have no activity field and unbind needs all seven to detach the listeners.
 * unbind reverses everything exactly once: it clears the activity's view fields, removes the
 * listeners and drops the references, and after that the binding cannot be used again.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.ShowAllTextView;

/**
 * One instance serves one activity and one inflated layout; unbind leaves it permanently cleared,
 * so a new instance is needed for each binding.
 */
public class FosterOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as the flag that tells a first call
   * from a repeated one.
   */
  private FosterOrderDetailActivity target;

  /**
   * The view* fields hold the seven views that receive a listener, in the order the constructor
   * registers them, and unbind expects each of them to be non-null.
   */
  private View viewLeftTv;

  private View viewRightTv;

  private View viewInsureTv;

  /**
   * The toolbar back button, call_phone_tv, send_msg_tv and agreed_tv are reachable only through
   * these fields, since the activity gets no field for them.
   */
  private View viewToolbarLeft;

  private View viewCallPhoneTv;

  private View viewSendMsgTv;

  private View viewAgreedTv;

  /**
   * Every lookup goes through the ButterKnife Utils helpers. These throw an IllegalStateException
   * carrying the quoted description when an id is absent under source or the view has the wrong
   * type, so the layout must contain all of these ids with matching view classes.
   */
  @UiThread
  public FosterOrderDetailActivity_ViewBinding(FosterOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // order_state_view is stored as a plain View with no type check, so any view class with this
    // id satisfies it.
    target.order_state_view = Utils.findRequiredView(source, R.id.order_state_view, "field 'order_state_view'");
    target.foster_order_state_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_state_tv, "field 'foster_order_state_tv'", AppCompatTextView.class);
    target.count_down_tv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'count_down_tv'", AppCompatTextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.nick_name_tv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nick_name_tv'", AppCompatTextView.class);
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", AppCompatTextView.class);
    target.pet_list_rv = Utils.findRequiredViewAsType(source, R.id.pet_list_rv, "field 'pet_list_rv'", RecyclerView.class);
    target.other_services_list_rv = Utils.findRequiredViewAsType(source, R.id.other_services_list_rv, "field 'other_services_list_rv'", RecyclerView.class);
    target.foster_order_total_price_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_total_price_tv, "field 'foster_order_total_price_tv'", AppCompatTextView.class);
    target.foster_order_user_name_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_user_name_tv, "field 'foster_order_user_name_tv'", AppCompatTextView.class);
    target.foster_order_iphone_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_iphone_tv, "field 'foster_order_iphone_tv'", AppCompatTextView.class);
    target.foster_order_urgent_user_name_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_urgent_user_name_tv, "field 'foster_order_urgent_user_name_tv'", AppCompatTextView.class);
    target.foster_order_urgent_iphone_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_urgent_iphone_tv, "field 'foster_order_urgent_iphone_tv'", AppCompatTextView.class);
    // The remarks view must be a ShowAllTextView; an ordinary text view with this id would fail
    // the type check.
    target.foster_order_remarks_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_remarks_tv, "field 'foster_order_remarks_tv'", ShowAllTextView.class);
    target.order_amount_tv = Utils.findRequiredViewAsType(source, R.id.order_amount_tv, "field 'order_amount_tv'", AppCompatTextView.class);
    target.pet_number_tv = Utils.findRequiredViewAsType(source, R.id.pet_number_tv, "field 'pet_number_tv'", AppCompatTextView.class);
    target.foster_data_tv = Utils.findRequiredViewAsType(source, R.id.foster_data_tv, "field 'foster_data_tv'", AppCompatTextView.class);
    target.order_code_tv = Utils.findRequiredViewAsType(source, R.id.order_code_tv, "field 'order_code_tv'", AppCompatTextView.class);
    target.order_time_tv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'order_time_tv'", AppCompatTextView.class);
    target.cancel_time_tv = Utils.findRequiredViewAsType(source, R.id.cancel_time_tv, "field 'cancel_time_tv'", AppCompatTextView.class);
    target.cancel_state_refund_money_tv = Utils.findRequiredViewAsType(source, R.id.cancel_state_refund_money_tv, "field 'cancel_state_refund_money_tv'", AppCompatTextView.class);
    target.end_foster_time_tv = Utils.findRequiredViewAsType(source, R.id.end_foster_time_tv, "field 'end_foster_time_tv'", AppCompatTextView.class);
    target.actual_foster_day_tv = Utils.findRequiredViewAsType(source, R.id.actual_foster_day_tv, "field 'actual_foster_day_tv'", AppCompatTextView.class);
    target.actual_foster_money_tv = Utils.findRequiredViewAsType(source, R.id.actual_foster_money_tv, "field 'actual_foster_money_tv'", AppCompatTextView.class);
    target.compensation_money_tv = Utils.findRequiredViewAsType(source, R.id.compensation_money_tv, "field 'compensation_money_tv'", AppCompatTextView.class);
    target.refund_money_tv = Utils.findRequiredViewAsType(source, R.id.refund_money_tv, "field 'refund_money_tv'", AppCompatTextView.class);
    // For views that are both a field and a click source, the lookup and the cast are split.
    // findRequiredView fetches the view once, castView checks its type for the field, and the same
    // View object then gets the listener.
    view = Utils.findRequiredView(source, R.id.left_tv, "field 'left_tv' and method 'onclick'");
    target.left_tv = Utils.castView(view, R.id.left_tv, "field 'left_tv'", AppCompatTextView.class);
    // Kept here because unbind clears the activity's left_tv before it removes listeners, so this
    // is the only reference left at that point.
    viewLeftTv = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so fast double taps don't run onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onclick and passes the clicked view, which is
        // the only thing that tells the seven sources apart.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'right_tv' and method 'onclick'");
    target.right_tv = Utils.castView(view, R.id.right_tv, "field 'right_tv'", AppCompatTextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // These Group fields are bound like any other view; a ConstraintLayout Group sets the
    // visibility of all the views it references, so one toggle shows or hides a whole section.
    target.emergency_contact_information_group = Utils.findRequiredViewAsType(source, R.id.emergency_contact_information_group, "field 'emergency_contact_information_group'", Group.class);
    target.remarks_group = Utils.findRequiredViewAsType(source, R.id.remarks_group, "field 'remarks_group'", Group.class);
    target.complete_state_order_information_change_group = Utils.findRequiredViewAsType(source, R.id.complete_state_order_information_change_group, "field 'complete_state_order_information_change_group'", Group.class);
    target.cancel_state_order_information_change_group = Utils.findRequiredViewAsType(source, R.id.cancel_state_order_information_change_group, "field 'cancel_state_order_information_change_group'", Group.class);
    target.tv_title_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_title_coupon_price, "field 'tv_title_coupon_price'", AppCompatTextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", AppCompatTextView.class);
    target.tv_title_pet_master_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_title_pet_master_insure_price, "field 'tv_title_pet_master_insure_price'", AppCompatTextView.class);
    target.tv_pet_master_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_pet_master_insure_price, "field 'tv_pet_master_insure_price'", AppCompatTextView.class);
    target.tv_title_family_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_title_family_insure_price, "field 'tv_title_family_insure_price'", AppCompatTextView.class);
    target.tv_family_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_family_insure_price, "field 'tv_family_insure_price'", AppCompatTextView.class);
    // The layout id insure_tv is bound to the activity field mInsureTv, and the description uses
    // the field name, so lookup errors report mInsureTv.
    view = Utils.findRequiredView(source, R.id.insure_tv, "field 'mInsureTv' and method 'onclick'");
    target.mInsureTv = Utils.castView(view, R.id.insure_tv, "field 'mInsureTv'", TextView.class);
    viewInsureTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Listener only: the description names just the method, and nothing is written to the activity
    // for this view.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone_tv, "method 'onclick'");
    viewCallPhoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_msg_tv, "method 'onclick'");
    viewSendMsgTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreed_tv, "method 'onclick'");
    viewAgreedTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FosterOrderDetailActivity target = this.target;
    // A second call throws here instead of passing unnoticed, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so the binding counts as unbound from this point
    // on; the following lines write through the local copy.
    this.target = null;

    // Nulling each activity field leaves the activity holding no view from this layout, so any
    // code that reads these fields afterwards gets null.
    target.tv_toolbar_title = null;
    target.order_state_view = null;
    target.foster_order_state_tv = null;
    target.count_down_tv = null;
    target.avatar_iv = null;
    target.nick_name_tv = null;
    target.address_tv = null;
    target.pet_list_rv = null;
    target.other_services_list_rv = null;
    target.foster_order_total_price_tv = null;
    target.foster_order_user_name_tv = null;
    target.foster_order_iphone_tv = null;
    target.foster_order_urgent_user_name_tv = null;
    target.foster_order_urgent_iphone_tv = null;
    target.foster_order_remarks_tv = null;
    target.order_amount_tv = null;
    target.pet_number_tv = null;
    target.foster_data_tv = null;
    target.order_code_tv = null;
    target.order_time_tv = null;
    target.cancel_time_tv = null;
    target.cancel_state_refund_money_tv = null;
    target.end_foster_time_tv = null;
    target.actual_foster_day_tv = null;
    target.actual_foster_money_tv = null;
    target.compensation_money_tv = null;
    target.refund_money_tv = null;
    target.left_tv = null;
    target.right_tv = null;
    target.emergency_contact_information_group = null;
    target.remarks_group = null;
    target.complete_state_order_information_change_group = null;
    target.cancel_state_order_information_change_group = null;
    target.tv_title_coupon_price = null;
    target.tv_coupon_price = null;
    target.tv_title_pet_master_insure_price = null;
    target.tv_pet_master_insure_price = null;
    target.tv_title_family_insure_price = null;
    target.tv_family_insure_price = null;
    target.mInsureTv = null;

    // Each anonymous listener holds the binding and the activity, so removing it stops the view
    // from keeping them reachable; the stored view reference is then dropped too.
    viewLeftTv.setOnClickListener(null);
    viewLeftTv = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewInsureTv.setOnClickListener(null);
    viewInsureTv = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewCallPhoneTv.setOnClickListener(null);
    viewCallPhoneTv = null;
    viewSendMsgTv.setOnClickListener(null);
    viewSendMsgTv = null;
    viewAgreedTv.setOnClickListener(null);
    viewAgreedTv = null;
  }
}
