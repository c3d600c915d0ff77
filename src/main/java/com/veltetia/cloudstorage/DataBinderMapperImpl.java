/*
 * Turns Android layout resource ids and root-view tags into the matching generated binding
 * objects, and maps tag strings back to layout ids. The view-based getDataBinder first converts a
 * resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then switches on that
 * constant and checks the root view's tag before constructing a binding. getLayoutId uses
 * InnerLayoutIdLookup in the opposite direction, from tag string to resource id.
 * convertBrIdToString reads InnerBrLookup, and collectDependencies supplies four further mappers
 * from library modules. All tables are static, filled once in static initializers and only read
 * afterwards.
 */
package com.veltetia.cloudstorage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetia.cloudstorage.databinding.ActivityAboutBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivityFeedbackBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivityFileSearchBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivityFileTransferBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivityMainBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivitySmsLoginBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivitySplashBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivityVipBindingImpl;
import com.veltetia.cloudstorage.databinding.ActivityWebviewBindingImpl;
import com.veltetia.cloudstorage.databinding.DialogAddFileBindingImpl;
import com.veltetia.cloudstorage.databinding.DialogGuideBindingImpl;
import com.veltetia.cloudstorage.databinding.DialogToSetOpenBindingImpl;
import com.veltetia.cloudstorage.databinding.DialogVipBindingImpl;
import com.veltetia.cloudstorage.databinding.FragmentFileBindingImpl;
import com.veltetia.cloudstorage.databinding.FragmentFileTransferDownloadBindingImpl;
import com.veltetia.cloudstorage.databinding.FragmentFileTransferUploadBindingImpl;
import com.veltetia.cloudstorage.databinding.FragmentHomeBindingImpl;
import com.veltetia.cloudstorage.databinding.FragmentMineBindingImpl;
import com.veltetia.cloudstorage.databinding.IncludeSplashLayoutLoadingBindingImpl;
import com.veltetia.cloudstorage.databinding.IncludeTitleBarBindingImpl;
import com.veltetia.cloudstorage.databinding.ItemFileFragmentBindingImpl;
import com.veltetia.cloudstorage.databinding.ItemFileSearchBindingImpl;
import com.veltetia.cloudstorage.databinding.ItemFileTransferDoingBindingImpl;
import com.veltetia.cloudstorage.databinding.ItemFileTransferFinishBindingImpl;
import com.veltetia.cloudstorage.databinding.ItemMoveDialogBindingImpl;
import com.veltetia.cloudstorage.databinding.ItemVipBindingImpl;
import com.veltetia.cloudstorage.databinding.LayoutLoadingDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the 27 layouts registered in the tables below; a layout id missing from
 * INTERNAL_LAYOUT_ID_LOOKUP yields null from both getDataBinder overloads and 0 from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 27 and must stay positive and distinct, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats anything not above 0
   * as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYFILESEARCH = 3;

  private static final int LAYOUT_ACTIVITYFILETRANSFER = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYSMSLOGIN = 6;

  private static final int LAYOUT_ACTIVITYSPLASH = 7;

  private static final int LAYOUT_ACTIVITYVIP = 8;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 9;

  private static final int LAYOUT_DIALOGADDFILE = 10;

  private static final int LAYOUT_DIALOGGUIDE = 11;

  private static final int LAYOUT_DIALOGTOSETOPEN = 12;

  private static final int LAYOUT_DIALOGVIP = 13;

  private static final int LAYOUT_FRAGMENTFILE = 14;

  private static final int LAYOUT_FRAGMENTFILETRANSFERDOWNLOAD = 15;

  private static final int LAYOUT_FRAGMENTFILETRANSFERUPLOAD = 16;

  private static final int LAYOUT_FRAGMENTHOME = 17;

  private static final int LAYOUT_FRAGMENTMINE = 18;

  private static final int LAYOUT_INCLUDESPLASHLAYOUTLOADING = 19;

  private static final int LAYOUT_INCLUDETITLEBAR = 20;

  private static final int LAYOUT_ITEMFILEFRAGMENT = 21;

  private static final int LAYOUT_ITEMFILESEARCH = 22;

  private static final int LAYOUT_ITEMFILETRANSFERDOING = 23;

  private static final int LAYOUT_ITEMFILETRANSFERFINISH = 24;

  private static final int LAYOUT_ITEMMOVEDIALOG = 25;

  private static final int LAYOUT_ITEMVIP = 26;

  /**
   * The highest constant, 27, equals the entry count and the initial capacities used for both
   * lookup tables.
   */
  private static final int LAYOUT_LAYOUTLOADINGDIALOG = 27;

  /**
   * Keyed by the resource id from R.layout and holding the local constant, so the switch in
   * getDataBinder can use small fixed case labels rather than resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Adding a layout takes four matching edits: a new constant, a put here, a case in the
    // view-based getDataBinder that checks the tag, and the tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_file_search, LAYOUT_ACTIVITYFILESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_file_transfer, LAYOUT_ACTIVITYFILETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_sms_login, LAYOUT_ACTIVITYSMSLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.dialog_add_file, LAYOUT_DIALOGADDFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.dialog_guide, LAYOUT_DIALOGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.dialog_to_set_open, LAYOUT_DIALOGTOSETOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.dialog_vip, LAYOUT_DIALOGVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.fragment_file, LAYOUT_FRAGMENTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.fragment_file_transfer_download, LAYOUT_FRAGMENTFILETRANSFERDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.fragment_file_transfer_upload, LAYOUT_FRAGMENTFILETRANSFERUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.include_splash_layout_loading, LAYOUT_INCLUDESPLASHLAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.include_title_bar, LAYOUT_INCLUDETITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.item_file_fragment, LAYOUT_ITEMFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.item_file_search, LAYOUT_ITEMFILESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.item_file_transfer_doing, LAYOUT_ITEMFILETRANSFERDOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.item_file_transfer_finish, LAYOUT_ITEMFILETRANSFERFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.item_move_dialog, LAYOUT_ITEMMOVEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.item_vip, LAYOUT_ITEMVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.veltetia.cloudstorage.R.layout.layout_loading_dialog, LAYOUT_LAYOUTLOADINGDIALOG);
  }

  /**
   * Lists the other mappers, one from the data binding base adapters and three from library
   * modules, so the data binding library can also look up layouts and ids that these tables do not
   * cover.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below, and each call builds new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dramero.ali.DataBinderMapperImpl());
    result.add(new com.dramero.privacy_dialog.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single inflated root view to its binding, or returns null when the layout id is not
   * one of the 27 registered here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.activity_main gives 5 here, while an id from another module is absent
    // and gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // With 0 the method skips the tag check entirely and falls through to return null, so a view
    // from an unknown layout never triggers the exceptions below.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered; a registered layout whose
      // root has no tag is treated as an error, not as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: a tag matching the layout's own "layout/..._0" string
      // constructs that binding, and any other tag throws, so no registered layout reaches the
      // null return at the end.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // The string literal is the receiver of equals, so a tag that is not a String simply
          // fails to match and reaches the IllegalArgumentException instead of failing on a cast.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(bindingComponent, view);
          }
          // The message includes the received tag's string form, which shows which layout's root
          // was actually passed when the id and view disagree.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILESEARCH: {
          if ("layout/activity_file_search_0".equals(tag)) {
            return new ActivityFileSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILETRANSFER: {
          if ("layout/activity_file_transfer_0".equals(tag)) {
            return new ActivityFileTransferBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMSLOGIN: {
          if ("layout/activity_sms_login_0".equals(tag)) {
            return new ActivitySmsLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sms_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDFILE: {
          if ("layout/dialog_add_file_0".equals(tag)) {
            return new DialogAddFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_file is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGUIDE: {
          if ("layout/dialog_guide_0".equals(tag)) {
            return new DialogGuideBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTOSETOPEN: {
          if ("layout/dialog_to_set_open_0".equals(tag)) {
            return new DialogToSetOpenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_to_set_open is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIP: {
          if ("layout/dialog_vip_0".equals(tag)) {
            return new DialogVipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILE: {
          if ("layout/fragment_file_0".equals(tag)) {
            return new FragmentFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFERDOWNLOAD: {
          // This case and the upload case below take separate tags and binding classes, so a
          // download view passed with the upload layout id throws.
          if ("layout/fragment_file_transfer_download_0".equals(tag)) {
            return new FragmentFileTransferDownloadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFERUPLOAD: {
          if ("layout/fragment_file_transfer_upload_0".equals(tag)) {
            return new FragmentFileTransferUploadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESPLASHLAYOUTLOADING: {
          if ("layout/include_splash_layout_loading_0".equals(tag)) {
            return new IncludeSplashLayoutLoadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_splash_layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLEBAR: {
          if ("layout/include_title_bar_0".equals(tag)) {
            return new IncludeTitleBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILEFRAGMENT: {
          if ("layout/item_file_fragment_0".equals(tag)) {
            return new ItemFileFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_file_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILESEARCH: {
          if ("layout/item_file_search_0".equals(tag)) {
            return new ItemFileSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_file_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILETRANSFERDOING: {
          if ("layout/item_file_transfer_doing_0".equals(tag)) {
            return new ItemFileTransferDoingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_file_transfer_doing is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILETRANSFERFINISH: {
          if ("layout/item_file_transfer_finish_0".equals(tag)) {
            return new ItemFileTransferFinishBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_file_transfer_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOVEDIALOG: {
          if ("layout/item_move_dialog_0".equals(tag)) {
            return new ItemMoveDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_move_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIP: {
          if ("layout/item_vip_0".equals(tag)) {
            return new ItemVipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_vip is invalid. Received: " + tag);
        }
        // The last case, constant 27; tracing R.layout.layout_loading_dialog gives 27 here, the
        // tag must equal "layout/layout_loading_dialog_0", and a LayoutLoadingDialogBindingImpl is
        // built around the view.
        case  LAYOUT_LAYOUTLOADINGDIALOG: {
          if ("layout/layout_loading_dialog_0".equals(tag)) {
            return new LayoutLoadingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id maps to 0 here, because every matched case either returns or
    // throws.
    return null;
  }

  /**
   * Gives the resource id for a tag string such as "layout/item_vip_0", which yields
   * R.layout.item_vip; null or an unregistered tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The explicit null check returns 0 before the HashMap lookup.
    if (tag == null) {
      return 0;
    }
    // The first access here loads InnerLayoutIdLookup, so its table of 27 strings is built only
    // when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an unknown key returns 0 rather than
    // throwing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-resource id to its name; only id 0 is registered, returning "_all", and every
   * other id returns null because SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The multi-root overload; null or empty input returns null before any table is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-to-local lookup as the single-view overload, and an unregistered id
    // skips to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a registered layout whose first root has no tag
      // throws as in the single-view path.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No cases are listed, so for a registered layout with a tagged first view control leaves
      // the switch and this overload returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Holds the binding-resource names read by convertBrIdToString; as a nested holder class it is
   * initialized on first use.
   */
  private static class InnerBrLookup {
    /**
     * Sized for its single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, mapped to the name "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse table for getLayoutId, built separately from INTERNAL_LAYOUT_ID_LOOKUP and loaded on
   * its first access.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is the root-view tag string that the view-based getDataBinder compares against, and
     * each value is the matching R.layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each string here must equal the literal in the corresponding getDataBinder case, or a tag
      // accepted there would map to 0 here.
      sKeys.put("layout/activity_about_0", com.veltetia.cloudstorage.R.layout.activity_about);
      sKeys.put("layout/activity_feedback_0", com.veltetia.cloudstorage.R.layout.activity_feedback);
      sKeys.put("layout/activity_file_search_0", com.veltetia.cloudstorage.R.layout.activity_file_search);
      sKeys.put("layout/activity_file_transfer_0", com.veltetia.cloudstorage.R.layout.activity_file_transfer);
      sKeys.put("layout/activity_main_0", com.veltetia.cloudstorage.R.layout.activity_main);
      sKeys.put("layout/activity_sms_login_0", com.veltetia.cloudstorage.R.layout.activity_sms_login);
      sKeys.put("layout/activity_splash_0", com.veltetia.cloudstorage.R.layout.activity_splash);
      sKeys.put("layout/activity_vip_0", com.veltetia.cloudstorage.R.layout.activity_vip);
      sKeys.put("layout/activity_webview_0", com.veltetia.cloudstorage.R.layout.activity_webview);
      sKeys.put("layout/dialog_add_file_0", com.veltetia.cloudstorage.R.layout.dialog_add_file);
      sKeys.put("layout/dialog_guide_0", com.veltetia.cloudstorage.R.layout.dialog_guide);
      sKeys.put("layout/dialog_to_set_open_0", com.veltetia.cloudstorage.R.layout.dialog_to_set_open);
      sKeys.put("layout/dialog_vip_0", com.veltetia.cloudstorage.R.layout.dialog_vip);
      sKeys.put("layout/fragment_file_0", com.veltetia.cloudstorage.R.layout.fragment_file);
      sKeys.put("layout/fragment_file_transfer_download_0", com.veltetia.cloudstorage.R.layout.fragment_file_transfer_download);
      sKeys.put("layout/fragment_file_transfer_upload_0", com.veltetia.cloudstorage.R.layout.fragment_file_transfer_upload);
      sKeys.put("layout/fragment_home_0", com.veltetia.cloudstorage.R.layout.fragment_home);
      sKeys.put("layout/fragment_mine_0", com.veltetia.cloudstorage.R.layout.fragment_mine);
      sKeys.put("layout/include_splash_layout_loading_0", com.veltetia.cloudstorage.R.layout.include_splash_layout_loading);
      sKeys.put("layout/include_title_bar_0", com.veltetia.cloudstorage.R.layout.include_title_bar);
      sKeys.put("layout/item_file_fragment_0", com.veltetia.cloudstorage.R.layout.item_file_fragment);
      sKeys.put("layout/item_file_search_0", com.veltetia.cloudstorage.R.layout.item_file_search);
      sKeys.put("layout/item_file_transfer_doing_0", com.veltetia.cloudstorage.R.layout.item_file_transfer_doing);
      sKeys.put("layout/item_file_transfer_finish_0", com.veltetia.cloudstorage.R.layout.item_file_transfer_finish);
      sKeys.put("layout/item_move_dialog_0", com.veltetia.cloudstorage.R.layout.item_move_dialog);
      sKeys.put("layout/item_vip_0", com.veltetia.cloudstorage.R.layout.item_vip);
      // The last of the 27 entries, matching the LAYOUT_LAYOUTLOADINGDIALOG case and the final put
      // in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/layout_loading_dialog_0", com.veltetia.cloudstorage.R.layout.layout_loading_dialog);
    }
  }
}
