/*
 * Maps this module's layout resource ids and root-view tags to the generated binding classes for
 * its privacy dialog layouts, for use by the data binding framework. The static block fills
 * INTERNAL_LAYOUT_ID_LOOKUP, which maps R.layout ids to local ids 1 to 17, and getDataBinder
 * switches on those local ids. InnerLayoutIdLookup maps the other way, from tag string to R.layout
 * id, for getLayoutId. A binding is built only when the root view carries the exact tag expected
 * for its layout, so both tables and the switch must list the same 17 layouts with matching tag
 * strings. Each table is filled once when its class is first loaded and is only read after that.
 */
package com.dramero.privacy_dialog;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.databinding.DialogPrivacy11BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy12BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy13BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy15BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy1BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy2BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy3BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy4BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy5BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy6BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy7BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy8BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy9BindingImpl;
import com.dramero.privacy_dialog.databinding.HPrivacyOkBindingImpl;
import com.dramero.privacy_dialog.databinding.HPrivacyOkStrictBindingImpl;
import com.dramero.privacy_dialog.databinding.PrivacyOkBindingImpl;
import com.dramero.privacy_dialog.databinding.PrivacyOkStrictBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every method works only from the static tables and its arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as "not one of this module's layouts". The numbers follow the layout names in string
   * order, which is why dialog_privacy_11 (2) comes before dialog_privacy_2 (6).
   */
  private static final int LAYOUT_DIALOGPRIVACY1 = 1;

  private static final int LAYOUT_DIALOGPRIVACY11 = 2;

  private static final int LAYOUT_DIALOGPRIVACY12 = 3;

  private static final int LAYOUT_DIALOGPRIVACY13 = 4;

  private static final int LAYOUT_DIALOGPRIVACY15 = 5;

  private static final int LAYOUT_DIALOGPRIVACY2 = 6;

  private static final int LAYOUT_DIALOGPRIVACY3 = 7;

  private static final int LAYOUT_DIALOGPRIVACY4 = 8;

  private static final int LAYOUT_DIALOGPRIVACY5 = 9;

  private static final int LAYOUT_DIALOGPRIVACY6 = 10;

  private static final int LAYOUT_DIALOGPRIVACY7 = 11;

  private static final int LAYOUT_DIALOGPRIVACY8 = 12;

  private static final int LAYOUT_DIALOGPRIVACY9 = 13;

  private static final int LAYOUT_HPRIVACYOK = 14;

  private static final int LAYOUT_HPRIVACYOKSTRICT = 15;

  private static final int LAYOUT_PRIVACYOK = 16;

  /**
   * Highest local id, equal to the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP below, one
   * slot per layout.
   */
  private static final int LAYOUT_PRIVACYOKSTRICT = 17;

  /**
   * Keyed by R.layout id and valued by the local ids above. The capacity of 17 is only an initial
   * size, not a limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Every layout put here also needs a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup. Without a case, the lookup finds the layout but the switch falls
    // through and null comes back.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_1, LAYOUT_DIALOGPRIVACY1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_11, LAYOUT_DIALOGPRIVACY11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_12, LAYOUT_DIALOGPRIVACY12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_13, LAYOUT_DIALOGPRIVACY13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_15, LAYOUT_DIALOGPRIVACY15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_2, LAYOUT_DIALOGPRIVACY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_3, LAYOUT_DIALOGPRIVACY3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_4, LAYOUT_DIALOGPRIVACY4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_5, LAYOUT_DIALOGPRIVACY5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_6, LAYOUT_DIALOGPRIVACY6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_7, LAYOUT_DIALOGPRIVACY7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_8, LAYOUT_DIALOGPRIVACY8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_9, LAYOUT_DIALOGPRIVACY9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.h_privacy_ok, LAYOUT_HPRIVACYOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.h_privacy_ok_strict, LAYOUT_HPRIVACYOKSTRICT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_ok, LAYOUT_PRIVACYOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_ok_strict, LAYOUT_PRIVACYOKSTRICT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The data binding library's own base-adapters mapper, listed here so it is consulted
    // alongside this module's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, mapped to "_all", is registered, so any other localId yields null from
    // SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.dialog_privacy_12 gives 3 (LAYOUT_DIALOGPRIVACY12) and leads to that case.
    // An id from outside this module gives 0 and goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared with equals against a String, so it must be exactly the expected
      // string and not just equal in text after conversion.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged root of a known layout fails here instead of returning null, so a caller
        // cannot mistake it for a layout this mapper does not handle.
        throw new RuntimeException("view must have a tag");
      }
      // Each case either constructs its binding or throws. Only a local id without a case would
      // fall through to the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPRIVACY1: {
          // The same string is the key for R.layout.dialog_privacy_1 in InnerLayoutIdLookup, so
          // getLayoutId and this check agree on which tag belongs to which layout.
          if ("layout/dialog_privacy_1_0".equals(tag)) {
            return new DialogPrivacy1BindingImpl(component, view);
          }
          // A mismatched tag ends here, e.g. "layout/dialog_privacy_1_1" or the tag of another
          // layout. The message includes the tag received so the wrong view can be identified.
          throw new IllegalArgumentException("The tag for dialog_privacy_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY11: {
          if ("layout/dialog_privacy_11_0".equals(tag)) {
            return new DialogPrivacy11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY12: {
          if ("layout/dialog_privacy_12_0".equals(tag)) {
            return new DialogPrivacy12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY13: {
          if ("layout/dialog_privacy_13_0".equals(tag)) {
            return new DialogPrivacy13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_13 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY15: {
          if ("layout/dialog_privacy_15_0".equals(tag)) {
            return new DialogPrivacy15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY2: {
          if ("layout/dialog_privacy_2_0".equals(tag)) {
            return new DialogPrivacy2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY3: {
          if ("layout/dialog_privacy_3_0".equals(tag)) {
            return new DialogPrivacy3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY4: {
          if ("layout/dialog_privacy_4_0".equals(tag)) {
            return new DialogPrivacy4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY5: {
          if ("layout/dialog_privacy_5_0".equals(tag)) {
            return new DialogPrivacy5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_5 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY6: {
          if ("layout/dialog_privacy_6_0".equals(tag)) {
            return new DialogPrivacy6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_6 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY7: {
          if ("layout/dialog_privacy_7_0".equals(tag)) {
            return new DialogPrivacy7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_7 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY8: {
          if ("layout/dialog_privacy_8_0".equals(tag)) {
            return new DialogPrivacy8BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_8 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY9: {
          if ("layout/dialog_privacy_9_0".equals(tag)) {
            return new DialogPrivacy9BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_9 is invalid. Received: " + tag);
        }
        // The h_ layouts keep their prefix in the tag, so h_privacy_ok and privacy_ok need
        // different tags even though their names end the same.
        case  LAYOUT_HPRIVACYOK: {
          if ("layout/h_privacy_ok_0".equals(tag)) {
            return new HPrivacyOkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for h_privacy_ok is invalid. Received: " + tag);
        }
        case  LAYOUT_HPRIVACYOKSTRICT: {
          if ("layout/h_privacy_ok_strict_0".equals(tag)) {
            return new HPrivacyOkStrictBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for h_privacy_ok_strict is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYOK: {
          if ("layout/privacy_ok_0".equals(tag)) {
            return new PrivacyOkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_ok is invalid. Received: " + tag);
        }
        // Last case, for local id 17, the highest value INTERNAL_LAYOUT_ID_LOOKUP can return.
        case  LAYOUT_PRIVACYOKSTRICT: {
          if ("layout/privacy_ok_strict_0".equals(tag)) {
            return new PrivacyOkStrictBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_ok_strict is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layoutId missing from INTERNAL_LAYOUT_ID_LOOKUP, because every case above
    // returns or throws. The null leaves the layout to other mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A missing tag is treated like an unknown one: 0 is the not-found value in both cases.
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the check in getDataBinder. For example, "layout/privacy_ok_0" gives
    // R.layout.privacy_ok, but "layout/privacy_ok_1" is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array has no root view to inspect.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Fails the same way as the single-view overload when the first root of one of this
        // module's layouts is untagged.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here has a multi-view case, so every call that does not throw returns null.
    return null;
  }

  /**
   * Holds the names for binding ids used by convertBrIdToString. As a nested class it is
   * initialised only when first read, separately from the outer class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Loaded lazily like InnerBrLookup; it is first read by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Maps tag strings to R.layout ids. Its 17 keys must match the strings tested in
     * getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/dialog_privacy_1_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_1);
      sKeys.put("layout/dialog_privacy_11_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_11);
      sKeys.put("layout/dialog_privacy_12_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_12);
      sKeys.put("layout/dialog_privacy_13_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_13);
      sKeys.put("layout/dialog_privacy_15_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_15);
      sKeys.put("layout/dialog_privacy_2_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_2);
      sKeys.put("layout/dialog_privacy_3_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_3);
      sKeys.put("layout/dialog_privacy_4_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_4);
      sKeys.put("layout/dialog_privacy_5_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_5);
      sKeys.put("layout/dialog_privacy_6_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_6);
      sKeys.put("layout/dialog_privacy_7_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_7);
      sKeys.put("layout/dialog_privacy_8_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_8);
      sKeys.put("layout/dialog_privacy_9_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_9);
      sKeys.put("layout/h_privacy_ok_0", com.dramero.privacy_dialog.R.layout.h_privacy_ok);
      sKeys.put("layout/h_privacy_ok_strict_0", com.dramero.privacy_dialog.R.layout.h_privacy_ok_strict);
      sKeys.put("layout/privacy_ok_0", com.dramero.privacy_dialog.R.layout.privacy_ok);
      // A new layout needs an entry here, a local-id constant, a put in the outer static block and
      // a case in getDataBinder.
      sKeys.put("layout/privacy_ok_strict_0", com.dramero.privacy_dialog.R.layout.privacy_ok_strict);
    }
  }
}
