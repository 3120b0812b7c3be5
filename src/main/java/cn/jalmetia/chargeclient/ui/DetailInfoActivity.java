/*
 * Shows one detail record in a WebView: it picks a page builder from the prefix of the "id" extra,
 * fetches the record over HTTP and renders it as locally built HTML. onCreate works out dataType,
 * gets a DetailInfo from DetailInfoFactory and calls setDatas, whose HttpTask replies to
 * TaskHandler with message code 0. TaskHandler also receives code 1 for add-to-cart and code 2 for
 * collect requests, both started from listeners it installs itself. The buffer, path, dataType and
 * isback fields are shared by the loader, the WebViewClient callbacks and these handlers, which
 * are all created on the main thread.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Product;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ShoppingCart;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.widget.AddButtonCustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DetailInfoActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;

	private DetailInfo mDetailInfo;
	private WebView content;
	private LinearLayout vis;
	private ProgressBar proBar;
	private String id;
	private StringBuffer buffer = new StringBuffer();
	private int dataType;
	private RelativeLayout netErrorLayout;
	private Button refreshBtn;
	private Button collectBt;

	private Button addShoppingCart;
	private LinearLayout bottomLayout;
	/**
	 * Set to true when Back steps through the WebView's own history, so onPageStarted and
	 * onPageFinished leave the progress bar and content wrapper alone; a new link load or a fresh
	 * render resets it to false.
	 */
	private boolean isback = false;
	private String idParam;
	private String tParam;

	public String getIdParam() {
		return idParam;
	}

	public void setIdParam(String idParam) {
		this.idParam = idParam;
	}

	public String gettParam() {
		return tParam;
	}

	public void settParam(String tParam) {
		this.tParam = tParam;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first walks the WebView history; only when there is none does the activity handle
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && content.canGoBack()) {
			isback=true;
			content.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info);
		ManageActivity.getInstance().addActivity(this);

		initeView();
		String title = getIntent().getStringExtra("rcolumn");
		setCurrentTitle(JalmetiaUtils.getInstance().formatString(title, 4));
		
		// id 形如 tw_517，取最后一个下划线之前的部分作为类型
		id=getIntent().getStringExtra("id");
		// The id must contain an underscore, or substring(0, -1) throws; for example "tw_517"
		// yields "tw".
		String sType = id.substring(0, id.lastIndexOf("_"));
	
		// Each prefix maps to a code that DetailInfoFactory switches on; an unmatched prefix
		// leaves dataType at 0, for which the factory returns null.
		if ("tw".equals(sType)) {
			dataType = 1;
		}
		else if ("sp".equals(sType)) {
			dataType=2;
		}
		else if ("zp".equals(sType)) {
			dataType=3;
		}
		else if ("zh".equals(sType)) {
			dataType=4;
		}
		else if ("qy".equals(sType)) {
			dataType=5;
		}
		else if ("gq".equals(sType)) {
			dataType=6;
		}
		
		//将dataType传递进去以便创建具体实现类
		mDetailInfo = DetailInfoFactory.createPage(dataType, this);
		
		
		// The request runs asynchronously, and the page is filled in later by TaskHandler case 0.
		setDatas(id);
	}

	/**
	 * Posted only by the refresh retry thread when the network is still down after 5 seconds; it
	 * ignores msg.what and shows the error screen again. netErrorLayout is assigned only in the
	 * offline branch of setDatas, which is the only path that posts here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proBar.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is cleared and released here; content is null afterwards, so no code may
		// touch it after this point.
		content.clearView(); 
		content.clearHistory(); 
		content.clearDisappearingChildren();
		content.clearCache(true);
		content = null;
		System.gc();
		finish();
	}

	/**
	 * Must run before setDatas, because the offline branch and TaskHandler use the vis and proBar
	 * views assigned here; vis stays invisible until the first page finishes loading.
	 */
	private void initeView() {
		addShoppingCart = (Button) findViewById(R.id.addShopCard);
		collectBt = (Button) findViewById(R.id.collectShopCard);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		content.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isback = false;
				System.out.println(url);
				// Both tests come down to prefix equality: the first 4 characters equal "tel:", or
				// the first 7 equal "mailto:". Such links open in an external app through
				// ACTION_VIEW, and other links load in this WebView; returning true tells the
				// WebView the app has handled the URL.
				if(url.substring(0, 4).endsWith("tel:") || "mailto:".endsWith(url.substring(0, 7))){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}else{
					view.loadUrl(url);
					
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!isback) {
					vis.setVisibility(View.GONE);   
					proBar.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isback) {
					vis.setVisibility(View.VISIBLE);   
					proBar.setVisibility(View.GONE); //加载完毕后滚动条全在这儿中止动画
				}
			}
			
		});
		
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL instead of being
		// saved by the WebView.
		content.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    startActivity(intent);
				
			}
		});
		
		WebSettings wsettings = content.getSettings();
		wsettings.setSupportZoom(true);//设置可以支持缩放

			
		vis = (LinearLayout) findViewById(R.id.vis);
		vis.setVisibility(View.INVISIBLE);
		proBar = (ProgressBar) findViewById(R.id.progbar);
	}

	private void setDatas(String id) {
		StringBuffer strBuffer = new StringBuffer();
		// Example: dataType 1 and id "tw_517" give the query "dataType=1&id=tw_517", which is
		// passed to buildUrl with CONTENT_INFO_URL.
		final String strUrl = buildUrl(Constants.URL.CONTENT_INFO_URL, strBuffer.append("dataType=" + dataType + "&id=").append(id).toString());
		System.out.println(strUrl);
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			// Message code 0 routes the reply to the detail-render case of TaskHandler.
			HttpTask task = new HttpTask(strUrl, null, new TaskHandler(), 0);
			task.start();
		} else {
			vis.setVisibility(View.GONE);   
			proBar.setVisibility(View.GONE);
			netErrorLayout = (RelativeLayout) findViewById(R.id.net_error);
			netErrorLayout.setVisibility(View.VISIBLE);
			refreshBtn = (Button) findViewById(R.id.refresh);
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					netErrorLayout.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
					// If the device is still offline, a background thread waits 5 seconds and then
					// restores the error layout through handler; otherwise the same URL is
					// requested again.
					if (!JalmetiaUtils.getInstance(DetailInfoActivity.this).checkIsNetAvailable()) {
						
						new Thread(new Runnable() {
							public void run() {
								SystemClock.sleep(5000);
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}).start();
					}else {
						HttpTask task = new HttpTask(strUrl, null, new TaskHandler());
						task.start();
					}
					
				}
			});
		}
	}

	/**
	 * Set from the return value of writeToSDcardFile in TaskHandler, and used as both the base URL
	 * and the history URL for the WebView.
	 */
	public String path;
	/**
	 * Writes the HTML to history/history.html on external storage, replacing the same file on each
	 * call, and returns its path. It returns null when storage is not mounted or the write throws.
	 * The local path variable shadows the field, and getBytes uses the platform default charset.
	 */
	public String writeToSDcardFile(String szOutText){
		OutputStream out = null;
		String filePath =null;
	     try{
	          if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        	  byte[] buffer = szOutText.getBytes();
	              String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "history"; 
	              // 创建文件   
                  JalmetiaUtils.getInstance().makeDirs(path);   
	              File file =  new File(path + File.separator + "history.html");
	              file.createNewFile();
	              out = new FileOutputStream(file);
	              out.write(buffer, 0, buffer.length);
	              out.flush();
	              filePath = file.getPath();
	              
	          }
	          
	     }catch(Exception e){
	          e.printStackTrace();
	          System.err.println("download fail try again>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	     }finally{
	          try{
	               if(out != null){
	                    // Closing in finally releases the stream even when write or flush throws.
	                    out.close();
	               }
	          }catch(Exception ee){
	               ee.printStackTrace();
	          }
	     }
	     return filePath;
	}
	
	/**
	 * Handles every HttpTask reply in this activity: msg.obj carries the XML text, and msg.what
	 * selects the request kind (0 detail, 1 add to cart, 2 collect). Parse or cast failures land
	 * in the catch, which only hides the progress indicators.
	 */
	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String result = (String) msg.obj;
			Serializer serializer = new Persister();
			Response response;
			try {
				// A null body means the request failed; the early return still runs the finally
				// block, so the share and collect buttons are wired even then.
				if (result == null) {
					proBar.setVisibility(View.GONE);
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					showToast("网络状态不佳，请重试");
					return;
				}
				response = serializer.read(Response.class, result);
				switch (msg.what) {
				case 0:
					CommonVo vo = mDetailInfo.getCommVo(response, dataType);
					buffer = mDetailInfo.buildHtml(vo);
					
					path =  writeToSDcardFile(buffer.toString());
					if (path != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
						path =  "file://"+ path;
					}
					isback = false;   
					content.loadDataWithBaseURL(path, buffer.toString(), "text/html", "utf-8", path);//解决乱码的有效方法，但是content文件一定要写完整
																										
					//商品详情需要考虑是否下架或者是否有货的情况
					if (dataType==2) {
						final Product mProduct=(Product) vo;
						
						addShoppingCart.setVisibility(View.VISIBLE);
						//判断是否上架下架
						if (("2".equals(mProduct.getOffFlag()))||("2".equals(mProduct.getSaleFlag()))) {
							bottomLayout.setVisibility(View.GONE);
						}else {
							bottomLayout.setVisibility(View.VISIBLE);
						}
						
						//判断商品是否有货
						if((mProduct.getNum()==null)||(Integer.parseInt(mProduct.getNum())<1)||(mProduct.getMemberPrice()==null)||(Double.parseDouble(mProduct.getMemberPrice())<0.000001 )){
							addShoppingCart.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcart_unclick_btn_bg));
							addShoppingCart.setTextColor(getResources().getColor(R.color.forgrids_color_date_no_focus_gray));
							addShoppingCart.setFocusable(false);
						}else {
							addShoppingCart.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Log.i("tag","User-------->"+ PrefHelper.getUserName(DetailInfoActivity.this));
									// A non-empty stored user name counts as logged in; without
									// one, LoginActivity opens with addShoppingcartTag set to 1.
									if(PrefHelper.getUserName(DetailInfoActivity.this)!=null&&!"".equals(PrefHelper.getUserName(DetailInfoActivity.this))){
										String memberUserId =PrefHelper.getUserId(DetailInfoActivity.this);
										
										buildProgrssDialog(getString(R.string.add_shoppingcart),getString(R.string.add_shoppingcart_message));
										ArrayList<Paramater> params = new ArrayList<Paramater>();
										Paramater commodityIdPara = new Paramater("commodityId",mProduct.getId());
										Paramater memberUserIdPara = new Paramater("memberUserId",memberUserId);
										Paramater commodityCountPara = new Paramater("commodityCount","1");
										params.add(commodityIdPara);params.add(memberUserIdPara);params.add(commodityCountPara);
										// Posts a shoppingCart XML body with the product id, the
										// stored user id and a fixed count of 1; the reply comes
										// back as message code 1.
										String xmlPar = buildXML("shoppingCart",params);
										String url=buildUrl(Constants.URL.ADD_SHOPPINGCART_URL,null);
										new HttpTask(url, xmlPar, new TaskHandler(),1).start();
									}else {
										Intent mIntent = new Intent(DetailInfoActivity.this,LoginActivity.class);
										mIntent.putExtra("addShoppingcartTag", 1);
										startActivity(mIntent);
									}
								}
							});
						}
					}
					break;
				case 1:
					if (progress.isShowing()) {
						 progress.dismiss();
					 }
					 // On success, the server's cart list replaces the one kept in the application
					 // object, and a dialog offers either to keep shopping or to open
					 // ShoppingCartActivity. Codes -2 and -3 show insufficient-stock and delisted
					 // toasts, and any other code shows nothing.
					 if (response.getCode() == Constants.ADD_SHOPPINGCART_SUCCESS) {
						 ArrayList<ShoppingCart> shoppingCartList= (ArrayList<ShoppingCart>) response.getShoppingCart();
						 JalmetiaApplication mJalmetiaApplication = (JalmetiaApplication) getApplication();
						 mJalmetiaApplication.setShoppingCarts(shoppingCartList);
						 final AddButtonCustomDialog  dialog=new AddButtonCustomDialog(DetailInfoActivity.this);
						 dialog.show();
						 dialog.setOnGoOnShoppingClickListener(new AddButtonCustomDialog.GoOnShoppingClickListener() {
							
							@Override
							public void onclickListenr() {
								dialog.dismiss();
								
							}
						});
						 dialog.setOngotoShoppingCartClickListener(new AddButtonCustomDialog.GotoShoppingcartClickListener() {
							
							@Override
							public void onclickListenr() {
								Intent mIntent = new Intent(DetailInfoActivity.this, ShoppingCartActivity.class);
								startActivity(mIntent);
								dialog.dismiss();
							}
						});
						 
					 }else if (response.getCode()==-2) {
						 Toast.makeText(DetailInfoActivity.this, "余货不足", Toast.LENGTH_SHORT).show();
					 }else if (response.getCode()==-3) {
						 Toast.makeText(DetailInfoActivity.this, "商品已下架", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					int code = response.getCode();
					System.out.println(code);
					// Collect reply codes: 1 added, 2 failed, 3 already collected; any other code
					// is ignored.
					switch (code) {
					case 1:
						showToast("收藏成功！");
						break;
					case 2:
						showToast("收藏失败！");
						break;						
					case 3:
						showToast("您已经收藏过了！");
						break;
					default:
						break;
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				proBar.setVisibility(View.GONE);
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}finally{
				// Runs after every reply, so the share and collect listeners are rebuilt each time
				// with the title and id that buildHtml stored. Until a case-0 render succeeds,
				// those values may still be unset.
				setOnRightBtnClickListener(mDetailInfo.gettParam());
				collectBt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					collect("http://api.service.example/service/collects/addcollect.xml?",dataType+"",mDetailInfo.gettParam(),mDetailInfo.getIdParam());
					}
				});
				
					
				
			}
		}

	};
	
	/**
	 * The request body is built before the login check. A null or "0" user id counts as not logged
	 * in and opens UserCenterActivity with request code 22; otherwise the reply arrives as message
	 * code 2.
	 */
	private void collect(String url,String dataType,String tParam,String idParam){
		String uId = PrefHelper.getUserId(DetailInfoActivity.this);
		String params = makeParams(uId,dataType, tParam,idParam);
		if(uId==null||"0".equals(uId)){
			showToast("您没有登录！");
			Intent intent = new Intent(DetailInfoActivity.this, UserCenterActivity.class);
			intent.putExtra(Constants.FROM_TYPE, "DetailInfoActivity");
			startActivityForResult(intent, 22);
		}else{
			HttpTask task = new HttpTask(url, params,new TaskHandler(),2);
			task.start();
		}
		
	}
	
	Button shareButton;
	/**
	 * The title is captured when the listener is set, so a changed tParam needs another call,
	 * which the finally block of TaskHandler makes after each reply.
	 */
	public void setOnRightBtnClickListener(final String title) {
		shareButton = (Button) findViewById(R.id.title_bar_right);
		shareButton.setText("分享");
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareAction(title);
			}
		});
	}
	
	
}
