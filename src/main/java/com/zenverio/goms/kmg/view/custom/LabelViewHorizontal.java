/*
 * Composite row that shows a label and a content text, inflated from a layout into this
 * LinearLayout. The constructor applies label and textContent from XML. The setters find the two
 * TextViews through a lazily built id-to-view map, so each id is searched with findViewById once
 * and then served from the map.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

import java.util.HashMap;

/***
 * 定制化的横向布局的标签
 */
public final class LabelViewHorizontal extends LinearLayout {
    /**
     * Created on first lookup; its keys are boxed view ids.
     */
    private HashMap viewCache;

    public LabelViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, which the id lookups
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_horizontallabel_view, (ViewGroup)this, true);
        // the same attributes as appfmk's LabelView (app:label, app:textContent)
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Fmk_LabelView);
        // Each is applied only when set in XML.
        if (typeArray.hasValue(R.styleable.Fmk_LabelView_label)) {
            String label = typeArray.getString(R.styleable.Fmk_LabelView_label);
            this.setLabel(label);
        }

        if (typeArray.hasValue(R.styleable.Fmk_LabelView_textContent)) {
            this.setContent(typeArray.getString(R.styleable.Fmk_LabelView_textContent));
        }

        // Releases the attribute array once both values have been read.
        typeArray.recycle();
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that found nothing stores null and is searched again on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void setContent(int res) {
        // Resource id 0 counts as no text and leaves the current content unchanged.
        if (res != 0) {
            ((TextView)this._$_findCachedViewById(R.id.tv_content)).setText(res);
        }

    }

    public final void setContent(String content) {
        TextView contentView = (TextView)this._$_findCachedViewById(R.id.tv_content);
        contentView.setText(content);
    }

    public final void setLabel(int res) {
        // Same rule as setContent(int): id 0 changes nothing.
        if (res != 0) {
            ((TextView)this._$_findCachedViewById(R.id.tv_label)).setText(res);
        }

    }

    public final void setLabel(String label) {
        TextView labelView = (TextView)this._$_findCachedViewById(R.id.tv_label);
        labelView.setText(label);
    }
}
