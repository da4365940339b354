/*
 * Maps this app's data-binding layouts to binding objects, for the data binding runtime to query.
 * A layout resource id from R.layout is first turned into a small local number (1 to 42) through
 * INTERNAL_LAYOUT_ID_LOOKUP, and getDataBinder switches on that number to build the binding class
 * paired with the layout. Before building, it checks that the root view's tag is the exact string
 * for that layout. getLayoutId goes the other way, from such a tag string back to the R.layout id,
 * through the map in LayoutTagMap. collectDependencies names two further mappers, so that layouts
 * this class does not list can be resolved by them.
 */
package com.zenverio.goms.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.binding.ItemBriefFlightMessageBindingImpl;
import com.zenverio.goms.kmg.binding.VideoDescriptionBindingImpl;
import com.zenverio.goms.kmg.binding.ServiceItemBindingImpl;
import com.zenverio.goms.kmg.binding.ItemDraftBoxBindingImpl;
import com.zenverio.goms.kmg.binding.DutyBookPhoneBindingImpl;
import com.zenverio.goms.kmg.binding.ItemElectronicEnterBindingImpl;
import com.zenverio.goms.kmg.binding.ElectronicCheckItemBinding;
import com.zenverio.goms.kmg.binding.ElectronicServiceItemBindingImpl;
import com.zenverio.goms.kmg.binding.ElectronicServiceFlightInfoBindingImpl;
import com.zenverio.goms.kmg.binding.FlightDelayBillBindingImpl;
import com.zenverio.goms.kmg.binding.FlightItemBindingImpl;
import com.zenverio.goms.kmg.binding.FlightProcessNodeBindingImpl;
import com.zenverio.goms.kmg.binding.PushCheckBindingImpl;
import com.zenverio.goms.kmg.binding.PushCheckSwitchBindingImpl;
import com.zenverio.goms.kmg.binding.SeatClassBindingImpl;
import com.zenverio.goms.kmg.binding.NodeCountBindingImpl;
import com.zenverio.goms.kmg.binding.NodePropertyBindingImpl;
import com.zenverio.goms.kmg.binding.ElectronicTimeItemBinding;
import com.zenverio.goms.kmg.binding.FlightInfoItemBinding;
import com.zenverio.goms.kmg.binding.ElectronicSignatureItemBinding;
import com.zenverio.goms.kmg.binding.ProcessTypeItemBinding;
import com.zenverio.goms.kmg.binding.ServiceSelectBinding;
import com.zenverio.goms.kmg.binding.BillStateItemBinding;
import com.zenverio.goms.kmg.binding.FlightDetailAircraftMessageBindingImpl;
import com.zenverio.goms.kmg.binding.FlightCharBindingImpl;
import com.zenverio.goms.kmg.binding.TalentListBindingImpl;
import com.zenverio.goms.kmg.binding.TalentItemTaskListBindingImpl;
import com.zenverio.goms.kmg.binding.FlightAlertBindingImpl;
import com.zenverio.goms.kmg.binding.FlightCargoBinding;
import com.zenverio.goms.kmg.binding.ActivityFlightDelayBillBindingImpl;
import com.zenverio.goms.kmg.binding.LoginBindingImpl;
import com.zenverio.goms.kmg.binding.UserInfoBindingImpl;
import com.zenverio.goms.kmg.binding.TaskDetailBindingImpl;
import com.zenverio.goms.kmg.binding.FlightDetailBinding;
import com.zenverio.goms.kmg.binding.ReasonItemBinding;
import com.zenverio.goms.kmg.binding.FlightDetailSafeBindingImpl;
import com.zenverio.goms.kmg.binding.FlightProcessBinding;
import com.zenverio.goms.kmg.binding.TalentTaskBinding;
import com.zenverio.goms.kmg.binding.BillRemarkBinding;
import com.zenverio.goms.kmg.binding.FlightListBinding;
import com.zenverio.goms.kmg.binding.PushSettingBinding;
import com.zenverio.goms.kmg.binding.ElectronicSigningBindingImpl;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.task.TaskDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup here is keyed on one of 42 layouts. To add a layout, a maintainer must add a
 * constant, a put in the static block below, a case in the single-view getDataBinder, and a tag
 * entry in LayoutTagMap, keeping the tag text identical in the last two places.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 and run without gaps to 42. 0 is never used, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not a layout of
   * this mapper". Reusing a number would send two layouts to the same case.
   */
  private static final int LAYOUT_ACTIVITYDATAENTRY = 1;

  private static final int LAYOUT_ACTIVITYDEVELOPER = 2;

  private static final int LAYOUT_ACTIVITYELECTRONICPROCESS = 3;

  private static final int LAYOUT_ACTIVITYFLIGHTDELAYBILL = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYTASKUSERCENTER = 6;

  private static final int LAYOUT_APPACTIVITYTASKDETAIL = 7;

  private static final int LAYOUT_APPFRAGFLIGHTDETAIL = 8;

  private static final int LAYOUT_DIALOGSERVICEREASON = 9;

  private static final int LAYOUT_FLIGHTDETAILSAFE = 10;

  private static final int LAYOUT_FRAGMENTPROCESSNEW = 11;

  private static final int LAYOUT_FRAGMENTTASKPOOLANDMYTASK = 12;

  private static final int LAYOUT_ITEMBILLREMARK = 13;

  private static final int LAYOUT_ITEMBRIEFFLIGHTMESSAGE = 14;

  private static final int LAYOUT_ITEMDESCRIPTIONANDDIVIDE = 15;

  private static final int LAYOUT_ITEMDETAILSERVICE = 16;

  private static final int LAYOUT_ITEMDRAFBOX = 17;

  private static final int LAYOUT_ITEMDUTYBOOKSIMPLE = 18;

  private static final int LAYOUT_ITEMELECTRONICENTER = 19;

  private static final int LAYOUT_ITEMELECTRONICSELECT = 20;

  private static final int LAYOUT_ITEMELECTRONICSERVICE = 21;

  private static final int LAYOUT_ITEMELECTRONICSERVICEFLIGHTINFO = 22;

  private static final int LAYOUT_ITEMFLIGHTDELAYBILL = 23;

  private static final int LAYOUT_ITEMFLIGHTLISTTAB = 24;

  private static final int LAYOUT_ITEMFLIGHTPROCESSNODENEW = 25;

  private static final int LAYOUT_ITEMFLIGHTPUSHNEWCOMBINATION = 26;

  private static final int LAYOUT_ITEMFLIGHTPUSHNEWSINGLE = 27;

  private static final int LAYOUT_ITEMINPUTDATA = 28;

  private static final int LAYOUT_ITEMNODECOUNT = 29;

  private static final int LAYOUT_ITEMNODEPROPERTY = 30;

  private static final int LAYOUT_ITEMNODETIME = 31;

  private static final int LAYOUT_ITEMPROCESSFLIGHTINFO = 32;

  private static final int LAYOUT_ITEMPROCESSSIGNATURE = 33;

  private static final int LAYOUT_ITEMPROCESSTYPE = 34;

  private static final int LAYOUT_ITEMSERVICEREASON = 35;

  private static final int LAYOUT_ITEMSWABILLSTATE = 36;

  private static final int LAYOUT_LAYOUTFLIGHTDETAIL = 37;

  private static final int LAYOUT_LAYOUTFLIGHTDETAILAIRCRAFTMESSAGE = 38;

  private static final int LAYOUT_SCOREANDTRAININGRECORDFRAGMENT = 39;

  private static final int LAYOUT_TALENTITEMTASKLIST = 40;

  private static final int LAYOUT_VIEWALERTITEM = 41;

  private static final int LAYOUT_VIEWFLIGHTDETAILLISTVIEWAIRPORTNEWS = 42;

  /**
   * The initial capacity of 42 matches the number of layouts put in the static block, so the array
   * does not have to grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(42);

  static {
    // Keys are R.layout resource ids and values are the local numbers above. For example,
    // R.layout.activity_data_entry maps to 1, which getDataBinder handles in case
    // LAYOUT_ACTIVITYDATAENTRY. It runs once, when the class is first initialised, before any
    // getDataBinder call can read the array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_data_entry, LAYOUT_ACTIVITYDATAENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_developer, LAYOUT_ACTIVITYDEVELOPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_electronic_process, LAYOUT_ACTIVITYELECTRONICPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_delay_bill, LAYOUT_ACTIVITYFLIGHTDELAYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_task_user_center, LAYOUT_ACTIVITYTASKUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_activity_task_detail, LAYOUT_APPACTIVITYTASKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_frag_flight_detail, LAYOUT_APPFRAGFLIGHTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_service_reason, LAYOUT_DIALOGSERVICEREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flight_detail_safe, LAYOUT_FLIGHTDETAILSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_process_new, LAYOUT_FRAGMENTPROCESSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_pool_and_my_task, LAYOUT_FRAGMENTTASKPOOLANDMYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bill_remark, LAYOUT_ITEMBILLREMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brief_flight_message, LAYOUT_ITEMBRIEFFLIGHTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_description_and_divide, LAYOUT_ITEMDESCRIPTIONANDDIVIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_detail_service, LAYOUT_ITEMDETAILSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_draf_box, LAYOUT_ITEMDRAFBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_duty_book_simple, LAYOUT_ITEMDUTYBOOKSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_electronic_enter, LAYOUT_ITEMELECTRONICENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_electronic_select, LAYOUT_ITEMELECTRONICSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_electronic_service, LAYOUT_ITEMELECTRONICSERVICE);
    // Each resource id must appear only once. A second put with the same key would replace the
    // earlier value, and the first layout's case would become unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_electronic_service_flight_info, LAYOUT_ITEMELECTRONICSERVICEFLIGHTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_flight_delay_bill, LAYOUT_ITEMFLIGHTDELAYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_flight_list_tab, LAYOUT_ITEMFLIGHTLISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_flight_process_node_new, LAYOUT_ITEMFLIGHTPROCESSNODENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_flight_push_new_combination, LAYOUT_ITEMFLIGHTPUSHNEWCOMBINATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_flight_push_new_single, LAYOUT_ITEMFLIGHTPUSHNEWSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_input_data, LAYOUT_ITEMINPUTDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_node_count, LAYOUT_ITEMNODECOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_node_property, LAYOUT_ITEMNODEPROPERTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_node_time, LAYOUT_ITEMNODETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_process_flight_info, LAYOUT_ITEMPROCESSFLIGHTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_process_signature, LAYOUT_ITEMPROCESSSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_process_type, LAYOUT_ITEMPROCESSTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service_reason, LAYOUT_ITEMSERVICEREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_swa_bill_state, LAYOUT_ITEMSWABILLSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_flight_detail, LAYOUT_LAYOUTFLIGHTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_flight_detail_aircraft_message, LAYOUT_LAYOUTFLIGHTDETAILAIRCRAFTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.score_and_training_record_fragment, LAYOUT_SCOREANDTRAININGRECORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talent_item_task_list, LAYOUT_TALENTITEMTASKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_alert_item, LAYOUT_VIEWALERTITEM);
    // This last entry maps to 42, the highest local number. That makes 42 entries, matching the 42
    // case labels in the single-view getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_flight_detail_listview_airport_news, LAYOUT_VIEWFLIGHTDETAILLISTVIEWAIRPORTNEWS);
  }

  /**
   * Turns a root-view tag string into its R.layout id. It returns 0 when there is no match, so a
   * caller can tell "unknown tag" apart from a real resource id, since 0 is never an R.layout
   * value.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag cannot be a key in layoutTags, so 0 is returned without touching LayoutTagMap.
    if (tag == null) {
      return 0;
    }
    // The first read of LayoutTagMap.layoutTags causes that nested class to be initialised, so its
    // 42-entry map is built here on the first call and not when this class loads. For example,
    // "layout/activity_login_0" yields R.layout.activity_login, and "layout/activity_login_1"
    // yields null because only the _0 form is stored.
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw
    // NullPointerException. A missing tag therefore gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds the binding for a single root view. It returns null only when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP. For any listed layout, it either returns a new binding or throws,
   * so a wrong tag is reported instead of silently producing no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get gives 0 for an id that was never put. So a layout from another module, or
    // one without data binding, comes back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers come from the static table, so this test separates this mapper's 42
    // layouts from everything else, which falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other layouts
      // never reach the null check below.
      final Object tag = view.getTag();
      // A listed layout whose root view has no tag cannot be checked against its expected tag
      // string, so a RuntimeException is thrown instead of building a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 42 constants has its own case and there is no default. Every case either
      // returns or throws, so control never leaves the switch by falling through.
      switch(localizedLayoutId) {
        // Trace: layoutId R.layout.activity_data_entry gives local number 1 and lands here. With
        // the tag "layout/activity_data_entry_0" a FlightListBinding is returned. With any other
        // tag, IllegalArgumentException is thrown.
        case  LAYOUT_ACTIVITYDATAENTRY: {
          // The constant string is the receiver of equals, so a tag that is not a String simply
          // compares false and leads to the throw below, with no cast or NullPointerException.
          if ("layout/activity_data_entry_0".equals(tag)) {
            return new FlightListBinding(bindingComponent, view);
          }
          // The message names the expected layout and includes the tag that was received, so a
          // view inflated from one layout but bound as another can be traced.
          throw new IllegalArgumentException("The tag for activity_data_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVELOPER: {
          if ("layout/activity_developer_0".equals(tag)) {
            return new PushSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_developer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYELECTRONICPROCESS: {
          if ("layout/activity_electronic_process_0".equals(tag)) {
            return new ElectronicSigningBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_electronic_process is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTDELAYBILL: {
          if ("layout/activity_flight_delay_bill_0".equals(tag)) {
            return new ActivityFlightDelayBillBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_delay_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTASKUSERCENTER: {
          if ("layout/activity_task_user_center_0".equals(tag)) {
            return new UserInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_task_user_center is invalid. Received: " + tag);
        }
        // The binding class chosen for each case does not follow the layout's name. Here
        // app_activity_task_detail builds a TaskDetailBindingImpl, so the pairing has to be read
        // from each case and not inferred from names.
        case  LAYOUT_APPACTIVITYTASKDETAIL: {
          if ("layout/app_activity_task_detail_0".equals(tag)) {
            return new TaskDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for app_activity_task_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGFLIGHTDETAIL: {
          if ("layout/app_frag_flight_detail_0".equals(tag)) {
            return new FlightDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for app_frag_flight_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSERVICEREASON: {
          if ("layout/dialog_service_reason_0".equals(tag)) {
            return new ReasonItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_service_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_FLIGHTDETAILSAFE: {
          if ("layout/flight_detail_safe_0".equals(tag)) {
            return new FlightDetailSafeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for flight_detail_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROCESSNEW: {
          if ("layout/fragment_process_new_0".equals(tag)) {
            return new FlightProcessBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_process_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKPOOLANDMYTASK: {
          if ("layout/fragment_task_pool_and_my_task_0".equals(tag)) {
            return new TalentTaskBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_pool_and_my_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBILLREMARK: {
          if ("layout/item_bill_remark_0".equals(tag)) {
            return new BillRemarkBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bill_remark is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRIEFFLIGHTMESSAGE: {
          if ("layout/item_brief_flight_message_0".equals(tag)) {
            return new ItemBriefFlightMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_brief_flight_message is invalid. Received: " + tag);
        }
        // item_description_and_divide is paired with VideoDescriptionBindingImpl. Changing the
        // class in this case changes the binding type handed to callers for that layout, and any
        // caller that casts to the old type would then fail.
        case  LAYOUT_ITEMDESCRIPTIONANDDIVIDE: {
          if ("layout/item_description_and_divide_0".equals(tag)) {
            return new VideoDescriptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_description_and_divide is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDETAILSERVICE: {
          if ("layout/item_detail_service_0".equals(tag)) {
            return new ServiceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_detail_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRAFBOX: {
          if ("layout/item_draf_box_0".equals(tag)) {
            return new ItemDraftBoxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_draf_box is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDUTYBOOKSIMPLE: {
          if ("layout/item_duty_book_simple_0".equals(tag)) {
            return new DutyBookPhoneBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_duty_book_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMELECTRONICENTER: {
          if ("layout/item_electronic_enter_0".equals(tag)) {
            return new ItemElectronicEnterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_electronic_enter is invalid. Received: " + tag);
        }
        // The tag check only accepts the exact "_0" suffix. A tag such as
        // "layout/item_electronic_select_1" is rejected with IllegalArgumentException, even though
        // the layout id matched.
        case  LAYOUT_ITEMELECTRONICSELECT: {
          if ("layout/item_electronic_select_0".equals(tag)) {
            return new ElectronicCheckItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_electronic_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMELECTRONICSERVICE: {
          if ("layout/item_electronic_service_0".equals(tag)) {
            return new ElectronicServiceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_electronic_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMELECTRONICSERVICEFLIGHTINFO: {
          if ("layout/item_electronic_service_flight_info_0".equals(tag)) {
            return new ElectronicServiceFlightInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_electronic_service_flight_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFLIGHTDELAYBILL: {
          if ("layout/item_flight_delay_bill_0".equals(tag)) {
            return new FlightDelayBillBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_flight_delay_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFLIGHTLISTTAB: {
          if ("layout/item_flight_list_tab_0".equals(tag)) {
            return new FlightItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_flight_list_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFLIGHTPROCESSNODENEW: {
          if ("layout/item_flight_process_node_new_0".equals(tag)) {
            return new FlightProcessNodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_flight_process_node_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFLIGHTPUSHNEWCOMBINATION: {
          if ("layout/item_flight_push_new_combination_0".equals(tag)) {
            return new PushCheckBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_flight_push_new_combination is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFLIGHTPUSHNEWSINGLE: {
          if ("layout/item_flight_push_new_single_0".equals(tag)) {
            return new PushCheckSwitchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_flight_push_new_single is invalid. Received: " + tag);
        }
        // item_input_data builds a SeatClassBindingImpl. The tag string tested here must stay
        // identical to the key for item_input_data in LayoutTagMap, or getLayoutId and this method
        // will disagree about the same view.
        case  LAYOUT_ITEMINPUTDATA: {
          if ("layout/item_input_data_0".equals(tag)) {
            return new SeatClassBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_input_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNODECOUNT: {
          if ("layout/item_node_count_0".equals(tag)) {
            return new NodeCountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_node_count is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNODEPROPERTY: {
          if ("layout/item_node_property_0".equals(tag)) {
            return new NodePropertyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_node_property is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNODETIME: {
          if ("layout/item_node_time_0".equals(tag)) {
            return new ElectronicTimeItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_node_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROCESSFLIGHTINFO: {
          if ("layout/item_process_flight_info_0".equals(tag)) {
            return new FlightInfoItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_process_flight_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROCESSSIGNATURE: {
          if ("layout/item_process_signature_0".equals(tag)) {
            return new ElectronicSignatureItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_process_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROCESSTYPE: {
          if ("layout/item_process_type_0".equals(tag)) {
            return new ProcessTypeItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_process_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICEREASON: {
          if ("layout/item_service_reason_0".equals(tag)) {
            return new ServiceSelectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_service_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWABILLSTATE: {
          if ("layout/item_swa_bill_state_0".equals(tag)) {
            return new BillStateItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_swa_bill_state is invalid. Received: " + tag);
        }
        // layout_flight_detail (local number 37) builds FlightCharBindingImpl. The nearby
        // layout_flight_detail_aircraft_message has its own number, 38, and its own case, so the
        // two are never confused despite the shared prefix.
        case  LAYOUT_LAYOUTFLIGHTDETAIL: {
          if ("layout/layout_flight_detail_0".equals(tag)) {
            return new FlightCharBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_flight_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFLIGHTDETAILAIRCRAFTMESSAGE: {
          if ("layout/layout_flight_detail_aircraft_message_0".equals(tag)) {
            return new FlightDetailAircraftMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_flight_detail_aircraft_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SCOREANDTRAININGRECORDFRAGMENT: {
          if ("layout/score_and_training_record_fragment_0".equals(tag)) {
            return new TalentListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for score_and_training_record_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TALENTITEMTASKLIST: {
          if ("layout/talent_item_task_list_0".equals(tag)) {
            return new TalentItemTaskListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talent_item_task_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWALERTITEM: {
          if ("layout/view_alert_item_0".equals(tag)) {
            return new FlightAlertBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_alert_item is invalid. Received: " + tag);
        }
        // The final case, local number 42, pairs view_flight_detail_listview_airport_news with
        // FlightCargoBinding.
        case  LAYOUT_VIEWFLIGHTDETAILLISTVIEWAIRPORTNEWS: {
          if ("layout/view_flight_detail_listview_airport_news_0".equals(tag)) {
            return new FlightCargoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_flight_detail_listview_airport_news is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0, meaning the layout is not in this mapper's table.
    // The null result lets the data binding runtime try the dependency mappers listed in
    // collectDependencies.
    return null;
  }

  /**
   * Overload for a layout whose content is a set of root views. It checks the first view's tag for
   * a listed layout and otherwise returns null, without building any binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is only read when at
    // least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. The tags of any later elements are never read here.
      final Object tag = views[0].getTag();
      // As in the single-view method, a listed layout whose first view has no tag throws a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // For a tagged view of a listed layout, and for any unlisted layout, the result here is null.
    return null;
  }

  /**
   * Returns a new list on each call, holding the mappers that data binding should also consult.
   * Layouts that this class answers with null or 0 can then be resolved by one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // This is the androidx data binding library's own mapper for its baseAdapters package. It is
    // not this class, even though the simple name is the same, which is why the fully qualified
    // name is used.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A TaskDataBinderMapper instance is added so that the layouts it maps are looked up through
    // it as well. Its contents are not shown here.
    result.add(new TaskDataBinderMapper());
    return result;
  }

  /**
   * A nested holder whose map is built by the JVM the first time getLayoutId reads it. Class
   * initialisation runs only once and is guarded by the JVM, so concurrent first calls all see a
   * fully filled map.
   */
  private static class LayoutTagMap {

    /**
     * The field is static final but not wrapped, so code in this file must not modify it.
     * getLayoutId only reads it.
     */
    static final HashMap<String, Integer> layoutTags;

    static {
      // With HashMap's default load factor of 0.75, a requested capacity of 42 is rounded up to a
      // table of 64 buckets, with a resize threshold of 48. All 42 entries therefore fit without a
      // rehash.
      layoutTags = new HashMap<String, Integer>(42);
      // Keys are the exact tag strings that getDataBinder tests, each in the form "layout/<layout
      // name>_0", and values are R.layout ids. For example, this key gives back
      // R.layout.activity_data_entry, the same id that INTERNAL_LAYOUT_ID_LOOKUP maps to local
      // number 1.
      layoutTags.put("layout/activity_data_entry_0", R.layout.activity_data_entry);
      layoutTags.put("layout/activity_developer_0", R.layout.activity_developer);
      layoutTags.put("layout/activity_electronic_process_0", R.layout.activity_electronic_process);
      layoutTags.put("layout/activity_flight_delay_bill_0", R.layout.activity_flight_delay_bill);
      layoutTags.put("layout/activity_login_0", R.layout.activity_login);
      layoutTags.put("layout/activity_task_user_center_0", R.layout.activity_task_user_center);
      layoutTags.put("layout/app_activity_task_detail_0", R.layout.app_activity_task_detail);
      layoutTags.put("layout/app_frag_flight_detail_0", R.layout.app_frag_flight_detail);
      layoutTags.put("layout/dialog_service_reason_0", R.layout.dialog_service_reason);
      layoutTags.put("layout/flight_detail_safe_0", R.layout.flight_detail_safe);
      layoutTags.put("layout/fragment_process_new_0", R.layout.fragment_process_new);
      layoutTags.put("layout/fragment_task_pool_and_my_task_0", R.layout.fragment_task_pool_and_my_task);
      layoutTags.put("layout/item_bill_remark_0", R.layout.item_bill_remark);
      layoutTags.put("layout/item_brief_flight_message_0", R.layout.item_brief_flight_message);
      layoutTags.put("layout/item_description_and_divide_0", R.layout.item_description_and_divide);
      layoutTags.put("layout/item_detail_service_0", R.layout.item_detail_service);
      layoutTags.put("layout/item_draf_box_0", R.layout.item_draf_box);
      layoutTags.put("layout/item_duty_book_simple_0", R.layout.item_duty_book_simple);
      layoutTags.put("layout/item_electronic_enter_0", R.layout.item_electronic_enter);
      layoutTags.put("layout/item_electronic_select_0", R.layout.item_electronic_select);
      layoutTags.put("layout/item_electronic_service_0", R.layout.item_electronic_service);
      layoutTags.put("layout/item_electronic_service_flight_info_0", R.layout.item_electronic_service_flight_info);
      layoutTags.put("layout/item_flight_delay_bill_0", R.layout.item_flight_delay_bill);
      layoutTags.put("layout/item_flight_list_tab_0", R.layout.item_flight_list_tab);
      layoutTags.put("layout/item_flight_process_node_new_0", R.layout.item_flight_process_node_new);
      layoutTags.put("layout/item_flight_push_new_combination_0", R.layout.item_flight_push_new_combination);
      layoutTags.put("layout/item_flight_push_new_single_0", R.layout.item_flight_push_new_single);
      layoutTags.put("layout/item_input_data_0", R.layout.item_input_data);
      layoutTags.put("layout/item_node_count_0", R.layout.item_node_count);
      layoutTags.put("layout/item_node_property_0", R.layout.item_node_property);
      layoutTags.put("layout/item_node_time_0", R.layout.item_node_time);
      layoutTags.put("layout/item_process_flight_info_0", R.layout.item_process_flight_info);
      layoutTags.put("layout/item_process_signature_0", R.layout.item_process_signature);
      layoutTags.put("layout/item_process_type_0", R.layout.item_process_type);
      layoutTags.put("layout/item_service_reason_0", R.layout.item_service_reason);
      layoutTags.put("layout/item_swa_bill_state_0", R.layout.item_swa_bill_state);
      layoutTags.put("layout/layout_flight_detail_0", R.layout.layout_flight_detail);
      layoutTags.put("layout/layout_flight_detail_aircraft_message_0", R.layout.layout_flight_detail_aircraft_message);
      layoutTags.put("layout/score_and_training_record_fragment_0", R.layout.score_and_training_record_fragment);
      layoutTags.put("layout/talent_item_task_list_0", R.layout.talent_item_task_list);
      layoutTags.put("layout/view_alert_item_0", R.layout.view_alert_item);
      // This is the 42nd entry. The map covers the same layouts as INTERNAL_LAYOUT_ID_LOOKUP, so
      // each tag that getLayoutId resolves leads to an id that getDataBinder also recognises.
      layoutTags.put("layout/view_flight_detail_listview_airport_news_0", R.layout.view_flight_detail_listview_airport_news);
    }
  }
}
