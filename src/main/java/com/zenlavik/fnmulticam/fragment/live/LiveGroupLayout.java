/*
 * A LinearLayout that only records the map mode. It starts hidden, and setting a mode changes
 * nothing on screen until LiveFragment.refreshMapView reads it.
 */
package com.zenlavik.fnmulticam.fragment.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The live area: the camera feeds beside the map, which is hidden, mini or half the area. */
public class LiveGroupLayout extends LinearLayout {

	public enum MapMode {
		MAP_HIDE, MAP_MINI, MAP_HALF
	}

	private MapMode mapMode = MapMode.MAP_HIDE;

	/**
	 * The context-and-attributes constructor is the one Android calls when this view is inflated
	 * from XML.
	 */
	public LiveGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapMode getMapViewMode() {
		return mapMode;
	}

	/** LiveFragment.refreshMapView shows the new mode. */
	public void setMapViewMode(MapMode mode) {
		mapMode = mode;
	}
}
