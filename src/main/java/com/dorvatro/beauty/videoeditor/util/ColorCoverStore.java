/*
 * Keeps lists of color cover items per category for two kinds of operation menu, plus a separate
 * map of cover items by integer id. The OpEntity enums of both adapters map onto the same shared
 * lists, so a MAGIC cover added through one is seen through the other. getCovers hands out the
 * stored list itself, so callers that change it change the store; addCovers appends to a list and
 * can clear it first.
 */
package com.dorvatro.beauty.videoeditor.util;

import android.util.SparseArray;

import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter2;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView.CoverItem;

import java.util.ArrayList;
import java.util.List;

public class ColorCoverStore
{
	
	private List<CoverItem>	magicCovers	= new ArrayList<ColorCoverView.CoverItem>();
	
	private List<CoverItem>	fingerCovers	= new ArrayList<ColorCoverView.CoverItem>();
	private List<CoverItem>	filterCovers	= new ArrayList<ColorCoverView.CoverItem>();
	private List<CoverItem>	effectCovers	= new ArrayList<ColorCoverView.CoverItem>();
	
	/**
	 * Independent of the category lists: putting or removing an id here never changes them.
	 */
	private SparseArray<CoverItem>	coversById			= new SparseArray<ColorCoverView.CoverItem>();
	
	/**
	 * Only MAGIC, FILTER and EFFECT map to a list. Any other constant returns null, and a null
	 * entity throws NullPointerException from the switch.
	 */
	public List<CoverItem> getCovers(MainOpAdapter.OpEntity entity)
	{
		List<CoverItem> covers = null;
		switch (entity)
		{
			case MAGIC:
				covers = magicCovers;
				break;
			case FILTER:
				covers = filterCovers;
				break;
			case EFFECT:
				covers = effectCovers;
				break;
			default:
				break;
		}
		return covers;
	}
	
	/**
	 * Same mapping as the other overload with FINGER added; unmatched constants return null.
	 */
	public List<CoverItem> getCovers(MainOpAdapter2.OpEntity entity)
	{
		List<CoverItem> covers = null;
		switch (entity)
		{
			case MAGIC:
				covers = magicCovers;
				break;
			case FINGER:
				covers = fingerCovers;
				break;
			case FILTER:
				covers = filterCovers;
				break;
			case EFFECT:
				covers = effectCovers;
				break;
			default:
				break;
		}
		return covers;
	}
	
	/**
	 * Empties the magic, finger and filter lists in place, so list references already returned by
	 * getCovers stay valid but empty; the effect list and the id map are left as they are.
	 */
	public void clearCovers()
	{
		magicCovers.clear();
		fingerCovers.clear();
		filterCovers.clear();
	}
	
	public void removeCover(int id)
	{
		coversById.remove(id);
	}
	
	/**
	 * Replaces any item already stored under the same id.
	 */
	public void putCover(int id, CoverItem item)
	{
		coversById.put(id, item);
	}
	
	/**
	 * A null list or entity makes this a no-op, as does an unmatched constant. With needClear the
	 * target list is emptied before the new items are appended, so adding two items to a list of
	 * three gives two; without needClear the list grows to five. Duplicates are not filtered.
	 */
	public void addCovers(List<CoverItem> covers, MainOpAdapter.OpEntity entity, boolean needClear)
	{
		if (covers != null && entity != null)
		{
			List<CoverItem> dest = null;
			switch (entity)
			{
				case MAGIC:
					if (needClear)
						magicCovers.clear();
					dest = magicCovers;
					break;
				case FILTER:
					if (needClear)
						filterCovers.clear();
					dest = filterCovers;
					break;
				case EFFECT:
					if (needClear)
						effectCovers.clear();
					dest = effectCovers;
					break;
				default:
					break;
			}
			if (null != dest)
				dest.addAll(covers);
		}
	}
	
	public void addCovers(List<CoverItem> covers, MainOpAdapter2.OpEntity entity, boolean needClear)
	{
		if (covers != null && entity != null)
		{
			List<CoverItem> dest = null;
			switch (entity)
			{
				case MAGIC:
					if (needClear)
						magicCovers.clear();
					dest = magicCovers;
					break;
				case FINGER:
					if (needClear)
						fingerCovers.clear();
					dest = fingerCovers;
					break;
				case FILTER:
					if (needClear)
						filterCovers.clear();
					dest = filterCovers;
					break;
				case EFFECT:
					if (needClear)
						effectCovers.clear();
					dest = effectCovers;
					break;
				default:
					break;
			}
			if (null != dest)
				dest.addAll(covers);
		}
	}
}
