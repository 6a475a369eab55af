/*
 * A bean that Gson fills with a list of price entries, keeping price and unit as text.
 */
package com.mivetia.oohla.core.mode.weibo;

import java.util.List;

/** A shop item's prices, each with its unit. */
public class Goods {

	/**
	 * Stays null when the JSON has no matching key.
	 */
	private List<GoodsItem> goodsItemList;

	public List<GoodsItem> getGoodsItemList() {
		return goodsItemList;
	}

	public static class GoodsItem {
		private String price;
		private String unit;

		public String getPrice() {
			return price;
		}

		public String getUnit() {
			return unit;
		}
	}
}
