// Stand-in for cube-sdk's load-more views, which no registry serves here (cube-sdk 1.0.44 lacks onLoadError and useDefaultFooter).
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more container around the ListView that is its first child in the layout.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView mListView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        mListView.removeFooterView(view);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        if (mListView == null && getChildCount() > 0 && getChildAt(0) instanceof ListView) {
            mListView = (ListView) getChildAt(0);
        }
        return mListView;
    }
}
