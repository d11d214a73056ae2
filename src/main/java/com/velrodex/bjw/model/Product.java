/*
 * Holds one product as parsed from the shop API, filled field by field through its setters. The
 * setters for department, cover and low-price store build the nested object from loose strings, so
 * each call replaces the one before. addStore and addImage append to lists that start empty and
 * are never swapped out. Every price and date stays as the API's text, so a comparison must parse
 * it first, as the sort test does with Double.parseDouble.
 */
package com.velrodex.bjw.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the shop API gives it: a search row carries its prices, cover and low-price store;
 * the detail adds its department, price log figures, stores and images. Prices stay strings.
 */
public class Product
{
	private String id;
	private String title;
	private String url;
	private String brand;
	private String type;
	private ProductCatolog department;
	private String buylink;
	private String stock;
	private Image cover;
	private Store lowPriceStore;
	private String lowPrice;
	private String highPrice;
	private String marketPrice;
	private String averagePrice;
	private String lowestPrice;
	private String lowestPriceDate;
	private String highestPrice;
	private String highestPriceDate;
	private String logDays;
	private String lastLogTime;
	/**
	 * Created empty here, so getStores never gives null, even for a search row or a detail that
	 * lists no store. getStores hands out this same list, so a caller that changes it changes the
	 * product.
	 */
	private List<Store> stores = new ArrayList<Store>();
	private List<Image> images = new ArrayList<Image>();
	
	/**
	 * One store that sells the product. The low-price store of a search row only has its id, key
	 * and name.
	 */
	public static class Store
	{
		private String id;
		private String storeKey;
		private String storeName;
		private String price;
		private String stock;
		private String buyLink;
		/**
		 * Kept as the lists passed in; for the low-price store both are null.
		 */
		private List<String> promos;
		private List<String> services;
		
		public Store(String id, String storeKey, String storeName, String price, String stock,
			String buyLink, List<String> promos, List<String> services)
		{
			this.id = id;
			this.storeKey = storeKey;
			this.storeName = storeName;
			this.price = price;
			this.stock = stock;
			this.buyLink = buyLink;
			this.promos = promos;
			this.services = services;
		}
		
		public String getStoreName()
		{
			return storeName;
		}
		
		public String getPrice()
		{
			return price;
		}
		
		public String getBuyLink()
		{
			return buyLink;
		}
	}
	
	/**
	 * An image in three sizes; the cover has no page url of its own.
	 */
	public static class Image
	{
		private String url;
		private String small;
		private String medium;
		private String large;
		
		public Image(String url, String small, String medium, String large)
		{
			this.url = url;
			this.small = small;
			this.medium = medium;
			this.large = large;
		}
		
		public String getSmall()
		{
			return small;
		}
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public void setBrand(String brand)
	{
		this.brand = brand;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public void setDepartment(String id, String departmentKey, String title)
	{
		// The parent id is always null, and each call builds a new department object.
		this.department = new ProductCatolog(id, departmentKey, title, null);
	}
	
	public void setBuylink(String buylink)
	{
		this.buylink = buylink;
	}
	
	public void setStock(String stock)
	{
		this.stock = stock;
	}
	
	public Image getCover()
	{
		return cover;
	}
	
	public void setCover(String small, String medium, String large)
	{
		// Replaces any earlier cover; its page url is always null, so only the three sizes are
		// set.
		this.cover = new Image(null, small, medium, large);
	}
	
	public Store getLowPriceStore()
	{
		return lowPriceStore;
	}
	
	public void setLowPriceStore(String id, String storeKey, String storeName)
	{
		// Only id, key and name are set, so getPrice and getBuyLink on this store give null; the
		// row's prices live in lowPrice and highPrice instead.
		this.lowPriceStore = new Store(id, storeKey, storeName, null, null, null, null, null);
	}
	
	public String getLowPrice()
	{
		return lowPrice;
	}
	
	public void setLowPrice(String lowPrice)
	{
		// Text as given: for example "79" here and "99" in highPrice, which the results row shows
		// as ￥79 ～ ￥99.
		this.lowPrice = lowPrice;
	}
	
	public String getHighPrice()
	{
		return highPrice;
	}
	
	public void setHighPrice(String highPrice)
	{
		this.highPrice = highPrice;
	}
	
	public void setMarketPrice(String marketPrice)
	{
		this.marketPrice = marketPrice;
	}
	
	public void setAveragePrice(String averagePrice)
	{
		this.averagePrice = averagePrice;
	}
	
	public void setLowestPrice(String lowestPrice)
	{
		this.lowestPrice = lowestPrice;
	}
	
	public void setLowestPriceDate(String lowestPriceDate)
	{
		this.lowestPriceDate = lowestPriceDate;
	}
	
	public void setHighestPrice(String highestPrice)
	{
		this.highestPrice = highestPrice;
	}
	
	public void setHighestPriceDate(String highestPriceDate)
	{
		this.highestPriceDate = highestPriceDate;
	}
	
	public void setLogDays(String logDays)
	{
		this.logDays = logDays;
	}
	
	public void setLastLogTime(String lastLogTime)
	{
		this.lastLogTime = lastLogTime;
	}
	
	public List<Store> getStores()
	{
		return stores;
	}
	
	public void addStore(String storeKey, String storeName, String price, String stock,
		String buyLink, List<String> promos, List<String> services)
	{
		// The store id is always null for stores added here, and the stores keep the order in
		// which they were added. For product 183 the detail parse keeps a store at 3050 ahead of
		// two at 2988, until the detail screen sorts them.
		stores.add(new Store(null, storeKey, storeName, price, stock, buyLink, promos, services));
	}
	
	public void addImage(String url, String small, String medium, String large)
	{
		images.add(new Image(url, small, medium, large));
	}
}
