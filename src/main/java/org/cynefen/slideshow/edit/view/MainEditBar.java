/*
 * Builds the main edit toolbar: nine buttons in a container that is wider than the screen. Every
 * button shares one click handler, which maps the button's view id to an EditBtnType and forwards
 * it to the MainEditBarListener. If no listener is set, clicks are dropped. Button widths are
 * fixed at construction from the screen width, so that about four and a half buttons fit across
 * the screen.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.galmerix.lib.util.DensityUtil;
import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * 主编辑界面
 */
public class MainEditBar  extends FrameLayout {
    private MainEditBarListener listener;

    /**
     * Both constructors take an AttributeSet; there is no single-argument constructor.
     */
    public MainEditBar(Context context,AttributeSet attrs){
        super(context,attrs);
        initViews(context);
    }

    public MainEditBar(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initViews(context);
    }

    /**
     * 编辑按钮类型
     */
    public enum EditBtnType{
        Edit,
        Text,
        Filter,
        Sticker,
        MovieSticker,
        MutiMusic,
        RecordAudio,
        Trans,
        SpecialEffect
    }
    /**
     * Java runs field initializers before the constructor body, so this listener already exists
     * when initViews attaches it.
     */
    private ToolbarClickListener toolbarClickListener = new ToolbarClickListener();

    /**
     * 设置编辑按钮回调
     * @param listener MainEditBarListener
     */
    public void setMainEditBarListener(MainEditBarListener listener){
        this.listener = listener;
    }

    /**
     * 主编辑按钮点击事件
     */
    public interface MainEditBarListener {
        void onButtonClicked(EditBtnType clickType);
    }

    /**
     * 所有编辑按钮都是一个回调
     */
    class ToolbarClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            // The listener is read at click time, so a listener set after construction still
            // receives clicks.
            if(null == listener){
                return;
            }

            if(null != v){
                // Ids that match none of the nine buttons are ignored.
                int id = v.getId();
                if (id == R.id.edit) {
                    listener.onButtonClicked(EditBtnType.Edit);
                } else if (id == R.id.text) {
                    listener.onButtonClicked(EditBtnType.Text);
                } else if (id == R.id.filter) {
                    listener.onButtonClicked(EditBtnType.Filter);
                } else if (id == R.id.sticker) {
                    listener.onButtonClicked(EditBtnType.Sticker);
                } else if (id == R.id.movieSticker) {
                    listener.onButtonClicked(EditBtnType.MovieSticker);
                } else if (id == R.id.music) {
                    listener.onButtonClicked(EditBtnType.MutiMusic);
                } else if (id == R.id.record) {
                    listener.onButtonClicked(EditBtnType.RecordAudio);
                } else if (id == R.id.trans) {
                    listener.onButtonClicked(EditBtnType.Trans);
                } else if (id == R.id.specialEffect) {
                    listener.onButtonClicked(EditBtnType.SpecialEffect);
                }
            }
        }
    }

    /**
     * The layout is inflated before the lookups, because findViewById needs the inflated children.
     */
    private void  initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main_edit, this, true);
        findViewById(R.id.edit).setOnClickListener(toolbarClickListener);
        findViewById(R.id.text).setOnClickListener(toolbarClickListener);
        findViewById(R.id.filter).setOnClickListener(toolbarClickListener);
        findViewById(R.id.sticker).setOnClickListener(toolbarClickListener);
        findViewById(R.id.movieSticker).setOnClickListener(toolbarClickListener);
        findViewById(R.id.music).setOnClickListener(toolbarClickListener);
        findViewById(R.id.record).setOnClickListener(toolbarClickListener);
        findViewById(R.id.trans).setOnClickListener(toolbarClickListener);
        findViewById(R.id.specialEffect).setOnClickListener(toolbarClickListener);

        // Multiplying by 1.0f forces float division, and the cast then truncates. For example,
        // with a width of 1080 from DensityUtil.getScreenWidth, 1080 / 4.5 gives 240 per button.
        int midWidth = (int)( 1.0f*DensityUtil.getScreenWidth(context)/4.5f);
        // The LayoutParams are changed in place during construction, so the new widths apply at
        // the first layout pass.
        findViewById(R.id.edit).getLayoutParams().width = midWidth;
        findViewById(R.id.text).getLayoutParams().width = midWidth;
        findViewById(R.id.filter).getLayoutParams().width = midWidth;
        findViewById(R.id.sticker).getLayoutParams().width = midWidth;

        findViewById(R.id.specialEffect).getLayoutParams().width = midWidth;
        findViewById(R.id.movieSticker).getLayoutParams().width = midWidth;
        findViewById(R.id.music).getLayoutParams().width = midWidth;
        findViewById(R.id.record).getLayoutParams().width = midWidth;
        findViewById(R.id.trans).getLayoutParams().width = midWidth;

        // The container width is the sum of all nine buttons. With 240 per button that is 2160,
        // twice the example screen width, so the bar must scroll to show every button.
        int width = midWidth*9;
        findViewById(R.id.edit_item_container).getLayoutParams().width=width;
    }
}
