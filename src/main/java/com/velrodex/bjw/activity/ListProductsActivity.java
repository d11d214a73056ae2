/*
 * Searches products for a keyword and lists them with paging and a choice of sort order. onCreate
 * shows progress dialog 0 and starts SearchThread, which fetches page "1" into initData off the UI
 * thread. It then posts to handler, which builds a SectionComposerAdapter on the UI thread and
 * dismisses the dialog. The adapter starts from initData and appends later pages through an
 * AsyncTask. The sort dialog changes order and reruns the whole search, and tapping a row opens
 * ProductDetailActivity with that row's id.
 */
package com.velrodex.bjw.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.velrodex.bjw.R;
import com.velrodex.bjw.model.Product;
import com.velrodex.bjw.util.ProductManager;
import com.velrodex.bjw.widget.AmazingAdapter;
import com.velrodex.bjw.widget.AmazingListView;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class ListProductsActivity extends GDActivity {

	/**
	 * Read by SearchThread and by the adapter's page task, so it must be set before either starts.
	 */
	private String keyWord;
	/**
	 * Must be one of orderKey so that showSelectDialog can preselect it; "relevance" maps to index
	 * 0.
	 */
	private String order = "relevance";
	private ProductManager pManager;
	private AmazingListView lsComposer;
	private ProgressDialog progressDialog;
	/**
	 * Written by SearchThread and then read by SectionComposerAdapter.reset once handler runs.
	 */
	private List<Product> initData;
	private SectionComposerAdapter adapter;
	/**
	 * Labels that match orderKey by index, so both arrays must keep the same length and order.
	 */
	private String[] orderValue = { "按相关性从高到低", "按热门程度从高到低", "按折扣从高到低",
			"按价格从高到低", "按价格从低到高" };
	private String[] orderKey = { "relevance", "popular", "discount",
			"pricedesc", "priceasc" };
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. The message's
	 * content is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			displaySearchResults();
			progressDialog.dismiss();
		}
	};

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setActionBarContentView(R.layout.product_list);
		pManager = new ProductManager();
		initView();
		// Expects the "keyWord" extra that BJWActivity puts in the intent.
		keyWord = getIntent().getExtras().getString("keyWord");
		initActionBar();

		// onCreateDialog case 0 creates progressDialog, which the handler later dismisses.
		showDialog(0);
		new SearchThread().start();
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Only id 0 yields a dialog. Android keeps managed dialogs, so later showDialog(0) calls in
	 * refresh show the same progressDialog again.
	 */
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

	/**
	 * Uses its own ProductManager and keeps only the list half of the returned pair, so the
	 * more-pages flag for page 1 is not used here.
	 */
	private class SearchThread extends Thread {
		public void run() {
			ProductManager pm = new ProductManager();
			initData = pm.getProducts(keyWord, order, "1").second;
			handler.sendEmptyMessage(0);
		}
	};

	public void initActionBar() {
		getGDActionBar().setTitle("比价小助手 ");
		getGDActionBar().setBackgroundColor(Color.rgb(245, 158, 132));

		// Tapping the bar's first child view goes back to the search screen.
		getGDActionBar().getChildAt(0).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent serachIntent = new Intent(ListProductsActivity.this,
						BJWActivity.class);
				startActivity(serachIntent);
			}
		});

		// Adds a sort item whose click opens the order dialog with the current order preselected.
		getGDActionBar()
				.addItem(ActionBarItem.Type.SortBySize)
				.getItemView()
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showSelectDialog("选择商品的排序方式", order);
					}
				});
	}

	private void initView() {
		lsComposer = (AmazingListView) findViewById(R.id.products_list);
		lsComposer.setTextFilterEnabled(true);
		lsComposer.setDivider(null);
		lsComposer.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// getAmazingView wrote item.getId() into this sl_pid view, so each row carries its
				// own product id.
				TextView productId = (TextView) v.findViewById(R.id.sl_pid);
				Intent seItent = new Intent(ListProductsActivity.this,
						ProductDetailActivity.class);
				seItent.putExtra("productId", productId.getText().toString());
				startActivity(seItent);
			}
		});
	}

	/**
	 * Takes the same path as onCreate but uses the current order; displaySearchResults then
	 * replaces the adapter.
	 */
	private void refresh() {
		showDialog(0);
		new SearchThread().start();
	}

	/**
	 * Builds a fresh adapter for each search, so no page task or rows carry over from an earlier
	 * order.
	 */
	private void displaySearchResults() {
		adapter = new SectionComposerAdapter();
		lsComposer.setLoadingView(getLayoutInflater().inflate(
				R.layout.loading_view, null));
		lsComposer.setDivider(null);
		lsComposer.setAdapter(adapter);

		refreshList();
	}

	/**
	 * An empty result hides the list. Otherwise the AmazingAdapter page count is reset and the
	 * adapter is marked as possibly having more pages.
	 */
	public void refreshList() {
		adapter.reset();
		if (adapter.getCount() == 0) {
			lsComposer.setVisibility(View.GONE);
		} else {
			lsComposer.setVisibility(View.VISIBLE);
			adapter.resetPage();
			adapter.notifyMayHaveMorePages();
		}
	}

	/**
	 * list is first assigned initData itself rather than a copy, so pages appended later also grow
	 * initData.
	 */
	class SectionComposerAdapter extends AmazingAdapter {
		private AsyncTask<Integer, Void, Pair<Boolean, List<Product>>> backgroundTask;
		private List<Product> list = new ArrayList<Product>();

		public void reset() {
			if (backgroundTask != null) {
				// cancel(false) does not stop a running fetch. Its onPostExecute drops the result
				// because isCancelled() is then true.
				backgroundTask.cancel(false);
			}
			list = initData;
			notifyDataSetChanged();
		}

		public Product getItem(int position) {
			return list.get(position);
		}

		public int getCount() {
			return list.size();
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		protected void onNextPageRequested(final int page) {
			if (backgroundTask != null) {
				backgroundTask.cancel(false);
			}
			backgroundTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Product>>>() {
				protected Pair<Boolean, List<Product>> doInBackground(
						Integer... params) {
					int page = params[0];
					return pManager.getProducts(keyWord, order,
							String.valueOf(page));
				}

				protected void onPostExecute(
						Pair<Boolean, List<Product>> result) {
					// Each page is appended and the page counter advanced. result.first then
					// decides whether more pages may follow (true) or paging stops (false).
					if (!isCancelled()) {
						list.addAll(result.second);
						nextPage();
						notifyDataSetChanged();
						if (result.first) {
							notifyMayHaveMorePages();
						} else {
							notifyNoMorePages();
						}
					}
				}
			}.execute(page);
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
		}

		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates product_item only when none is.
			View res = convertView;
			if (res == null)
				res = getLayoutInflater().inflate(R.layout.product_item, null);

			AsyncImageView img = (AsyncImageView) res.findViewById(R.id.sl_img);
			TextView title = (TextView) res.findViewById(R.id.sl_title);
			TextView price = (TextView) res.findViewById(R.id.sl_price);
			TextView store = (TextView) res.findViewById(R.id.sl_stores);
			TextView productId = (TextView) res.findViewById(R.id.sl_pid);

			Product item = getItem(position);
			img.setUrl(item.getCover().getSmall());
			title.setText(item.getTitle());
			String lp = item.getLowPrice();
			String hp = item.getHighPrice();
			// Both prices are compared as numbers. For example lp "12.0" and hp "12" are equal and
			// show "￥12.0", while "12" and "15" show "￥12 ～ ￥15". If either is null, the range
			// branch runs.
			if (lp != null && hp != null && Double.parseDouble(lp) == Double.parseDouble(hp)) {
				price.setText("￥" + lp);
			} else {
				price.setText("￥" + lp + " ～ ￥" + hp);	
			}
			
			store.setText("最低价商城：" + item.getLowPriceStore().getStoreName());
			productId.setText(item.getId());
			return res;
		}

		public void configurePinnedHeader(View header, int position, int alpha) {
		}

		/**
		 * There are no sections: every position maps to section 0 and getSections returns null.
		 */
		public int getPositionForSection(int section) {
			return 0;
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * Shared by the radio listener and the confirm button. It is reset from order each time the
	 * dialog opens.
	 */
	int selectedItem = 0;

	/**
	 * The parameter order hides the field, which is why the confirm listener writes
	 * ListProductsActivity.this.order.
	 */
	private void showSelectDialog(String title, String order) {
		for (int i = 0; i < orderKey.length; i++) {
			// For example "discount" matches at index 2. If nothing matches, selectedItem keeps
			// its previous value.
			if (order.equalsIgnoreCase(orderKey[i])) {
				selectedItem = i;
				break;
			}
		}
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setSingleChoiceItems(orderValue, selectedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						selectedItem = whichButton;
					}
				}).setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Maps the chosen index back to a key, for example 3 gives "pricedesc",
						// then reruns the search. Cancel leaves order unchanged.
						ListProductsActivity.this.order = orderKey[selectedItem];
						refresh();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		ab.show();
	}
}
