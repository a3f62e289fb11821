package cn.galdavio.keyan.ui.module.user.like;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.a.util.FragmentSwitcher;
import cn.galdavio.keyan.ui.base.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/user/like", extras = 2)
public final class LikeActivity extends BaseActivity {

    public LikeActivity() {
        super(R.layout.activity_like);
    }

    /**
     * Puts the like fragment for the "post" type into R.id.container.
     */
    @Override
    public void initViews() {
        // The bit mask 56 makes the switcher use its default values for the omitted arguments
        FragmentSwitcher.switchFragmentWithDefaults(FragmentSwitcher.INSTANCE, getSupportFragmentManager(), R.id.container,
                Navigator.INSTANCE.getLikeFragment("post"), null, 0, 0, 56, null);
    }
}
