/*
 * A pull-to-refresh frame, built only from XML, that installs a RefreshHeaderView as header and UI
 * handler with a 200 ms minimum loading time, then forwards header settings to it.
 */
package com.zenverio.goms.appfmk.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrFlightListFrameLayout extends PtrFrameLayout {
    private RefreshHeaderView header;

    public PtrFlightListFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    private void initHeader() {
        header = new RefreshHeaderView(getContext());
        this.setHeaderView(header);
        this.addPtrUIHandler(header);
        this.setLoadingMinTime(200);
    }

    public RefreshHeaderView getHeader() {
        return header;
    }


    public void setIsLoadPreviousData(boolean b) {
        // header is assigned in the only constructor, so it is non-null by the time this runs.
        header.setIsLoadPreviousData(b);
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
