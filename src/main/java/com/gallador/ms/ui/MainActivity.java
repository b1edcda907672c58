/*
 * Hosts the app's five main pages in a ViewPager driven by a row of radio-button tabs, keeping the
 * shown page and the checked tab in step in both directions. onCreate registers the activity with
 * AppManager, builds the views, fills the pager with fragments in TAB_ order and starts an Umeng
 * update check; onDestroy removes it from AppManager again. A notice-count loop requests message
 * counts over Volley, parses them on a worker thread and hands the result to mGetNoticeHandler.
 * The handler broadcasts the counts and schedules the next request a minute later. The back key
 * needs two presses within two seconds to exit the app.
 */
package com.gallador.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.MainFragmentPagerAdapter;
import com.gallador.ms.assistant.AppManager;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.model.userEntity.Notice;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.ui.base.BaseFragmentActivity;
import com.gallador.ms.view.DiscuzFragment;
import com.gallador.ms.view.HomeNewFragment;
import com.gallador.ms.view.MainWebFragment;
import com.gallador.ms.view.NewsMainFragment;
import com.gallador.ms.view.UserFragment;
import com.gallador.ms.widget.MainViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	private MainViewPager viewPager;
	private RadioButton main_tab_home;
	private RadioButton main_tab_image;
	private RadioButton main_tab_discuz;
	private RadioButton main_tab_user;
	private RadioButton main_tab_web;
	public static TextView mNoticeCount;

	/**
	 * Page indexes; they must match the order fragments are added in initData, since
	 * onPageSelected and onClick both translate between tabs and positions with them.
	 */
	public static final int TAB_Home = 0;
	public static final int TAB_Image = 1;
	public static final int TAB_Discuz = 2;
	public static final int TAB_User = 3;
	public static final int TAB_WEB = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_main);

		AppManager.getAppManager().addActivity(this);

		initView();
		initData();

		UM_update();

	}

	private void initView() {
		viewPager = (MainViewPager) findViewById(R.id.my_app_main_viewpager);
		// A limit of 5 is more than the at most 4 pages that can lie beside any of the five pages,
		// so the pager keeps every fragment alive instead of destroying off-screen ones.
		viewPager.setOffscreenPageLimit(5);
		main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_image = (RadioButton) findViewById(R.id.main_tab_image);
		main_tab_discuz = (RadioButton) findViewById(R.id.main_tab_discuz);
		main_tab_user = (RadioButton) findViewById(R.id.main_tab_user);
		main_tab_web = (RadioButton) findViewById(R.id.main_tab_store);
		mNoticeCount = (TextView) findViewById(R.id.noticeCount);

		main_tab_home.setOnClickListener(this);
		main_tab_image.setOnClickListener(this);
		main_tab_discuz.setOnClickListener(this);
		main_tab_user.setOnClickListener(this);
		main_tab_web.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// When the user swipes, the tab for the new page is checked; positions outside 0–4
				// change nothing.
				switch (pos) {
				case TAB_Home:
					main_tab_home.setChecked(true);
					break;
				case TAB_Image:
					main_tab_image.setChecked(true);
					break;
				case TAB_Discuz:
					main_tab_discuz.setChecked(true);
					break;
				case TAB_User:
					main_tab_user.setChecked(true);
					break;
				case TAB_WEB:
					main_tab_web.setChecked(true);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initData() {

		List<Fragment> mFragments = new ArrayList<Fragment>();

		// The user fragment is also kept in a static field on the application class, so the same
		// instance that sits in the pager can be reached through that class.
		GallaDorAndroidApplication.mUserFragment = new UserFragment();

		// Add order defines page positions: index 0 is TAB_Home, 3 is TAB_User (the stored
		// fragment) and 4 is TAB_WEB.
		mFragments.add(new NewsMainFragment());
		mFragments.add(new HomeNewFragment());
		mFragments.add(new DiscuzFragment());
		mFragments.add(GallaDorAndroidApplication.mUserFragment);
		mFragments.add(new MainWebFragment());

		MainFragmentPagerAdapter mPagerAdapter = new MainFragmentPagerAdapter(
				getSupportFragmentManager());
		mPagerAdapter.addFragment(mFragments);

		// The custom pager receives the same list as the adapter; setCurrentItem(0) opens on the
		// first page.
		viewPager.setFragmentList(mFragments);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);

		// Registers Sina and Tencent Weibo single-sign-on handlers on the shared share-service
		// config.
		GallaDorAndroidApplication.umSocialService_Share.getConfig().setSsoHandler(
				new SinaSsoHandler());

		GallaDorAndroidApplication.umSocialService_Share.getConfig().setSsoHandler(
				new TencentWBSsoHandler());
	}

	private void UM_update() {
		/** 友盟更新 */
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The check runs on any network because Wi-Fi-only is switched off above; auto popup is
		// then turned off so the listener decides what to show.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Only status 0 opens the update dialog with the returned info; every other status
				// is ignored.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_tab_home:
			viewPager.setCurrentItem(TAB_Home, false);
			break;
		case R.id.main_tab_image:
			viewPager.setCurrentItem(TAB_Image, false);
			break;
		case R.id.main_tab_discuz:
			viewPager.setCurrentItem(TAB_Discuz, false);
			break;
		case R.id.main_tab_user:
			viewPager.setCurrentItem(TAB_User, false);
			break;
		// The store tab also logs the "junpin_click" analytics event; every tab passes false so
		// the page changes without a scroll animation.
		case R.id.main_tab_store:
			MobclickAgent.onEvent(this, "junpin_click");
			viewPager.setCurrentItem(TAB_WEB, false);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with addActivity in onCreate so AppManager's registry drops this activity.
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Requests the logged-in user's message counts and reports the parsed result to
	 * mGetNoticeHandler as code 2; with no stored user it posts -1 without sending a request.
	 */
	private void getUserNotice() {
		String url = "http://android.service.example/V4/msg/getmessagenum.aspx";
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			// The user token is appended as the only query parameter.
			url += "?token=" + mUser.getUserToken();

			JsonObjectRequest getMoreDataRequest = new JsonObjectRequest(
					url, (JSONObject) null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject arg0) {
							final JSONObject json = arg0;
							// Parsing runs on a new thread, and the result returns to the handler
							// as a Message.
							new Thread() {
								public void run() {
									Message msg = new Message();
									try {
										String userToken = "";
										User nUser = UserManager
												.getUserManager(
														MainActivity.this)
												.getUser();
										if (nUser != null) {
											userToken = nUser.getUserToken();
										}
										// The user is looked up again at parse time: with no user
										// the token stays empty and the code becomes 0, and a null
										// token makes equals throw, which the catch turns into -1.
										if (!userToken.equals("")) {

											Notice notice = UserDao
													.GetNotice(json);
											msg.what = 2;
											msg.obj = notice;

										} else {
											msg.what = 0;
										}

									} catch (Exception e) {
										e.printStackTrace();
										msg.what = -1;
									}
									mGetNoticeHandler.sendMessage(msg);
								}
							}.start();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							mGetNoticeHandler.sendEmptyMessage(-1);
						}
					});

			// Caching is disabled so each request fetches current counts.
			getMoreDataRequest.setShouldCache(false);
			GallaDorAndroidApplication.getInstance().mQueue
					.add(getMoreDataRequest);
		} else {
			mGetNoticeHandler.sendEmptyMessage(-1);
		}

	}

	/**
	 * Same request as getUserNotice but reports success as code 1; the handler calls it from its
	 * timer thread, which keeps the polling loop going.
	 */
	private void foreachUserNotice() {
		String url = "http://android.service.example/V4/msg/getmessagenum.aspx";
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			url += "?token=" + mUser.getUserToken();

			JsonObjectRequest getMoreDataRequest = new JsonObjectRequest(
					url, (JSONObject) null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject arg0) {
							final JSONObject json = arg0;
							new Thread() {
								public void run() {
									Message msg = new Message();
									try {
										String userToken = "";
										User nUser = UserManager
												.getUserManager(
														MainActivity.this)
												.getUser();
										if (nUser != null) {
											userToken = nUser.getUserToken();
										}
										if (!userToken.equals("")) {
											Notice notice = UserDao
													.GetNotice(json);
											msg.what = 1;
											msg.obj = notice;

										} else {
											msg.what = 0;
										}

									} catch (Exception e) {
										e.printStackTrace();
										msg.what = -1;
									}
									mGetNoticeHandler.sendMessage(msg);
								}
							}.start();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							mGetNoticeHandler.sendEmptyMessage(-1);
						}
					});

			getMoreDataRequest.setShouldCache(false);
			GallaDorAndroidApplication.getInstance().mQueue
					.add(getMoreDataRequest);
		} else {
			mGetNoticeHandler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Created while the activity is constructed, so messages posted from worker threads are
	 * handled on the main thread.
	 */
	private Handler mGetNoticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 and 2 are handled alike: a non-null Notice is broadcast as the APP_NOTICE
			// action carrying its five counts as extras; codes 0 and -1 broadcast nothing.
			if (msg.what == 1) {
				Notice notice = (Notice) msg.obj;
				if (notice != null) {
					Intent outIntent = new Intent(
							"com.gallador.ms.action.APP_NOTICE");
					outIntent.putExtra("noticeReplyCount",
							notice.getNoticeReplyCount());
					outIntent.putExtra("noticeAboutMeCount",
							notice.getNoticeAboutMeCount());
					outIntent.putExtra("noticeNewThreadCount",
							notice.getNoticeNewThreadCount());
					outIntent.putExtra("msgMyCount", notice.getMsgMyCount());
					outIntent.putExtra("msgSysCount", notice.getMsgSysCount());
					sendBroadcast(outIntent);

				}
			}
			if (msg.what == 2) {
				Notice notice = (Notice) msg.obj;
				if (notice != null) {
					Intent outIntent = new Intent(
							"com.gallador.ms.action.APP_NOTICE");
					outIntent.putExtra("noticeReplyCount",
							notice.getNoticeReplyCount());
					outIntent.putExtra("noticeAboutMeCount",
							notice.getNoticeAboutMeCount());
					outIntent.putExtra("noticeNewThreadCount",
							notice.getNoticeNewThreadCount());
					outIntent.putExtra("msgMyCount", notice.getMsgMyCount());
					outIntent.putExtra("msgSysCount",
							notice.getMsgSysCount());
					sendBroadcast(outIntent);

				}
			}
			// poll the notice counts again after one minute
			new Thread() {
				public void run() {
					try {
						// The reschedule happens for every code, including 0 and -1, so a failed
						// request is retried after 60000 ms; an interrupt only cuts the wait
						// short.
						sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					foreachUserNotice();
				};
			}.start();

		}
	};

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
	 * always shows it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms with exitTime 0 differs by 10000, shows the hint and
			// stores 10000; a press at 11500 differs by 1500, at most 2000, so AppExit closes the
			// app.
			if (System.currentTimeMillis() - exitTime > 2 * 1000) {
				Toast.makeText(this, "再按一次退出铁血军事", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().AppExit(this);
			}
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Menu and search keys are consumed by returning true; all other keys go to the
			// default handling.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject arg0) {

				}
			};
			Response.ErrorListener errorLinstener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {

				}

			};
			// On every stop, sends user action 2 through UserApi with listeners that ignore the
			// reply; an exception from the call is caught so onStop still completes.
			UserApi.UserAction(2, listener, errorLinstener);

		} catch (Exception e) {
		}
	}

	@Override
	protected String getPageTag() {
		// Returns "MainActivity", the tag the base class asks for.
		return MainActivity.class.getSimpleName();
	}

}
