/*
 * Main screen: a WebView inside a pull-to-refresh layout and a SlideMenuView, whose menu entries
 * switch the page among addresses from ServerIp. Every page change sets the url field and calls
 * onRefresh, which picks the cache mode from connectivity. After a one-second delay onRefresh
 * loads url and installs a client that stops the spinner and hands link and error handling to
 * browserClient. setupBrowser must run before onRefresh, since it finds myWebView and creates
 * browserClient. A background thread fetches weather JSON for the menu, and the share button sends
 * text through the WeChat SDK.
 */
package com.braravex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braravex.R;
import com.braravex.serverip.ServerIp;
import com.braravex.service.Constants;
import com.braravex.service.GetPostUtils;
import com.braravex.service.MyWebChromeClient;
import com.braravex.sliding.SlideMenuView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAct extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Appended to the app's files directory; the same path serves as both the database and the app
	 * cache location.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";
	private WebView myWebView;
	// 我的ChromeClient
	private MyWebChromeClient myWebChromeClient;
	// 拨号与出错页的WebViewClient，刷新时换上的client也交给它
	private WebViewClient browserClient;
	private RelativeLayout browserLayout;
	// 【主】窗口的关闭与分享
	private RelativeLayout childLayout;
	private TextView titleText;
	private Button mainCloseButton;
    private Button mainShareButton;
    // 当前界面
    private int currentScreen = MAIN_SCREEN;
	private IWXAPI api ;
	private SlideMenuView slidemenu;
	ImageButton ibBack;
	TextView back_home;
	TextView menu_home;
	TextView menu_movie;
	TextView menu_travel;
	TextView menu_shop;
	RelativeLayout tb;
	ServerIp homeip = new ServerIp();
	/**
	 * The delayed load in onRefresh reads this field when it runs, so the most recent assignment
	 * wins.
	 */
	String url  = homeip.homeuri;
	SwipeRefreshLayout swipeLayout; 
	

  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The share button's listener calls api.sendReq, so the API must be created and registered
		// here first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		setContentView(R.layout.sliding_main);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.white, 
                android.R.color.holo_red_light, android.R.color.white, 
                android.R.color.holo_red_light);
            
		// Must come before setupBrowser, because MyWebChromeClient is built with childLayout,
		// browserLayout and titleText, which are null until set here.
		setUpWidgets();//初始化各个按钮
		setupBrowser(url);
		// setupBrowser has already started loading url, so at startup the page is requested again
		// from the delayed runnable.
		onRefresh();
		// 1.获取菜单
		slidemenu = (SlideMenuView) findViewById(R.id.slidemenu);
		// 2.获取到了控件
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		// 2.获取到了控件
		ImageButton ibBack_s = (ImageButton) findViewById(R.id.ib_back_s);
		ibBack_s.setOnClickListener(this);
		// 2.获取到了控件
		back_home = (TextView) findViewById(R.id.back_to_home);
		back_home.setOnClickListener(this);
		// 2.获取到了控件
		TextView menu_read = (TextView) findViewById(R.id.menu_read);
		menu_read.setOnClickListener(this);
		// 2.获取到了控件
		menu_home = (TextView) findViewById(R.id.menu_home);
		menu_home.setOnClickListener(this);
		// 2.获取到了控件
		menu_movie = (TextView) findViewById(R.id.menu_movie);
		menu_movie.setOnClickListener(this);
		menu_travel = (TextView) findViewById(R.id.menu_travel);
		menu_travel.setOnClickListener(this);
		menu_shop = (TextView) findViewById(R.id.menu_shop);
		menu_shop.setOnClickListener(this);
		// Runs on its own thread and fills the weather line in the menu.
		getWeatherInfo();
	
	}
	//swipeLayout 的刷新
	@Override
	public void onRefresh() {
	       boolean connected = isNetworkConnected(getApplicationContext());
			if (connected) {
				myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				// The spinner is shown only when online; offline it is stopped at once, yet the
				// page is still loaded from cache after the delay.
				swipeLayout.setRefreshing(true);
			} else {
				myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				Toast.makeText(getApplicationContext(), "网络不给力",
						Toast.LENGTH_LONG).show();
				swipeLayout.setRefreshing(false);
			}
				// 延迟1秒后加载当前url
		new Handler().postDelayed(new Runnable() {  
	            @Override  
	            public void run() {  
	                // Two quick taps post two runnables, and each loads whatever url holds when it
	                // runs.
	                myWebView.loadUrl(url);  
	                // This client replaces browserClient on the WebView at every refresh;
	                // browserClient stays in its field so its tel: and error handling still run
	                // through delegation.
	                myWebView.setWebViewClient(new WebViewClient() {
	        			public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        				return browserClient.shouldOverrideUrlLoading(view, url);
	        			}
	        			public void onPageFinished(WebView view, String url) {
	        				swipeLayout.setRefreshing(false); 
	        			}
	        			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        				// The error page and top toast come from browserClient; a second, long
	        				// toast follows and the spinner stops.
	        				browserClient.onReceivedError(view, errorCode, description, failingUrl);
	        				Toast.makeText(getApplicationContext(), "网络不给力",
	        						Toast.LENGTH_LONG).show();
	        				swipeLayout.setRefreshing(false); 
	        			}
	        		});
	            }  
	        }, 1000);  
     
	}

	// 使用WebView显示网页
	@SuppressLint("SetJavaScriptEnabled")
	private void setupBrowser(String url) {
		myWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = myWebView.getSettings();
		// Same connectivity check as onRefresh: offline pages come from cache when possible.
		boolean connected = isNetworkConnected(getApplicationContext());
		if (connected) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);}
		myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置支持的Java Script
		settings.setJavaScriptEnabled(true);
		// 设置js打开页面
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 禁用地理定位
		settings.setGeolocationEnabled(false);
		// 设置支持plugin
		settings.setPluginState(WebSettings.PluginState.ON);
		// 设置支持多window
		settings.setSupportMultipleWindows(true);
		// 缓存目录放在应用的files目录下
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
		// 设置允许缓存
		settings.setAppCacheEnabled(true);
		// 设置是否允许js支持本地存储
		settings.setDatabaseEnabled(true);
		// 设置是否允许js支持localstorage
		settings.setDomStorageEnabled(true);
		myWebView.getSettings().setDatabasePath(cacheDirPath);
		myWebView.getSettings().setAppCacheEnabled(true);		
		myWebView.getSettings().setAppCachePath(cacheDirPath);
		// The chrome client receives the layouts and title view found in setUpWidgets; onKeyDown
		// and the close button check and close its child window through it.
		myWebChromeClient = new MyWebChromeClient(this, childLayout,browserLayout, titleText);
		// 设置webchrome Client
		myWebView.setWebChromeClient(myWebChromeClient);
		myWebView.setWebViewClient(browserClient = new WebViewClient() {

			// tel:链接交给系统拨号
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v(Constants.LOG_TAG, "URL: " + url);
				// tel: links open through an ACTION_VIEW intent; every other URL returns false, so
				// the WebView loads it itself.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					HomeAct.this.startActivity(intent);
					return true;
				}
				return false;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 网络错误时用提示文字替换页面内容
				String data = "网络连接出错，请检查网络设置！";
				// The message contains no double quotes, so it fits inside the quoted JavaScript
				// string.
				view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
				Toast toast = Toast.makeText(getApplicationContext(), "网络出错，请检查您的网络设置！", Toast.LENGTH_SHORT);  
				// 顶部水平居中，向下偏移100
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);  
				toast.show(); 
			}
		});
		// 加载一个网页
		myWebView.loadUrl(url);
	}

	// 手机或者模拟器中的返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否返回按键
		if (myWebView != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 判断是否有子窗口
				if (myWebChromeClient.isChildOpen()) {
					myWebChromeClient.closeChild();
				}// 如果有可回退的网页，则回退到那里
				else if (myWebView.canGoBack()) {
					myWebView.goBack();
				} else {
					break;
				}
				// Consumes Back so the activity stays open.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化子窗口布局与关闭、分享按钮
	private void setUpWidgets() {
		browserLayout = (RelativeLayout) findViewById(R.id.mainBrowserLayout);
		childLayout = (RelativeLayout) findViewById(R.id.mainAdChildLayout);
		titleText = (TextView) findViewById(R.id.mainTitleText);
		mainCloseButton = (Button) findViewById(R.id.mainCloseButton);
		mainCloseButton.setOnClickListener(this);
		mainShareButton = (Button) findViewById(R.id.mainShareButton);
	    mainShareButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				//文本分享
				WXTextObject txObject = new WXTextObject();
				txObject.text = "哈哈哈";
				WXMediaMessage msg = new  WXMediaMessage();
				msg.mediaObject = txObject;
				msg.description = "测试一下";
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds gives each request its own transaction string.
				req.transaction = String.valueOf(System.currentTimeMillis());
			
				req.message = msg;
				api.sendReq(req);
			}
	    });
	}

	/**
	 * 判断网络连接是否可用
	 * @param context
	 * @return
	 */

	public boolean isNetworkConnected(Context context) {
		// A null context or no active network both give false; otherwise the active network's
		// availability decides.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;	
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// button的点击，执行此方法
	@Override
	public void onClick(View v) {
		// Menu entries hide the menu, set url, and show back_home everywhere except the home page,
		// then reload through onRefresh.
		switch (v.getId()) {
		case R.id.mainCloseButton:
			myWebChromeClient.closeChild();
			break;
		// 按钮事件的回调接口内部调用显示菜单方法
		case R.id.ib_back:
			showMenu();
			break;
		case  R.id.back_to_home:
			// Already on the home page, so the shortcut back to it is hidden.
			back_home.setVisibility(View.INVISIBLE);
			url  = homeip.homeuri;
			onRefresh();
			break;
		case R.id.ib_back_s:
			hideMenu();
			break;
		case R.id.menu_home:
			hideMenu();
			back_home.setVisibility(View.INVISIBLE);
			url  = homeip.homeuri;
			onRefresh();
		    break;
		
		case R.id.menu_read:
			hideMenu();
			back_home.setVisibility(View.VISIBLE);
			url  = homeip.detail_news;
			onRefresh();
			break;
		case R.id.menu_movie:
			hideMenu();
			back_home.setVisibility(View.VISIBLE);
			url  = homeip.hot_movie;
			onRefresh();
			break;
		case R.id.menu_travel:
			hideMenu();
			back_home.setVisibility(View.VISIBLE);
			url  = homeip.itravel;
			onRefresh();
			break;
		case R.id.menu_shop:
			hideMenu();
			back_home.setVisibility(View.VISIBLE);
			url  = homeip.ishop;
			onRefresh();
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Shows the tapped view's text as a toast; v must be a TextView or the cast throws.
	 */
	public void clickTab(View v) {
		TextView tv = (TextView) v;
		Toast.makeText(this, tv.getText(), Toast.LENGTH_SHORT).show();
	}
	
	
	
	
	/**
	 * 显示菜单的方法
	 */
	public void showMenu() {
		// The open button is hidden while the menu is shown; hideMenu shows it again.
		currentScreen = MENU_SCREEN;
		slidemenu.showMenu();
		ibBack.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * 隐藏菜单
	 */
	public void hideMenu() {
		currentScreen = MAIN_SCREEN;
		slidemenu.hideMenu();
		ibBack.setVisibility(View.VISIBLE);
	}

	// 定义主界面和菜单界面的状态
	private static final int MAIN_SCREEN = 0;
	private static final int MENU_SCREEN = 1;
	/**
	 * 从中国天气网获取天气并显示在侧滑菜单中
	 */

	public void getWeatherInfo() {
		// 网络请求放在子线程，结果回到UI线程显示
		new Thread(new Runnable() {
			public void run() {
				String IP = "http://www.weather.com.cn/adat/cityinfo/101230506.html";
				String param = "";
				// The request runs on this worker thread; the result is handed to the UI thread,
				// because the view must be updated there.
				final String weather_data = GetPostUtils.sendGet(IP, param);
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							// Expects a weatherinfo object with temp1, temp2 and weather; e.g.
							// "多云", "12℃" and "20℃" show as "多云  温度:12℃~20℃", with temp2 first.
							JSONObject jsonObject = new JSONObject(weather_data);
							JSONObject weather_info = jsonObject.getJSONObject("weatherinfo");

							String temp1 = weather_info.getString("temp1");
							String temp2 = weather_info.getString("temp2");
							String weather = weather_info.getString("weather");
							String detail_info = weather + "  " +"温度:"+ temp2 +"~"+ temp1;
							TextView tx = (TextView) findViewById(R.id.sliding_weather_info);
							tx.setText(detail_info);
						} catch (JSONException e) {
							// Text that is not a JSON object, or a missing key, ends here and
							// shows a fallback message instead.
							TextView tx = (TextView) findViewById(R.id.sliding_weather_info);
							tx.setText("网络问题无法获取天气信息");
						}
					}
				});
			}
		}).start();
	}
}
