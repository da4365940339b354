package com.zenverio.goms.kmg.util;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.TreeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表（TreeViewModel）的展开、收起和箭头旋转动画。
 * <p>
 * 展开收起按节点调用时的状态进行：节点已展开（getExpand() 为 true）时移除它下面可见的各行，
 * 否则把它的子节点（连同已展开子节点的后代）插到它后面。调用方在调用之后再翻转节点的 expand。
 */
public final class ExpandAnimations {

    /** 箭头旋转的时长（毫秒） */
    private static final long ROTATE_DURATION = 200L;

    private ExpandAnimations() {
    }

    /** 展开或收起一个节点：各方法都按节点当前的 expand 状态切换 */
    public interface ExpandHideListener {
        void expand(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position);

        void collapse(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position);

        void hide(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position);

        void onExpand(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position);

        void onHide(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position);
    }

    /** 树形列表的监听（数据分析的保障管控） */
    public static final class TreeListenerFactory {
        private TreeListenerFactory() {
        }

        public static ExpandHideListener create() {
            return ExpandAnimations.create();
        }
    }

    public static ExpandHideListener create() {
        return new ToggleListener();
    }

    /** 箭头从 from 度转到 to 度 */
    public static void rotate(View view, float from, float to) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(ROTATE_DURATION);
        animator.start();
    }

    private static final class ToggleListener implements ExpandHideListener {

        private void toggle(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position) {
            if (position < 0 || position >= items.size()) {
                position = items.indexOf(model);
                if (position < 0) {
                    return;
                }
            }
            if (model.getExpand()) {
                int count = TreeViewModel.Companion.getChildCountForHide(model);
                count = Math.min(count, items.size() - position - 1);
                for (int i = 0; i < count; i++) {
                    items.remove(position + 1);
                }
                if (count > 0) {
                    adapter.notifyItemRangeRemoved(position + 1, count);
                }
            } else {
                List<TreeViewModel> visible = new ArrayList<>();
                ArrayList<? extends TreeViewModel> children = model.getChildren();
                if (children != null) {
                    for (TreeViewModel child : children) {
                        addVisible(child, visible);
                    }
                }
                if (!visible.isEmpty()) {
                    items.addAll(position + 1, visible);
                    adapter.notifyItemRangeInserted(position + 1, visible.size());
                }
            }
            adapter.notifyItemChanged(position);
        }

        private void addVisible(TreeViewModel node, List<TreeViewModel> out) {
            out.add(node);
            if (node.getExpand() && node.getChildren() != null) {
                for (TreeViewModel child : node.getChildren()) {
                    addVisible(child, out);
                }
            }
        }

        @Override
        public void expand(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position) {
            toggle(adapter, items, model, position);
        }

        @Override
        public void collapse(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position) {
            toggle(adapter, items, model, position);
        }

        @Override
        public void hide(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position) {
            toggle(adapter, items, model, position);
        }

        @Override
        public void onExpand(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position) {
            toggle(adapter, items, model, position);
        }

        @Override
        public void onHide(RecyclerView.Adapter<?> adapter, ArrayList<TreeViewModel> items, TreeViewModel model, int position) {
            toggle(adapter, items, model, position);
        }
    }
}
