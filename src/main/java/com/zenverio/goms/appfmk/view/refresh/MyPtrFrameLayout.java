/*
 * A pull-to-refresh frame that installs a RefreshHeader in both constructors, so the header exists
 * before any setter runs; the setters pass last-update settings through to it.
 */
package com.zenverio.goms.appfmk.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPtrFrameLayout extends PtrFrameLayout {
    private RefreshHeader header;

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new RefreshHeader(getContext());
        this.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh state; the
        // loading phase then lasts at least 200 ms.
        this.addPtrUIHandler(header);
        this.setLoadingMinTime(200);
    }

    public RefreshHeader getHeader() {
        return header;
    }

    public void setLastUpdateTimeKey(String value) {
        if (header != null) {
            header.setLastUpdateTimeKey(value);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }
}
