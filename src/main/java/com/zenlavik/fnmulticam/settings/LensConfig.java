/*
 * Holds a setting's key, its changeable current value and the values it may take.
 */
package com.zenlavik.fnmulticam.settings;

import java.util.List;

/** One camera or app setting: its key, current value and the values it takes. */
public class LensConfig {
	public final String key;
	public String value;
	public final List<String> options;
	/** An on/off setting is flipped in place; the others open a picker. */
	public boolean toggleable;

	public LensConfig(String key, String value, List<String> options) {
		this.key = key;
		this.value = value;
		this.options = options;
		// This is true only for exactly two options, "on" and "off": ["on","off"] toggles, but
		// ["on","off","auto"] does not. It is worked out once here; since the field is public, it
		// can be reset later.
		toggleable = options.size() == 2 && options.contains("on") && options.contains("off");
	}
}
