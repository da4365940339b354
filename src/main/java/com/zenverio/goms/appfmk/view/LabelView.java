/*
 * A compound row that inflates its own layout into itself, then applies the label, textContent and
 * gravity XML attributes to the inflated children. Child views are fetched through findCachedView,
 * which remembers each id's lookup in a lazily created map. Every setter writes text into either
 * the tv_label or the tv_content TextView. Inflation has to come first, because the attribute
 * setters look up children that only exist after it.
 */
package com.zenverio.goms.appfmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenverio.goms.appfmk.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class LabelView extends LinearLayout {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.fmk_view_label_view, this, true);

        // Each attribute is applied only when present, so an unset one leaves the inflated
        // layout's own text or gravity in place. The array is recycled once all three have been
        // read.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Fmk_LabelView);

        if (typeArray.hasValue(R.styleable.Fmk_LabelView_label)) {
            String label = typeArray.getString(R.styleable.Fmk_LabelView_label);
            Intrinsics.checkExpressionValueIsNotNull((Object)label, "typeArray.getString(R.st\u2026able.Fmk_LabelView_label)");
            setLabel(label);
        }
        if (typeArray.hasValue(R.styleable.Fmk_LabelView_textContent)) {
            String label = typeArray.getString(R.styleable.Fmk_LabelView_textContent);
            Intrinsics.checkExpressionValueIsNotNull((Object)label, "typeArray.getString(R.st\u2026mk_LabelView_textContent)");
            setTextContent(label);
        }
        if (typeArray.hasValue(R.styleable.Fmk_LabelView_android_gravity)) {
            LinearLayout layout = (LinearLayout) findCachedView(R.id.layout);
            Intrinsics.checkExpressionValueIsNotNull((Object)layout, "layout");
            // The gravity goes to the inner layout child, not to this view. The Gravity.LEFT
            // fallback is never used here, since hasValue was already checked.
            layout.setGravity(typeArray.getInt(R.styleable.Fmk_LabelView_android_gravity, Gravity.LEFT));
        }

        typeArray.recycle();
    }

    private HashMap viewCache;

    // Looks up a child view by id once and caches it for later calls.
    public View findCachedView(int id) {
        // The map is created on first use and keyed by the boxed id. A null lookup result is
        // stored too, but get then returns null again, so the lookup is simply repeated on the
        // next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void setContent(@StringRes int resId) {
        // A zero id is treated as no resource and leaves the text unchanged.
        if (resId != 0) {
            TextView tv = (TextView) findCachedView(R.id.tv_content);
            tv.setText(resId);
        }
    }

    public final void setContent(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        TextView tv_content = (TextView) findCachedView(R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_content, "tv_content");
        tv_content.setText(content);
    }

    public final void setLabel(@StringRes int resId) {
        if (resId != 0) {
            TextView tv = (TextView) findCachedView(R.id.tv_label);
            tv.setText(resId);
        }
    }

    public final void setLabel(@NotNull String label) {
        Intrinsics.checkParameterIsNotNull(label, "label");
        TextView tv_label = (TextView) findCachedView(R.id.tv_label);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_label, "tv_label");
        tv_label.setText(label);
    }

    public final void setTextContent(@NotNull String value) {
        // Rejects null, then delegates to setContent, so the XML textContent attribute and
        // setContent write the same TextView.
        Intrinsics.checkParameterIsNotNull(value, "content");
        setContent(value);
    }
}
