/*
 * Shows one service row of a flight-delay bill with first-class and economy-class consumption,
 * each a ConsumeModel holding a person count and a price. View mode shows "count, description,
 * price" for each class plus a total in yuan. Edit mode shows input fields for the two counts
 * instead. Binding pushes models in through the static setters, which forward through Companion to
 * private members. It reads them back through readFirstClass and readEconomyClass, which copy any
 * entered count into the held model. Text watchers added on the first switch to edit mode notify
 * the class listeners on user edits; the setters silence them while writing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ElectronicServiceItemView extends LinearLayout {
    public static final Companion Companion = new Companion();
    /**
     * The same object passed to setEconomyClass; getEconomyClass writes an entered count into it.
     */
    @Nullable
    private FlightDelayBillModel.ConsumeModel economyClass;
    /**
     * Read by both class getters and by setIsLastItem; the getters parse entered counts only while
     * this is true.
     */
    private boolean editEnabled;
    @Nullable
    private FlightDelayBillModel.ConsumeModel firstClass;
    @Nullable
    private InverseBindingListener firstClassListener;
    @Nullable
    private InverseBindingListener economyClassListener;
    /**
     * Read when the edit button is tapped, so it may be set before or after setEditButtonVisible.
     */
    @Nullable
    private OnEditButtonClickListener editClickListener;
    // false while the values are set from code, so the listeners are not notified
    private boolean valueChangeEnabled = true;
    /**
     * Keeps setEditEnable from adding a second pair of watchers when edit mode is switched on
     * again.
     */
    private boolean textWatchersAdded;
    private HashMap viewCache;

    /**
     * Runs only when both models are set, so the total appears after the second of setFirstClass
     * and setEconomyClass. Null counts or prices count as 0. Example: first class 2 persons at 30
     * and economy 5 at 20 give 2*30 + 5*20 = 160, shown as "160" followed by the yuan string. Only
     * the two setters call this, so typing a new count does not change the total.
     */
    private final void updateTotalMoney() {
        if (firstClass != null && economyClass != null) {
            FlightDelayBillModel.ConsumeModel firstClass = this.firstClass;
            Integer firstPerson = firstClass != null ? firstClass.getPerson() : null;
            FlightDelayBillModel.ConsumeModel firstClassForPrice = this.firstClass;
            Integer firstPrice = firstClassForPrice != null ? firstClassForPrice.getPrice() : null;
            FlightDelayBillModel.ConsumeModel economyClass = this.economyClass;
            Integer economyPerson = economyClass != null ? economyClass.getPerson() : null;
            FlightDelayBillModel.ConsumeModel economyClassForPrice = this.economyClass;
            Integer economyPrice = economyClassForPrice != null ? economyClassForPrice.getPrice() : null;
            int total = (firstPerson != null ? firstPerson : 0) * (firstPrice != null ? firstPrice : 0)
                    + (economyPerson != null ? economyPerson : 0) * (economyPrice != null ? economyPrice : 0);
            TextView totalMoney = (TextView) this.findCachedView(R.id.tvTotalMoney);
            totalMoney.setText(String.valueOf(total) + this.getContext().getString(R.string.yuan));
        }
    }

    public final void setOnEditButtonClickListener(@NotNull OnEditButtonClickListener clickListener) {
        editClickListener = clickListener;
    }

    /**
     * In edit mode, non-empty text is parsed and written into the held model as its person count,
     * so the caller gets that same object carrying the entered count. Empty text, a null model or
     * view mode return the model unchanged. The shown total is not updated here.
     */
    private final FlightDelayBillModel.ConsumeModel getFirstClass() {
        if (editEnabled) {
            EditText editFirstClass = (EditText) findCachedView(R.id.editFirstClass);
            String text = editFirstClass.getText().toString();
            if (text.length() > 0) {
                FlightDelayBillModel.ConsumeModel firstClass = this.firstClass;
                if (firstClass != null) {
                    try {
                        firstClass.setPerson(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        // a count that does not fit an int keeps the existing count
                    }
                }
            }
        }

        return firstClass;
    }

    /**
     * Watchers are silenced while the editor is cleared. The read-only text is count, description,
     * price, with nulls shown as 0; for example, count 2 and price 30 give "2" + description +
     * "30". The editor is emptied and the count moved to its hint, so a read without typing keeps
     * the model's count.
     */
    private final void setFirstClass(@Nullable FlightDelayBillModel.ConsumeModel firstClass) {
        valueChangeEnabled = false;
        this.firstClass = firstClass;
        updateTotalMoney();
        TextView tvFirstClass = (TextView) this.findCachedView(R.id.tvFirstClass);
        Integer person = firstClass != null ? firstClass.getPerson() : null;
        StringBuilder builder = (new StringBuilder()).append(String.valueOf(person != null ? person : 0))
                .append(getContext().getString(R.string.consume_describe));
        Integer price = firstClass != null ? firstClass.getPrice() : null;
        tvFirstClass.setText(builder.append(String.valueOf(price != null ? price : 0)).toString());
        ((EditText) this.findCachedView(R.id.editFirstClass)).setText("");
        EditText editFirstClass = (EditText) this.findCachedView(R.id.editFirstClass);
        Integer hintPerson = firstClass != null ? firstClass.getPerson() : null;
        editFirstClass.setHint(String.valueOf(hintPerson != null ? hintPerson : 0));
        valueChangeEnabled = true;
    }

    private final FlightDelayBillModel.ConsumeModel getEconomyClass() {
        if (editEnabled) {
            EditText editEconomyClass = (EditText) findCachedView(R.id.editEconomyClass);
            String text = editEconomyClass.getText().toString();
            if (text.length() > 0) {
                FlightDelayBillModel.ConsumeModel economyClass = this.economyClass;
                if (economyClass != null) {
                    try {
                        economyClass.setPerson(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        // a count that does not fit an int keeps the existing count
                    }
                }
            }
        }

        return economyClass;
    }

    /**
     * Same steps as setFirstClass, applied to the economy-class model, text, editor and hint.
     */
    private final void setEconomyClass(@Nullable FlightDelayBillModel.ConsumeModel economyClass) {
        valueChangeEnabled = false;
        this.economyClass = economyClass;
        updateTotalMoney();
        TextView tvEconomyClass = (TextView) this.findCachedView(R.id.tvEconomyClass);
        Integer person = economyClass != null ? economyClass.getPerson() : null;
        StringBuilder builder = (new StringBuilder()).append(String.valueOf(person != null ? person : 0))
                .append(getContext().getString(R.string.consume_describe));
        Integer price = economyClass != null ? economyClass.getPrice() : null;
        tvEconomyClass.setText(builder.append(String.valueOf(price != null ? price : 0)).toString());
        ((EditText) this.findCachedView(R.id.editEconomyClass)).setText("");
        EditText editEconomyClass = (EditText) this.findCachedView(R.id.editEconomyClass);
        Integer hintPerson = economyClass != null ? economyClass.getPerson() : null;
        editEconomyClass.setHint(String.valueOf(hintPerson != null ? hintPerson : 0));
        valueChangeEnabled = true;
    }

    private final void setName(String name) {
        TextView tvName = (TextView) this.findCachedView(R.id.tvName);
        tvName.setText(StringUtil.nullToEmpty(name));
    }

    /**
     * Uses editEnabled as it is at call time, and setEditEnable does not re-run it. The line shows
     * only if edit mode was already on, so setEditEnable must be called first.
     */
    private final void setIsLastItem(boolean isLastItem) {
        View bottomLine = this.findCachedView(R.id.bottomLine);
        bottomLine.setVisibility(isLastItem && editEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A new click listener is attached each time the button is shown, while hiding the button only
     * changes its visibility. A tap reads editClickListener at that moment and does nothing if
     * none is set.
     */
    private final void setEditButtonVisible(boolean visible) {
        ImageButton btnEdit = (ImageButton) this.findCachedView(R.id.btnEdit);
        btnEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            ((ImageButton) this.findCachedView(R.id.btnEdit)).setOnClickListener((OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    OnEditButtonClickListener listener = editClickListener;
                    if (listener != null) {
                        listener.onEditButtonClick();
                    }

                }
            }));
        }
    }

    /**
     * Edit mode hides the colon, the total and both read-only texts, and shows both input layouts.
     * View mode does the reverse.
     */
    private final void setEditEnable(boolean editable) {
        // Stored first so that later getter and setIsLastItem calls see the current mode.
        this.editEnabled = editable;
        int textVisibility = editable ? View.GONE : View.VISIBLE;
        int editVisibility = editable ? View.VISIBLE : View.GONE;
        ((TextView) this.findCachedView(R.id.colonView)).setVisibility(textVisibility);
        ((TextView) this.findCachedView(R.id.tvTotalMoney)).setVisibility(textVisibility);
        ((TextView) this.findCachedView(R.id.tvFirstClass)).setVisibility(textVisibility);
        ((TextView) this.findCachedView(R.id.tvEconomyClass)).setVisibility(textVisibility);
        ((LinearLayout) this.findCachedView(R.id.firstClassEditLayout)).setVisibility(editVisibility);
        ((LinearLayout) this.findCachedView(R.id.economyClassEditLayout)).setVisibility(editVisibility);

        // Watchers are added once, the first time edit mode is switched on. Each watcher calls only its own
        // class listener and stays silent while values are being set from code.
        if (editable && !textWatchersAdded) {
            textWatchersAdded = true;
            EditText editFirstClass = (EditText) this.findCachedView(R.id.editFirstClass);
            TextWatcher firstClassWatcher = new TextWatcher() {
                public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(@NotNull Editable s) {
                    if(valueChangeEnabled) {
                        // Reads the listener at change time, so one set after the watcher was
                        // added is still called; a null listener is skipped.
                        InverseBindingListener listener = firstClassListener;
                        if (listener != null) {
                            listener.onChange();
                        }
                    }

                }
            };
            editFirstClass.addTextChangedListener(firstClassWatcher);
            EditText editEconomyClass = (EditText) this.findCachedView(R.id.editEconomyClass);
            TextWatcher economyClassWatcher = new TextWatcher() {
                public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(@NotNull Editable s) {
                    if(valueChangeEnabled) {
                        InverseBindingListener listener = economyClassListener;
                        if (listener != null) {
                            listener.onChange();
                        }
                    }
                }
            };
            editEconomyClass.addTextChangedListener(economyClassWatcher);
        }

    }

    /**
     * Keeps each found child View by id so it is looked up only once. An id that finds nothing
     * stores null and is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View)viewCache.get(viewId);
        if (cachedView == null) {
            cachedView = findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    /**
     * Only inflates the layout and reads no XML attributes, so all content arrives through the
     * static setters.
     */
    public ElectronicServiceItemView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.item_flight_delay_bill_service, this, true);
    }

    public static final void setName(@NotNull ElectronicServiceItemView view, @Nullable String name) {
        Companion.setName(view, name);
    }

    /**
     * The listener setters accept null, which clears the callback so user edits notify nothing.
     */
    public static final void setEconomyClassListener(@NotNull ElectronicServiceItemView view, @Nullable InverseBindingListener listener) {
        Companion.setEconomyClassListener(view, listener);
    }

    public static final void setEconomyClass(@NotNull ElectronicServiceItemView view, @Nullable FlightDelayBillModel.ConsumeModel consumeModel) {
        Companion.setEconomyClass(view, consumeModel);
    }

    public static final void setFirstClassListener(@NotNull ElectronicServiceItemView view, @Nullable InverseBindingListener listener) {
        Companion.setFirstClassListener(view, listener);
    }

    public static final void setFirstClass(@NotNull ElectronicServiceItemView view, @Nullable FlightDelayBillModel.ConsumeModel consumeModel) {
        Companion.setFirstClass(view, consumeModel);
    }

    public static final void setEditEnable(@NotNull ElectronicServiceItemView view, boolean editable) {
        Companion.setEditEnable(view, editable);
    }

    public static final void setEditButtonVisible(@NotNull ElectronicServiceItemView view, boolean visible) {
        Companion.setEditButtonVisible(view, visible);
    }

    public static final void setIsLastItem(@NotNull ElectronicServiceItemView view, boolean isLastItem) {
        Companion.setIsLastItem(view, isLastItem);
    }

    /**
     * Reading may change the held model's person count, as getEconomyClass describes.
     */
    @Nullable
    public static final FlightDelayBillModel.ConsumeModel readEconomyClass(@NotNull ElectronicServiceItemView view) {
        return Companion.readEconomyClass(view);
    }

    @Nullable
    public static final FlightDelayBillModel.ConsumeModel readFirstClass(@NotNull ElectronicServiceItemView view) {
        return Companion.readFirstClass(view);
    }

    /**
     * Working forms of the static methods, reaching private members of the view; its constructor
     * is private and the Companion field is its only instance.
     */
    public static final class Companion {
        @Nullable
        public final FlightDelayBillModel.ConsumeModel readEconomyClass(@NotNull ElectronicServiceItemView view) {
            return view.getEconomyClass();
        }

        public final void setEconomyClass(@NotNull ElectronicServiceItemView view, @Nullable FlightDelayBillModel.ConsumeModel consumeModel) {
            view.setEconomyClass(consumeModel);
        }

        public final void setName(@NotNull ElectronicServiceItemView view, @Nullable String name) {
            view.setName(name);
        }

        public final void setEditEnable(@NotNull ElectronicServiceItemView view, boolean editable) {
            view.setEditEnable(editable);
        }

        public final void setFirstClassListener(@NotNull ElectronicServiceItemView view, @Nullable InverseBindingListener listener) {
            view.firstClassListener = listener;
        }

        @Nullable
        public final FlightDelayBillModel.ConsumeModel readFirstClass(@NotNull ElectronicServiceItemView view) {
            return view.getFirstClass();
        }

        public final void setFirstClass(@NotNull ElectronicServiceItemView view, @Nullable FlightDelayBillModel.ConsumeModel consumeModel) {
            view.setFirstClass(consumeModel);
        }

        public final void setEditButtonVisible(@NotNull ElectronicServiceItemView view, boolean visible) {
            view.setEditButtonVisible(visible);
        }

        public final void setEconomyClassListener(@NotNull ElectronicServiceItemView view, @Nullable InverseBindingListener listener) {
            view.economyClassListener = listener;
        }

        public final void setIsLastItem(@NotNull ElectronicServiceItemView view, boolean isLastItem) {
            view.setIsLastItem(isLastItem);
        }

        private Companion() {
        }
    }

    /**
     * Called when the visible edit button is tapped.
     */
    public interface OnEditButtonClickListener {
        void onEditButtonClick();
    }
}
