/*
 * Shows one plant's inverters as a paged list in a RecyclerView whose position 0 is a header row,
 * and adds inverters through a dialog whose serial field can be filled from a scan result. The
 * plant is read from the host activity's intent on first creation and from saved state after
 * recreation. The presenter does the fetching, adding and deleting and reports back through the
 * IInverterListView callbacks here. The field pageIndex is shared state: scrolling raises it,
 * pull-to-refresh and AddInverterEvent reset it to 1, and the load callbacks read it to choose
 * between replacing and appending rows.
 */
package com.norverio.esolar.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norverio.esolar.R;
import com.norverio.esolar.event.AddInverterEvent;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.helper.EndlessRecyclerOnScrollListener;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.CaptureActivity;
import com.norverio.esolar.ui.adapter.InverterListAdapter;
import com.norverio.esolar.ui.presenter.InverterListPresenter;
import com.norverio.esolar.ui.view.IInverterListView;
import com.norverio.esolar.ui.viewmodel.InverterViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.widget.AddInverterDialog;
import com.norverio.esolar.widget.DarkProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantInverterFragment extends BaseFragment implements IInverterListView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private InverterListPresenter inverterListPresenter;
    private InverterListAdapter inverterListAdapter;
    /**
     * The next page to request, starting at 1; a failed later page is rolled back by one so the
     * same page is fetched again.
     */
    private int pageIndex = 1;
    private Plant plant;
    private ImageView iv_action_2;

    private AddInverterDialog addInverterDialog;
    private DarkProgressDialog darkProgressDialog;

    /**
     * This listener is detached when a page comes back empty or fails with a non-IO error, which
     * stops paging; refresh and the add event attach it again.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // Skipped during a refresh so a load-more cannot raise pageIndex while the page-1
            // request is still running.
            if (!swipeRefreshLayout.isRefreshing()) {
                pageIndex++;
                // pageIndex is read when the delayed task runs, not when it is posted.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inverterListPresenter.getInverterList(pageIndex, plant.getPlantUid());
                    }
                }, 100);
            }
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_inverter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the fragment subscribed to image
        // and add events for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent event) {
        // The picture belongs to the header row at index 0, so only that row is redrawn.
        inverterListAdapter.setIcData(event.getImage());
        inverterListAdapter.notifyItemChanged(0);
    }


    @Override
    void initView(Bundle savedInstanceState) {
        addInverterDialog = new AddInverterDialog(getActivity());
        darkProgressDialog = new DarkProgressDialog(getActivity());

        // The add button sits in the host activity's layout, so it is looked up there rather than
        // in the fragment view.
        iv_action_2 = getActivity().findViewById(R.id.iv_action_2);
        inverterListPresenter = new InverterListPresenter(this);
        // After recreation the plant comes from the copy stored by onSaveInstanceState under the
        // same "PLANT" key; either source must supply a non-null plant, since it is dereferenced
        // right below.
        if (savedInstanceState == null) {
            plant = (Plant) getActivity().getIntent().getSerializableExtra("PLANT");
        } else {
            plant = (Plant) savedInstanceState.getSerializable("PLANT");
        }
        // A picture that is set but fails Utils.isTrueURL is cleared to null, so the adapter gets
        // no picture instead of that value.
        if (!TextUtils.isEmpty(plant.getPicture())) {
            if (!Utils.isTrueURL(plant.getPicture())) {
                plant.setPicture(null);
            }
        }

        inverterListAdapter = new InverterListAdapter(recyclerView, plant, inverterListPresenter, getActivity(), progressbar);
        recyclerView.setAdapter(inverterListAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Loads page 1; the presenter answers through getInvertersStarted and then
        // getInvertersSuccess or getInvertersFailed.
        inverterListPresenter.getInverterList(pageIndex, plant.getPlantUid());
    }

    @Override
    void setListener() {
        addInverterDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String sn = addInverterDialog.getSn();
                String alias = addInverterDialog.getAlias();
                String power = addInverterDialog.getPower();

                // Serial and power are required; the alias may be empty.
                if (TextUtils.isEmpty(sn)) {
                    Utils.toast(R.string.inverter_message_enter_sn);
                    return;
                }

                if (TextUtils.isEmpty(power)) {
                    Utils.toast(R.string.inverter_message_enter_power);
                    return;
                }
                inverterListPresenter.addInverterToPlant(sn, alias, power, plant.getPlantUid());
            }
        });

        addInverterDialog.setOnScanButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // onActivityResult checks only the result code, so request code 1 is not compared
                // there.
                startActivityForResult(intent, 1);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing before adding re-attaches a listener that paging may have detached,
                // without ever registering it twice.
                recyclerView.removeOnScrollListener(onScrollListener);
                recyclerView.addOnScrollListener(onScrollListener);
                pageIndex = 1;
                inverterListPresenter.getInverterList(pageIndex, plant.getPlantUid());
            }
        });

        iv_action_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In demo mode the add dialog is never opened.
                if (Utils.isDemo()) {
                    Utils.toast(R.string.do_not_edit);
                } else {
                    addInverterDialog.show();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PLANT", plant);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data fills the dialog's serial field, from the "result"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result");
                addInverterDialog.setSnText(result);
            }
        }
    }

    @Override
    public void getInvertersSuccess(List<InverterViewModel> data) {
        swipeRefreshLayout.setRefreshing(false);

        // An empty or null page marks the end of the list. On page 1 the list becomes only the
        // blank header model; on a later page, e.g. an empty page 3, the rows from pages 1 and 2
        // stay and no further scroll loads happen until a refresh.
        if (data == null || data.isEmpty()) {
            recyclerView.removeOnScrollListener(onScrollListener);
            if (pageIndex == 1) {
                inverterListAdapter.setData(new ArrayList<InverterViewModel>());
                inverterListAdapter.addItem(0, new InverterViewModel());
            }
        } else {
            // A blank InverterViewModel is inserted at index 0 after each page-1 load to act as
            // the header row; later pages are appended after the existing rows.
            if (pageIndex == 1) {
                inverterListAdapter.setData(data);
                inverterListAdapter.addItem(0, new InverterViewModel());
            } else {
                inverterListAdapter.addAll(data);
            }
        }
    }

    @Override
    public void getInvertersFailed(Throwable e) {
        swipeRefreshLayout.setRefreshing(false);

        // An IOException keeps the scroll listener so scrolling can retry; any other error stops
        // paging until a refresh or an add.
        if (!(e instanceof IOException)) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }

        // After a failed first-page load the list shows only the header row. A failed later page
        // is asked for again by the next scroll.
        if (pageIndex == 1) {
            inverterListAdapter.setData(new ArrayList<InverterViewModel>());
            inverterListAdapter.addItem(0, new InverterViewModel());
        } else {
            // For example, a failed page 3 sets pageIndex back to 2, so the next load-more raises
            // it to 3 again.
            pageIndex--;
        }
    }

    @Override
    public void getInvertersStarted() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void deleteInverterStarted() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteInverterSuccess(InverterViewModel inverterViewModel) {
        progressbar.setVisibility(View.GONE);
        inverterListAdapter.removeItem(inverterViewModel);
        Utils.toast(R.string.inverter_toast_delete_success);
        // Redraws every row after the removal.
        inverterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteInverterFailed(Throwable e) {
        progressbar.setVisibility(View.GONE);
        // An error message of exactly "-2" picks the specific failure reason; a null error or any
        // other message gets the generic toast.
        if (e!=null && "-2".equals(e.getMessage())){
            Utils.toast(R.string.inverter_toast_delete_failed_reason);
        }else {
            Utils.toast(R.string.inverter_toast_delete_failed);
        }
        inverterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void addInverterStarted() {
        // Shown only if not already visible, so repeated start callbacks do not open it twice.
        if (darkProgressDialog == null) {
            darkProgressDialog = new DarkProgressDialog(getActivity());
        }
        if (!darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void addInverterSuccess() {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        if (addInverterDialog != null && addInverterDialog.isShowing()) {
            addInverterDialog.dismiss();
            addInverterDialog.reset();
        }
        Utils.toast(R.string.inverter_message_add_inverter_success);
        // The list is not reloaded here; the posted event reaches onRefreshList in this fragment
        // and any other subscriber.
        EventBus.getDefault().post(new AddInverterEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(AddInverterEvent event) {
        // Same reset as pull-to-refresh: re-attach paging and reload from page 1.
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        pageIndex = 1;
        inverterListPresenter.getInverterList(pageIndex, plant.getPlantUid());
    }


    @Override
    public void addInverterFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        // A "-2" message suppresses the failure toast; the add dialog is left open in every
        // failure case.
        if (e == null || !"-2".equals(e.getMessage())) {
            Utils.toast(R.string.inverter_message_add_inverter_failed);
        }
    }

    @Override
    public String getPlantName() {
        // Valid only after initView has set the plant.
        return plant.getName();
    }
}
