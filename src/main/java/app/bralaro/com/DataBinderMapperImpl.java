/*
 * Maps Android layout resource ids to the binding classes that wrap an inflated view of that
 * layout, and maps the tag strings stored on those root views back to resource ids. A static table
 * turns each resource id into a private index from 1 to 36, and getDataBinder switches on that
 * index, checks the root view's tag and builds the matching binding, throwing when the tag is
 * missing or does not fit. getLayoutId runs the reverse lookup through LayoutTagLookup, and
 * convertBrIdToString resolves bindable ids through BrIdLookup. The tables are filled in static
 * initializers when their class first loads, so the lookup methods need no setup call.
 * collectDependencies hands back one further mapper, from the data binding base adapters library,
 * which callers can consult alongside this one.
 */
package app.bralaro.com;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.databinding.AAgrBindingImpl;
import app.bralaro.com.databinding.AMainBindingImpl;
import app.bralaro.com.databinding.ASearchBindingImpl;
import app.bralaro.com.databinding.ASetBindingImpl;
import app.bralaro.com.databinding.ActivityAboutBindingImpl;
import app.bralaro.com.databinding.ActivityAccountManageBindingImpl;
import app.bralaro.com.databinding.ActivityCancelAccountBindingImpl;
import app.bralaro.com.databinding.ActivityChangePhoneBindingImpl;
import app.bralaro.com.databinding.ActivityCodeBindingImpl;
import app.bralaro.com.databinding.ActivityCoinDetailBindingImpl;
import app.bralaro.com.databinding.ActivityCollectionBindingImpl;
import app.bralaro.com.databinding.ActivityCollectionDetailBindingImpl;
import app.bralaro.com.databinding.ActivityConfirmOrderBindingImpl;
import app.bralaro.com.databinding.ActivityContactUsBindingImpl;
import app.bralaro.com.databinding.ActivityEditProfileBindingImpl;
import app.bralaro.com.databinding.ActivityFeedbackBindingImpl;
import app.bralaro.com.databinding.ActivityFontSizeBindingImpl;
import app.bralaro.com.databinding.ActivityFragmentContainerBindingImpl;
import app.bralaro.com.databinding.ActivityHisListBindingImpl;
import app.bralaro.com.databinding.ActivityLoginBindingImpl;
import app.bralaro.com.databinding.ActivityMainShellBindingImpl;
import app.bralaro.com.databinding.ActivityMembershipBindingImpl;
import app.bralaro.com.databinding.ActivityMembershipRecordBindingImpl;
import app.bralaro.com.databinding.ActivityMoreSettingsBindingImpl;
import app.bralaro.com.databinding.ActivityMyCoinBindingImpl;
import app.bralaro.com.databinding.ActivityPersonalCenterBindingImpl;
import app.bralaro.com.databinding.ActivityQrBindingImpl;
import app.bralaro.com.databinding.ActivityThemeBindingImpl;
import app.bralaro.com.databinding.ActivityUserPreferencesBindingImpl;
import app.bralaro.com.databinding.ActivityVoiceSettingBindingImpl;
import app.bralaro.com.databinding.ActivityWebViewBindingImpl;
import app.bralaro.com.databinding.DialogDelBindingImpl;
import app.bralaro.com.databinding.DialogPermissionRationaleBindingImpl;
import app.bralaro.com.databinding.DialogTipBindingImpl;
import app.bralaro.com.databinding.DialogToastBindingImpl;
import app.bralaro.com.databinding.ItemChatABindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout appears in three places that must stay in step: an index constant with its
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in getDataBinder with its tag string, and a
 * LayoutTagLookup entry. Leaving one out makes that layout resolve to null, to 0, or to an
 * exception, depending on which entry is missing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Private indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * only mean a layout this mapper does not know. The values are also switch labels and must stay
   * distinct.
   */
  private static final int LAYOUT_AAGR = 1;

  private static final int LAYOUT_AMAIN = 2;

  private static final int LAYOUT_ASEARCH = 3;

  private static final int LAYOUT_ASET = 4;

  private static final int LAYOUT_ACTIVITYABOUT = 5;

  private static final int LAYOUT_ACTIVITYACCOUNTMANAGE = 6;

  private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 7;

  private static final int LAYOUT_ACTIVITYCHANGEPHONE = 8;

  private static final int LAYOUT_ACTIVITYCODE = 9;

  private static final int LAYOUT_ACTIVITYCOINDETAIL = 10;

  private static final int LAYOUT_ACTIVITYCOLLECTION = 11;

  private static final int LAYOUT_ACTIVITYCOLLECTIONDETAIL = 12;

  private static final int LAYOUT_ACTIVITYCONFIRMORDER = 13;

  private static final int LAYOUT_ACTIVITYCONTACTUS = 14;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 15;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 16;

  private static final int LAYOUT_ACTIVITYFONTSIZE = 17;

  private static final int LAYOUT_ACTIVITYFRAGMENTCONTAINER = 18;

  private static final int LAYOUT_ACTIVITYHISLIST = 19;

  private static final int LAYOUT_ACTIVITYLOGIN = 20;

  private static final int LAYOUT_ACTIVITYMAINSHELL = 21;

  private static final int LAYOUT_ACTIVITYMEMBERSHIP = 22;

  private static final int LAYOUT_ACTIVITYMEMBERSHIPRECORD = 23;

  private static final int LAYOUT_ACTIVITYMORESETTINGS = 24;

  private static final int LAYOUT_ACTIVITYMYCOIN = 25;

  private static final int LAYOUT_ACTIVITYPERSONALCENTER = 26;

  private static final int LAYOUT_ACTIVITYQR = 27;

  private static final int LAYOUT_ACTIVITYTHEME = 28;

  private static final int LAYOUT_ACTIVITYUSERPREFERENCES = 29;

  private static final int LAYOUT_ACTIVITYVOICESETTING = 30;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 31;

  private static final int LAYOUT_DIALOGDEL = 32;

  private static final int LAYOUT_DIALOGPERMISSIONRATIONALE = 33;

  private static final int LAYOUT_DIALOGTIP = 34;

  private static final int LAYOUT_DIALOGTOAST = 35;

  /**
   * The highest index, 36, equals the number of layouts and the capacity given to both lookup
   * tables; a new layout would take 37.
   */
  private static final int LAYOUT_ITEMCHATA = 36;

  /**
   * Keyed by the R.layout resource id and valued by the private index above. It is sized for its
   * 36 entries, so the static block fills it without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Runs once when the class loads, before any getDataBinder call can read the table. For
    // example, R.layout.a_agr maps to 1, so a lookup of that id yields LAYOUT_AAGR.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.a_agr, LAYOUT_AAGR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.a_main, LAYOUT_AMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.a_search, LAYOUT_ASEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.a_set, LAYOUT_ASET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_account_manage, LAYOUT_ACTIVITYACCOUNTMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_change_phone, LAYOUT_ACTIVITYCHANGEPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_code, LAYOUT_ACTIVITYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_coin_detail, LAYOUT_ACTIVITYCOINDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_collection, LAYOUT_ACTIVITYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_collection_detail, LAYOUT_ACTIVITYCOLLECTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_confirm_order, LAYOUT_ACTIVITYCONFIRMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_font_size, LAYOUT_ACTIVITYFONTSIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_fragment_container, LAYOUT_ACTIVITYFRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_his_list, LAYOUT_ACTIVITYHISLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_main_shell, LAYOUT_ACTIVITYMAINSHELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_membership, LAYOUT_ACTIVITYMEMBERSHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_membership_record, LAYOUT_ACTIVITYMEMBERSHIPRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_more_settings, LAYOUT_ACTIVITYMORESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_my_coin, LAYOUT_ACTIVITYMYCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_personal_center, LAYOUT_ACTIVITYPERSONALCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_qr, LAYOUT_ACTIVITYQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_theme, LAYOUT_ACTIVITYTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_user_preferences, LAYOUT_ACTIVITYUSERPREFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_voice_setting, LAYOUT_ACTIVITYVOICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.dialog_del, LAYOUT_DIALOGDEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.dialog_permission_rationale, LAYOUT_DIALOGPERMISSIONRATIONALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.dialog_tip, LAYOUT_DIALOGTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.dialog_toast, LAYOUT_DIALOGTOAST);
    // Last of 36 entries. Each key must be a distinct resource id, because a repeated key would
    // silently overwrite the earlier index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.bralaro.com.R.layout.item_chat_a, LAYOUT_ITEMCHATA);
  }

  /**
   * Returns a fresh one-element list on each call, so callers that combine mappers can also reach
   * the bindings and adapters that the base adapters library supplies.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The dependency is created anew on every call; this mapper keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a bindable property id to its name through BrIdLookup. Only id 0 is registered, so
   * the result is "_all" for 0 and null for any other id, since SparseArray.get yields null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.brIdNames.get(localId);
  }

  /**
   * Builds the binding for a single-root layout in three steps. It translates the resource id to a
   * private index, demands a non-null tag on the root view, and then requires that tag to be
   * exactly "layout/<name>_0" for that layout before constructing the binding from the given
   * component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown resource id yields 0 from SparseIntArray.get, which skips the tag checks and
    // reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The view is read only once the layout is known. An unknown layout with an untagged or even
      // null view therefore returns null rather than failing, while a null view for a known layout
      // throws NullPointerException here.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be checked, so the call fails at once
      // instead of binding to a view of uncertain structure.
      if(tag == null) {
        // This throws a plain RuntimeException rather than IllegalArgumentException, so a caller
        // catching only the latter for bad tags will not catch a missing tag.
        throw new RuntimeException("view must have a tag");
      }
      // Worked trace: R.layout.activity_login gives index 20. A root tagged
      // "layout/activity_login_0" returns a new ActivityLoginBindingImpl, while one tagged
      // "layout/a_main_0" throws IllegalArgumentException naming activity_login and the received
      // tag.
      switch(localizedLayoutId) {
        // Every case either returns or throws, so no case falls through into the next; a new case
        // must keep that shape.
        case  LAYOUT_AAGR: {
          // equals is called on the literal, so a tag that is not a String never matches and
          // reaches the throw instead of causing a cast error.
          if ("layout/a_agr_0".equals(tag)) {
            return new AAgrBindingImpl(bindingComponent, view);
          }
          // Only the _0 form is accepted. A tag such as "layout/a_agr_1", or one that belongs to
          // another layout, is rejected here instead of being redirected to a different case.
          throw new IllegalArgumentException("The tag for a_agr is invalid. Received: " + tag);
        }
        case  LAYOUT_AMAIN: {
          if ("layout/a_main_0".equals(tag)) {
            return new AMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ASEARCH: {
          if ("layout/a_search_0".equals(tag)) {
            return new ASearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ASET: {
          if ("layout/a_set_0".equals(tag)) {
            return new ASetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYABOUT: {
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTMANAGE: {
          if ("layout/activity_account_manage_0".equals(tag)) {
            return new ActivityAccountManageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCELACCOUNT: {
          if ("layout/activity_cancel_account_0".equals(tag)) {
            return new ActivityCancelAccountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPHONE: {
          if ("layout/activity_change_phone_0".equals(tag)) {
            return new ActivityChangePhoneBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCODE: {
          if ("layout/activity_code_0".equals(tag)) {
            return new ActivityCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOINDETAIL: {
          if ("layout/activity_coin_detail_0".equals(tag)) {
            return new ActivityCoinDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_coin_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLECTION: {
          if ("layout/activity_collection_0".equals(tag)) {
            return new ActivityCollectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLECTIONDETAIL: {
          if ("layout/activity_collection_detail_0".equals(tag)) {
            return new ActivityCollectionDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_collection_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIRMORDER: {
          if ("layout/activity_confirm_order_0".equals(tag)) {
            return new ActivityConfirmOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTUS: {
          if ("layout/activity_contact_us_0".equals(tag)) {
            return new ActivityContactUsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if ("layout/activity_edit_profile_0".equals(tag)) {
            return new ActivityEditProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFONTSIZE: {
          if ("layout/activity_font_size_0".equals(tag)) {
            return new ActivityFontSizeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_font_size is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRAGMENTCONTAINER: {
          if ("layout/activity_fragment_container_0".equals(tag)) {
            return new ActivityFragmentContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISLIST: {
          if ("layout/activity_his_list_0".equals(tag)) {
            return new ActivityHisListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_his_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINSHELL: {
          if ("layout/activity_main_shell_0".equals(tag)) {
            return new ActivityMainShellBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_shell is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERSHIP: {
          if ("layout/activity_membership_0".equals(tag)) {
            return new ActivityMembershipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_membership is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERSHIPRECORD: {
          if ("layout/activity_membership_record_0".equals(tag)) {
            return new ActivityMembershipRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_membership_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMORESETTINGS: {
          if ("layout/activity_more_settings_0".equals(tag)) {
            return new ActivityMoreSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYCOIN: {
          if ("layout/activity_my_coin_0".equals(tag)) {
            return new ActivityMyCoinBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALCENTER: {
          if ("layout/activity_personal_center_0".equals(tag)) {
            return new ActivityPersonalCenterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQR: {
          if ("layout/activity_qr_0".equals(tag)) {
            return new ActivityQrBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHEME: {
          if ("layout/activity_theme_0".equals(tag)) {
            return new ActivityThemeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERPREFERENCES: {
          if ("layout/activity_user_preferences_0".equals(tag)) {
            return new ActivityUserPreferencesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_preferences is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICESETTING: {
          if ("layout/activity_voice_setting_0".equals(tag)) {
            return new ActivityVoiceSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        // Dialog layouts go through the same tag check as the activity layouts; only the tag text
        // and the binding class differ.
        case  LAYOUT_DIALOGDEL: {
          if ("layout/dialog_del_0".equals(tag)) {
            return new DialogDelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_del is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONRATIONALE: {
          if ("layout/dialog_permission_rationale_0".equals(tag)) {
            return new DialogPermissionRationaleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_rationale is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIP: {
          if ("layout/dialog_tip_0".equals(tag)) {
            return new DialogTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTOAST: {
          if ("layout/dialog_toast_0".equals(tag)) {
            return new DialogToastBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_toast is invalid. Received: " + tag);
        }
        // Last case, index 36. ItemChatABindingImpl is built from the same component and view
        // arguments as every other case.
        case  LAYOUT_ITEMCHATA: {
          if ("layout/item_chat_a_0".equals(tag)) {
            return new ItemChatABindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_a is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a resource id absent from INTERNAL_LAYOUT_ID_LOOKUP, since every known
    // index has a case that returns or throws. The null leaves that layout to another mapper or to
    // the caller.
    return null;
  }

  /**
   * Works as the reverse of the tag check, turning a root view tag back into its R.layout id. It
   * returns 0 as the not-found answer, both for a null tag and for a tag not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. The map holds no null key, so the result
    // would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // This is a boxed lookup, so an unregistered tag such as "layout/a_agr_1" gives null here.
    Integer tmpVal = LayoutTagLookup.layoutIds.get(tag);
    // Checking for null before unboxing avoids a NullPointerException. For "layout/activity_qr_0"
    // this returns R.layout.activity_qr.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root variant that takes the root views of one layout. A null or empty array returns null
   * before any table lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same index translation as the single-view method, so an unknown id returns null
    // without touching the views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. A null tag on a known layout throws, just as in
      // the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so no layout of this mapper is built from several views. A known
      // layout with a tagged first view falls through to the null below.
      switch(localizedLayoutId) {
      }
    }
    // Every input to this method that does not throw ends here or at the early return, so the
    // method yields null for all of them.
    return null;
  }

  /**
   * Holds the table of bindable ids and their names that convertBrIdToString reads. The table is
   * filled when this nested class first loads.
   */
  public static class BrIdLookup {
    /**
     * Public and static, so one table is shared by every caller in the process. Its capacity of 1
     * matches its single entry.
     */
    public final static SparseArray<String> brIdNames = new SparseArray<String>(1);
    static {
      // Id 0 is the only name registered, so convertBrIdToString yields null for every other id.
      brIdNames.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. Its keys are the same strings that getDataBinder
   * accepts, one for each layout.
   */
  public static class LayoutTagLookup {
    /**
     * Public, static and sized for its 36 entries. Any change to its contents affects every
     * getLayoutId call in the process.
     */
    public final static HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(36);
    static {
      // Each key is "layout/" plus the layout file name plus "_0". Each value is the same R.layout
      // id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so the two tables describe the same 36
      // layouts from opposite ends.
      layoutIds.put("layout/a_agr_0", app.bralaro.com.R.layout.a_agr);
      layoutIds.put("layout/a_main_0", app.bralaro.com.R.layout.a_main);
      layoutIds.put("layout/a_search_0", app.bralaro.com.R.layout.a_search);
      layoutIds.put("layout/a_set_0", app.bralaro.com.R.layout.a_set);
      layoutIds.put("layout/activity_about_0", app.bralaro.com.R.layout.activity_about);
      layoutIds.put("layout/activity_account_manage_0", app.bralaro.com.R.layout.activity_account_manage);
      layoutIds.put("layout/activity_cancel_account_0", app.bralaro.com.R.layout.activity_cancel_account);
      layoutIds.put("layout/activity_change_phone_0", app.bralaro.com.R.layout.activity_change_phone);
      layoutIds.put("layout/activity_code_0", app.bralaro.com.R.layout.activity_code);
      layoutIds.put("layout/activity_coin_detail_0", app.bralaro.com.R.layout.activity_coin_detail);
      layoutIds.put("layout/activity_collection_0", app.bralaro.com.R.layout.activity_collection);
      layoutIds.put("layout/activity_collection_detail_0", app.bralaro.com.R.layout.activity_collection_detail);
      layoutIds.put("layout/activity_confirm_order_0", app.bralaro.com.R.layout.activity_confirm_order);
      layoutIds.put("layout/activity_contact_us_0", app.bralaro.com.R.layout.activity_contact_us);
      layoutIds.put("layout/activity_edit_profile_0", app.bralaro.com.R.layout.activity_edit_profile);
      layoutIds.put("layout/activity_feedback_0", app.bralaro.com.R.layout.activity_feedback);
      layoutIds.put("layout/activity_font_size_0", app.bralaro.com.R.layout.activity_font_size);
      layoutIds.put("layout/activity_fragment_container_0", app.bralaro.com.R.layout.activity_fragment_container);
      layoutIds.put("layout/activity_his_list_0", app.bralaro.com.R.layout.activity_his_list);
      layoutIds.put("layout/activity_login_0", app.bralaro.com.R.layout.activity_login);
      layoutIds.put("layout/activity_main_shell_0", app.bralaro.com.R.layout.activity_main_shell);
      layoutIds.put("layout/activity_membership_0", app.bralaro.com.R.layout.activity_membership);
      layoutIds.put("layout/activity_membership_record_0", app.bralaro.com.R.layout.activity_membership_record);
      layoutIds.put("layout/activity_more_settings_0", app.bralaro.com.R.layout.activity_more_settings);
      layoutIds.put("layout/activity_my_coin_0", app.bralaro.com.R.layout.activity_my_coin);
      layoutIds.put("layout/activity_personal_center_0", app.bralaro.com.R.layout.activity_personal_center);
      layoutIds.put("layout/activity_qr_0", app.bralaro.com.R.layout.activity_qr);
      layoutIds.put("layout/activity_theme_0", app.bralaro.com.R.layout.activity_theme);
      layoutIds.put("layout/activity_user_preferences_0", app.bralaro.com.R.layout.activity_user_preferences);
      layoutIds.put("layout/activity_voice_setting_0", app.bralaro.com.R.layout.activity_voice_setting);
      layoutIds.put("layout/activity_web_view_0", app.bralaro.com.R.layout.activity_web_view);
      layoutIds.put("layout/dialog_del_0", app.bralaro.com.R.layout.dialog_del);
      layoutIds.put("layout/dialog_permission_rationale_0", app.bralaro.com.R.layout.dialog_permission_rationale);
      layoutIds.put("layout/dialog_tip_0", app.bralaro.com.R.layout.dialog_tip);
      layoutIds.put("layout/dialog_toast_0", app.bralaro.com.R.layout.dialog_toast);
      // Keys must stay unique, because a repeated tag would replace the earlier value and make
      // getLayoutId return only the later layout.
      layoutIds.put("layout/item_chat_a_0", app.bralaro.com.R.layout.item_chat_a);
    }
  }
}
