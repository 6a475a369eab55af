/*
 * Base bean for template fields filled by Gson; the subclasses add goods or options to this label,
 * key and unit.
 */
package com.mivetia.oohla.core.mode.weibo;

/** A field of a post template: its label, its key and its unit (choices, comma-separated, for some). */
public class TemplateField {

	private String displayName;
	private String propkey;
	private String unit;

	public String getDisplayName() {
		return displayName;
	}

	public String getPropkey() {
		return propkey;
	}

	public String getUnit() {
		return unit;
	}
}
