package cn.galdavio.keyan.a.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentSwitcher {
    public static final FragmentSwitcher INSTANCE = new FragmentSwitcher();

    private FragmentSwitcher() {
    }

    // With an empty "from", every fragment of the manager is treated as a previous one
    public final void switchFragment(FragmentManager fragmentManager, int containerId, Fragment to, Fragment[] from, int enterAnim, int exitAnim) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(to, "to");
        Intrinsics.checkNotNullParameter(from, "from");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        if (!to.isAdded()) {
            // The tag is the class name, so two instances of one class share a tag.
            transaction.add(containerId, to, to.getClass().getName());
        }
        if (!(from.length == 0)) {
            int length = from.length;
            for (int i = 0; i < length; i++) {
                Fragment fragment = from[i];
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        } else {
            List<Fragment> fragments = fragmentManager.getFragments();
            Intrinsics.checkNotNullExpressionValue(fragments, "fragmentManager.fragments");
            for (Fragment fragment : fragments) {
                Intrinsics.checkNotNullExpressionValue(fragment, "fragment");
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        // Passing 0 for either animation turns both off.
        if (!(enterAnim == 0 || exitAnim == 0)) {
            // Custom animations apply only to operations queued after this call, so here only
            // show(to) gets them.
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        // This comes after the loops so it acts on "to" last, after any hide(to) queued above.
        transaction.show(to);
        transaction.commitAllowingStateLoss();
    }
}
