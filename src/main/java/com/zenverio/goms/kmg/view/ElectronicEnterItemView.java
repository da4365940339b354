/*
 * Shows a labelled numeric entry row with a name, a value field and a unit. The constructor
 * inflates the layout, then applies initial values from XML attributes. Static setters and readers
 * take the view as their first argument and forward through the nested Companion to private
 * members. When the user types in the value field, the row is marked edited and the value and unit
 * InverseBindingListeners are notified. Values set from code go through setEditValue, which
 * silences that watcher. Child views are looked up by id once and then kept in a map.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ElectronicEnterItemView extends FrameLayout {

    public static final Companion Companion = new Companion();

    /**
     * Set true by the text watcher when the user changes the value, and otherwise changed only
     * through setIsEdited. It stays false for values set from code, because the watcher is
     * silenced while they are written.
     */
    private boolean edited;
    // false while the value is set from code, so the listeners are not notified
    private boolean valueChangeEnabled = true;
    /**
     * Called from the value field's watcher after each user edit, this one first and then
     * unitListener. Both stay null until set through Companion.
     */
    private InverseBindingListener valueListener;
    private InverseBindingListener unitListener;

    /**
     * Maps a view id (boxed Integer) to the child View found by findCachedView, and is created on
     * first use.
     */
    private HashMap viewCache;

    /**
     * Null counts as false, so a null from binding leaves the row not edited.
     */
    private final void setIsEdited(@Nullable Boolean edited) {
        this.edited = edited != null ? edited : false;
    }

    private final boolean isEdited() {
        return this.edited;
    }

    private final void setNodeName(@Nullable String nodeName) {
        ((TextView) findCachedView(R.id.tvNodeName)).setText(StringUtil.nullToEmpty(nodeName));
    }

    private final void setUnit(@Nullable String unitName) {
        ((TextView) findCachedView(R.id.tvUnit)).setText(StringUtil.nullToEmpty(unitName));
    }

    /**
     * Null leaves both the field and the click handler untouched. False disables the value field
     * and makes a tap on the row show the no-permission toast, rate-limited by showToastThrottled.
     * True enables the field and removes the row's click listener.
     */
    private final void setPermissionEnable(@Nullable Boolean enabled) {
        if(null != enabled) {
            ((EditText) findCachedView(R.id.editValue)).setEnabled(enabled);
            setOnClickListener(!enabled ? (OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    ToastUtils.showToastThrottled(getContext().getString(R.string.no_permission_for_node));
                }
            }) : null);
        }
    }

    /**
     * Empty text reads as null. Any other text goes through Float.parseFloat exactly as entered,
     * and text that is not a complete number reads as null.
     */
    private final Float getEditValue() {
        EditText editValue = (EditText) findCachedView(R.id.editValue);
        try {
            return editValue.getText().toString().length() > 0 ? Float.parseFloat(editValue.getText().toString()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only positive values are shown; null, zero and negatives clear the field. For example, the
     * -1 default from XML leaves it empty and 2.5 shows "2.5". The flag is cleared around setText
     * so the watcher neither marks the row edited nor notifies listeners.
     */
    public final void setEditValue(@Nullable Float editValue) {
        valueChangeEnabled = false;
        String displayText = editValue != null && editValue > 0 ? String.valueOf(editValue) : "";
        ((EditText) findCachedView(R.id.editValue)).setText(displayText);
        valueChangeEnabled = true;
    }

    /**
     * Looks the view up by id once and returns the stored View on later calls. A lookup that finds
     * nothing stores null, so it is repeated on the next call. It needs the layout to be inflated
     * first, which the constructor does before anything else.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View)viewCache.get(viewId);
        if (null == cachedView) {
            cachedView = findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    public ElectronicEnterItemView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);

        // 初始化，后setEditValue用到
        LayoutInflater.from(context).inflate(R.layout.view_electronic_enter_item, this, true);

        // 以下可能引发后继contentView的set，因此必须放到前面的过程后
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ElectronicEnterItemView);
        // Unset attributes give an empty
        // name and unit, an empty value, an enabled field and a row that is not edited.
        try {
            this.setNodeName(typedArray.getString(R.styleable.ElectronicEnterItemView_eeiNodeName));
            // The -1 default is not positive, so setEditValue shows an empty field when the
            // attribute is missing.
            this.setEditValue(typedArray.getFloat(R.styleable.ElectronicEnterItemView_eeiEditValue, -1F));
            this.setPermissionEnable(typedArray.getBoolean(R.styleable.ElectronicEnterItemView_eeiPermissionEnable, true));
            this.setIsEdited(typedArray.getBoolean(R.styleable.ElectronicEnterItemView_eeiIsEdited, false));
            this.setUnit(typedArray.getString(R.styleable.ElectronicEnterItemView_eeiUnit));

        } finally {
            // Recycled in finally so the TypedArray is returned even if one of the setters throws.
            typedArray.recycle();
        }

        // 注册监听
        ((TextView) findCachedView(R.id.tvUnit)).setOnClickListener((OnClickListener) (new OnClickListener() {
            // A tap on the unit label moves focus into the value field, opens the soft keyboard
            // and puts the cursor after the last character.
            public final void onClick(View it) {
                EditText editValue = (EditText) findCachedView(R.id.editValue);
                editValue.requestFocus();
                StringUtil.showSoftKeyboard(editValue);
                editValue.setSelection(editValue.getText().length());
            }
        }));
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                // False only while setEditValue writes the field, so only user edits get past
                // here.
                if(valueChangeEnabled) {
                    setIsEdited(true);

                    // Each listener is read into a local, checked for null and called once per
                    // change. Both listeners fire on every user change to the value text.
                    InverseBindingListener valueListener = ElectronicEnterItemView.this.valueListener;
                    if (valueListener != null) {
                        valueListener.onChange();
                    }
                    InverseBindingListener unitListener = ElectronicEnterItemView.this.unitListener;
                    if (unitListener != null) {
                        unitListener.onChange();
                    }
                }
            }
        };
        ((EditText) findCachedView(R.id.editValue)).addTextChangedListener(textWatcher);
    }

    /**
     * Each static form forwards to Companion, whose access as a nested class reaches the private
     * setters and fields.
     */
    public static final void setUnitListener(@NotNull ElectronicEnterItemView view, @NotNull InverseBindingListener listener) {
        Companion.setUnitListener(view, listener);
    }

    public static final void setIsEdited(@NotNull ElectronicEnterItemView view, @Nullable Boolean isEdited) {
        Companion.setIsEdited(view, isEdited);
    }

    public static final void setNodeName(@NotNull ElectronicEnterItemView view, @Nullable String nodeName) {
        Companion.setNodeName(view, nodeName);
    }

    public static final void setValueListener(@NotNull ElectronicEnterItemView view, @NotNull InverseBindingListener listener) {
        Companion.setValueListener(view, listener);
    }

    public static final void setPermissionEnable(@NotNull ElectronicEnterItemView view, @Nullable Boolean enabled) {
        Companion.setPermissionEnable(view, enabled);
    }

    public static final void setUnit(@NotNull ElectronicEnterItemView view, @Nullable String unitName) {
        Companion.setUnit(view, unitName);
    }

    /**
     * Returns the parsed field value, or null in the cases getEditValue describes.
     */
    @Nullable
    public static final Float readEditValue(@NotNull ElectronicEnterItemView view) {
        return Companion.readEditValue(view);
    }

    public static final boolean isEdited(@NotNull ElectronicEnterItemView view) {
        return Companion.isEdited(view);
    }

    /**
     * Holds the working forms of the static methods; its constructor is private and the Companion
     * field is its only instance.
     */
    public static final class Companion {
        @Nullable
        public final Float readEditValue(@NotNull ElectronicEnterItemView view) {
            return view.getEditValue();
        }

        public final void setPermissionEnable(@NotNull ElectronicEnterItemView view, @Nullable Boolean enabled) {
            view.setPermissionEnable(enabled);
        }

        public final void setUnit(@NotNull ElectronicEnterItemView view, @Nullable String unitName) {
            view.setUnit(unitName);
        }

        public final void setNodeName(@NotNull ElectronicEnterItemView view, @Nullable String nodeName) {
            view.setNodeName(nodeName);
        }

        public final void setIsEdited(@NotNull ElectronicEnterItemView view, @Nullable Boolean isEdited) {
            view.setIsEdited(isEdited);
        }

        public final boolean isEdited(@NotNull ElectronicEnterItemView view) {
            return view.isEdited();
        }

        public final void setUnitListener(@NotNull ElectronicEnterItemView view, @NotNull InverseBindingListener listener) {
            view.unitListener = listener;
        }

        public final void setValueListener(@NotNull ElectronicEnterItemView view, @NotNull InverseBindingListener listener) {
            view.valueListener = listener;
        }

        private Companion() {
        }

    }
}
