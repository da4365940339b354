// Stand-in for cube-sdk's load-more views, which no registry serves here (cube-sdk 1.0.44 lacks onLoadError and useDefaultFooter).
package in.srain.cube.views.loadmore;

/**
 * Asked for the next page when the list reaches its end.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
