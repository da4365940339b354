/*
 * Custom LinearLayout for one process node showing a name, a warning icon, an optional
 * single/double bridge switch and a RecyclerView of time entries, driven by data binding. Static
 * setters, whether called directly, through the Companion ViewBinder, or through the apply*
 * wrappers that call Companion, all end in private setters that update fields and child views, and
 * static getters hand state back for inverse binding. User edits flow the other way: the time
 * adapter's callbacks or the bridge popup update state, raise an edited flag and fire the matching
 * InverseBindingListener. The constructor has to create both adapters before applying XML
 * attributes, because several setters write into the time adapter.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.common.popup.BridgeSelectPopup;
import com.zenverio.goms.kmg.common.adapter.TimeNodeAdapter;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

public final class ElectronicTimeItemView extends LinearLayout {

    /**
     * Single shared ViewBinder; the static apply*, getTimeItemList, is*State and
     * getBridgeValueState helpers all route through it.
     */
    public static final ViewBinder Companion = new ViewBinder(null);

    /**
     * Fired only from the bridge popup, after the bridge edited flag has been set to true;
     * bridgeSelectListener is fired earlier, right after the new bridge value is applied.
     */
    private InverseBindingListener bridgeChangeListener;
    private InverseBindingListener bridgeSelectListener;
    /**
     * Bridge code read as an int by getBridgeText: 2 means double bridge and any other value,
     * including null and the -1 XML default, means single.
     */
    private Float bridge;
    private boolean isBridgeEdited;
    private boolean isEdited;
    private Integer nodeType;
    /**
     * The same list instance is handed to the MultiTypeAdapter, so it is only ever mutated in
     * place and never replaced.
     */
    private final ArrayList<ElectronicProcessModel.TimeModel> timeItems;
    private InverseBindingListener timeChangeListener;
    private TimeNodeAdapter timeAdapter;
    private MultiTypeAdapter adapter;
    private InverseBindingListener timeSelectListener;
    /**
     * Created lazily on the first findCachedView call and keyed by view id.
     */
    private HashMap viewCache;
    /**
     * Tri-state permission; only Boolean.TRUE lets the bridge popup change the value, so null
     * counts as denied.
     */
    private Boolean permissionEnable;

    /**
     * Each method forwards unchanged to the outer class's static method of the same name, so
     * calling through Companion has the same effect as calling the static directly.
     */
    public static final class ViewBinder {
        private ViewBinder() {
        }

        /**
         * Ignores its argument and delegates to the private constructor; Companion is built by
         * passing null.
         */
        public ViewBinder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<ElectronicProcessModel.TimeModel> getTimeItems(ElectronicTimeItemView electronicTimeItemView) {
            return ElectronicTimeItemView.getTimeItems(electronicTimeItemView);
        }

        public final void setTimeChangeListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
            ElectronicTimeItemView.setTimeChangeListener(electronicTimeItemView, listener);
        }

        public final void setEdited(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
            ElectronicTimeItemView.setEdited(electronicTimeItemView, bool);
        }

        public final void setBridgeValue(ElectronicTimeItemView electronicTimeItemView, Float f) {
            ElectronicTimeItemView.setBridgeValue(electronicTimeItemView, f);
        }

        public final void setNodeTypeValue(ElectronicTimeItemView electronicTimeItemView, Integer num) {
            ElectronicTimeItemView.setNodeTypeValue(electronicTimeItemView, num);
        }

        public final void setNodeNameValue(ElectronicTimeItemView electronicTimeItemView, String str) {
            ElectronicTimeItemView.setNodeNameValue(electronicTimeItemView, str);
        }

        public final void setTimeItems(ElectronicTimeItemView electronicTimeItemView, ArrayList<ElectronicProcessModel.TimeModel> arrayList) {
            ElectronicTimeItemView.setTimeItems(electronicTimeItemView, arrayList);
        }

        public final void setBridgeEditedValue(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
            ElectronicTimeItemView.setBridgeEditedValue(electronicTimeItemView, bool);
        }

        public final boolean isEditedFlag(ElectronicTimeItemView electronicTimeItemView) {
            return ElectronicTimeItemView.isEditedFlag(electronicTimeItemView);
        }

        public final void setTimeSelectListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
            ElectronicTimeItemView.setTimeSelectListener(electronicTimeItemView, listener);
        }

        public final boolean isBridgeEditedFlag(ElectronicTimeItemView electronicTimeItemView) {
            return ElectronicTimeItemView.isBridgeEditedFlag(electronicTimeItemView);
        }

        public final void setBridgeChangeListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
            ElectronicTimeItemView.setBridgeChangeListener(electronicTimeItemView, listener);
        }

        public final void setAutoFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
            ElectronicTimeItemView.setAutoFlag(electronicTimeItemView, bool);
        }

        public final Float getBridgeValue(ElectronicTimeItemView electronicTimeItemView) {
            return ElectronicTimeItemView.getBridgeValue(electronicTimeItemView);
        }

        public final void setHasInvalidFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
            ElectronicTimeItemView.setHasInvalidFlag(electronicTimeItemView, bool);
        }

        public final void setBridgeSelectListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
            ElectronicTimeItemView.setBridgeSelectListener(electronicTimeItemView, listener);
        }

        public final void setPermissionFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
            ElectronicTimeItemView.setPermissionFlag(electronicTimeItemView, bool);
        }
    }

    /**
     * Builds a new two-item list each time: index 0 is the single-bridge label and index 1 the
     * double-bridge label, matching the index mapping in the popup callback.
     */
    public static final ArrayList getBridgeTypes(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.getBridgeTypeList();
    }

    public static final void setBridgeSelectListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        electronicTimeItemView.bridgeSelectListener = listener;
    }

    public static final void setEdited(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        electronicTimeItemView.setIsEdited(bool);
    }

    public static final void setBridgeValue(ElectronicTimeItemView electronicTimeItemView, Float f) {
        electronicTimeItemView.setBridge(f);
    }

    public static final void setNodeTypeValue(ElectronicTimeItemView electronicTimeItemView, Integer num) {
        electronicTimeItemView.setNodeType(num);
    }

    public static final void setNodeNameValue(ElectronicTimeItemView electronicTimeItemView, String str) {
        electronicTimeItemView.setNodeName(str);
    }

    public static final void setTimeItems(ElectronicTimeItemView electronicTimeItemView, ArrayList arrayList) {
        electronicTimeItemView.setTimeList(arrayList);
    }

    /**
     * Takes a primitive and writes the field directly, unlike setBridgeEditedValue, which maps a
     * null Boolean to false.
     */
    public static final void setBridgeEditedFlag(ElectronicTimeItemView electronicTimeItemView, boolean z) {
        electronicTimeItemView.isBridgeEdited = z;
    }

    private final boolean isEdited() {
        return this.isEdited;
    }

    public static final String getBridgeLabel(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.getBridgeText();
    }

    public static final void setBridgeChangeListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        electronicTimeItemView.bridgeChangeListener = listener;
    }

    public static final void setBridgeEditedValue(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        electronicTimeItemView.setIsBridgeEdited(bool);
    }

    /**
     * Like the other apply* helpers, this only goes through Companion and ends in the same private
     * setter as the direct static method.
     */
    public static final void applyBridgeValue(ElectronicTimeItemView electronicTimeItemView, Float f) {
        Companion.setBridgeValue(electronicTimeItemView, f);
    }

    public static final void applyNodeType(ElectronicTimeItemView electronicTimeItemView, Integer num) {
        Companion.setNodeTypeValue(electronicTimeItemView, num);
    }

    public static final void applyNodeName(ElectronicTimeItemView electronicTimeItemView, String str) {
        Companion.setNodeNameValue(electronicTimeItemView, str);
    }

    public static final void applyTimeItems(ElectronicTimeItemView electronicTimeItemView, ArrayList<ElectronicProcessModel.TimeModel> arrayList) {
        Companion.setTimeItems(electronicTimeItemView, arrayList);
    }

    private final boolean isBridgeEdited() {
        return this.isBridgeEdited;
    }

    public static final Boolean getPermissionEnable(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.permissionEnable;
    }

    public static final void setTimeSelectListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        electronicTimeItemView.timeSelectListener = listener;
    }

    public static final void setAutoFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        electronicTimeItemView.setIsAuto(bool);
    }

    // Only node type 4 offers the bridge switch
    private final boolean hasSwitch() {
        Integer num = this.nodeType;
        return num != null && num.intValue() == 4;
    }

    public static final InverseBindingListener getBridgeSelectListener(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.bridgeSelectListener;
    }

    public static final void setTimeChangeListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        electronicTimeItemView.timeChangeListener = listener;
    }

    public static final void setHasInvalidFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        electronicTimeItemView.setHasInvalid(bool);
    }

    public static final InverseBindingListener getBridgeChangeListener(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.bridgeChangeListener;
    }

    public static final void applyTimeChangeListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        Companion.setTimeChangeListener(electronicTimeItemView, listener);
    }

    public static final void setPermissionFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        electronicTimeItemView.setPermissionEnable(bool);
    }

    public static final InverseBindingListener getTimeSelectListener(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.timeSelectListener;
    }

    public static final void applyTimeSelectListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        Companion.setTimeSelectListener(electronicTimeItemView, listener);
    }

    public static final void applyEditedFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        Companion.setEdited(electronicTimeItemView, bool);
    }

    public static final InverseBindingListener getTimeChangeListener(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.timeChangeListener;
    }

    public static final void applyBridgeChangeListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        Companion.setBridgeChangeListener(electronicTimeItemView, listener);
    }

    public static final void applyBridgeEditedFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        Companion.setBridgeEditedValue(electronicTimeItemView, bool);
    }

    private final Float getBridge() {
        return this.bridge;
    }

    /**
     * Truncates the float before comparing: 2.0f or 2.9f give the double-bridge label, while 1.0f,
     * 1.5f, -1.0f or null give the single one.
     */
    private final String getBridgeText() {
        String string;
        Float f = this.bridge;
        Integer valueOf = f != null ? Integer.valueOf((int) f.floatValue()) : null;
        if (valueOf == null || valueOf.intValue() != 2) {
            string = getContext().getString(R.string.single_bridge);
        } else {
            string = getContext().getString(R.string.double_bridge);
        }
        return string;
    }

    private final ArrayList<String> getBridgeTypeList() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getContext().getString(R.string.single_bridge));
        arrayList.add(getContext().getString(R.string.double_bridge));
        return arrayList;
    }

    /**
     * Returns a new list holding the same TimeModel objects, so callers can add or remove entries
     * without touching the adapter's backing list, but edits to the items themselves are shared.
     */
    private final ArrayList<ElectronicProcessModel.TimeModel> getTimeList() {
        ArrayList<ElectronicProcessModel.TimeModel> arrayList = new ArrayList<>();
        arrayList.addAll(this.timeItems);
        return arrayList;
    }

    public static final ArrayList getTimeItems(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.getTimeList();
    }

    public static final void applyBridgeSelectListener(ElectronicTimeItemView electronicTimeItemView, InverseBindingListener listener) {
        Companion.setBridgeSelectListener(electronicTimeItemView, listener);
    }

    public static final void applyAutoFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        Companion.setAutoFlag(electronicTimeItemView, bool);
    }

    public static final void applyHasInvalidFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        Companion.setHasInvalidFlag(electronicTimeItemView, bool);
    }

    public static final boolean isEditedFlag(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.isEdited();
    }

    public static final void applyPermissionFlag(ElectronicTimeItemView electronicTimeItemView, Boolean bool) {
        Companion.setPermissionFlag(electronicTimeItemView, bool);
    }

    public static final boolean isBridgeEditedFlag(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.isBridgeEdited();
    }

    public static final Float getBridgeValue(ElectronicTimeItemView electronicTimeItemView) {
        return electronicTimeItemView.getBridge();
    }

    public static final ArrayList<ElectronicProcessModel.TimeModel> getTimeItemList(ElectronicTimeItemView electronicTimeItemView) {
        return Companion.getTimeItems(electronicTimeItemView);
    }

    public static final boolean isEditedState(ElectronicTimeItemView electronicTimeItemView) {
        return Companion.isEditedFlag(electronicTimeItemView);
    }

    public static final boolean isBridgeEditedState(ElectronicTimeItemView electronicTimeItemView) {
        return Companion.isBridgeEditedFlag(electronicTimeItemView);
    }

    public static final Float getBridgeValueState(ElectronicTimeItemView electronicTimeItemView) {
        return Companion.getBridgeValue(electronicTimeItemView);
    }

    /**
     * Refreshes the switch label at once, so the text always reflects the stored bridge code; this
     * runs even when the switch is hidden.
     */
    private final void setBridge(Float f) {
        this.bridge = f;
        TextView textView = (TextView) findCachedView(R.id.tvSwitch);
        textView.setText(getBridgeText());
    }

    private final void setHasInvalid(Boolean bool) {
        ImageView imageView = (ImageView) findCachedView(R.id.imgWarning);
        // null hides the icon.
        imageView.setVisibility(Boolean.TRUE.equals(bool) ? View.VISIBLE : View.GONE);
    }

    private final void setIsAuto(Boolean bool) {
        // Passes the flag unchanged, null included, to the time adapter's edit-enable setting;
        // timeAdapter must already exist.
        this.timeAdapter.setEditEnable(bool);
    }

    private final void setIsBridgeEdited(Boolean bool) {
        this.isBridgeEdited = bool != null ? bool.booleanValue() : false;
    }

    /**
     * A null Boolean from binding counts as not edited.
     */
    private final void setIsEdited(Boolean bool) {
        this.isEdited = bool != null ? bool.booleanValue() : false;
    }

    private final void setNodeName(String str) {
        TextView textView = (TextView) findCachedView(R.id.tvNodeName);
        // The raw name is passed through StringUtil.toDisplayText before display, so null from an
        // unset XML attribute is handed to it as well.
        textView.setText(StringUtil.toDisplayText(str));
    }

    /**
     * Stores the type first so that both hasSwitch calls below read the new value; any type other
     * than 4 hides the switch.
     */
    private final void setNodeType(Integer num) {
        this.nodeType = num;
        TextView textView = (TextView) findCachedView(R.id.tvSwitch);
        textView.setVisibility(hasSwitch() ? View.VISIBLE : View.GONE);
        if (hasSwitch()) {
            ((TextView) findCachedView(R.id.tvSwitch)).setOnClickListener((OnClickListener) new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A fresh popup is built on every click, given the two labels and the label of
                    // the current bridge value.
                    BridgeSelectPopup bridgeSelectPopup = new BridgeSelectPopup();
                    TextView textView = (TextView) ElectronicTimeItemView.this.findCachedView(R.id.tvSwitch);
                    bridgeSelectPopup.show((View) textView, ElectronicTimeItemView.getBridgeTypes(ElectronicTimeItemView.this), ElectronicTimeItemView.getBridgeLabel(ElectronicTimeItemView.this), (BridgeSelectPopup.OnBridgeSelectListener) new BridgeSelectPopup.OnBridgeSelectListener() {
                        @Override
                        public void onSelected(int i) {
                            // Permission is checked only when an option is picked, so the popup
                            // still opens without permission and only the choice is refused.
                            if (Boolean.TRUE.equals(ElectronicTimeItemView.getPermissionEnable(ElectronicTimeItemView.this))) {
                                int bridgeType = 1;
                                // Index 0 maps to code 1 (single) and any other index to 2
                                // (double), so picking the second row stores 2.0f.
                                if (i != 0) {
                                    bridgeType = 2;
                                }
                                // Goes through the static setter so the switch label updates
                                // before the listeners run.
                                ElectronicTimeItemView.setBridgeValue(ElectronicTimeItemView.this, Float.valueOf((float) bridgeType));
                                // bridgeSelectListener fires before the edited flag is set, so a
                                // listener that reads isBridgeEdited at this point still sees the
                                // previous flag; bridgeChangeListener fires after it.
                                InverseBindingListener bridgeSelectListener = ElectronicTimeItemView.getBridgeSelectListener(ElectronicTimeItemView.this);
                                if (bridgeSelectListener != null) {
                                    bridgeSelectListener.onChange();
                                }
                                ElectronicTimeItemView.setBridgeEditedFlag(ElectronicTimeItemView.this, true);
                                InverseBindingListener bridgeChangeListener = ElectronicTimeItemView.getBridgeChangeListener(ElectronicTimeItemView.this);
                                if (bridgeChangeListener != null) {
                                    bridgeChangeListener.onChange();
                                }
                            } else {
                                // On denial the bridge value, edited flag and listeners are all
                                // left untouched.
                                ToastUtils.showToastThrottled(ElectronicTimeItemView.this.getContext().getString(R.string.no_permission_for_node));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The stored value gates the bridge popup, and the same value, null included, goes to the time
     * adapter's enter-enable setting.
     */
    private final void setPermissionEnable(Boolean bool) {
        this.permissionEnable = bool;
        this.timeAdapter.setEnterEnable(bool);
    }

    /**
     * Clears and refills the shared list instead of replacing it, so the adapter keeps its
     * reference; a null argument leaves the list empty, and passing three items shows exactly
     * those three.
     */
    private final void setTimeList(ArrayList<ElectronicProcessModel.TimeModel> arrayList) {
        this.timeItems.clear();
        if (arrayList != null) {
            this.timeItems.addAll(arrayList);
        }
        // A full refresh is used because the whole list content may have changed.
        this.adapter.notifyDataSetChanged();
    }

    public ElectronicTimeItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.timeItems = new ArrayList<>();
        // Inflates into this layout first; every findCachedView call below depends on these child
        // views existing.
        LayoutInflater.from(context).inflate(R.layout.view_electronic_time_item, this, true);
        this.adapter = new MultiTypeAdapter();
        this.timeAdapter = new TimeNodeAdapter();
        // The adapter renders the timeItems field itself, so setTimeList changes are visible after
        // notifyDataSetChanged.
        this.adapter.setItems(this.timeItems);
        this.adapter.register(ElectronicProcessModel.TimeModel.class, this.timeAdapter);
        // Both callbacks mark the view as edited; only a change to the list itself also fires
        // timeChangeListener, after timeSelectListener.
        this.timeAdapter.setOnTimeChangeListener(new TimeNodeAdapter.OnTimeChangeListener() {
            @Override
            public void onTimeEdited() {
                setEdited(ElectronicTimeItemView.this, true);
                InverseBindingListener timeSelectListener = ElectronicTimeItemView.getTimeSelectListener(ElectronicTimeItemView.this);
                if (timeSelectListener != null) {
                    timeSelectListener.onChange();
                }
            }

            @Override
            public void onTimeListChanged() {
                setEdited(ElectronicTimeItemView.this, true);
                InverseBindingListener timeSelectListener = ElectronicTimeItemView.getTimeSelectListener(ElectronicTimeItemView.this);
                if (timeSelectListener != null) {
                    timeSelectListener.onChange();
                }
                InverseBindingListener timeChangeListener = ElectronicTimeItemView.getTimeChangeListener(ElectronicTimeItemView.this);
                if (timeChangeListener != null) {
                    timeChangeListener.onChange();
                }
            }
        });
        // The adapter is attached before the attributes are read, so setTimeList calls made later
        // refresh a RecyclerView that is already wired.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setAdapter(this.adapter);
        // Attribute defaults are node type -1 (switch hidden), bridge -1 (single label), warning
        // hidden, permission granted, auto off and not edited.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ElectronicTimeItemView);
        try {
            setNodeType(Integer.valueOf(obtainStyledAttributes.getInt(R.styleable.ElectronicTimeItemView_etiNodeType, -1)));
            setBridge(Float.valueOf(obtainStyledAttributes.getFloat(R.styleable.ElectronicTimeItemView_etiBridge, -1.0f)));
            setHasInvalid(Boolean.valueOf(obtainStyledAttributes.getBoolean(R.styleable.ElectronicTimeItemView_etiHasInvalid, false)));
            setNodeName(obtainStyledAttributes.getString(R.styleable.ElectronicTimeItemView_etiNodeName));
            setPermissionEnable(Boolean.valueOf(obtainStyledAttributes.getBoolean(R.styleable.ElectronicTimeItemView_etiPermissionEnable, true)));
            setIsAuto(Boolean.valueOf(obtainStyledAttributes.getBoolean(R.styleable.ElectronicTimeItemView_etiIsAuto, false)));
            setIsEdited(Boolean.valueOf(obtainStyledAttributes.getBoolean(R.styleable.ElectronicTimeItemView_etiIsEdited, false)));
        } finally {
            // Recycled in finally, so the TypedArray is released even if one of the setters
            // throws.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Lazily caches findViewById results by id; a missing id is stored as null, but since a null
     * lookup triggers a new search, the miss is never served from the cache.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
