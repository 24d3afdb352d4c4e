/*
 * A frame layout that inflates the image-editing screen: an image list, a zoomable image view and
 * an edit toolbar, all sized from screen metrics. showImage takes the bitmap and current image
 * from the BaseEditViewListener, matches them against the list's last selection, records the
 * fitted transform as a baseline, restores the image's saved transform and slides the toolbar in.
 * saveTransform and restoreTransform convert between the zoom view's scale and offsets and the
 * values stored on VideoImageRes, relative to that baseline. The start or end radio button decides
 * which pair they use. Call setSrcList before setBaseEditViewChangedListener, or the list
 * selection is not synced.
 */
package org.cynefen.slideshow.edit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class BaseEditView extends FrameLayout {
    Context context;
    ImageListView imageList;     //图片列表
    ImageTouchView imageTouchView;  //编辑图片视图
    private LinearLayout toolBar;   //编辑按钮Bar

    /**
     * Image Size and Time的编辑界面
     */
    TimeEditView timeEditView;

    /**
     * 图片编辑界面相关
     */
    FrameLayout editToolBar;
    TextView msgView;
    RadioButton startRadio, endRadio, allRadio;

    BaseEditViewListener listener;
    private ImageListView.ImageListViewListener imageListListener;     //把接口进行簇存，便于设置到真正的Listener上

    /**
     * 数据源
     */
    List<VideoImageRes> srcList = null;

    /**
     * 界面属性
     */
    private int imageListHeight = 100;
    private int availableWidth = 100;

    boolean isEditing = false;
    boolean isVisible = true;
    boolean isChanged = false;

    /**
     * 缩放界面需要用到的参数
     */
    int screenHeight = 0;
    /**
     * The image whose transform saveTransform and restoreTransform read and write. It is set from
     * the listener, from the list's last selection in showImage, or by setCurSel.
     */
    VideoImageRes currentImage = null;
    /**
     * A copy of the fitted matrix, taken in showImage. restoreTransform does nothing while this is
     * null, that is, before the first showImage that reaches the fitting step.
     */
    Matrix initialMatrix = null;
    /**
     * initialScale, initialTransX and initialTransY hold the fitted state. Stored scales are
     * ratios to initialScale, and stored offsets are measured from these translations.
     */
    float initialScale = 1.0f;
    float initialTransX = 0.0f;
    float initialTransY = 0.0f;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    Handler handler = new Handler();

    public BaseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_base_edit, this, true);

        imageList = findViewById(R.id.imgListView);
        toolBar = findViewById(R.id.base_edit_toolBar);
        // This is whatever height the layout XML declares. A match_parent or wrap_content height
        // arrives here as a negative constant, not as pixels.
        imageListHeight = imageList.getLayoutParams().height;
        // Screen width less 50dp on each side. For example, 1080 px at density 3 gives 1080 - 150
        // * 2 = 780.
        availableWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 50f) * 2;

        /**
         * 图片编辑界面
         */
        editToolBar = findViewById(R.id.base_frame_edit_toolBar);
        msgView = findViewById(R.id.frame_edit_msgView);
        // The full screen height in pixels. It sizes views and is also the unit for stored
        // offsets.
        screenHeight = DensityUtil.getScreenHeight(context);
        imageTouchView = findViewById(R.id.imgTouchView);

        ViewGroup.LayoutParams touchParams = imageTouchView.getLayoutParams();
        // The params are changed in place before the first layout pass, so the touch view is as
        // tall as the screen.
        touchParams.height = screenHeight;

        startRadio = findViewById(R.id.radioButton_start);
        endRadio = findViewById(R.id.radioButton_end);
        allRadio = findViewById(R.id.radioButton_all);
        // The toolbar is split into four slots along the screen height, after a 50dp strip. For
        // example, 1920 px at density 3 gives (1920 - 150) / 4 = 442.
        int spaceWidth = (screenHeight - DensityUtil.dip2px(context, 50f)) / 4;
        View playView = findViewById(R.id.frame_edit_play);
        ViewGroup.LayoutParams playParams = playView.getLayoutParams();
        playParams.width = spaceWidth;

        View radioGroup = findViewById(R.id.radio_group);
        FrameLayout.LayoutParams radioParams = (FrameLayout.LayoutParams) radioGroup.getLayoutParams();
        if (radioParams != null) {
            // The radio group takes the three slots after the play button: width 3 * 442 + 3 =
            // 1329, starting at 442.
            radioParams.width = spaceWidth * 3 + 3;
            radioParams.leftMargin = spaceWidth;
        }

        imageTouchView.setDoubleTapListener(new ZoomStartListener(this));
        imageTouchView.setOnChangedListener(new ZoomEndListener(this));
        editToolBar.setOnClickListener(new NoOpClickListener2(this));
        editToolBar.setOnTouchListener(new NoOpTouchListener(this));

        View time_view = findViewById(R.id.time_view);
        View cp_view = findViewById(R.id.copy_view);
        View frame_view = findViewById(R.id.frame_view);
        View anim_view = findViewById(R.id.animation_view);
        View playback_view = findViewById(R.id.frame_edit_play);
        // Each toolbar control gets its own listener object built with this view, so the editing
        // actions live in those classes.
        time_view.setOnClickListener(new EditToggleClickListener(this));
        cp_view.setOnClickListener(new CopySelectedClickListener(this));
        frame_view.setOnClickListener(new ShowEditClickListener(this));
        playback_view.setOnClickListener(new SelectClickListener2(this));
        anim_view.setOnClickListener(new AnimationToggleListener(this));
        View mCancelView = findViewById(R.id.edit_view_cancel);
        View mConfirmView = findViewById(R.id.edit_view_confirm);
        mCancelView.setOnClickListener(new OnCancelClickListener(this));
        mConfirmView.setOnClickListener(new OnConfirmClickListener(this));

        View backView = findViewById(R.id.frame_edit_back);
        backView.setOnClickListener(new EditViewClickListener(this));

        // The radios' checked state is also read directly by saveTransform and restoreTransform to
        // choose the start or end values.
        startRadio.setOnCheckedChangeListener(new EditToggleListener(this));
        endRadio.setOnCheckedChangeListener(new PreviewToggleListener(this));
        allRadio.setOnCheckedChangeListener(new LoopToggleListener(this));
    }

    /**
     * Shows the toolbar and runs a 500 ms int animation from 0 up to screenHeight, passing each
     * value to SlideOutAnimatorListener together with screenHeight. If the toolbar has no params
     * yet, it first gets 50dp-high params at left margin 0.
     */
    final void showEditFrame() {
        if (editToolBar != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editToolBar.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                );
                params.height = DensityUtil.dip2px(context, 50f);
                params.gravity = Gravity.LEFT;
                params.leftMargin = 0;
                editToolBar.setLayoutParams(params);
            }

            int startPos = screenHeight;
            int endPos = 0;
            editToolBar.setVisibility(View.VISIBLE);
            // ofInt(endPos, startPos) counts upward from 0 to screenHeight, despite the variable
            // names.
            ValueAnimator valueAnim = ValueAnimator.ofInt(endPos, startPos);
            valueAnim.addUpdateListener(new SlideOutAnimatorListener(this, startPos));
            valueAnim.setDuration(500);
            valueAnim.start();
        }
    }

    final void showImage() {
        if (listener != null) {
            Bitmap bitmap = listener.getBitmap();
            currentImage = listener.getCurrentImage();
            VideoImageRes defCurImage = null;
            if (listener != null && imageList != null) {
                // The last entry of the list's selection serves as the default current image.
                List<VideoImageRes> selectList = imageList.getSelectList();
                if (selectList != null && selectList.size() > 0) {
                    defCurImage = selectList.get(selectList.size()-1);
                }
            }

            if (currentImage != null) {
                // This compares references. When the listener's image is a different object, the
                // list selection moves to its index in srcList, and indexOf gives -1 if it is
                // absent.
                if (defCurImage != null && (currentImage != defCurImage)) {
                    int position = srcList.indexOf(currentImage);
                    imageList.setCurSelect(position);
                }
            } else {
                // Falls back to the last selected image when the listener reports none.
                currentImage = defCurImage;
            }

            // Without an image or a usable bitmap, nothing is shown and the toolbar is left
            // untouched.
            if (currentImage == null || bitmap == null || bitmap.isRecycled()) {
                return;
            }
            if (editToolBar != null && imageTouchView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editToolBar.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    params.height = DensityUtil.dip2px(context, 50f);
                    params.gravity = Gravity.LEFT;
                    params.leftMargin = screenHeight;
                    editToolBar.setLayoutParams(params);
                }
                // The width becomes the screen height, and the left margin is set equal to it, so
                // the slide starts one full width away. For example, with 1920 px the animation
                // runs from 1920 to 0 over 500 ms.
                params.width = DensityUtil.getScreenHeight(context);

                int endPos = 0;
                params.leftMargin = params.width;
                int startPos = params.leftMargin;
                editToolBar.setVisibility(View.VISIBLE);

                if (bitmap != null && !bitmap.isRecycled()) {
                    imageTouchView.setImageBitmap(bitmap);
                }
                // The image is made visible but almost transparent at alpha 0.01 before the
                // slide-in animation starts.
                imageTouchView.setAlpha(0.01f);
                imageTouchView.setVisibility(View.VISIBLE);
                // Resetting to fit-to-screen first makes the captured baseline the fitted state,
                // whatever zoom the view had before.
                imageTouchView.resetMatrix();
                imageTouchView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                imageTouchView.setScaleEnabled(true);
                imageTouchView.setScrollEnabled(true);

                initialMatrix = new Matrix(imageTouchView.getImageViewMatrix());
                initialScale = imageTouchView.getScale();
                initialTransX = imageTouchView.getTransX();
                initialTransY = imageTouchView.getTransY();
                // Applies this image's saved start or end transform on top of the fresh baseline
                // before the slide begins.
                restoreTransform();

                ValueAnimator valueAnim = ValueAnimator.ofInt(startPos, endPos);
                valueAnim.addUpdateListener(new SlideInAnimatorListener(this));
                valueAnim.setDuration(500);
                valueAnim.start();
            }
        }
    }

    /**
     * Stores the scale as a ratio to the fitted scale and the offsets from the fitted position as
     * fractions of screenHeight; for example, an offset of 270 with a height of 1080 is stored as 0.25.
     */
    final void saveTransform() {
        // Nothing is saved when there is no zoom view or no current image.
        if (imageTouchView == null) {
            return;
        }

        if (currentImage != null) {
            // Stored as a ratio to the fitted scale. For example, a view scale of 2.4 with
            // initialScale 1.2 stores 2.0.
            float scale = imageTouchView.getScale() / initialScale;
            // The int cast truncates the offset before it is divided, so 270.8 becomes 270.
            int transX = (int) (imageTouchView.getTransX() - initialTransX);
            int transY = (int) (imageTouchView.getTransY() - initialTransY);
            float leftX = transX / (1.0f * screenHeight);
            float leftY = transY / (1.0f * screenHeight);

            // With the end radio checked the end pair is written; otherwise the start pair is
            // written.
            if (endRadio.isChecked()) {
                currentImage.setEndScale(scale);
                currentImage.setEndLeftTopPoint(new PointF(leftX, leftY));
            } else {
                currentImage.setStartScale(scale);
                currentImage.setStartLeftTopPoint(new PointF(leftX, leftY));
            }

            // With the all radio checked, the values just written are copied to the end pair too.
            // When end is not checked, start and end then end up equal.
            if (allRadio.isChecked()) {
                currentImage.setEndScale(scale);
                currentImage.setEndLeftTopPoint(new PointF(leftX, leftY));
            }
        }
    }

    /**
     * The inverse of saveTransform. It multiplies the stored ratio by initialScale and turns the
     * stored fractions back into pixels plus the baseline offset. It needs showImage to have set
     * initialMatrix first.
     */
    final void restoreTransform() {
        if (imageTouchView == null || currentImage == null || initialMatrix == null) {
            return;
        }

        //从currentImage中获取保存的scale和transform数据，进行恢复
        float startScale = currentImage.getStartScale();
        float endScale = currentImage.getEndScale();
        PointF startLeftTop = currentImage.getStartLeftTopPoint();
        PointF endLeftTop = currentImage.getEndLeftTopPoint();

        // For example, a stored scale of 2.0 with initialScale 1.2 gives 2.4, and a stored x of
        // 0.25 with screenHeight 1080 and initialTransX 0 gives 270.
        float scale = startScale * initialScale;
        float transX = startLeftTop.x * screenHeight + initialTransX;
        float transY = startLeftTop.y * screenHeight + initialTransY;

        // Only the end radio switches to the end pair. Otherwise the start pair is used, including
        // when the all radio is checked.
        if (endRadio.isChecked()) {
            scale = endScale * initialScale;
            transX = endLeftTop.x * screenHeight + initialTransX;
            transY = endLeftTop.y * screenHeight + initialTransY;
        }

        // Resets to fit, adds the translation to the view's matrix, sets it as the image matrix,
        // then zooms to the target scale over 200 ms.
        imageTouchView.resetMatrix();
        imageTouchView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        Matrix m = imageTouchView.getMatrix();
        m.postTranslate(transX, transY);
        imageTouchView.setImageMatrix(m);
        imageTouchView.zoomTo(scale, 200L);
    }

    public ImageListView getImgListView() {
        return imageList;
    }

    /**
     * Syncs the list selection to the listener's current image, but only if srcList and imageList
     * are already set.
     */
    public void setBaseEditViewChangedListener(BaseEditViewListener listener) {
        this.listener = listener;
        if (listener != null) {
            currentImage = listener.getCurrentImage();
            if (currentImage != null && imageList != null && srcList != null) {
                int position = srcList.indexOf(currentImage);
                // indexOf yields -1 when the image is not in srcList.
                imageList.setCurSelect(position);
            }
        }
    }

    /**
     * Changes the edited image. If the zoom view is showing, it also reloads the bitmap from the
     * listener; otherwise the next showImage loads it.
     */
    public void setCurSel(VideoImageRes selectedImage) {
        this.currentImage = selectedImage;
        if (imageTouchView.getVisibility() == View.VISIBLE) {
            if (listener != null) {
                Bitmap bitmap = listener.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageTouchView.setImageBitmap(bitmap);
                }
            }
        }
    }

    public void setImageListViewListener(ImageListView.ImageListViewListener listener) {
        this.imageListListener = listener;
        if (imageList != null) {
            imageList.setImageListViewListener(imageListListener);
        }
    }

    /**
     * Passes the list on to the image list; showImage and setBaseEditViewChangedListener use it to
     * look up positions.
     */
    public void setSrcList(List<VideoImageRes> srclist) {
        this.srcList = srclist;
        if (imageList != null) {
            imageList.setSrcList(srcList);
        }
    }

    /**
     * Callbacks to the host. Within this class only getBitmap and getCurrentImage are called.
     */
    public interface BaseEditViewListener {
        void onTimesChanged(List<VideoImageRes> srcList, float selectTime);
        void onImageChanged(VideoImageRes image);
        Bitmap getBitmap();
        void onEditFrameHidden();
        void onImageShown();
        void onEditFrameShown();
        VideoImageRes getCurrentImage();
        void onCopy();
        void onConfirm();
        void onCancel();
    }
}
