/*
 * Stacks its children as full pages in a vertical column, with the first child placed above the
 * origin, and lets a drag move the whole layout between them while a RecyclerView child keeps its
 * own scrolling. onInterceptTouchEvent uses the raw Y of DOWN and MOVE to decide when to take over
 * a gesture. onTouchEvent then passes it to handleTouch, which drags the scroll position within
 * the children's bounds and, on release, picks a page and starts the Scroller. computeScroll steps
 * that animation and, once it rests on page -1, calls the camera listener. Every scroll change
 * also updates the title fade and the camera icon.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

public class UserCenterScrollerLayout extends ViewGroup {

    private RelativeLayout titleView;

    private RecyclerView recyclerView;
    private OnCameraListener cameraListener;

    private RelativeLayout imageLayout;
    ImageView cameraImageView;

    /**
     * touchDownY and lastTouchY are set on DOWN in onInterceptTouchEvent, so handleTouch relies on
     * that call having run first for the same gesture.
     */
    private float touchDownY;
    private float lastTouchY;
    private float touchY;

    private int touchSlop; // 翻页的触摸滑动阈值

    private int currentPage; // 0， 主页面； -1 ，第一个页面；1 ，第三个页面
    /**
     * Cleared on each release, so that computeScroll calls onCameraPageShown once for each settle
     * on page -1.
     */
    private boolean cameraListenerNotified;

    private Scroller scroller;
    /**
     * Scroll limits taken from the first child's top and the last child's bottom in onLayout;
     * handleTouch clamps the drag to the range from contentTop to contentBottom minus the view
     * height.
     */
    private int contentTop;
    private int contentBottom;

    /**
     * disallowIntercept 标识整个父类的事件是否进行拦截
     * false：进行拦截，滑动弹出的ui
     * true：不进行拦截，仅接受recyclerView的事件
     */
    private boolean disallowIntercept = false;

    public UserCenterScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.cameraListener = listener;
    }

    public void setTitleView(RelativeLayout titleView) {
        this.titleView = titleView;
    }

    /**
     * 滑动过程中动态设置titleView的透明度
     */
    private void updateTitleAlpha(int scrollYPixels) {
        if (titleView != null) {
            int titleViewHeight = titleView.getHeight();
            scrollYPixels = Math.abs(scrollYPixels);

            // Uses the absolute scroll, so pulling up or down fades the title the same way.
            // Example: title 200 px, scroll 100 gives alpha 100/200*255 = 127; at 0 the background
            // is fully transparent.
            if (scrollYPixels <= titleViewHeight && titleViewHeight > 0) {
                if (cameraImageView != null && cameraImageView.isShown()) {
                    cameraImageView.setVisibility(INVISIBLE);
                }
                Logger.i("滑动 layout", scrollYPixels + "");
                int temp = (int) ((float) scrollYPixels / titleViewHeight * 255);
                titleView.getBackground().setAlpha(temp);
            } else {
                // 滑动距离超过标题栏的高度，显示相机图标
                if (cameraImageView != null && !cameraImageView.isShown()) {
                    cameraImageView.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * 处理touch事件
     *
     * @param action 触摸动作
     * @param currY  当前触摸点的Y坐标
     * @return 是否消耗事件
     */
    private boolean handleTouch(int action, float currY) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break; // 放onInterceptTouchEvent里面处理了

            case MotionEvent.ACTION_MOVE:
                touchY = currY;
                // Finger moving up gives a positive delta, which scrolls the content up.
                int deltaY = (int) (lastTouchY - touchY);
                int scrollY = getScrollY() + deltaY;

                // On a clamp, lastTouchY is left unchanged and true is returned, so the next MOVE
                // measures from the same reference point.
                if (scrollY < contentTop) {
                    scrollTo(0, contentTop);
                    return true;
                }
                if ((getScrollY() + getHeight()) + deltaY > contentBottom) {
                    // 超过底部时停在底部并拦截滑动事件
                    scrollTo(0, contentBottom - getHeight());
                    return true;
                }
                scrollBy(0, deltaY);
                lastTouchY = touchY;
                break;

            case MotionEvent.ACTION_UP:
                // 记录是在第几个页面
                int currentScrollY = getScrollY();
                // Above the main page, a net downward drag adds 4/5 of the height and an upward
                // drag adds 1/4. Example with height 1000: scrollY -300 dragged down gives -1100,
                // which is page -1; the same position dragged up gives -550, which is page 0.
                if (currentScrollY < 0) {
                    if (lastTouchY > touchDownY) {
                        currentScrollY = -(-currentScrollY + getHeight() * 4 / 5);
                    } else {
                        currentScrollY = -(-currentScrollY + getHeight() / 4);
                    }
                } else {
                    // Below the main page, 1/4 of the height is added. Example: scrollY 800 gives
                    // 1050, page 1; scrollY 700 gives 950, page 0.
                    currentScrollY = currentScrollY + getHeight() / 4;
                }
                // Integer division truncates toward zero, and it is this truncation that makes the
                // offsets above act as snap thresholds.
                currentPage = currentScrollY / getHeight();
                cameraListenerNotified = false;
                // Animates from the current offset to the chosen page's top; invalidate triggers
                // computeScroll to run the animation.
                int dy = currentPage * getHeight() - getScrollY();
                scroller.startScroll(0, getScrollY(), 0, dy);
                invalidate();
                break;
        }
        return false;
    }

    /**
     * 离开相机页面
     */
    public void resetPage() {
        // Jumps straight back to the main page without animation, and only when resting on the
        // camera page.
        if (currentPage == -1) {
            scrollTo(0, 0);
            currentPage = 0;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is still running, each frame scrolls to its position and requests
        // another frame. The listener branch is reached only after the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (currentPage == -1 && cameraListener != null && !cameraListenerNotified) {
            // 滚动停在相机页面后只回调一次
            cameraListener.onCameraPageShown();
            cameraListenerNotified = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recycler_view);
        imageLayout = findViewById(R.id.layout_image);
        cameraImageView = findViewById(R.id.iamge_camera);
    }

    /**
     * 拦截一部分的touchEvent来自己处理。而不执行下面的recyclerView的onTouchEvent()方法
     *
     * @param event UP DOWN MOVE事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When set, the layout never takes the gesture, so handleTouch receives only events that
        // no child consumes.
        if (disallowIntercept) {
            //如果一部分的recyclerView需要 touch处理滑动，就不拦截事件，整个Layout失能
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            // 按下屏幕，获取当前触摸点的位置
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                lastTouchY = touchDownY;
                break;
            // 移动时进行拦截
            case MotionEvent.ACTION_MOVE:
                touchY = event.getRawY();
                float dy = touchY - touchDownY;
                lastTouchY = touchY;
                // 没有移动时不拦截
                if (Math.abs(dy) > 0) {
                    // An upward drag is taken only while the layout sits above the main page. A
                    // downward drag is taken once the RecyclerView can scroll no further toward
                    // its top.
                    if (dy < 0) {
                        // 向上滑动时，只有scrollY为负才拦截
                        if (getScrollY() < 0) {
                            return true;
                        }
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        // 下滑时判断recyclerView的滚动距离
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event); // 默认onInterceptTouchEvent返回false;
    }

    /**
     * 子View按顺序纵向排列展示
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Child i's top is (i-1) times its own measured height, so the pages meet edge to edge
            // only when all children have the same height; child 1 is at scroll 0.
            view.layout(0, (i - 1) * view.getMeasuredHeight(), view.getMeasuredWidth(), i * view.getMeasuredHeight());
        }
        // Expects at least one child, since both bounds are read from the first and last child.
        contentTop = getChildAt(0).getTop();
        contentBottom = getChildAt(getChildCount() - 1).getBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each scroll change, whether from a drag, the Scroller or resetPage, refreshes the title
        // alpha and the camera icon.
        updateTitleAlpha(getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses raw screen Y to match the coordinates stored in onInterceptTouchEvent.
        if (handleTouch(event.getAction(), event.getRawY())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Passes straight to ViewGroup and does not change the disallowIntercept field, which only
        // setDisallowIntercept writes.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    public interface OnCameraListener {
        void onCameraPageShown();

    }

    /**
     * Enables or disables the layout's own paging. Read on every onInterceptTouchEvent call, so a
     * change takes effect on the next event.
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }
}
