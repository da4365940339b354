/*
 * Shows one countable node as a name, a warning icon, a unit, an editable numeric count with minus
 * and plus buttons, and an optional list of time entries. Binding code reaches the private state
 * through the static bind and read methods, which all delegate to the shared ViewAccessor. The
 * count reaches the view three ways: setCount from binding or the buttons, and direct typing in
 * the EditText. Button presses and typing mark the view as edited and fire the primary and
 * secondary listeners so the count and edited flag are read back. The model also decides whether
 * editing is allowed and is passed on to the time-list adapter.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.InverseBindingListener;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.common.adapter.TimeNodeAdapter;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ElectronicCountItemView extends LinearLayout {

    /**
     * Single shared instance; its constructor is private, so the static methods below are the only
     * callers.
     */
    public static final ViewAccessor accessor = new ViewAccessor();

    /**
     * False while the view writes the EditText itself, so afterTextChanged ignores that change and
     * does not mark the count as edited.
     */
    private boolean countWatchEnabled = true;

    /**
     * Kept at zero or above: setCount clamps negatives and typed input goes through Math.max(0F,
     * ...).
     */
    private float count;
    /**
     * Also the adapter's item list once created, so it is refilled in place rather than replaced.
     */
    private ArrayList<ElectronicProcessModel.TimeModel> timeList;
    private boolean isEdited;
    private ElectronicProcessModel.ChildModel model;
    private InverseBindingListener primaryListener;
    private InverseBindingListener secondaryListener;
    private InverseBindingListener tertiaryListener;

    private MultiTypeAdapter adapter;
    private TimeNodeAdapter timeAdapter;

    /**
     * A null value counts as not allowed, because every check uses Boolean.TRUE.equals.
     */
    private Boolean entryEnabled;

    /**
     * Maps a view id to its View so repeated lookups skip findViewById.
     */
    private HashMap viewCache;

    public ElectronicCountItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_electronic_count_item, this, true);
        ((ImageButton) findViewCached(R.id.btnSubtract)).setOnClickListener(v -> {
            // Without entry permission the press only shows a toast and leaves the count alone.
            if (Boolean.TRUE.equals(entryEnabled)) {
                // Nothing happens at zero; a step larger than the count is clamped by setCount,
                // e.g. 0.5 minus a default step of 1 gives -0.5, stored as 0.
                if (getCountValue() > 0) {
                    setCount(getCountValue() - (model != null && model.getPlus_or_minus() != null ? model.getPlus_or_minus() : 1F));
                    setIsEdited(true);
                    if (primaryListener != null) primaryListener.onChange();
                    if (secondaryListener != null) secondaryListener.onChange();
                    EditText editCount = (EditText) findViewCached(R.id.editCount);
                    // setText moves the cursor back to the start, so it is placed after the last
                    // character again.
                    editCount.setSelection(editCount.getText().length());
                }
            } else {
                Toast.makeText(getContext(), R.string.no_permission_for_node, Toast.LENGTH_SHORT).show();
            }
        });

        ((ImageButton) findViewCached(R.id.btnAdd)).setOnClickListener(v -> {
            if (Boolean.TRUE.equals(entryEnabled)) {
                // The step is the model's plus_or_minus value, or 1 when there is no model or no
                // value.
                setCount(getCountValue() + (model != null && model.getPlus_or_minus() != null ? model.getPlus_or_minus() : 1F));
                setIsEdited(true);
                if (primaryListener != null) primaryListener.onChange();
                if (secondaryListener != null) secondaryListener.onChange();
                EditText editCount = (EditText) findViewCached(R.id.editCount);
                editCount.setSelection(editCount.getText().length());
            } else {
                Toast.makeText(getContext(), R.string.no_permission_for_node, Toast.LENGTH_SHORT).show();
            }

        });

        ((EditText) findViewCached(R.id.editCount)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text written by setCount, and turns the guard off while handling so
                // nothing inside re-enters this path.
                if (isCountWatchEnabled()) {
                    setCountWatchEnabled(false);

                    // Empty text stores 0; the text itself is not reformatted, so the user keeps
                    // what they typed.
                    try {
                        //先赋值count
                        setCountValue(Math.max(0F, s != null && s.length() > 0 ? Float.parseFloat(s.toString()) : 0F));
                        //再标记为已编辑
                        setIsEdited(true);
                        // Fired after the value and flag are set so the listeners read the new
                        // state.
                        if (primaryListener != null) primaryListener.onChange();
                        if (secondaryListener != null) secondaryListener.onChange();

                        setCountWatchEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Text that does not parse as a number leaves count at its previous value;
                        // the guard must still be switched back on or later typing would be
                        // ignored.
                        setCountWatchEnabled(true);
                    }
                }
            }
        });
    }


    private final boolean isCountWatchEnabled() {
        return countWatchEnabled;
    }

    private final void setCountWatchEnabled(boolean z) {
        countWatchEnabled = z;
    }

    private final boolean isEdited() {
        return isEdited;
    }

    private final float getCountValue() {
        return count;
    }

    private final void setCountValue(float f) {
        count = f;
    }

    /**
     * Entry points for binding code; each forwards to the matching ViewAccessor method.
     */
    public static final void bindModel(ElectronicCountItemView view, ElectronicProcessModel.ChildModel childModel) {
        accessor.bindModel(view, childModel);
    }

    public static final void bindIsEdited(ElectronicCountItemView view, Boolean bool) {
        accessor.bindIsEdited(view, bool);
    }

    public static final void bindCount(ElectronicCountItemView view, Float f) {
        accessor.bindCount(view, f);
    }

    public static final void bindTimeList(ElectronicCountItemView view, ArrayList<ElectronicProcessModel.TimeModel> arrayList) {
        accessor.bindTimeList(view, arrayList);
    }

    public static final void bindSecondaryListener(ElectronicCountItemView view, InverseBindingListener listener) {
        accessor.bindSecondaryListener(view, listener);
    }

    public static final void bindTertiaryListener(ElectronicCountItemView view, InverseBindingListener listener) {
        accessor.bindTertiaryListener(view, listener);
    }

    public static final void bindPrimaryListener(ElectronicCountItemView view, InverseBindingListener listener) {
        accessor.bindPrimaryListener(view, listener);
    }

    /**
     * Read side of two-way binding, used after the listeners fire to pull the current values out.
     */
    public static final Float readCount(ElectronicCountItemView view) {
        return accessor.readCount(view);
    }

    public static final ArrayList<ElectronicProcessModel.TimeModel> readTimeList(ElectronicCountItemView view) {
        return accessor.readTimeList(view);
    }

    public static final boolean readIsEdited(ElectronicCountItemView view) {
        return accessor.readIsEdited(view);
    }

    /**
     * Holds the code that touches the view's private setters, getters and listener fields.
     */
    public static final class ViewAccessor {

        private ViewAccessor() {
        }

        public final void bindCount(ElectronicCountItemView view, Float f) {
            view.setCount(f);
        }

        public final void bindIsEdited(ElectronicCountItemView view, Boolean bool) {
            view.setIsEdited(bool);
        }

        public final void bindModel(ElectronicCountItemView view, ElectronicProcessModel.ChildModel childModel) {
            view.setModel(childModel);
        }

        public final void bindTimeList(ElectronicCountItemView view, ArrayList<ElectronicProcessModel.TimeModel> arrayList) {
            view.setTimeList(arrayList);
        }

        public final Float readCount(ElectronicCountItemView view) {
            return view.getCount();
        }

        public final ArrayList<ElectronicProcessModel.TimeModel> readTimeList(ElectronicCountItemView view) {
            return view.getTimeList();
        }

        public final boolean readIsEdited(ElectronicCountItemView view) {
            return view.isEdited();
        }

        /**
         * Only stored here; the view calls it after button presses and typing.
         */
        public final void bindPrimaryListener(ElectronicCountItemView view, InverseBindingListener listener) {
            view.primaryListener = listener;
        }

        public final void bindSecondaryListener(ElectronicCountItemView view, InverseBindingListener listener) {
            view.secondaryListener = listener;
        }

        public final void bindTertiaryListener(ElectronicCountItemView view, InverseBindingListener listener) {
            view.tertiaryListener = listener;
        }
    }

    /**
     * Null is stored as 0 and negatives as 0; the guard is off around setText so writing the
     * formatted text is not taken as user input.
     */
    private final void setCount(Float f) {
        countWatchEnabled = false;
        count = f != null ? f.floatValue() : 0F;
        if (count < 0) {
            count = 0F;
        }
        ((EditText) findViewCached(R.id.editCount)).setText(formatCount(count));
        // Turned back on even though setText already ran the watcher, so the next keystroke is
        // handled normally.
        countWatchEnabled = true;
    }

    private final Float getCount() {
        return count;
    }

    // returns a copy so callers cannot modify the adapter's backing list
    private final ArrayList<ElectronicProcessModel.TimeModel> getTimeList() {
        // The copy is shallow: the TimeModel objects are shared with the adapter's list.
        if (timeList != null) {
            ArrayList<ElectronicProcessModel.TimeModel> list = new ArrayList<>();
            list.addAll(timeList);
            return list;
        }
        // Null until a non-empty list has been bound at least once.
        return null;
    }

    private final void setIsEdited(Boolean bool) {
        // A null binding value resets the flag to false.
        isEdited = bool != null ? bool.booleanValue() : false;
    }

    /**
     * The time adapter exists only after the first non-empty setTimeList. If the model is bound
     * before that, the adapter receives the entry and auto flags when it is created.
     */
    private final void setModel(ElectronicProcessModel.ChildModel childModel) {
        // Also shows the warning icon only when has_invalid is true, and the time list only when
        // data_type is 3.
        this.model = childModel;

        ((TextView) findViewCached(R.id.tvNodeName)).setText(StringUtil.toDisplayText(childModel != null ? childModel.getName() : null));
        ((ImageView) findViewCached(R.id.imgWarning)).setVisibility(Boolean.TRUE.equals(childModel != null ? childModel.getHas_invalid() : null) ? View.VISIBLE : View.GONE);
        ((RecyclerView) findViewCached(R.id.recyclerView)).setVisibility(childModel != null && childModel.getData_type() == 3 ? View.VISIBLE : View.GONE);
        //是否可编辑
        entryEnabled = childModel != null ? childModel.getEntry_enable() : null;
        // No adapter exists until setTimeList creates it; creation copies the same two flags from
        // the model stored above.
        if (timeAdapter != null) {
            timeAdapter.setEnterEnable(childModel != null ? childModel.getEntry_enable() : null);
        }
        if (timeAdapter != null) {
            timeAdapter.setEditEnable(childModel != null ? childModel.is_auto() : null);
        }
        ((TextView) findViewCached(R.id.tvUnit)).setText(StringUtil.toDisplayText(childModel != null ? childModel.getUnit_type() : null));
        ((EditText) findViewCached(R.id.editCount)).setEnabled(Boolean.TRUE.equals(entryEnabled));
    }

    private final void setTimeList(ArrayList<ElectronicProcessModel.TimeModel> arrayList) {
        // The adapter, its binder and the backing list are created once, on the first non-empty
        // list; a null or empty list before that changes nothing.
        if (arrayList != null && !arrayList.isEmpty()) {
            if (adapter == null || timeList == null) {
                timeList = new ArrayList<>();
                adapter = new MultiTypeAdapter();
                timeAdapter = new TimeNodeAdapter();
                timeAdapter.setEnterEnable(model != null ? model.getEntry_enable() : null);
                timeAdapter.setEditEnable(model != null ? model.is_auto() : null);
                // The adapter holds timeList itself, so the clear and refill below show up after
                // notifyDataSetChanged.
                adapter.register(ElectronicProcessModel.TimeModel.class, (ItemViewBinder) timeAdapter);
                adapter.setItems((List<?>) timeList);
                ((RecyclerView) findViewCached(R.id.recyclerView)).setAdapter(adapter);
            }
        }

        // After the adapter exists, an empty or null list clears the entries instead of keeping
        // the old ones.
        if (timeList != null) {
            timeList.clear();
        }
        if (arrayList != null) {
            for (ElectronicProcessModel.TimeModel timeModel : arrayList) {
                if (timeList != null) {
                    timeList.add(timeModel);
                }
            }
        }
        // Whole refresh, because the list was cleared and refilled rather than changed item by
        // item.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private final String formatCount(float f) {
        // Keeps at most one decimal digit and drops a trailing .0, e.g. 3.0 shows as "3" and 1.26
        // as "1.3"; the stored count keeps its full value.
        String format = new DecimalFormat("##########.#").format(Float.valueOf(f));
        return format;
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A missing id is stored as null, so it is looked up again on the next call.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
