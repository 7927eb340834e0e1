package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.callback.CustomCallBack;
import com.norverio.esolar.ui.fragment.PlantChartFragment;
import com.norverio.esolar.ui.fragment.PlantEventFragment;
import com.norverio.esolar.ui.fragment.PlantHomeFragment;
import com.norverio.esolar.ui.fragment.PlantInverterFragment;
import com.norverio.esolar.ui.fragment.PlantMapDetailFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One plant's pages: overview, charts, inverters, map and events. The pages read the plant from
 * the "PLANT" extra; the row of tabs under the pager and the pager show the same index.
 */
public class PlantDetailActivity extends BaseActivity {
    /**
     * The same key is used by launch and by initViews to pass the plant.
     */
    private static final String PLANT = "PLANT";
    /**
     * These indices must match the order in which initViews fills mFragment.
     */
    private static final int PAGE_INVERTER = 2;
    private static final int PAGE_MAP = 3;
    private static final int PAGE_EVENT = 4;

    /**
     * Local file of the picture last uploaded from this device for the plant shown, or null. Set
     * by PlantImageActivity after an upload and cleared when another plant is opened.
     */
    public static String filePath;

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_tabs)
    LinearLayout llTabs;

    /**
     * mTitles and mFragment are indexed together; the events page must stay at index 4, which
     * PlantEventFragment checks before it shows its count.
     */
    private int[] mTitles = {R.string.plant_detail_tab_home, R.string.plant_detail_tab_chart,
            R.string.plant_detail_tab_inverter, R.string.plant_detail_tab_map,
            R.string.plant_detail_tab_event};
    private Fragment[] mFragment = new Fragment[5];

    // filled by InverterListPresenter and read by the chart page, both on the main thread
    private List<Inverter> inverterList = new CopyOnWriteArrayList<>();
    private int currentPosition;
    private CustomCallBack customCallBack;

    public static void launch(Context context, Plant plant) {
        // The picture path of the plant shown before is cleared, so it cannot appear on this
        // plant's page.
        filePath = null;
        Intent intent = new Intent(context, PlantDetailActivity.class);
        intent.putExtra(PLANT, plant);
        context.startActivity(intent);
    }

    public List<Inverter> getInverterList() {
        return inverterList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCustomCallBack(CustomCallBack customCallBack) {
        this.customCallBack = customCallBack;
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_plant_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The plant comes in as a Serializable extra written by launch.
        Plant plant = (Plant) getIntent().getSerializableExtra(PLANT);
        mFragment[0] = new PlantHomeFragment();
        mFragment[1] = new PlantChartFragment();
        mFragment[2] = new PlantInverterFragment();
        mFragment[3] = new PlantMapDetailFragment();
        mFragment[4] = new PlantEventFragment();

        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_back);
        ivAction2.setImageResource(R.drawable.ic_add);
        tvTitle.setText(plant.getName());

        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            // A width of 0 with weight 1 gives each of the five tabs an equal share of the row.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager jumps without the scroll animation. onPageSelected still runs.
                    viewPager.setCurrentItem(index, false);
                }
            });
            llTabs.addView(tab);
        }

        viewPager.setAdapter(new FragmentPagerAdapter());
        // every page stays alive: the inverter page fills the list the chart page reads
        viewPager.setOffscreenPageLimit(mTitles.length);
        // The pager does not report its first page as selected, so page 0 is coloured here.
        pageSwitch(0);
    }

    @Override
    protected void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for every selected page. The map callback follows, and then the events page
                // refreshes its title.
                pageSwitch(position);
                // The callback fires only on the map page and only after a fragment has registered
                // one.
                if (position == PAGE_MAP && customCallBack != null) {
                    customCallBack.customCallback(true);
                }
                ((PlantEventFragment) mFragment[PAGE_EVENT]).refreshTitle();
            }
        });
    }

    /**
     * Colours the selected tab and shows the add button on the inverter page only. A page change
     * also shakes the map's navigation icon and lets the events page show or hide its count.
     */
    private void pageSwitch(int position) {
        currentPosition = position;
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            ((TextView) llTabs.getChildAt(i)).setTextColor(ContextCompat.getColor(this,
                    i == position ? R.color.colorAccent : R.color.textColorPrimary));
        }
        // INVISIBLE rather than GONE keeps the button's space, so the title row does not shift.
        ivAction2.setVisibility(position == PAGE_INVERTER ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.iv_action_1)
    public void onClick(View view) {
        finish();
    }

    class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public FragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initViews for that index. Index and tab title
            // correspond.
            return mFragment[position];
        }

        @Override
        public int getCount() {
            // Five pages, the same count as mTitles, so every tab has a page.
            return mFragment.length;
        }
    }
}
