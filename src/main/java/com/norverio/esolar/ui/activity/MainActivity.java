/*
 * Runs the main screen: a ViewPager of four fragment pages, with a FragmentTabHost whose tabs
 * mirror the pages and a title bar whose two action icons change with the page. onCreate prepares
 * global data and the presenter. It closes this screen when an existing instance is brought to
 * front. It then either sends the user to login or starts on page 0. A tab change moves the pager,
 * and a page selection moves the tabs, restyles the title and tab labels, and fires the callbacks
 * that the fragments register through the setters. The back key returns to page 0, or exits after
 * two quick presses on it.
 */
package com.norverio.esolar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.api_json.imp.GetDeviceInfoImp;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.manager.GlobalDataManager;
import com.norverio.esolar.ui.callback.CustomCallBack;
import com.norverio.esolar.ui.callback.SearchCallBack;
import com.norverio.esolar.ui.fragment.PlantListFragment;
import com.norverio.esolar.ui.fragment.PlantMapFragment;
import com.norverio.esolar.ui.fragment.PlantSearchFragment;
import com.norverio.esolar.ui.fragment.UserEdit_New_Fragment;
import com.norverio.esolar.ui.presenter.MainPresenter;
import com.norverio.esolar.ui.view.IMainView;
import com.norverio.esolar.utils.Utils;

public class MainActivity extends BaseActivity implements IMainView {
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * mTitles, mImages and mFragment are parallel by index. Pager position i picks tab i's label
     * and icon, its page and the title text, so all three need four entries in the same order.
     */
    private int[] mTitles = {R.string.main_tab_list, R.string.main_tab_map,
            R.string.main_tab_search,
            R.string.main_tab_user};
    private int[] mImages = {R.drawable.ic_tab_plant_list,
            R.drawable.ic_tab_plant_map,
            R.drawable.ic_tab_plant_search,
            R.drawable.ic_tab_user_edit};

    private Fragment[] mFragment = new Fragment[4];

    private MainPresenter mainPresenter;
    /**
     * Set on the first selection of the search page, so searchCallback fires only on that first
     * visit.
     */
    private boolean hasLoading;

    /**
     * Time in ms of the last back press on page 0 that showed the exit toast. It starts at 0, so
     * the first press always toasts.
     */
    private long mExitTime;

    /**
     * Last position reported by onPageSelected. It starts at 0 and decides what the second action
     * icon does in onClick.
     */
    int currPosition;
    /**
     * onPageSelected calls these without a null check, so fragments must register them before
     * pages 1 and 2 are selected.
     */
    CustomCallBack customCallBack;
    SearchCallBack searchCallBack;

    public void setCustomCallBack(CustomCallBack customCallBack) {
        this.customCallBack = customCallBack;
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    GetDeviceInfoImp deviceInfoImp;

    @Override
    int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalDataManager.getInstance().init();
        mainPresenter = new MainPresenter(this);
        //已有实例被带到前台时关闭当前这个
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Without a session, open login and finish. Otherwise select page 0 and call pageSwitch
        // directly, since selecting the item already current raises no page event.
        if (!mainPresenter.isLogin()) {
            LoginActivity.launch(mContext);
            finish();
        }else {
            viewPager.setCurrentItem(0);
            pageSwitch(0);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化Fragment
        mFragment[0] = new PlantListFragment();
        mFragment[1] = new PlantMapFragment();
        mFragment[2] = new PlantSearchFragment();
        mFragment[3] = new UserEdit_New_Fragment();

        // 标题栏设置
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_exit);
        ivAction2.setVisibility(View.VISIBLE);
        ivAction2.setImageResource(R.drawable.ic_add);

        // Tabs are registered with each fragment's class, while the pager shows the instances in
        // mFragment. Each tab gets its icon-and-label view from getTabView.
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabhost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mTitles.length; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(getString(mTitles[i]))
                    .setIndicator(getTabView(i));
            tabhost.addTab(tabSpec, mFragment[i].getClass(), null);
        }

