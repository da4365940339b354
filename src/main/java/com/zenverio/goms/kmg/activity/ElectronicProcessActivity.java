/*
 * Shows an electronic release bill as a single flat RecyclerView list and submits the user's
 * edits. The view model loads the bill for mFid and publishes it through LiveData. display then
 * refills mItems from the model, and toggle inserts or removes a node's children in that same
 * list. The MultiTypeAdapter reads mItems directly, so every change to it is followed by the
 * matching notify call. submit sends only the parts mModel reports as changed. Leaving with unsent
 * edits asks for confirmation first.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.GsonUtils;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.binding.ElectronicSigningBinding;
import com.zenverio.goms.kmg.binding.ItemBriefFlightMessageBinding;
import com.zenverio.goms.kmg.binding.ItemElectronicEnterBinding;
import com.zenverio.goms.kmg.binding.NodeCountBinding;
import com.zenverio.goms.kmg.binding.ProcessTypeBinding;
import com.zenverio.goms.kmg.common.adapter.BillRemarkAdapter;
import com.zenverio.goms.kmg.common.adapter.ElectronicSelectAdapter;
import com.zenverio.goms.kmg.common.adapter.NodePropertyAdapter;
import com.zenverio.goms.kmg.common.adapter.NodeTimeAdapter;
import com.zenverio.goms.kmg.common.adapter.ProcessSignatureAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.BillRemarkModel;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.model.json.TreeViewModel;
import com.zenverio.goms.kmg.model.viewmodel.ElectronicSigningViewModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.ViewModelFactories;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 电子放行单：航班信息、非常规检查事项处理记录（可展开的各节点）和签字。
 * 修改过的时间、计数、选择、备注和签字一起提交（v5/ebs/bill/update_bill_data），成功后 RESULT_OK。
 */
public class ElectronicProcessActivity extends ActivityBase {

    private static final String KEY_FID = "key_fid";
    private static final String KEY_FLIGHT_NUM = "key_flight_num";

    /**
     * Comes from the intent. It is given to the view-model factory and sent as fid on submit.
     */
    private String mFid;
    private ElectronicSigningBinding mBinding;
    private ElectronicSigningViewModel mViewModel;
    /**
     * This is the last model displayed and is null until the first load, so submit does nothing
     * before then and back finishes without asking.
     */
    private ElectronicProcessModel mModel;
    private MultiTypeAdapter mAdapter;
    /**
     * The adapter's backing list holds the visible rows only, so the children of a collapsed node
     * are not in it.
     */
    private final ArrayList<Object> mItems = new ArrayList<>();

    public static Intent getStartIntent(Context context, String fid, String flightNum) {
        Intent intent = new Intent(context, ElectronicProcessActivity.class);
        intent.putExtra(KEY_FID, fid);
        intent.putExtra(KEY_FLIGHT_NUM, flightNum);
        return intent;
    }

