/*
 * Robolectric tests of the generated data-binding layer. The first test reads the generated
 * mapper's static layout table and, for each registered layout, checks the binding class it gets
 * and that every view field and every looked-up id resolves. It also checks that the
 * parent-attached, bind-by-tag and getBinding paths agree with the first inflation. The other two
 * tests bind a comment row to a CommentNode and drive LoginActivity's view model through its
 * lifecycle states. idle() drains the main looper after each change, because binding updates and
 * LiveData dispatches run as posted work.
 */
package cn.galdavio.keyan.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.DataBinderMapperImpl;
import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.apolloserver.fragment.CommentNode;
import cn.galdavio.keyan.apolloserver.fragment.UserNode;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.ui.module.user.login.LoginActivity;
import cn.galdavio.keyan.ui.module.user.login.LoginViewModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * Runs the main looper's queued tasks. Rebinds scheduled by the binding classes run there, so
     * an assertion on view text must come after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every view field the binding class and its bases hold, private ones too, and every view the
     * class looks up by id (its static id-to-slot table).
     */
    private static void assertViewsBound(String layout, ViewDataBinding binding) throws Exception {
        // Walks each generated class from the concrete binding up to ViewDataBinding, which it
        // stops before, so the library base class's own fields are never checked.
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // A static SparseIntArray is treated as the class's id-to-slot table. Every key is
                // a view id that must be found somewhere under the root.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == SparseIntArray.class) {
                    // Generated fields are often private, so they need setAccessible before get
                    // works.
                    f.setAccessible(true);
                    SparseIntArray ids = (SparseIntArray) f.get(null);
                    // The null check lets a class whose table is null pass with no ids checked.
                    for (int i = 0; ids != null && i < ids.size(); i++) {
                        assertNotNull(layout + " id " + ids.keyAt(i), binding.getRoot().findViewById(ids.keyAt(i)));
                    }
                } else if (!Modifier.isStatic(f.getModifiers()) && View.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object view = f.get(binding);
                    assertNotNull(layout + " " + c.getSimpleName() + "." + f.getName(), view);
                    assertTrue(layout + " " + f.getName(), f.getType().isInstance(view));
                }
            }
        }
    }

    @Test
    public void everyRegisteredLayoutInflatesIntoItsBinding() throws Exception {
        // Must list exactly the layouts the mapper registers. The size check below fails on one
        // missing or extra, and the lookup in the loop fails on a layout that is absent from this
        // map.
        Map<Integer, Class<?>> expected = new HashMap<>();
        expected.put(R.layout.activity_like, FrameLayoutBindingImpl.class);
        expected.put(R.layout.activity_login, LoginFragmentBinding.class);
        expected.put(R.layout.activity_main, ProfileFragmentBinding.class);
        expected.put(R.layout.activity_news_list, FrameBinding.class);
        expected.put(R.layout.activity_profile, ProfileBinding.class);
        expected.put(R.layout.activity_settings, SettingsBinding.class);
        expected.put(R.layout.activity_theme, ThemeSettingsBinding.class);
        expected.put(R.layout.activity_webview, DetailWebBinding.class);
        expected.put(R.layout.fragment_like, LikeListBinding.class);
        expected.put(R.layout.fragment_news_list, FeedsBinding.class);
        expected.put(R.layout.item_banner, PostItemBinding.class);
        expected.put(R.layout.item_comment, CommentItemBinding.class);
        expected.put(R.layout.item_news, PostItemBinding2.class);
        expected.put(R.layout.item_tab_main, CategoryNodeBindingImpl.class);
        expected.put(R.layout.item_tag, TagNodeBindingImpl.class);
        expected.put(R.layout.view_common_title_bar, ButtonsBinding.class);
        expected.put(R.layout.view_loading, LottieCardBinding.class);
        expected.put(R.layout.view_news_action_bar, CardItemBinding.class);
        expected.put(R.layout.view_option, LinearItemBinding.class);
        expected.put(R.layout.view_refresh_header, LottieLayoutBinding.class);

        // layoutIds is a private static field of the generated mapper, read by reflection;
        // renaming it makes this throw NoSuchFieldException.
        Field idsField = DataBinderMapperImpl.class.getDeclaredField("layoutIds");
        idsField.setAccessible(true);
        SparseIntArray layoutIds = (SparseIntArray) idsField.get(null);
        assertEquals(expected.size(), layoutIds.size());

        // the app's theme, as in its activities
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Iterates the mapper's keys rather than the map's, so each registered layout is inflated
        // and checked once.
        for (int i = 0; i < layoutIds.size(); i++) {
            int layoutId = layoutIds.keyAt(i);
            // The layout's resource entry name labels every assertion message below.
            String name = context.getResources().getResourceEntryName(layoutId);
            Class<?> bindingClass = expected.get(layoutId);
            assertNotNull(name, bindingClass);

            // as the fragments and widgets do: inflate through DataBindingUtil, into a parent or not
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
            assertSame(name, bindingClass, binding.getClass());
            assertViewsBound(name, binding);
            // getBinding on the root must return this same object; code that holds only a view
            // finds its binding this way.
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            FrameLayout parent = new FrameLayout(context);
            ViewDataBinding attached = DataBindingUtil.inflate(inflater, layoutId, parent, true);
            // With attachToRoot true, the inflated root must end up as the parent's first child.
            assertSame(name, parent.getChildAt(0), attached.getRoot());

            // as MainActivity's banner does: a plainly inflated view is bound through its root tag
            ViewDataBinding byTag = DataBindingUtil.bind(inflater.inflate(layoutId, null, false));
            assertSame(name, bindingClass, byTag.getClass());

            // the first full bind runs with no variable set
            idle();
            // No pending bindings after idle means the initial binding ran to the end with every
            // variable still null.
            assertFalse(name, binding.hasPendingBindings());
        }
    }

    @Test
    public void commentRowShowsNameBodyAndDateEachInItsView() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Inflated with no parent; the views are reached through the binding's generated fields.
        CommentItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_comment, null, false);
        UserNode author = new UserNode("User", "u1", "Alice", 0, null, 0, false, 0, null, null);
        // setComment only schedules a rebind, so idle() must run before any text is read.
        binding.setComment(new CommentNode("Comment", "c1", 7, "first!",
                new CommentNode.Author("User", new CommentNode.Author.Fragments(author)), true, 3, 1600000000));
        idle();
        assertEquals("Alice", binding.nameView.getText().toString());
        assertEquals("first!", binding.contentView.getText().toString());
        // The expected time is built the same way: seconds times 1000 gives milliseconds,
        // formatted as month.day hour:minute in the default zone. The test therefore holds in any
        // time zone.
        assertEquals(new org.joda.time.DateTime(1600000000L * 1000).toString("MM.dd HH:mm"), binding.timeView.getText().toString());
        // The liked flag true and the count 3 given to the CommentNode show up as the checkbox's
        // state and its text.
        assertTrue(binding.likeCheckBox.isChecked());
        assertEquals("3", binding.likeCheckBox.getText().toString());
    }

    @Test
    public void loginViewModelReachesTheViewOnceTheActivityIsStarted() {
        // The start is not seen at once, so the next started intent is polled for. The one-element
        // array lets the lambda store it despite the effectively-final rule.
        Navigator.INSTANCE.openLogin(false);
        Intent[] started = new Intent[1];
        TestEnv.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Only create() runs, so the activity is CREATED. LiveData observers tied to it are not
        // yet active.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).create();
        idle();
        LoginBinding binding = controller.get().getBinding();
        LoginViewModel viewModel = controller.get().getViewModel();
        // The activity must be the binding's lifecycle owner; without an owner, LiveData-backed
        // expressions would not be observed.
        assertSame(controller.get(), binding.getLifecycleOwner());
        // The initial text is already in the view after create and idle.
        assertEquals(viewModel.getSendCodeText().getValue(), binding.tipText.getText().toString());

        // created but not started: the change waits
        viewModel.getPhoneNumber().setValue("13800000001");
        idle();
        // While the owner is only CREATED, LiveData holds the new value back from the binding's
        // observer, so the field stays empty.
        assertEquals("", binding.phoneEdit.getText().toString());
        // Starting makes the observer active, and LiveData then delivers the latest value, which
        // the binding applies once the looper runs.
        controller.start();
        idle();
        assertEquals("13800000001", binding.phoneEdit.getText().toString());

        // started: a change shows once the looper runs, and only in its own field
        controller.resume();
        // setValue reaches the binding at once, but the binding only schedules a rebind, so the
        // text is still empty until idle().
        viewModel.getCodeNumber().setValue("123456");
        assertEquals("", binding.codeEdit.getText().toString());
        idle();
        assertEquals("123456", binding.codeEdit.getText().toString());
        // The phone text set earlier is left as it was by the code update.
        assertEquals("13800000001", binding.phoneEdit.getText().toString());

        // two way: typing goes back into the matching field of the view model
        binding.phoneEdit.setText("13900000002");
        binding.codeEdit.setText("654321");
        assertEquals("13900000002", viewModel.getPhoneNumber().getValue());
        assertEquals("654321", viewModel.getCodeNumber().getValue());
    }
}
