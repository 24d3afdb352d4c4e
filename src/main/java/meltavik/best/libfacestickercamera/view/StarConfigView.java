/*
 * A star-level picker that inflates a layout with a 'none' option and four star icons with
 * captions, and highlights one of those five. Every constructor inflates ly_star_config into this
 * view and attaches a click handler to each option. A click calls setViewState with the option's
 * index, 0 for none and 1 to 4 for the stars, and then passes that index to the registered
 * StarSelectListener. setCurSelect sets the same display from code without calling the listener.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import meltavik.best.libfacestickercamera.R;

public class StarConfigView extends LinearLayout {

    private ImageView oneStarIcon;
    private ImageView twoStarIcon;
    private ImageView threeStarIcon;
    private ImageView fourStarIcon;

    private TextView oneStarText;
    private TextView twoStarText;
    private TextView threeStarText;
    private TextView fourStarText;

    private View noneStarView;
    private TextView noneStarText;

    /**
     * This holds the last index given to setCurSelect; clicks change the display but leave this
     * field unchanged.
     */
    private int curSelect;

    /**
     * This field is package-private so the click handler classes can reach it; it may be null, and
     * every handler checks for that.
     */
    StarSelectListener listener;


    public StarConfigView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public StarConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public StarConfigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below search them.
        inflater.inflate(R.layout.ly_star_config, this, true);
        oneStarIcon = (ImageView) findViewById(R.id.iv_one_star);
        twoStarIcon = (ImageView) findViewById(R.id.iv_two_star);
        threeStarIcon = (ImageView) findViewById(R.id.iv_three_star);
        fourStarIcon = (ImageView) findViewById(R.id.iv_four_star);
        oneStarIcon.setImageResource(R.drawable.star_a_btn);
        twoStarIcon.setImageResource(R.drawable.star_b_btn);
        threeStarIcon.setImageResource(R.drawable.star_c_btn);
        fourStarIcon.setImageResource(R.drawable.star_d_btn);

        oneStarText = (TextView) findViewById(R.id.tv_one_star);
        twoStarText = (TextView) findViewById(R.id.tv_two_star);
        threeStarText = (TextView) findViewById(R.id.tv_three_star);
        fourStarText = (TextView) findViewById(R.id.tv_four_star);

        noneStarView = findViewById(R.id.none_star);
        noneStarText = (TextView) findViewById(R.id.none_star_text);

        // Clicks for 'none' are taken on R.id.none, while the selection highlight goes to the
        // separate none_star view.
        findViewById(R.id.none).setOnClickListener(new NoneStarClickListener(this));
        oneStarIcon.setOnClickListener(new OneStarClickListener(this));
        twoStarIcon.setOnClickListener(new TwoStarClickListener(this));
        threeStarIcon.setOnClickListener(new ThreeStarClickListener(this));
        fourStarIcon.setOnClickListener(new FourStarClickListener(this));
    }

    /**
     * First every option is cleared to unselected, with its caption at 0x80ffffff, and then only
     * the chosen option is highlighted. For example, 2 selects twoStarIcon and makes its caption
     * opaque white. An index outside 0 to 4 leaves nothing highlighted, because curText stays
     * null.
     */
    final void setViewState(int position) {
        noneStarView.setSelected(false);
        noneStarText.setTextColor(0x80ffffff);
        oneStarIcon.setSelected(false);
        twoStarIcon.setSelected(false);
        threeStarIcon.setSelected(false);
        fourStarIcon.setSelected(false);
        oneStarText.setTextColor(0x80ffffff);
        twoStarText.setTextColor(0x80ffffff);
        threeStarText.setTextColor(0x80ffffff);
        fourStarText.setTextColor(0x80ffffff);
        TextView curText = null;

        switch (position) {
            case 0:
                noneStarView.setSelected(true);
                curText = noneStarText;
                break;
            case 1:
                oneStarIcon.setSelected(true);
                curText = oneStarText;
                break;
            case 2:
                twoStarIcon.setSelected(true);
                curText = twoStarText;
                break;
            case 3:
                threeStarIcon.setSelected(true);
                curText = threeStarText;
                break;
            case 4:
                fourStarIcon.setSelected(true);
                curText = fourStarText;
                break;
        }
        if (curText != null) {
            curText.setTextColor(0xffffffff);
        }
    }

    /**
     * This updates the display and the stored index but does not call the listener, so setting a
     * value from code fires no selection event.
     */
    public void setCurSelect(int position) {
        this.curSelect = position;
        setViewState(position);
    }

    public void setStarConfigViewListener(StarSelectListener listener) {
        this.listener = listener;
    }

    public interface StarSelectListener {
        public void onStarSelected(int position);
    }
}
