/*
 * Binds the three ButterKnife-annotated views of ActivityFlightGroup by id and releases them
 * again; ButterKnife.bind(activity) finds this class by its name. The constructor fills the
 * fields, and unbind clears them and may be called only once.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class ActivityFlightGroup_ViewBinding implements Unbinder {
	private ActivityFlightGroup activity;
	
	public ActivityFlightGroup_ViewBinding(ActivityFlightGroup activity, View source) {
		this.activity = activity;
		// Each lookup throws if the id is missing or the view has another type; the quoted field
		// name is used in that error message.
		activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitle'", TextView.class);
		activity.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
		activity.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
	}
	
	@Override
	public void unbind() {
		ActivityFlightGroup activity = this.activity;
		// A second unbind finds activity already null and throws.
		if(activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.activity = null;
		activity.tvTitle = null;
		activity.mListView = null;
		activity.loadMoreListViewContainer = null;
	}
	
}
