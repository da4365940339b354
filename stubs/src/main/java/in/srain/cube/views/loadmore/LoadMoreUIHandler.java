// Stand-in for cube-sdk's load-more views, which no registry serves here (cube-sdk 1.0.44 lacks onLoadError and useDefaultFooter).
package in.srain.cube.views.loadmore;

/**
 * Footer that shows the load-more state.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
