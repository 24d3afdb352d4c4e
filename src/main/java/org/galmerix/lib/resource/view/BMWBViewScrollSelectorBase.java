package org.galmerix.lib.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.galmerix.lib.resource.BMWBImageRes;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.provider.ResourceProvider;
import org.galmerix.lib.resource.widget.BMWBHorizontalListView;
import org.galmerix.lib.resource.widget.BitmapSelectAdapter;

/**
 * scrollable bitmap view 
 * - acts as a list view for bitmap image 
 * - accepts bitmap images
 * -  select
 */
public class BMWBViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener{
	
	protected BMWBHorizontalListView listView; //bitmap list to display the images	
	protected BitmapSelectAdapter adapter; //bitmap adapter
	protected ResourceProvider dataAdapter;
	protected MaterialUrlProvider materialUrlProvider;
	protected ResourceChangedListener resourceChangedListener;	
	
	/**
	 * @param context
	 * @param attr
	 */
	public BMWBViewScrollSelectorBase(Context context, AttributeSet attr) {
		super(context, attr);
	}	
    
    /***********************************************************  
     * Extension for developer
     ********************************************************/        
    /**
     * Allow developer changing the fetched value before it is used as the image file name
     * @param url
     * @return
     */
    protected String transformUrl(String url){
    	//developers can change incoming url to fit their requirement
    	return url;
    }

    /**
     * fetch the resource from url and provide back to the image selection
     * @param url
     * @param res
     */
    protected void handleSelection(String url, BMWBImageRes res, int index){
    	// Only online images not yet stored locally are fetched first; everything else is reported
    	// at once.
    	if (res.getImageType() == BMWBRes.LocationType.ONLINE && !res.isImageResInLocal(getContext())) {
    		// Progress shows at the clicked index until DownloadCallback hides it.
    		adapter.showProgress(index);
        	// The same index is passed as both position and selectedIndex.
        	FetchHelper.fetch(url, new SelectionFetchCallback(this, res, index, index));
        }else {
        	// Requires a listener and a data adapter to be set beforehand, or this throws.
        	resourceChangedListener.onResourceChanged(res, "..", dataAdapter.getCount(), index);
        }    	
    }
    
    //Process when a selection of image is selected
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		//Get selected index and raise the appropriate event
		BMWBRes res = dataAdapter.getRes(index);
		// Stays null without a url provider, and a null url then goes to the fetch.
		String url = null;
		if (materialUrlProvider != null) {
			// getBaseUrl must already hold a query string, e.g. "...?id=0" plus "&name=Photo".
			url = materialUrlProvider.getBaseUrl() + "&name=" + res.getName();
		}
		
		if (res instanceof BMWBImageRes) {
			handleSelection(url, (BMWBImageRes)res, index);						
		}else {			
			//Change the resource in background view
			resourceChangedListener.onResourceChanged(res, "..", dataAdapter.getCount(), index);
		}				
	}
	
	/**
	 * set the resources shown in the list
	 */
	public void setDataAdapter(ResourceProvider provider){
		this.dataAdapter = provider;		
		// The provider is snapshotted here; resources added later need another call.
		int imageCount = this.dataAdapter.getCount();				
		BMWBRes[] bitmapResources = new BMWBRes[imageCount];
		
		//Get all resource
		for (int i = 0; i < imageCount; i++) {
			bitmapResources[i] = this.dataAdapter.getRes(i);
		}
		
		adapter = new BitmapSelectAdapter(getContext(), bitmapResources);
		// listView is never assigned in this class, so a subclass must set it before this call.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setWBMaterialUrlInterface(MaterialUrlProvider interf) {
		this.materialUrlProvider = interf;
		
	}
	public void setWBOnResourceChangedListener(
			ResourceChangedListener listener) {
		this.resourceChangedListener = listener;		
	}		
}
