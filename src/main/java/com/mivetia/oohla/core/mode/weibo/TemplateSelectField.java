/*
 * Adds the option texts the field chooses from to the base label, key and unit.
 */
package com.mivetia.oohla.core.mode.weibo;

import java.util.List;

/** A template field choosing one of its options. */
public class TemplateSelectField extends TemplateField {

	private List<String> options;

	public List<String> getOptions() {
		return options;
	}
}
