/*
 * Turns the JSON text from the shopping API into model objects: a department list, a paged search
 * result, and a single product with its stores and images. Each parser reads fields with getString
 * or getInt, which throw when a key is missing or has the wrong type. Each parser catches its own
 * exceptions and returns whatever it built before the failure, so callers never see an error. The
 * methods share no state and can be called in any order.
 */
package com.velrodex.bjw.json;

import com.velrodex.bjw.model.Product;
import com.velrodex.bjw.model.ProductCatolog;
import com.velrodex.bjw.model.ProductPaper;
import com.velrodex.bjw.model.Products;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil
{
	public static List<ProductCatolog> parseProductCatalog(String json)
	{
		// Created before parsing so that a failure partway through still returns the departments
		// read so far; unparsable text gives an empty list.
		List<ProductCatolog> pcLst = new ArrayList<ProductCatolog>();
		try
		{
			JSONArray array = new JSONArray(json);
			for (int i=0; i < array.length() ; i++)
			{
				JSONObject obj = (JSONObject)array.get(i);
				// Every department needs all four keys; a missing one throws and stops the loop at
				// this element, keeping the earlier ones.
				ProductCatolog cat = new ProductCatolog(obj.getString("id"), obj.getString("departmentKey"),
					obj.getString("title"), obj.getString("parentId"));
				pcLst.add(cat);
			}
			return pcLst;
		}
		catch (Exception e)
		{
			// 解析失败时返回已解析的部分
		}
		return pcLst;
	}
	
	public static Products parseProducts(String json)
	{
		// Returned on every path: blank input gives an empty product list, but after a parse error
		// only the fields set before the error are filled.
		Products ps = new Products();
		
		List<Product> proLst = new ArrayList<Product>();
		
		// Null or blank input returns here, before new JSONObject would throw on it.
		if (json == null || json.trim().length() == 0)
		{
			ps.setProducts(proLst);
			return ps;
		}
		
		try
		{
			JSONObject jProducts = new JSONObject(json);
			
			// Defaults used when the pager object or any of its three ints is missing: total 0,
			// page 1, 15 rows.
			ProductPaper proPaper = new ProductPaper(0, 1, 15);
			// The inner try keeps a bad pager from discarding the product list.
			try
			{
				JSONObject paper = jProducts.getJSONObject("pager");
				proPaper = new ProductPaper(paper.getInt("total"), paper.getInt("page"),
					paper.getInt("rows"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			ps.setPaper(proPaper);
			
			// Unlike the pager, a missing products array goes to the outer catch, so setProducts
			// is never called and only the paper is set.
			JSONArray products = jProducts.getJSONArray("products");
			
			for (int i=0; i < products.length() ; i++)
			{
				JSONObject obj = (JSONObject)products.get(i);
				
				Product pro = new Product();
				
				pro.setId(obj.getString("id"));
				pro.setTitle(obj.getString("title"));
				pro.setUrl(obj.getString("url"));
				pro.setBuylink(obj.getString("buyLink"));
				pro.setStock(obj.getString("stock"));
				
				// low price store
				JSONObject lowPriceStoreObj = obj.getJSONObject("lowPriceStore");
				// lowPriceStore and cover must be nested objects; if either is absent, every
				// product parsed so far is lost, because setProducts only runs after the loop.
				pro.setLowPriceStore(lowPriceStoreObj.getString("id"),
					lowPriceStoreObj.getString("storeKey"),
					lowPriceStoreObj.getString("storeName"));
				
				// cover
				JSONObject coverObj = obj.getJSONObject("cover");
				pro.setCover(coverObj.getString("small"),
					coverObj.getString("medium"),
					coverObj.getString("large"));
				
				pro.setLowPrice(obj.getString("lowPrice"));
				pro.setHighPrice(obj.getString("highPrice"));
				pro.setMarketPrice(obj.getString("marketPrice"));
				
				proLst.add(pro);
			}
			ps.setProducts(proLst);
			
			return ps;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ps;
	}
	
	public static Product parseProduct(String json)
	{
		Product pro = null;
		try
		{
			// The Product is created inside the try, so a later missing field returns a partly
			// filled object rather than null.
			pro = new Product();
			JSONObject obj = new JSONObject(json);
			pro.setId(obj.getString("id"));
			pro.setTitle(obj.getString("title"));
			pro.setUrl(obj.getString("url"));
			pro.setBrand(obj.getString("brand"));
			pro.setType(obj.getString("type"));
			
			// department
			JSONObject depObj = obj.getJSONObject("department");
			pro.setDepartment(depObj.getString("id"),
				depObj.getString("departmentKey"),
				depObj.getString("title"));
			
			// buy link and stock
			pro.setBuylink(obj.getString("buyLink"));
			pro.setStock(obj.getString("stock"));
			
			// cover
			JSONObject coverObj = obj.getJSONObject("cover");
			pro.setCover(coverObj.getString("small"),
				coverObj.getString("medium"),
				coverObj.getString("large"));
			
			// price
			pro.setLowPrice(obj.getString("lowPrice"));
			pro.setHighPrice(obj.getString("highPrice"));
			pro.setAveragePrice(obj.getString("averagePrice"));
			pro.setLowestPrice(obj.getString("lowestPrice"));
			pro.setLowestPriceDate(obj.getString("lowestPriceDate"));
			pro.setHighestPrice(obj.getString("highestPrice"));
			pro.setHighestPriceDate(obj.getString("highestPriceDate"));
			pro.setMarketPrice(obj.getString("marketPrice"));
			
			// log days
			pro.setLogDays(obj.getString("logDays"));
			
			// store
			JSONArray storesArray = obj.getJSONArray("stores");
			
			// Each store's promos and services are copied into new string lists before addStore;
			// both arrays must be present, even if empty.
			for (int j = 0; j < storesArray.length(); j++)
			{
				JSONObject storeObj = storesArray.getJSONObject(j);
				
				JSONArray proArray = storeObj.getJSONArray("promos");
				List<String> promos = new ArrayList<String>();
				for (int k = 0; k < proArray.length(); k++)
				{
					promos.add(proArray.getString(k));
				}
				
				JSONArray servicesArray = storeObj.getJSONArray("services");
				List<String> services = new ArrayList<String>();
				for (int l = 0; l < servicesArray.length(); l++)
				{
					services.add(servicesArray.getString(l));
				}
				
				pro.addStore(storeObj.getString("storeKey"), storeObj.getString("storeName"),
					storeObj.getString("price"), storeObj.getString("stock"),
					storeObj.getString("buyLink"), promos, services);
			}
			
			// images
			JSONArray imagesArray = obj.getJSONArray("images");
			for (int m = 0; m < imagesArray.length(); m++)
			{
				JSONObject imageObj = imagesArray.getJSONObject(m);
				pro.addImage(imageObj.getString("url"), 
					imageObj.getString("small"), 
					imageObj.getString("medium"),
					imageObj.getString("large"));
			}
			// Read last, so a missing lastLogTime still leaves the stores and images already
			// added.
			pro.setLastLogTime(obj.getString("lastLogTime"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return pro;
	}
}
