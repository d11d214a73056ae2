/*
 * JUnit 3 tests call the live API through HttpUtil, parse the reply with JsonUtil, and print the
 * titles. They assert nothing, so they pass whenever no exception escapes, even when a failed
 * request leaves nothing to print.
 */
package com.velrodex.bjw.test;

import com.velrodex.bjw.json.HttpUtil;
import com.velrodex.bjw.json.JsonUtil;
import com.velrodex.bjw.model.Product;
import com.velrodex.bjw.model.ProductCatolog;
import com.velrodex.bjw.model.Products;

import java.util.List;

import junit.framework.TestCase;

public class Test extends TestCase
{
	public void testProductCatalog()
	{
		String json = HttpUtil.processProductCatalogRequest();
		
		List<ProductCatolog> pcLst = JsonUtil.parseProductCatalog(json);
		
		for (ProductCatolog pc : pcLst)
		{
			System.out.println(pc.getTitle());
		}
	}
	
	public void testProductSearch()
	{
		String json = HttpUtil.processProductSearch("ipad", "relevance", "1");
		Products ps = JsonUtil.parseProducts(json);
		
		List<Product> plst = ps.getProducts();
		// If the reply is not a JSON object, parseProducts never sets the paper, so this call
		// depends on what Products holds by default.
		System.out.println(ps.getPaper().getTotal());
		
		for (Product p : plst)
		{
			System.out.println(p.getTitle());
		}
	}
	
	public void testProductDetail()
	{
		String json = HttpUtil.processProductDetail("183");
		Product ps = JsonUtil.parseProduct(json);
		
		System.out.println(ps.getTitle());
	}
}
