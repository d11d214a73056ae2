package com.velrodex.bjw.json;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil
{
	// PublisherId，作为 apikey 传给接口
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	public static final String version = "v1";
	
	public static final String URL_PRODUCT_CATALOG = "http://api.shishijia.com/"+version+"/departments?apikey="
		+ PUBLISHER_ID;
	public static final String URL_PRODUCT_SEARC = "http://api.shishijia.com/"+version+"/search";
	public static final String URL_PRODUCT_DETAIL = "http://api.shishijia.com/"+version+"/product";
	
	/**
	 * Returns the raw department JSON. On any failure, including a non-2xx status
	 * (BasicResponseHandler throws on those), it returns "[]" so callers still get array text.
	 */
	public static String processProductCatalogRequest()
	{
		// Each call makes its own client and shuts its connection manager in finally, so no
		// connection is reused between calls.
		HttpClient httpclient = new DefaultHttpClient();
		 
        String resp = "[]";
        // Create a response handler
        try
        {
			HttpGet httpget = new HttpGet(URL_PRODUCT_CATALOG);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resp = httpclient.execute(httpget, responseHandler);
        }
        catch (Exception e)
        {
			// 请求失败时返回空数组
		}
        finally
        {
			// When HttpClient instance is no longer needed,
			// shut down the connection manager to ensure
			// immediate deallocation of all system resources
			httpclient.getConnectionManager().shutdown();
		}
        return resp;
	}
	
	public static String processProductDetail(String productId)
	{
		HttpClient httpclient = new DefaultHttpClient();
		 
        // On failure this "[]" reaches parseProduct, which cannot read it as an object and returns
        // a Product with no fields set.
        String resp = "[]";
        try
        {
			// productId is concatenated unencoded and must be URL-safe. For example, "183" gives
			// the path /v1/product/183 plus the apikey query.
			HttpGet httpget = new HttpGet(URL_PRODUCT_DETAIL + "/" + productId + "?apikey="
				+ PUBLISHER_ID);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resp = httpclient.execute(httpget, responseHandler);
        }
        catch (Exception e)
        {
			// 请求失败时返回空数组
		}
        finally
        {
			// When HttpClient instance is no longer needed,
			// shut down the connection manager to ensure
			// immediate deallocation of all system resources
			httpclient.getConnectionManager().shutdown();
		}
        
        return resp;
	}
	
	/**
	 * keyword and order become path segments and page becomes a query value, all unencoded. For
	 * example, ("ipad", "relevance", "1") requests /v1/search/ipad/relevance with apikey and
	 * page=1.
	 */
	public static String processProductSearch(String keyword, String order, String page)
	{
		HttpClient httpclient = new DefaultHttpClient();
		
        String resp = "[]";

        // Create a response handler
        try
        {
			String url = URL_PRODUCT_SEARC + "/"  + keyword + "/" + order 
							+ "?apikey="
							+ PUBLISHER_ID + "&page=" + page;
			
			HttpGet httpget = new HttpGet(url);
			
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resp = httpclient.execute(httpget, responseHandler);
        }
        catch (Exception e)
        {
			// Unlike the other two requests, failures are printed, but "[]" is still returned.
			e.printStackTrace();
		}
        finally
        {
			// When HttpClient instance is no longer needed,
			// shut down the connection manager to ensure
			// immediate deallocation of all system resources
			httpclient.getConnectionManager().shutdown();
		}
		
        return resp;
	}
}
