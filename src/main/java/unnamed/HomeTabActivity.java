package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.classic.FamilyHomeListFragment;
import com.tuya.smart.personal.ui.fragment.MistPersonCenterFragment;
import com.tuya.smart.tab.widget.TuyaTabItemView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the app's tabs above a bottom tab bar; a tap on a tab shows its fragment.
 */
public class HomeTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept in step: tab view i belongs to fragment i.
     */
    private final List<View> tabViews = new ArrayList<>();
    private final List<Fragment> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_home_tab);
        addTab(new TuyaTabItemView(this, R.drawable.home_tab_home, R.string.home_tab_home), new FamilyHomeListFragment());
        TuyaTabItemView personal = new TuyaTabItemView(this, R.drawable.home_tab_personal, R.string.home_personal_center);
        addTab(personal, MistPersonCenterFragment.newInstance("personal_center", false, personal));
        showTab(0);
    }

    private void addTab(View tabView, Fragment fragment) {
        ((LinearLayout) findViewById(R.id.ll_tab_bar)).addView(tabView, new LinearLayout.LayoutParams(0, -1, 1));
        tabViews.add(tabView);
        tabs.add(fragment);
        tabView.setOnClickListener(this);
        // Each fragment is added once and hidden, so switching tabs only shows and hides, and
        // fragments keep their state. commitNow puts it in place before showTab runs.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_tab_content, fragment).hide(fragment).commitNow();
    }

    /**
     * Only the tab at index is selected and shown. An index outside the tabs hides all of them.
     */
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