        viewPager.setAdapter(new FragmentPagerAdapter());
        // With four pages and a limit of four, every page stays alive once created.
        viewPager.setOffscreenPageLimit(mTitles.length);
    }

    /**
     * 返回Tab的View
     *
     * @param index 角标
     */
    private View getTabView(int index) {
        // Inflated without a parent. pageSwitch later finds the label by R.id.tv_tab to recolor
        // it.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_item, null);
        ImageView iv_tab = view.findViewById(R.id.iv_tab);
        TextView tv_tab = view.findViewById(R.id.tv_tab);
        iv_tab.setImageResource(mImages[index]);
        tv_tab.setText(mTitles[index]);
        return view;
    }

    @Override
    protected void setListeners() {
        //切换ViewPager与选择器保持同步（调用viewPager切换会调用tabhost更新）
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                viewPager.setCurrentItem(tabhost.getCurrentTab(), false);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Setting the tab calls onTabChanged, which sets the pager to the item already
                // current, so the round trip stops there.
                tabhost.setCurrentTab(position);
                pageSwitch(position);
                currPosition = position;
                // For example, selecting position 2 the first time runs searchCallback and sets
                // hasLoading. Selecting it again only updates tabs, title and the icon.
                ivAction2.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                if(position==0){
                    ivAction2.setVisibility(View.VISIBLE);
                    ivAction2.setImageResource(R.drawable.ic_add);
                }else if(position==1){
                    customCallBack.customCallback(false);
                }else if(position==2){
                    if(!hasLoading){
                        searchCallBack.searchCallback();
                        hasLoading = true;
                    }
                }else if(position==3){
                    // When the package name equals this fixed value, the page 3 icon stays hidden
                    // for every user.
                    if(mContext.getPackageName().equals("com.akcome.esolar")){
                        ivAction2.setVisibility(View.INVISIBLE);
                    }else{
                        //管理员才显示消息入口
                        if(AuthManager.getInstance().getUser().isManager()){
                            ivAction2.setVisibility(View.VISIBLE);
                            ivAction2.setImageResource(R.drawable.nav_message_icon);
                        }else{
                            ivAction2.setVisibility(View.INVISIBLE);
                        }
                    }

                }else{
                    ivAction2.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void pageSwitch(int position) {
        // Position must be 0 to 3. The selected tab label takes the accent color and every other
        // label the primary text color.
        tvTitle.setText(mTitles[position]);// 改变标题
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            TextView tv_tab = tabhost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab);
            if (i == position) {
                tv_tab.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                tv_tab.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            }
        }
    }

    @OnClick({R.id.iv_action_1, R.id.iv_action_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                mainPresenter.logout();
                finish();
                LoginActivity.launch(this);
                break;
            case R.id.iv_action_2:
                // Page 0 opens station registration unless in demo mode, where a toast stops it.
                // Page 3 opens the message screen. Other pages do nothing.
                if(currPosition==0){
                    if (Utils.isDemo()) {
                        Utils.toast(R.string.do_not_edit);
                        break;
                    }
                    RegisterStationActivity.launch(this, RegisterStationActivity.ACTION_REGISTER);
                }else if(currPosition==3){
                    MessageAvtivity.launch(this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Off page 0, back jumps to page 0 without animation. On page 0, a press at t=10000 toasts
        // and stores 10000. A press at 11500 differs by 1500, at most 2000, so the screen finishes
        // and System.exit ends the process. A press at 12500 would toast again instead.
        if(viewPager.getCurrentItem()==0){
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Utils.toastShort(R.string.exit_app);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();

                System.exit(0);
            }
        }else{
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Serves the fixed fragment instances by position; the count is mFragment.length.
     */
    class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public FragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return mFragment[position];
        }

        @Override
        public int getCount() {
            return mFragment.length;
        }
    }
}
