/*
 * Maps this module's data-binding layouts to their binding classes. The static layoutIds table
 * turns an R.layout id into a local number from 1 to 20. getDataBinder switches on that number,
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the binding.
 * getLayoutId goes the other way, from tag to R.layout id, through a lazily built map. Layouts it
 * does not know yield null, which lets the data binding runtime try the mappers returned by
 * collectDependencies.
 */
package cn.galdavio.keyan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.databinding.CardItemBinding;
import cn.galdavio.keyan.databinding.CategoryNodeBindingImpl;
import cn.galdavio.keyan.databinding.ButtonsBinding;
import cn.galdavio.keyan.databinding.CommentItemBinding;
import cn.galdavio.keyan.databinding.DetailWebBinding;
import cn.galdavio.keyan.databinding.FeedsBinding;
import cn.galdavio.keyan.databinding.FrameBinding;
import cn.galdavio.keyan.databinding.FrameLayoutBindingImpl;
import cn.galdavio.keyan.databinding.LikeListBinding;
import cn.galdavio.keyan.databinding.LinearItemBinding;
import cn.galdavio.keyan.databinding.LottieCardBinding;
import cn.galdavio.keyan.databinding.LottieLayoutBinding;
import cn.galdavio.keyan.databinding.LoginFragmentBinding;
import cn.galdavio.keyan.databinding.PostItemBinding;
import cn.galdavio.keyan.databinding.PostItemBinding2;
import cn.galdavio.keyan.databinding.ProfileBinding;
import cn.galdavio.keyan.databinding.ProfileFragmentBinding;
import cn.galdavio.keyan.databinding.SettingsBinding;
import cn.galdavio.keyan.databinding.TagNodeBindingImpl;
import cn.galdavio.keyan.databinding.ThemeSettingsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean the layout is not in this module.
   */
  private static final int LAYOUT_ACTIVITYLIKE = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYNEWSLIST = 4;

  private static final int LAYOUT_ACTIVITYPROFILE = 5;

  private static final int LAYOUT_ACTIVITYSETTINGS = 6;

  private static final int LAYOUT_ACTIVITYTHEME = 7;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 8;

  private static final int LAYOUT_FRAGMENTLIKE = 9;

  private static final int LAYOUT_FRAGMENTNEWSLIST = 10;

  private static final int LAYOUT_ITEMBANNER = 11;

  private static final int LAYOUT_ITEMCOMMENT = 12;

  private static final int LAYOUT_ITEMNEWS = 13;

  private static final int LAYOUT_ITEMTABMAIN = 14;

  private static final int LAYOUT_ITEMTAG = 15;

  private static final int LAYOUT_VIEWCOMMONTITLEBAR = 16;

  private static final int LAYOUT_VIEWLOADING = 17;

  private static final int LAYOUT_VIEWNEWSACTIONBAR = 18;

  private static final int LAYOUT_VIEWOPTION = 19;

  /**
   * This is the highest local number, and the table below holds exactly these 20 entries.
   */
  private static final int LAYOUT_VIEWREFRESHHEADER = 20;

  /**
   * Sized for the 20 entries put in the static block, so it does not need to grow.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(20);

  static {
    // Each line pairs a resource layout id with its local number. Adding a layout needs a new
    // constant, a line here, a case in getDataBinder and a tag in InnerLayoutIdLookup.
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_like, LAYOUT_ACTIVITYLIKE);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_news_list, LAYOUT_ACTIVITYNEWSLIST);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_theme, LAYOUT_ACTIVITYTHEME);
    layoutIds.put(cn.galdavio.keyan.R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    layoutIds.put(cn.galdavio.keyan.R.layout.fragment_like, LAYOUT_FRAGMENTLIKE);
    layoutIds.put(cn.galdavio.keyan.R.layout.fragment_news_list, LAYOUT_FRAGMENTNEWSLIST);
    layoutIds.put(cn.galdavio.keyan.R.layout.item_banner, LAYOUT_ITEMBANNER);
    layoutIds.put(cn.galdavio.keyan.R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    layoutIds.put(cn.galdavio.keyan.R.layout.item_news, LAYOUT_ITEMNEWS);
    layoutIds.put(cn.galdavio.keyan.R.layout.item_tab_main, LAYOUT_ITEMTABMAIN);
    layoutIds.put(cn.galdavio.keyan.R.layout.item_tag, LAYOUT_ITEMTAG);
    layoutIds.put(cn.galdavio.keyan.R.layout.view_common_title_bar, LAYOUT_VIEWCOMMONTITLEBAR);
    layoutIds.put(cn.galdavio.keyan.R.layout.view_loading, LAYOUT_VIEWLOADING);
    layoutIds.put(cn.galdavio.keyan.R.layout.view_news_action_bar, LAYOUT_VIEWNEWSACTIONBAR);
    layoutIds.put(cn.galdavio.keyan.R.layout.view_option, LAYOUT_VIEWOPTION);
    layoutIds.put(cn.galdavio.keyan.R.layout.view_refresh_header, LAYOUT_VIEWREFRESHHEADER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below: the base adapters mapper and the one from
    // the com.chad.library package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Returning these lets the runtime hand layouts this class does not know to those libraries'
    // mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This returns 0 when layoutId is not one of the 20 keys, so the check below skips straight to
    // returning null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout it was inflated from; without a tag no case can be
      // matched, so the method throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.item_comment gives 12, so case LAYOUT_ITEMCOMMENT then needs
      // the tag "layout/item_comment_0" and returns a CommentItemBinding; any other tag throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLIKE: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and needs no cast.
          if ("layout/activity_like_0".equals(tag)) {
            // The binding class is chosen per case and its name need not match the layout name, so
            // read the pairing from this switch.
            return new FrameLayoutBindingImpl(component, view);
          }
          // A known layout with an unexpected tag means the view and the layout id disagree, so
          // this throws instead of returning null.
          throw new IllegalArgumentException("The tag for activity_like is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ProfileFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSLIST: {
          if ("layout/activity_news_list_0".equals(tag)) {
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHEME: {
          if ("layout/activity_theme_0".equals(tag)) {
            return new ThemeSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new DetailWebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIKE: {
          if ("layout/fragment_like_0".equals(tag)) {
            return new LikeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_like is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWSLIST: {
          if ("layout/fragment_news_list_0".equals(tag)) {
            return new FeedsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANNER: {
          if ("layout/item_banner_0".equals(tag)) {
            return new PostItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if ("layout/item_comment_0".equals(tag)) {
            return new CommentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        // Same pattern: item_news gets PostItemBinding2, a class separate from the PostItemBinding
        // used by item_banner above.
        case  LAYOUT_ITEMNEWS: {
          if ("layout/item_news_0".equals(tag)) {
            return new PostItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABMAIN: {
          if ("layout/item_tab_main_0".equals(tag)) {
            return new CategoryNodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAG: {
          if ("layout/item_tag_0".equals(tag)) {
            return new TagNodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tag is invalid. Received: " + tag);
        }
        // view_common_title_bar binds through ButtonsBinding; every tag in this switch ends in the
        // same _0 suffix.
        case  LAYOUT_VIEWCOMMONTITLEBAR: {
          if ("layout/view_common_title_bar_0".equals(tag)) {
            return new ButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADING: {
          if ("layout/view_loading_0".equals(tag)) {
            return new LottieCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNEWSACTIONBAR: {
          if ("layout/view_news_action_bar_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_news_action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWOPTION: {
          if ("layout/view_option_0".equals(tag)) {
            return new LinearItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_option is invalid. Received: " + tag);
        }
        // This is the last case, local number 20; a layoutId that passes the > 0 check always hits
        // one of these 20 cases.
        case  LAYOUT_VIEWREFRESHHEADER: {
          if ("layout/view_refresh_header_0".equals(tag)) {
            return new LottieLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_refresh_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds, since every known number either returns or
    // throws inside the switch.
    return null;
  }

  /**
   * Version for layouts whose root produces several views; the tag is read from views[0].
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below cannot go out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view version: 0 means the layout belongs to another mapper.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists here, so a known layout that reaches this point with a tag still returns
      // null; none of the 20 layouts is handled as a multi-view root.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 right away, without touching InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup.sKeys loads the nested class and runs its static block,
    // so the map is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The found id is unboxed; an unknown tag such as "layout/item_comment_1" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Kept in its own class so that the 20-entry HashMap is not built when only getDataBinder is
   * used.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 20 gives a 32-slot table with a resize threshold of 24, so all 20 keys fit without
     * rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // The keys are the same tag strings that getDataBinder compares against. The values are the
      // resource layout ids, the reverse of the keys in layoutIds.
      sKeys.put("layout/activity_like_0", cn.galdavio.keyan.R.layout.activity_like);
      sKeys.put("layout/activity_login_0", cn.galdavio.keyan.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", cn.galdavio.keyan.R.layout.activity_main);
      sKeys.put("layout/activity_news_list_0", cn.galdavio.keyan.R.layout.activity_news_list);
      sKeys.put("layout/activity_profile_0", cn.galdavio.keyan.R.layout.activity_profile);
      sKeys.put("layout/activity_settings_0", cn.galdavio.keyan.R.layout.activity_settings);
      sKeys.put("layout/activity_theme_0", cn.galdavio.keyan.R.layout.activity_theme);
      sKeys.put("layout/activity_webview_0", cn.galdavio.keyan.R.layout.activity_webview);
      sKeys.put("layout/fragment_like_0", cn.galdavio.keyan.R.layout.fragment_like);
      sKeys.put("layout/fragment_news_list_0", cn.galdavio.keyan.R.layout.fragment_news_list);
      sKeys.put("layout/item_banner_0", cn.galdavio.keyan.R.layout.item_banner);
      sKeys.put("layout/item_comment_0", cn.galdavio.keyan.R.layout.item_comment);
      sKeys.put("layout/item_news_0", cn.galdavio.keyan.R.layout.item_news);
      sKeys.put("layout/item_tab_main_0", cn.galdavio.keyan.R.layout.item_tab_main);
      sKeys.put("layout/item_tag_0", cn.galdavio.keyan.R.layout.item_tag);
      sKeys.put("layout/view_common_title_bar_0", cn.galdavio.keyan.R.layout.view_common_title_bar);
      sKeys.put("layout/view_loading_0", cn.galdavio.keyan.R.layout.view_loading);
      sKeys.put("layout/view_news_action_bar_0", cn.galdavio.keyan.R.layout.view_news_action_bar);
      sKeys.put("layout/view_option_0", cn.galdavio.keyan.R.layout.view_option);
      sKeys.put("layout/view_refresh_header_0", cn.galdavio.keyan.R.layout.view_refresh_header);
    }
  }
}
