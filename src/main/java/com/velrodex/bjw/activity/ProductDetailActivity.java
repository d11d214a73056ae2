/*
 * Shows one product and its stores, sorted from cheapest to dearest. onCreate reads the
 * "productId" extra, builds the share grid and shows progress dialog 0. It then starts
 * SearchThread, which fetches the product off the UI thread and posts to handler, and handler
 * fills the views through initView. Each store row has two click areas handled by onClick. The
 * share area stores the row's link and the product title in buylink and pName, then opens the
 * grid, whose email or SMS action sends them. The title area asks for confirmation and opens the
 * link in a browser.
 */
package com.velrodex.bjw.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.bjw.R;
import com.velrodex.bjw.model.Product;
import com.velrodex.bjw.model.Product.Store;
import com.velrodex.bjw.util.ProductManager;

import greendroid.app.GDActivity;
import greendroid.widget.AsyncImageView;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionGrid;
import greendroid.widget.QuickActionWidget;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends GDActivity implements OnClickListener {
	private String productId;
	private Product product;
	private ProgressDialog progressDialog;
	/**
	 * Set in onClick just before the grid shows and read by mActionListener. Both stay empty until
	 * a share click.
	 */
	private String buylink = "";
	private String pName = "";
	/**
	 * Built once in onCreate and reused for every share click.
	 */
	private QuickActionWidget mGrid;

	/**
	 * Runs on the main thread so that initView may touch views. initView needs product, which
	 * SearchThread sets before sending.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initView();
			progressDialog.dismiss();
		}
	};

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setActionBarContentView(R.layout.product_detail);

		productId = getIntent().getExtras().getString("productId");
		initActionBar();

		// The grid must exist before any row's share area can be clicked.
		prepareQuickActionGrid();
		showDialog(0);
		new SearchThread().start();
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("查询中，请耐心等待哦～");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog = progressDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	public void onClick(View arg0) {
		// Both click areas of each store row register this activity in initView, so their ids
		// select the branch.
		if (R.id.pd_store_share == arg0.getId()) {
			try {
				// findViewById on arg0 searches only the clicked view and its children. Any
				// exception, such as a null tv, ends in the toast below.
				TextView tv = (TextView) arg0.findViewById(R.id.pd_store_url);
				buylink = tv.getText().toString();
				pName = product.getTitle();
				onShowGrid(arg0);
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "分享失败，再试一次吧!",
						Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
		} else if (R.id.pd_store_tlst == arg0.getId()) {
			try {
				TextView tv = (TextView) arg0.findViewById(R.id.pd_list_store_title_link);
				String link = tv.getText().toString();
				confirmChage(link);
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "商城网站访问失败，在是一次吧",
						Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
		}
	}

	public void initActionBar() {
		getGDActionBar().setTitle("商品详情 ");
		getGDActionBar().setBackgroundColor(Color.rgb(245, 158, 132));
		// Tapping the bar's first child view returns to the search screen.
		getGDActionBar().getChildAt(0).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent serachIntent = new Intent(ProductDetailActivity.this,
						BJWActivity.class);
				startActivity(serachIntent);
			}
		});
	}

	/**
	 * Must run only after product is set. Each store row is inflated with no parent and then
	 * appended to pd_store_lst.
	 */
	public void initView() {
		((TextView) findViewById(R.id.pd_title)).setText(product.getTitle());
		((TextView) findViewById(R.id.pd_price)).setText("￥ " + product.getLowPrice());
		((AsyncImageView) findViewById(R.id.pd_img)).setUrl(product.getCover().getSmall());

		LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = (ViewGroup) findViewById(R.id.pd_store_lst);
		for (Store store : sortStoresByPrice(product.getStores())) {
			View storeView = vi.inflate(R.layout.store_item, null);
			((TextView) storeView.findViewById(R.id.pd_list_store_title_link)).setText(store.getBuyLink());

			TextView title = (TextView) storeView.findViewById(R.id.pd_store_title);
			title.setText(store.getStoreName());

			LinearLayout tlst = (LinearLayout) storeView.findViewById(R.id.pd_store_tlst);
			tlst.setOnClickListener(this);

			((TextView) storeView.findViewById(R.id.pd_store_price))
					.setText(store.getPrice() + " 元");
			((TextView) storeView.findViewById(R.id.pd_store_url)).setText(store
					.getBuyLink());

			LinearLayout link = (LinearLayout) storeView.findViewById(R.id.pd_store_share);
			link.setOnClickListener(this);
			parent.addView(storeView);
		}
	}

	/**
	 * Insertion sort into a new list: each store goes before the first one with a strictly higher
	 * price. For prices 30, 10a, 20, 10b this gives 10a, 10b, 20, 30, so equal prices keep their
	 * input order. Null or empty input returns an empty list, and a non-numeric price throws
	 * NumberFormatException.
	 */
	public List<Store> sortStoresByPrice(List<Store> stores) {
		List<Store> slst = new ArrayList<Store>();
		if (stores == null || stores.size() == 0) {
			return slst;
		}
		for (Store s : stores) {
			if (slst.size() == 0) {
				slst.add(s);
				continue;
			}
			boolean isLast = true;
			for (int j = 0; j < slst.size(); j++) {
				if (Double.valueOf(slst.get(j).getPrice()) > Double.valueOf(s.getPrice())) {
					slst.add(j, s);
					isLast = false;
					break;
				}
			}
			if (isLast) {
				slst.add(s);
			}
		}
		return slst;
	}

	private void showEmailDialog(String subject, String body) {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// The message/rfc822 type together with a chooser lets the user pick which mail app
		// handles the send.
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "请选择邮件客户端 :"));
	}

	private void prepareQuickActionGrid() {
		mGrid = new QuickActionGrid(this);
		// The order of addQuickAction sets the positions seen by mActionListener: 0 is email and 1
		// is SMS.
		mGrid.addQuickAction(new QuickAction(this, R.drawable.ic_mail,
				R.string.email));
		mGrid.addQuickAction(new QuickAction(this, R.drawable.ic_iphone,
				R.string.sms));
		mGrid.setOnQuickActionClickListener(mActionListener);
	}

	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
		public void onQuickActionClicked(QuickActionWidget widget,
				int position) {
			// Position 0 sends email; any other position opens the messaging app. Both send the
			// body "name link".
			if (position == 0) {
				showEmailDialog(pName, pName + " " + buylink);
			} else {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", pName + " " + buylink);
				// ACTION_VIEW with this type and an sms_body extra opens a messaging app with the
				// text filled in.
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
		}
	};

	public void onShowGrid(View v) {
		mGrid.show(v);
	}

	private class SearchThread extends Thread {
		public void run() {
			// The network fetch stays off the UI thread, and product is set before the handler is
			// signalled.
			product = new ProductManager().getProduct(productId);
			handler.sendEmptyMessage(0);
		}
	};
	/**
	 * Only the positive button opens the link, which is passed to Uri.parse exactly as shown in
	 * the row.
	 */
	private void confirmChage(final String link) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("友情提醒")
				.setMessage("你要访问商城的网站么？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(link));
								startActivity(browserIntent);
							}

						}).setNegativeButton("取消", null).show();
	}

}
