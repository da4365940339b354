/*
 * Resolves data binding for the module's two binding layouts. A layout resource id is mapped to a
 * local code, the view's tag is checked against the tag expected for that layout, and the matching
 * binding class is built. LayoutTags maps tag strings back to layout ids, and collectDependencies
 * supplies the library's base mapper.
 */
package com.zenverio.goms.task;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.zenverio.goms.task.databinding.TaskActivityTaskBinding;
import com.zenverio.goms.task.databinding.TaskFragmentTaskListBaseBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskDataBinderMapper extends DataBinderMapper {

    private static final int LAYOUT_TASKACTIVITYTASK        = 1;
    private static final int LAYOUT_TASKFRAGMENTTASKLISTBASE = 2;
    /**
     * Maps layout resource ids to the local codes above. SparseIntArray.get returns 0 for unknown
     * ids, which is why callers test for a value above 0.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(2);

    public TaskDataBinderMapper() {
    }

    static {
        layoutCodes.put(R.layout.task_activity_task, LAYOUT_TASKACTIVITYTASK);
        layoutCodes.put(R.layout.task_fragment_task_list_base, LAYOUT_TASKFRAGMENTTASKLISTBASE);

    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag yields 0, meaning no layout.
        if (tag == null) return 0;


        Integer tmp = TaskDataBinderMapper.LayoutTags.tagToLayoutId.get(tag);
        return tmp == null ? 0 : tmp;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: the id of task_activity_task maps to 1, and the view's tag must then equal that
        // layout's tag ending in _0, or an IllegalArgumentException is thrown. An id missing from
        // the table maps to 0, and the method returns null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch (localizedLayoutId) {
                    case LAYOUT_TASKACTIVITYTASK:
                        if ("layout/task_activity_task_0".equals(tag)) {
                            return new TaskActivityTaskBinding(component, view);
                        }

                        throw new IllegalArgumentException("The tag for task_activity_task is invalid. Received: " + tag);
                    case LAYOUT_TASKFRAGMENTTASKLISTBASE:
                        if ("layout/task_fragment_task_list_base_0".equals(tag)) {
                            return new TaskFragmentTaskListBaseBinding(component, view);
                        }

                        throw new IllegalArgumentException("The tag for task_fragment_task_list_base is invalid. Received: " + tag);
                }
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null. For a known layout only the first view's tag is
        // checked, and the result is null either way.
        if (views != null && views.length != 0) {
            int localizedLayoutId = layoutCodes.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Adds the library's base adapters mapper as the single dependency.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    private static class LayoutTags {
        /**
         * The keys are the same exact tag strings that getDataBinder checks.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(2);

        private LayoutTags() {
        }

        static {
            tagToLayoutId.put("layout/task_activity_task_0", R.layout.task_activity_task);
            tagToLayoutId.put("layout/task_fragment_task_list_base_0", R.layout.task_fragment_task_list_base);
        }
    }
}
