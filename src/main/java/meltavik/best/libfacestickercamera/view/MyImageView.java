/*
 * An ImageView whose drawing catches anything thrown by the normal ImageView draw, so the app
 * keeps running. When a name is set, it logs the failure with that name and an optional location,
 * so the failing view can be told apart.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

public class MyImageView extends AppCompatImageView {
	private String name;

	private String location;

	public MyImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public MyImageView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
	}

	public MyImageView(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			// Nothing is logged for an Exception unless name is non-empty. location is added to
			// the message only when it is also non-empty.
			if (name != null && !"".equals(name)) {
				if(location != null && !"".equals(location)){
					Log.i("MyImageView", "ImageView_Recycle_Error:" + name + ",location:" + location);
				}else{
					Log.i("MyImageView", "ImageView_Recycle_Error:" + name);
				}
			}
		} catch (Throwable e) {
			if (name != null && !"".equals(name)) {
				if(location != null && !"".equals(location)){
					Log.i("MyImageView", "ImageView_Recycle_Error:" + name + ",location:" + location);
				}else{
					Log.i("MyImageView", "ImageView_Recycle_Error:" + name);
				}
			}
			// For a Throwable that is not an Exception, the view id is logged even when no name is
			// set.
			Log.i("MyImageView", "ImageView_Recycle_Error:" + this.getId());
		}
	}

	public void setLocation(String loation) {
		this.location = loation;
	}

	public void setName(String name) {
		this.name = name;
	}
}
