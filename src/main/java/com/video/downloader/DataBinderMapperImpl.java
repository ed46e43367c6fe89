/*
 * Maps the app's layout resource ids to binding classes for the data binding library. A static
 * SparseIntArray turns a resource id into a small local constant, and getDataBinder switches on
 * that constant and checks the root view's tag before it builds the matching binding. getLayoutId
 * goes the other way, from tag to resource id, through a HashMap. Both tables are filled in static
 * initializers when the class loads and hold the same ten layouts, so they must be edited together
 * with the switch.
 */
package com.video.downloader;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.video.downloader.databinding.ActionsBindingImpl;
import com.video.downloader.databinding.ContainerBindingImpl;
import com.video.downloader.databinding.DetailBindingImpl;
import com.video.downloader.databinding.EmptyListBinding;
import com.video.downloader.databinding.HeaderListBinding;
import com.video.downloader.databinding.LoginFbBinding;
import com.video.downloader.databinding.LoginWebViewBindingImpl;
import com.video.downloader.databinding.MainScreenBinding;
import com.video.downloader.databinding.ProgressBindingImpl;
import com.video.downloader.databinding.TutorialScreenBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means
   * this mapper does not handle the layout.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_DIALOGMEDIAFILEOPERATION = 4;

  private static final int LAYOUT_DIALOGMEDIAINFODETAIL = 5;

  private static final int LAYOUT_FRAGMENTDOWNLOADHISTORY = 6;

  private static final int LAYOUT_FRAGMENTHOME = 7;

  private static final int LAYOUT_FRAGMENTSETTINGS = 8;

  private static final int LAYOUT_FRAGMENTTUTORIAL = 9;

  private static final int LAYOUT_LAYOUTLOGINTOPBAR = 10;

  /**
   * Keyed by R.layout id, with the local constants above as values; the initial capacity matches
   * the ten layouts put into it below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // A layout missing from these puts makes getDataBinder return null for it, even if the switch
    // has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.dialog_media_file_operation, LAYOUT_DIALOGMEDIAFILEOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.dialog_media_info_detail, LAYOUT_DIALOGMEDIAINFODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.fragment_download_history, LAYOUT_FRAGMENTDOWNLOADHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.fragment_tutorial, LAYOUT_FRAGMENTTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.all.social.video.downloader.R.layout.layout_login_topbar, LAYOUT_LAYOUTLOGINTOPBAR);
  }

  /**
   * Adds the data binding library's base adapters mapper as the only dependency, alongside this
   * one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A null tag throws RuntimeException, and a tag other than "layout/<name>_0" for that layout
   * throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, the fragment_home resource id yields 7; any id not in the table yields 0 and
    // goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of layouts not listed here never
      // need a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Binding class names do not follow the layout names: activity_login is bound by
          // LoginWebViewBindingImpl and activity_main by ContainerBindingImpl.
          if("layout/activity_login_0".equals(tag)) {
            return new LoginWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEDIAFILEOPERATION: {
          if("layout/dialog_media_file_operation_0".equals(tag)) {
            return new ActionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_media_file_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEDIAINFODETAIL: {
          if("layout/dialog_media_info_detail_0".equals(tag)) {
            return new DetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_media_info_detail is invalid. Received: " + tag);
        }
        // Some cases build a class without the Impl suffix, such as HeaderListBinding here; every
        // case passes the same two arguments.
        case  LAYOUT_FRAGMENTDOWNLOADHISTORY: {
          if("layout/fragment_download_history_0".equals(tag)) {
            return new HeaderListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new MainScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new EmptyListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIAL: {
          if("layout/fragment_tutorial_0".equals(tag)) {
            return new TutorialScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOGINTOPBAR: {
          if("layout/layout_login_topbar_0".equals(tag)) {
            return new LoginFbBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_login_topbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts this mapper does not list, because every case either returns a
    // binding or throws.
    return null;
  }

  /**
   * Variant for several root views. It returns null for a null or empty array and, for a known
   * layout, checks only that the first view carries a tag. It builds no binding, so it returns
   * null whenever it does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Layout ids by the root tag a layout carries, e.g. "layout/fragment_home_0".
   */
  private static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(10);

  static {
    // The keys are the same tag strings that getDataBinder compares against; renaming one there
    // without changing it here makes getLayoutId return 0 for that layout.
    LAYOUT_IDS_BY_TAG.put("layout/activity_login_0", com.all.social.video.downloader.R.layout.activity_login);
    LAYOUT_IDS_BY_TAG.put("layout/activity_main_0", com.all.social.video.downloader.R.layout.activity_main);
    LAYOUT_IDS_BY_TAG.put("layout/activity_splash_0", com.all.social.video.downloader.R.layout.activity_splash);
    LAYOUT_IDS_BY_TAG.put("layout/dialog_media_file_operation_0", com.all.social.video.downloader.R.layout.dialog_media_file_operation);
    LAYOUT_IDS_BY_TAG.put("layout/dialog_media_info_detail_0", com.all.social.video.downloader.R.layout.dialog_media_info_detail);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_download_history_0", com.all.social.video.downloader.R.layout.fragment_download_history);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_home_0", com.all.social.video.downloader.R.layout.fragment_home);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_settings_0", com.all.social.video.downloader.R.layout.fragment_settings);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_tutorial_0", com.all.social.video.downloader.R.layout.fragment_tutorial);
    LAYOUT_IDS_BY_TAG.put("layout/layout_login_topbar_0", com.all.social.video.downloader.R.layout.layout_login_topbar);
  }

  /**
   * For example, "layout/fragment_home_0" gives R.layout.fragment_home, while a null tag or
   * "layout/other_0" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LAYOUT_IDS_BY_TAG.get(tag);
    // Unboxing happens only after the null check, because the HashMap returns null for a missing
    // key.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * No layout declares a variable, so no BR id has a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
