/*
 * Exercises FilterFactory against every GPUFilterType. Each filter it builds runs over a bitmap
 * through FilterUtil and keeps the image size. The types with recipes build the expected single
 * filter or ordered group. The entries FilterResourceProvider lists map to types that build. The
 * helper classes flattens a group into its steps' classes so that whole recipes compare as lists.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import app.filter.resource.FilterResourceProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.galmerix.instafilter.FilterUtil;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.a.ContrastFilter;
import org.galmerix.lib.filter.gpu.a.SaturationFilter;
import org.galmerix.lib.filter.gpu.b.MultiplyBlendFilter;
import org.galmerix.lib.filter.gpu.b.OverlayBlendFilter;
import org.galmerix.lib.filter.gpu.b.ScreenBlendFilter;
import org.galmerix.lib.filter.gpu.b.SoftLightBlendFilter;
import org.galmerix.lib.filter.gpu.father.GPUFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.g.ToneMapFilter;
import org.galmerix.lib.filter.gpu.m.RadialLightFilter;
import org.galmerix.lib.filter.gpu.m.RadialMapFilter;
import org.galmerix.lib.filter.gpu.m.RadialOverlayMapFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter looks the bars offer, built by FilterFactory and run over a photo. */
@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts without checking, so it is only called with types whose filter is a
     * GPUImageFilterGroup; a single filter would throw ClassCastException.
     */
    static List<Class<?>> classes(GPUImageFilter filter) {
        List<Class<?>> list = new ArrayList<Class<?>>();
        for (GPUImageFilter f : ((GPUImageFilterGroup) filter).getFilters()) {
            list.add(f.getClass());
        }
        return list;
    }

    @Test
    public void everyTypeFiltersAPhotoToItsOwnSize() {
        // A small 12 by 8 bitmap keeps every pass cheap while still showing whether the output
        // size matches the input.
        Bitmap photo = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        // Looping over values() means a newly added type is covered without changing the test.
        for (GPUFilterType type : GPUFilterType.values()) {
            GPUImageFilter filter = FilterFactory.createFilter(context, type);
            Bitmap out = FilterUtil.filterBitmap(photo, filter);
            assertEquals(type.name(), 12, out.getWidth());
            assertEquals(type.name(), 8, out.getHeight());
            assertTrue(type.name(), filter.getProgram() > 0);   // its program was made on the offscreen context
            assertFalse(type.name(), filter.isInitialized());   // and released after the pass
            // A group's steps each get their own program, so every step is checked, not only the
            // group itself.
            if (filter instanceof GPUImageFilterGroup) {
                for (GPUImageFilter step : ((GPUImageFilterGroup) filter).getFilters()) {
                    assertTrue(type.name(), step.getProgram() > 0);
                }
            }
        }
        // The same source bitmap feeds every pass, so none of them may recycle it.
        assertFalse(photo.isRecycled());
        // The overload taking a context and a type builds the filter itself and must keep the
        // width too.
        assertEquals(12, FilterUtil.filterBitmap(context, photo, GPUFilterType.AMARO).getWidth());
    }

    @Test
    public void typeToFilterMapping() {
        // The four blend types each map to exactly one filter class, not a group.
        assertSame(ScreenBlendFilter.class, FilterFactory.createFilter(context, GPUFilterType.BLEND_SCREEN).getClass());
        assertSame(MultiplyBlendFilter.class, FilterFactory.createFilter(context, GPUFilterType.BLEND_MULTIPLY).getClass());
        assertSame(OverlayBlendFilter.class, FilterFactory.createFilter(context, GPUFilterType.BLEND_OVERLAY).getClass());
        assertSame(SoftLightBlendFilter.class, FilterFactory.createFilter(context, GPUFilterType.BLEND_SOFT_LIGHT).getClass());
        // Order matters here: the same classes in another order would fail, since the lists are
        // compared element by element.
        assertEquals(Arrays.<Class<?>>asList(ContrastFilter.class, RadialMapFilter.class, RadialLightFilter.class, RadialOverlayMapFilter.class),
                classes(FilterFactory.createFilter(context, GPUFilterType.AMARO)));
        assertEquals(Arrays.<Class<?>>asList(ContrastFilter.class, RadialLightFilter.class, SaturationFilter.class, ToneMapFilter.class),
                classes(FilterFactory.createFilter(context, GPUFilterType.ASHBY)));
        // Only the step count is pinned for MAYFAIR, not which filters it uses.
        assertEquals(5, classes(FilterFactory.createFilter(context, GPUFilterType.MAYFAIR)).size());
        // HEFE builds a single ToneMapFilter rather than a group of one.
        assertSame(ToneMapFilter.class, FilterFactory.createFilter(context, GPUFilterType.HEFE).getClass());
        // a type with no recipe passes the image through, and still takes a second image (blend bar)
        for (GPUFilterType type : new GPUFilterType[]{GPUFilterType.NOFILTER, GPUFilterType.BLEND_COLOR, GPUFilterType.F6}) {
            GPUImageFilter plain = FilterFactory.createFilter(context, type);
            // assertSame on the class rules out subclasses: the result is exactly the plain
            // GPUFilter.
            assertSame(GPUFilter.class, plain.getClass());
            assertNotNull(FilterFactory.createFilter(context, type));
        }
        // Each call builds a new instance, so two users of one type never share a filter object.
        assertTrue(FilterFactory.createFilter(context, GPUFilterType.NOFILTER) != FilterFactory.createFilter(context, GPUFilterType.NOFILTER));
    }

    @Test
    public void filterListEntriesNameTypeAndFilter() {
        FilterResourceProvider list = new FilterResourceProvider(context);
        // The provider lists eight looks, and the no-filter entry comes first.
        assertEquals(8, list.getCount());
        assertEquals(GPUFilterType.NOFILTER, ((FilterResource) list.getRes(0)).getFilterType());
        for (int i = 0; i < list.getCount(); i++) {
            FilterResource res = (FilterResource) list.getRes(i);
            // Looking up an entry by its own name returns that same object, and its type must
            // build a filter.
            assertSame(res, list.findByName(res.getName()));
            assertNotNull(FilterFactory.createFilter(context, res.getFilterType()));
        }
        // Display names need not match type names: the entry named V4 is the HUDSON look.
        assertEquals(GPUFilterType.HUDSON, ((FilterResource) list.findByName("V4")).getFilterType());
    }
}
