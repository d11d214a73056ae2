/*
 * Gives the app search and detail lookups over the HTTP and JSON helpers. A search returns its
 * list paired with a flag that is true only when at least one product was parsed.
 */
package com.velrodex.bjw.util;

import android.util.Pair;

import com.velrodex.bjw.json.HttpUtil;
import com.velrodex.bjw.json.JsonUtil;
import com.velrodex.bjw.model.Product;
import com.velrodex.bjw.model.Products;

import java.util.ArrayList;
import java.util.List;

public class ProductManager
{
	public Pair<Boolean, List<Product>> getProducts(String keyword,
		String order, String page)
	{
		String json = HttpUtil.processProductSearch(keyword, order, page);
		Products ps = JsonUtil.parseProducts(json);
		
		List<Product> plst = new ArrayList<Product>();
		// parseProducts can leave the list unset after a parse error, so an empty list is used
		// instead.
		if (ps.getProducts() != null)
		{
			plst = ps.getProducts();
		}
		
		return new Pair<Boolean, List<Product>>(plst.size() > 0, plst);
	}
	
	public Product getProduct(String productId)
	{
		return JsonUtil.parseProduct(HttpUtil.processProductDetail(productId));
	}
}
