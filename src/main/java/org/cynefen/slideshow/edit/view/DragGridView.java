/*
 * A grid view whose items can be reordered by long-press dragging. On ACTION_DOWN,
 * dispatchTouchEvent records the pressed position and offsets, snapshots the item into dragBitmap
 * and schedules longPressRunnable after dragDelayMs. Lifting, cancelling or moving outside the
 * pressed item stops that timer. When the timer fires, the item is hidden and a translucent
 * ImageView window is added under the finger. onTouchEvent then moves the window and calls
 * reorderItems, which reports each swap to the DragGridListener, and drops the item on up or
 * cancel. An item whose tag equals the adapter count minus one can be neither dragged nor swapped
 * into.
 */
package org.cynefen.slideshow.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class DragGridView extends GridView {
    // 按下和移动时的坐标
    int downX, downY, moveX, moveY;
    // 正在拖拽的position
    int dragPosition;
    // 手指点下去时对应的条目
    View downView;
    /**
     * Set on every press to a quarter and three quarters of the grid height; this class does not
     * read them itself.
     */
    int topThreshold, bottomThreshold;  //上方和下方阈值
    /**
     * Read at each ACTION_DOWN, so a change applies from the next press.
     */
    private long dragDelayMs = 1000; // 拖动延迟默认时间为1000MS，根据需要自己设定
    // 用于拖动的镜像，可移动窗口
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    /**
     * The press-time snapshot of the item. It is replaced on each press and recycled when the drag
     * view is removed.
     */
    Bitmap dragBitmap;

    /**
     * Runs the long-press timer and dragRunnable on the looper of the thread that constructs the
     * grid.
     */
    Handler handler = new Handler();
    // 是否正在拖拽
    boolean isDragging = false;
    // 状态栏的高度
    private int statusBarHeight;
    Vibrator vibrator;
    // 按下点相对于条目的位移
    private int touchOffsetX, touchOffsetY;
    // 点击位置和初始位置的位移差
    private int rawOffsetX, rawOffsetY;
    private DragGridListener listener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up the services and the status bar height once. getStatusBarHeight casts the context
     * to Activity, so the grid must be created with an Activity context.
     */
    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
    }

    //用于获取状态栏的高度
    private static int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top equals the status bar height once the window is laid out. A
        // value of 0 triggers the fallback below.
        int statusBarHeight = rect.top;
        int systemId = 0;
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection. Any
                // failure is printed and leaves the height at 0, in which case no correction is
                // subtracted.
                Class c = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = c.newInstance();
                Field field = c.getField("status_bar_height");
                systemId = Integer.parseInt(field.get(dimenInstance).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(systemId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    // 放手释放控件时，对应显示这个条目
    private void onDropFinished() {
        // 获取放在最后位置对应的view，使view显示出来，这样确保显示时一致的
        View droppedView = getChildAt(dragPosition - getFirstVisiblePosition());
        // The view is null when the drop position is scrolled out of the visible children. In that
        // case onDragEnd is reported directly instead of making the item visible.
        if (droppedView != null) {
            droppedView.setVisibility(View.VISIBLE);
        } else {
            // 直接调用onDragEnd接口
            if (listener != null) {
                listener.onDragEnd();
            }
        }
        // The drag window is removed and the bitmap recycled in both branches.
        removeDragView();
    }

    private void updateDragView(int x, int y) {
        WindowManager.LayoutParams params = dragParams;
        // The window is placed at the finger, less the touch point's offset inside the item, plus
        // the grid's screen origin, less the status bar. For example, 500 - 40 + 300 - 72 = 688.
        params.x = x - touchOffsetX + rawOffsetX;
        params.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragView, dragParams);
        reorderItems(x, y);
        // dragRunnable is posted on every move; up and cancel remove any pending post.
        handler.post(dragRunnable);
    }

    /**
     * Built with this grid so it can reach the grid's package-private state.
     */
    Runnable dragRunnable = new AutoScrollRunnable(this);

    // 回收Bitmap对象
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // 添加条目的影像图
    void createDragView(Bitmap bitmap, int x, int y) {
        dragParams = new WindowManager.LayoutParams();
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragParams.x = x - touchOffsetX + rawOffsetX;
        dragParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        // The drag image is drawn at 55% opacity over the grid.
        dragParams.alpha = 0.55f;
        dragParams.width = LayoutParams.WRAP_CONTENT;
        dragParams.height = LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touch events keep reaching the grid while the window
        // follows the finger.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragView = new ImageView(getContext());
        if (bitmap != null && !bitmap.isRecycled()) {
            dragView.setImageBitmap(bitmap);
        } else {
            dragView.setImageBitmap(null);
        }
        // Added as a separate window, so the image can move freely above the grid.
        windowManager.addView(dragView, dragParams);
    }

    /**
     * 判断某一个点是否落在view的范围内
     */
    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }

        // getLeft and getTop are relative to the grid, the same space as event.getX and getY here.
        // The edges count as inside.
        int left = view.getLeft();
        int top = view.getTop();
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }

        // recycleBitmap skips a bitmap that is already recycled, so repeated calls on the same
        // dragBitmap do nothing.
        recycleBitmap(dragBitmap);
    }

    /**
     * Swaps the dragged item into the slot under (x, y). The target is hidden, the source shown,
     * the move reported to the listener, and dragPosition advanced.
     */
    final void reorderItems(int x, int y) {
        // 获取拖动到屏幕上面x和y对应的条目
        int pointToPosition = pointToPosition(x, y);
        // -1 means no item is under the point. Staying on the current slot also does nothing.
        if (pointToPosition != dragPosition && pointToPosition != -1) {
            // Tag为最后一个位置的条目不参与交换
            View targetView = getChildAt(pointToPosition - getFirstVisiblePosition());
            // 获取当前条目的Tag内容
            if (targetView != null) {
                String tag = (String) targetView.getTag();
                // The tag must hold a decimal index. An item tagged with the last adapter index is
                // never swapped into.
                if (tag != null && Integer.parseInt(tag) == getAdapter().getCount() - 1) {
                    return;
                }
            }
            // 获取拖动到当前位置对应的View
            View targetItem = getChildAt(pointToPosition - getFirstVisiblePosition());
            if (targetItem != null)
                targetItem.setVisibility(View.INVISIBLE);
            // 显示拖动源位置的条目
            View sourceItem = getChildAt(dragPosition - getFirstVisiblePosition());
            if (sourceItem != null)
                sourceItem.setVisibility(View.VISIBLE);

            if (listener != null) {
                // The listener moves the data. For example, dragging from 2 over 4 reports (2, 4),
                // and a later move over 3 reports (4, 3).
                listener.onItemMoved(dragPosition, pointToPosition);
            }

            dragPosition = pointToPosition;
        }
    }

    /**
     * touchEvent Listener 1，按下事件，保存原始数据 2，移动事件，检查拖动 3，抬起事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Reported on every press, even over empty space.
                if (listener != null) {
                    listener.onTouchDown();
                }

                downX = (int) event.getX();
                downY = (int) event.getY();
                // 系统提供的方法，获取当前触摩区域下的item Positon
                dragPosition = pointToPosition(downX, downY);
                // A press on no item is passed straight through, with no long-press scheduled.
                if (dragPosition == -1)
                    return super.dispatchTouchEvent(event);
                // 首先需要获取这个条目
                View downItem = getChildAt(dragPosition - getFirstVisiblePosition());
                if (downItem != null) {
                    String tag = (String) downItem.getTag();
                    // The locked last item also gets no long-press.
                    if (tag != null && Integer.parseInt(tag) == getAdapter().getCount() - 1) {
                        return super.dispatchTouchEvent(event);
                    }
                }
                // 提交长按监听事件
                handler.postDelayed(longPressRunnable, dragDelayMs);
                // 执行滑动时，保存原始的数据

                // 获取按下区域的条目
                downView = getChildAt(dragPosition - getFirstVisiblePosition());
                // Where the finger sits inside the item. It keeps the drag image at the same spot
                // under the finger.
                touchOffsetY = downY - downView.getTop();
                touchOffsetX = downX - downView.getLeft();

                // 获取用户按下的位置，用raw;再次手指移动的时候，计算移动的偏移量，进一步计算限制条件下的最终偏移量
                rawOffsetY = (int) (event.getRawY() - downY);
                // The raw minus local coordinates give the grid's position on screen.
                rawOffsetX = (int) (event.getRawX() - downX);

                // For example, an 800 px high grid gives 200 and 600.
                topThreshold = getHeight() / 4;
                bottomThreshold = getHeight() * 3 / 4;

                // The image is taken from the drawing cache before destroyDrawingCache releases
                // it.
                downView.setDrawingCacheEnabled(true);
                // 获取拖动的表现
                Bitmap drawingCache = downView.getDrawingCache();
                if (drawingCache != null && !drawingCache.isRecycled()) {
                    // 回收Bitmap
                    recycleBitmap(dragBitmap);
                    // 创建拖动的副本
                    dragBitmap = Bitmap.createBitmap(drawingCache);
                }

                downView.destroyDrawingCache();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A release before the delay cancels the long-press, so a plain tap never starts a
                // drag.
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(dragRunnable);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();

                // 如果用户手指移动出拖动的button，就会出现一个问题，监听事件无法触发，进而无法取消等待时间
                // 这里的判断加在这里，当按下的位置，相对移动后的坐标不在拖动的区域之内时候，移除回调函数
                // 拖动区域通过downView获取viewTop, viewLeft, viewWidth和ViewHeight区域
                if (!isPointInView(downView, moveX, moveY)) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            }
        }

        // Always passes the event on, so the grid still scrolls and clicks until a drag starts.
        return super.dispatchTouchEvent(event);
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once this runs, onTouchEvent takes over the following events.
            isDragging = true;
            vibrator.vibrate(50);
            View draggedView = getChildAt(dragPosition - getFirstVisiblePosition());
            if (draggedView != null) {
                draggedView.setVisibility(View.INVISIBLE);
            }
            // 创建手指所覆盖条目的拷贝
            createDragView(dragBitmap, downX, downY);
        }
    };

    /**
     * 长按计时器后，移动时候更新拖动的镜像，抬起时放下条目
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当在拖动状态中时
        if (isDragging && (dragView != null)) {
            // While dragging, every event is consumed so the grid does not scroll.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();

                    updateDragView(moveX, moveY);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Drops the item first, then clears the dragging flag.
                    onDropFinished();
                    isDragging = false;
                    break;
                }
            }

            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置拖动后，响应时间，默认为1000ms
     */
    public void setDragResponseMS(long delayMs) {
        this.dragDelayMs = delayMs;
    }

    /**
     * 拖动状态后变化的条目
     */
    public interface DragGridListener {
        /**
         * 从一个条目移动到另一个条目
         */
        public void onItemMoved(int draggedFrom, int draggedTo);

        /**
         * 放下拖拽对象后的事件
         */
        public void onDragEnd();

        /**
         * 按下时的事件
         */
        public void onTouchDown();
    }

    /**
     * The listener receives touch-down, move and drag-end callbacks.
     */
    public void setOnChangeListener(DragGridListener dragGridListener) {
        listener = dragGridListener;
    }
}