    /**
     * Each successful submit calls setResult(RESULT_OK), which the caller receives in
     * onActivityResult once this page closes.
     */
    public static void startForResult(Activity activity, String fid, String flightNum, int requestCode) {
        activity.startActivityForResult(getStartIntent(activity, fid, flightNum), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFid = getIntent().getStringExtra(KEY_FID);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_electronic_process);
        // The factory ties the view model to this flight's fid.
        mViewModel = ViewModelProviders.of(this, ViewModelFactories.instance.createElectronicSigningFactory(mFid))
                .get(ElectronicSigningViewModel.class);
        mBinding.setViewModel(mViewModel);

        // If no flight number was passed, the generic electronic_process title is shown instead.
        String flightNum = getIntent().getStringExtra(KEY_FLIGHT_NUM);
        ((TextView) mBinding.layoutTitle.findViewById(R.id.title_name)).setText(TextUtils.isEmpty(flightNum)
                ? getString(R.string.electronic_process) : StringUtil.formatFlightNumber(flightNum));

        initList();
        // The pull-to-refresh "last updated" time is stored under this page's TAG.
        mBinding.refreshLayout.setLastUpdateTimeKey(TAG);
        mBinding.refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check runs against the RecyclerView instead of the content view passed in,
                // so a pull starts a refresh only when the list is scrolled to the top.
                return super.checkCanDoRefresh(frame, mBinding.recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh passes 2, while the first load and the empty-page tap pass 1;
                // the view model decides what the number changes.
                mViewModel.getHttpData(ElectronicProcessActivity.this, 2);
            }
        });
        mBinding.noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty page loads the bill again.
                mViewModel.getHttpData(ElectronicProcessActivity.this, 1);
            }
        });
        mBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mViewModel.getLiveData().getMModel().observe(this, new Observer<ElectronicProcessModel>() {
            @Override
            public void onChanged(ElectronicProcessModel model) {
                // refreshComplete runs on both success and error, so the refresh header never
                // stays open after a load.
                mBinding.refreshLayout.refreshComplete();
                display(model);
            }
        });
        mViewModel.getLiveData().getMResponseError().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                mBinding.refreshLayout.refreshComplete();
            }
        });
        mViewModel.getHttpData(this, 1);
    }

    private void initList() {
        mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(ElectronicProcessModel.FlightModel.class, new FlightBinder());
        mAdapter.register(ElectronicProcessModel.ParentModel.class, new ParentBinder());
        // Every ChildModel shares one class, so the linker chooses its binder by data_type, and
        // the index it returns is the position in the to(...) list. For example, COUNT_TYPE
        // returns 3, which is CountBinder, while an unknown type returns 2, which is
        // NodePropertyAdapter.
        mAdapter.register(ElectronicProcessModel.ChildModel.class)
                .to(new NodeTimeAdapter(), new ElectronicSelectAdapter(), new NodePropertyAdapter(), new CountBinder(), new EnterBinder())
                .withLinker(new Linker<ElectronicProcessModel.ChildModel>() {
                    @Override
                    public int index(int position, @NonNull ElectronicProcessModel.ChildModel child) {
                        switch (child.getData_type()) {
                            case ElectronicProcessModel.ChildModel.TIME_TYPE:
                            case ElectronicProcessModel.ChildModel.COUNT_AND_TIME_TYPE:
                            case ElectronicProcessModel.ChildModel.TIME_AND_SWITCH_TYPE:
                                // All three time-bearing types use NodeTimeAdapter.
                                return 0;
                            case ElectronicProcessModel.ChildModel.SELECT_TYPE:
                                return 1;
                            case ElectronicProcessModel.ChildModel.COUNT_TYPE:
                                return 3;
                            case ElectronicProcessModel.ChildModel.ENTER_TYPE:
                                return 4;
                            default:
                                return 2;
                        }
                    }
                });
        mAdapter.register(BillRemarkModel.class, new BillRemarkAdapter());
        mAdapter.register(ElectronicProcessModel.SignatureItemModel.class, new ProcessSignatureAdapter());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    private void display(ElectronicProcessModel model) {
        mModel = model;
        // mItems is cleared before the refill, so a null model leaves the list empty and shows the
        // no-data page.
        mItems.clear();
        if (model != null) {
            mItems.addAll(model.getItemsForAdapter());
        }
        boolean empty = mItems.isEmpty();
        mBinding.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        mBinding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A full refresh is needed because the whole list was replaced.
        mAdapter.notifyDataSetChanged();
    }

    /** 展开或收起一个节点：子项插入到它后面，或把它下面可见的子项移除 */
    private void toggle(ElectronicProcessModel.ParentModel parent) {
        // indexOf compares with equals. A parent that is not in the visible list is ignored.
        int index = mItems.indexOf(parent);
        if (index < 0) {
            return;
        }
        if (parent.getExpand()) {
            // The removal always happens at index + 1 because each removal moves the next child up
            // into that spot. For example, a parent at 3 with a count of 4 takes out positions 4
            // to 7.
            int count = TreeViewModel.Companion.getChildCountForHide(parent);
            for (int i = 0; i < count; i++) {
                mItems.remove(index + 1);
            }
            parent.setExpand(false);
            mAdapter.notifyItemRangeRemoved(index + 1, count);
        } else {
            // The node is marked expanded even when getChildren gives null or an empty list, in
            // which case nothing is inserted.
            parent.setExpand(true);
            List<? extends TreeViewModel> children = parent.getChildren();
            int count = children == null ? 0 : children.size();
            if (count > 0) {
                // Only the direct children from getChildren are inserted, directly after the
                // parent.
                mItems.addAll(index + 1, children);
                mAdapter.notifyItemRangeInserted(index + 1, count);
            }
        }
        // The parent row is rebound so its arrow rotation and other bound data show the new expand
        // state.
        mAdapter.notifyItemChanged(index);
    }

    private void submit() {
        if (mModel == null) {
            return;
        }
        // A non-null result names the incomplete nodes. The names go into the toast and nothing is
        // sent.
        String incomplete = mModel.getIncompleteNodeNames();
        if (incomplete != null) {
            ToastUtils.showToastThrottled(getString(R.string.electronic_incomplete_time, incomplete));
            return;
        }
        // The code treats a null from each getter as "nothing changed in that part". The back
        // check calls this getter with false instead.
        ArrayList<HashMap<String, Object>> data = mModel.getTimeAndCountHttpParams(true);
        ArrayList<HashMap<String, Object>> signature = mModel.getSignatureHttpParams();
        boolean remarkEdited = mModel.isRemarkEdited();
        // For example, if only the remark was edited, data and signature are null and remarkEdited
        // is true. The request then carries fid and unroutine_check_remarks but neither bill_data
        // nor signature_data.
        if (data == null && signature == null && !remarkEdited) {
            ToastUtils.showToastThrottled(getString(R.string.no_node_changed));
            return;
        }
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> normal = new HashMap<>();
        normal.put("fid", mFid);
        if (data != null) {
            normal.put("bill_data", GsonUtils.toJson(data));
        }
        if (signature != null) {
            normal.put("signature_data", GsonUtils.toJson(signature));
        }
        if (remarkEdited) {
            String remark = mModel.getRemarkValue();
            // A null remark becomes an empty string, so an edited remark is always sent, even when
            // it has been cleared.
            normal.put("unroutine_check_remarks", remark == null ? "" : remark);
        }
        RxHelper.schedule(ServiceClient.getRetrofit().create(IFlightApi.class)
                        .updateElectronicProcess(HttpClient.buildParams(necessary, normal)))
                .subscribe(new LoadingObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showToastThrottled(getString(R.string.record_success));
                        // After success, keepCurrentPic is true so the signatures just submitted
                        // stay. The edit flags are then reset so the back check no longer sees
                        // changes.
                        deleteUselessSignature(true);
                        mModel.resetEditStatusAndCompleteStatus(mAdapter);
                        // The result is set but the page stays open for further edits.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(ElectronicProcessActivity.this, e);
                    }
                });
    }

    /**
     * 删除签字节点里用不到的签字图片；keepCurrentPic 为 true（提交成功）时保留当前的签字。
     */
    private void deleteUselessSignature(boolean keepCurrentPic) {
        if (mModel == null || mModel.getMAdapterItems() == null) {
            return;
        }
        // Only parent items flagged as signature items clean up their pictures; every other item
        // is skipped.
        for (Object item : mModel.getMAdapterItems()) {
            if (item instanceof ElectronicProcessModel.ParentModel
                    && ((ElectronicProcessModel.ParentModel) item).getMIsSignatureItem()) {
                ((ElectronicProcessModel.ParentModel) item).deleteUselessSignature(keepCurrentPic);
            }
        }
    }

    /** 有未提交的修改时先确认，放弃修改会删掉本次上传的签字图片 */
    private void checkChangesOnBack() {
        // This uses the same three parts that submit sends, and any one of them counts as an
        // unsent edit.
        boolean edited = mModel != null && (mModel.getTimeAndCountHttpParams(false) != null
                || mModel.getSignatureHttpParams() != null || mModel.isRemarkEdited());
        if (!edited) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.have_change)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing false means that even the current signature pictures are not
                        // kept when the user discards.
                        deleteUselessSignature(false);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // System back and the inherited onBack view handler both go through this same check.
        checkChangesOnBack();
    }

    @Override
    public void onBack(View v) {
        checkChangesOnBack();
    }

    /** 航班信息 */
    private static class FlightBinder extends ItemViewBinder<ElectronicProcessModel.FlightModel, FlightBinder.Holder> {

        static class Holder extends RecyclerView.ViewHolder {
            final ItemBriefFlightMessageBinding binding;

            Holder(ItemBriefFlightMessageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(ItemBriefFlightMessageBinding.inflate(inflater, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull ElectronicProcessModel.FlightModel item) {
            holder.binding.setFlight(item);
            // Binding at once gives the row its data before RecyclerView measures it.
            holder.binding.executePendingBindings();
        }
    }

    /** 计数项（如旅客人数）：加减按钮或直接输入数值 */
    private static class CountBinder extends ItemViewBinder<ElectronicProcessModel.ChildModel, CountBinder.Holder> {

        static class Holder extends RecyclerView.ViewHolder {
            final NodeCountBinding binding;

            Holder(NodeCountBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(NodeCountBinding.inflate(inflater, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull ElectronicProcessModel.ChildModel item) {
            holder.binding.setModel(item);
            holder.binding.executePendingBindings();
        }
    }

    /** 输入项：直接输入数值 */
    private static class EnterBinder extends ItemViewBinder<ElectronicProcessModel.ChildModel, EnterBinder.Holder> {

        static class Holder extends RecyclerView.ViewHolder {
            final ItemElectronicEnterBinding binding;

            Holder(ItemElectronicEnterBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(ItemElectronicEnterBinding.inflate(inflater, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull ElectronicProcessModel.ChildModel item) {
            holder.binding.setChild(item);
            holder.binding.executePendingBindings();
        }
    }

    /** 一个节点：名称、完成状态，点击展开或收起 */
    private class ParentBinder extends ItemViewBinder<ElectronicProcessModel.ParentModel, ParentBinder.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ProcessTypeBinding binding;

            Holder(ProcessTypeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(ProcessTypeBinding.inflate(inflater, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull final ElectronicProcessModel.ParentModel item) {
            holder.binding.setParentItem(item);
            // The listener calls the outer activity's toggle, which is why ParentBinder is an
            // inner class and not static.
            holder.binding.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
            // The arrow turns 180 degrees while the node is expanded.
            holder.binding.expandImage.setRotation(item.getExpand() ? 180f : 0f);
            // The line above the node is hidden for adapter positions 0 and 1 and shown for every
            // later row.
            holder.binding.topLineView.setVisibility(getPosition(holder) <= 1 ? View.GONE : View.VISIBLE);
            holder.binding.executePendingBindings();
        }
    }
}
