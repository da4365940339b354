/*
 * Shows draft tasks as swipeable rows, with a single item provider doing all the row binding. Each
 * row shows the task's qualifications, a level colour and a status badge from TalentDataManager.
 * Tapping the content opens the task detail screen, and the delete button passes the task id to a
 * DeleteTaskListener set from outside. The adapter's view type and the provider's view type are
 * both 18, which is how the provider delegate routes every item to that provider.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zenverio.goms.kmg.binding.ItemDraftBoxBinding;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;
import com.zenverio.goms.kmg.module.talent.ui.TaskDetailActivity;
import com.zenverio.goms.pvg.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class AdapterDraftBox extends MultipleItemRvAdapter {

    public static final Companion Companion;

    static {
        Companion = new Companion(null);
    }
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private DeleteTaskListener listener;

    public AdapterDraftBox() {
        // The adapter starts with no data list. finishInitialize sets up the provider delegate and
        // calls registerItemProvider, so it has to run here, before any row is bound.
        super(null);
        finishInitialize();
    }

    public int getViewType(Object item) {
        return this.resolveViewType((TaskDetailModel) item);
    }

    protected int resolveViewType(TaskDetailModel model) {
        // Every item maps to type 18. This must equal DraftBoxItemProvider.viewType(), or the
        // delegate finds no provider for the row.
        return 18;
    }

    public final DeleteTaskListener getListener() {
        return listener;
    }

    public final void setListener(DeleteTaskListener listener) {
        this.listener = listener;
    }

    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DraftBoxItemProvider());
    }

    public final class DraftBoxItemProvider extends BaseItemProvider<TaskDetailModel, BaseViewHolder> {


        /**
         * Overwritten on each convert call, so it only refers to the row bound most recently. The
         * click listeners below capture taskDetailModel, not this field.
         */
        private ItemDraftBoxBinding binding;

        @Override
        public void convert(BaseViewHolder baseViewHolder, TaskDetailModel taskDetailModel, int i) {
            binding = (ItemDraftBoxBinding) DataBindingUtil.bind(baseViewHolder.itemView);
            binding.setTaskDetail(taskDetailModel);
            // Rows are recycled, so a swipe left open on an earlier item is closed without
            // animation before swiping is enabled again.
            binding.swipeLayout.close(false);
            binding.swipeLayout.setSwipeEnabled(true);

            //资质
            List<String> qualifications = taskDetailModel != null ? taskDetailModel.getQualifications_name() : null;
            // With a null or empty list, the qualification text is cleared for this row.
            if (qualifications != null && !qualifications.isEmpty()) {
                // Names are joined with "、", with no limit (-1), after the resource prefix. For
                // example ["A","B"] becomes prefix + "A、B".
                binding.tvTaskItemQualification.setText((mContext.getResources().getString(R.string.qualifications_name) + (taskDetailModel != null && taskDetailModel.getQualifications_name() != null ? CollectionsKt.joinToString(taskDetailModel.getQualifications_name(), "、", "",
                        "", -1, "...", null) : null)));
            } else {
                binding.tvTaskItemQualification.setText("");
            }
            //等级
            binding.scoreLevelText.setTextColor(TalentDataManager.Companion.getInstance().getLevelColor(taskDetailModel != null ? taskDetailModel.getLevel() : null, mContext));
            //状态
            binding.tvTaskItemStatus.setBackground(TalentDataManager.Companion.getInstance().getStatusBackground(taskDetailModel != null ? taskDetailModel.getTask_status() : null, mContext));
            binding.tvTaskItemStatus.setText(TalentDataManager.Companion.getInstance().getStatusLabel(taskDetailModel != null ? taskDetailModel.getTask_status() : null, mContext));
            //详情
            binding.layoutContent.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The task id is null when the model is null. The final true is passed through
                    // unchanged to TaskDetailActivity.getIntent.
                    mContext.startActivity(TaskDetailActivity.getIntent(mContext, taskDetailModel != null ? taskDetailModel.getTask_id() : null, true));
                }
            });
            //删除
            binding.btnDelete.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The listener is read at click time, so a listener set after the row was
                    // bound is still used.
                    DeleteTaskListener mListener = getListener();
                    if (mListener != null)
                        mListener.deleteTask(taskDetailModel != null ? taskDetailModel.getTask_id() : null);
                }
            });
        }

        @Override
        public int layout() {
            return R.layout.item_draf_box;
        }

        @Override
        public int viewType() {
            return 18;
        }
    }

    public interface DeleteTaskListener {
        void deleteTask(String taskId);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
