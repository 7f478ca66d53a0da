package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.classic.FamilyHomeListFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the app's tabs above a bottom tab bar; a tap on a tab shows its fragment.
 */
public class HomeTabActivity extends BaseActivity implements View.OnClickListener {
    private final List<View> tabViews = new ArrayList<>();
    private final List<Fragment> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_home_tab);
        addTab(findViewById(R.id.tab_home), new FamilyHomeListFragment());
        showTab(0);
    }

    private void addTab(View tabView, Fragment fragment) {
        tabViews.add(tabView);
        tabs.add(fragment);
        tabView.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_tab_content, fragment).hide(fragment).commitNow();
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabViews.get(i).setSelected(i == index);
            if (i == index) {
                getSupportFragmentManager().beginTransaction().show(tabs.get(i)).commitNow();
            } else {
                getSupportFragmentManager().beginTransaction().hide(tabs.get(i)).commitNow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        showTab(tabViews.indexOf(v));
    }

    @Override
    protected String getPageName() {
        return "HomeTabActivity";
    }
}
