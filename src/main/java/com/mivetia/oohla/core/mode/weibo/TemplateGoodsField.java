/*
 * Adds the Goods whose price list the field chooses from.
 */
package com.mivetia.oohla.core.mode.weibo;

/** A template field choosing one of a shop item's prices. */
public class TemplateGoodsField extends TemplateField {

	private Goods goods;

	public Goods getGoods() {
		return goods;
	}
}
