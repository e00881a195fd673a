/*
 * Connects a FamilyOrderDetailActivity to its inflated layout with ButterKnife's Utils helpers.
 * The constructor looks up every required view by id, casts it to the field's declared type and
 * stores it on the activity. It also installs debounced click listeners on seven views, and all of
 * them forward to the activity's single onclick(View) method. The clickable views are also kept in
 * this object's own fields so that unbind can later detach their listeners. The constructor must
 * run once on the UI thread after the layout exists, and unbind at most once afterwards, because a
 * second call throws.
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
import net.galsabex.pet.weight.ShowAllTextView;

public class FamilyOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is also how a repeated unbind
   * is detected.
   */
  private FamilyOrderDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view; the same holds for
   * the other View fields below.
   */
  private View leftTvView;

  private View rightTvView;

  private View insureTvView;

  private View toolbarLeftView;

  private View orderPhoneView;

  private View urgentPhoneView;

  private View agreedView;

  @UiThread
  public FamilyOrderDetailActivity_ViewBinding(FamilyOrderDetailActivity target, View source) {
    this.target = target;

    // One local reused for each view that is both looked up and given a click listener.
    View view;
    // Each findRequiredViewAsType call fails with an exception if the id is absent from source or
    // the view is not of the given class; the quoted text only names the field in that error
    // message.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // order_state_view is fetched without a cast, so its field only needs to be a plain View.
    target.order_state_view = Utils.findRequiredView(source, R.id.order_state_view, "field 'order_state_view'");
    target.foster_order_state_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_state_tv, "field 'foster_order_state_tv'", AppCompatTextView.class);
    target.count_down_tv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'count_down_tv'", AppCompatTextView.class);
    target.pet_list_rv = Utils.findRequiredViewAsType(source, R.id.pet_list_rv, "field 'pet_list_rv'", RecyclerView.class);
    target.other_services_list_rv = Utils.findRequiredViewAsType(source, R.id.other_services_list_rv, "field 'other_services_list_rv'", RecyclerView.class);
    target.foster_order_total_price_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_total_price_tv, "field 'foster_order_total_price_tv'", AppCompatTextView.class);
    target.foster_order_user_name_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_user_name_tv, "field 'foster_order_user_name_tv'", AppCompatTextView.class);
    target.foster_order_iphone_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_iphone_tv, "field 'foster_order_iphone_tv'", AppCompatTextView.class);
    target.foster_order_urgent_user_name_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_urgent_user_name_tv, "field 'foster_order_urgent_user_name_tv'", AppCompatTextView.class);
    target.foster_order_urgent_iphone_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_urgent_iphone_tv, "field 'foster_order_urgent_iphone_tv'", AppCompatTextView.class);
    // Remarks use the app's own ShowAllTextView, so the layout must declare that class for this id
    // or the cast fails.
    target.foster_order_remarks_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_remarks_tv, "field 'foster_order_remarks_tv'", ShowAllTextView.class);
    target.order_amount_tv = Utils.findRequiredViewAsType(source, R.id.order_amount_tv, "field 'order_amount_tv'", AppCompatTextView.class);
    target.pet_number_tv = Utils.findRequiredViewAsType(source, R.id.pet_number_tv, "field 'pet_number_tv'", AppCompatTextView.class);
    target.foster_data_tv = Utils.findRequiredViewAsType(source, R.id.foster_data_tv, "field 'foster_data_tv'", AppCompatTextView.class);
    target.order_code_tv = Utils.findRequiredViewAsType(source, R.id.order_code_tv, "field 'order_code_tv'", AppCompatTextView.class);
    target.order_time_tv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'order_time_tv'", AppCompatTextView.class);
    target.cancel_time_tv = Utils.findRequiredViewAsType(source, R.id.cancel_time_tv, "field 'cancel_time_tv'", AppCompatTextView.class);
    target.cancel_state_income_price_tv = Utils.findRequiredViewAsType(source, R.id.cancel_state_income_price_tv, "field 'cancel_state_income_price_tv'", AppCompatTextView.class);
    target.end_foster_time_tv = Utils.findRequiredViewAsType(source, R.id.end_foster_time_tv, "field 'end_foster_time_tv'", AppCompatTextView.class);
    target.actual_foster_day_tv = Utils.findRequiredViewAsType(source, R.id.actual_foster_day_tv, "field 'actual_foster_day_tv'", AppCompatTextView.class);
    target.actual_foster_money_tv = Utils.findRequiredViewAsType(source, R.id.actual_foster_money_tv, "field 'actual_foster_money_tv'", AppCompatTextView.class);
    target.foster_order_service_price_tv = Utils.findRequiredViewAsType(source, R.id.foster_order_service_price_tv, "field 'foster_order_service_price_tv'", AppCompatTextView.class);
    target.compensation_money_tv = Utils.findRequiredViewAsType(source, R.id.compensation_money_tv, "field 'compensation_money_tv'", AppCompatTextView.class);
    target.refund_money_tv = Utils.findRequiredViewAsType(source, R.id.refund_money_tv, "field 'refund_money_tv'", AppCompatTextView.class);
    target.income_price_tv = Utils.findRequiredViewAsType(source, R.id.income_price_tv, "field 'income_price_tv'", AppCompatTextView.class);
    // A view that is both a field and a click target is found once as a plain View and cast
    // separately, so the same instance serves the field and the listener; the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.left_tv, "field 'left_tv' and method 'onclick'");
    target.left_tv = Utils.castView(view, R.id.left_tv, "field 'left_tv'", AppCompatTextView.class);
    // Stored here as well because unbind nulls the activity's field before it removes the
    // listener, and needs this reference to reach the same view.
    leftTvView = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick double
    // tap does not fire onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click target forwards to this one onclick(View), so the activity must tell the
        // buttons apart from the View argument it receives.
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'right_tv' and method 'onclick'");
    target.right_tv = Utils.castView(view, R.id.right_tv, "field 'right_tv'", AppCompatTextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.end_foster_arrival_tips_tv = Utils.findRequiredViewAsType(source, R.id.end_foster_arrival_tips_tv, "field 'end_foster_arrival_tips_tv'", AppCompatTextView.class);
    // These are ConstraintLayout Group widgets, which show or hide all their referenced views
    // together, so the activity can switch whole blocks of the order detail at once.
    target.complete_state_order_information_change_group = Utils.findRequiredViewAsType(source, R.id.complete_state_order_information_change_group, "field 'complete_state_order_information_change_group'", Group.class);
    target.emergency_contact_information_group = Utils.findRequiredViewAsType(source, R.id.emergency_contact_information_group, "field 'emergency_contact_information_group'", Group.class);
    target.remarks_group = Utils.findRequiredViewAsType(source, R.id.remarks_group, "field 'remarks_group'", Group.class);
    target.cancel_state_order_not_reason_information_change_group = Utils.findRequiredViewAsType(source, R.id.cancel_state_order_not_reason_information_change_group, "field 'cancel_state_order_not_reason_information_change_group'", Group.class);
    target.cancel_state_order_have_reason_information_change_group = Utils.findRequiredViewAsType(source, R.id.cancel_state_order_have_reason_information_change_group, "field 'cancel_state_order_have_reason_information_change_group'", Group.class);
    target.tv_title_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_title_coupon_price, "field 'tv_title_coupon_price'", AppCompatTextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", AppCompatTextView.class);
    target.tv_title_pet_master_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_title_pet_master_insure_price, "field 'tv_title_pet_master_insure_price'", AppCompatTextView.class);
    target.tv_pet_master_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_pet_master_insure_price, "field 'tv_pet_master_insure_price'", AppCompatTextView.class);
    target.tv_title_family_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_title_family_insure_price, "field 'tv_title_family_insure_price'", AppCompatTextView.class);
    target.tv_family_insure_price = Utils.findRequiredViewAsType(source, R.id.tv_family_insure_price, "field 'tv_family_insure_price'", AppCompatTextView.class);
    // The field is mInsureTv while the layout id is insure_tv; renaming either side means updating
    // this lookup, the cast and its message.
    view = Utils.findRequiredView(source, R.id.insure_tv, "field 'mInsureTv' and method 'onclick'");
    target.mInsureTv = Utils.castView(view, R.id.insure_tv, "field 'mInsureTv'", TextView.class);
    insureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // ib_toolbar_left, order_phone, urgent_phone and agreed_tv are bound only for clicks: the
    // activity gets no field for them, just the listener.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_phone, "method 'onclick'");
    orderPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.urgent_phone, "method 'onclick'");
    urgentPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreed_tv, "method 'onclick'");
    agreedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyOrderDetailActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the local copy is used for the rest of the method.
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views, so after unbind
    // the activity must not use any of them.
    target.tv_toolbar_title = null;
    target.order_state_view = null;
    target.foster_order_state_tv = null;
    target.count_down_tv = null;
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
    target.cancel_state_income_price_tv = null;
    target.end_foster_time_tv = null;
    target.actual_foster_day_tv = null;
    target.actual_foster_money_tv = null;
    target.foster_order_service_price_tv = null;
    target.compensation_money_tv = null;
    target.refund_money_tv = null;
    target.income_price_tv = null;
    target.left_tv = null;
    target.right_tv = null;
    target.end_foster_arrival_tips_tv = null;
    target.complete_state_order_information_change_group = null;
    target.emergency_contact_information_group = null;
    target.remarks_group = null;
    target.cancel_state_order_not_reason_information_change_group = null;
    target.cancel_state_order_have_reason_information_change_group = null;
    target.tv_title_coupon_price = null;
    target.tv_coupon_price = null;
    target.tv_title_pet_master_insure_price = null;
    target.tv_pet_master_insure_price = null;
    target.tv_title_family_insure_price = null;
    target.tv_family_insure_price = null;
    target.mInsureTv = null;

    // Each listener captured the activity, so removing it stops the views from keeping the
    // activity reachable; the stored view is then dropped as well.
    leftTvView.setOnClickListener(null);
    leftTvView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    insureTvView.setOnClickListener(null);
    insureTvView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    orderPhoneView.setOnClickListener(null);
    orderPhoneView = null;
    urgentPhoneView.setOnClickListener(null);
    urgentPhoneView = null;
    agreedView.setOnClickListener(null);
    agreedView = null;
  }
}
