/*
 * Settings menu with seven table rows and a slip switch for night mode. Six rows call a goto
 * method of ActivityJumpControl and one runs an APK update check. Four rows log a MobclickAgent
 * event before acting, and the switch logs one on each change. Night mode is kept by
 * ScreenManager: onCreate reads it to set the switch, and the switch listener writes it and then
 * calls initUI so the colors match. A back key press asks ActivityJumpControl to exit the app, and
 * onDestroy unregisters the screen.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gallador.Util.APKUpdate;
import com.gallador.Util.GlobalConstant;
import com.gallador.Util.ScreenManager;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

public class MoreToolActivity extends BaseStateActivity {
	protected BottomTool mBottomTool = null;
	private View mBottomView = null;
	private TableRow mUser = null;
	private TableRow mAbout = null;
	private TableRow mSetting = null;
	private TableRow mFeedback = null;
	private TableRow mVersion = null;
	private TableRow mMoreApp = null;
	private TableRow mYindaoButton = null;
	private SlipButton SlipNightButton = null;
	/**
	 * These layout, label and divider fields stay null until initUI looks them up. That happens
	 * only when night mode is on at start or when the switch changes, and nothing else reads them.
	 */
	private RelativeLayout mRelativeLayoutBg = null;
	private RelativeLayout mRelativeLayout2Bg = null;
	private TextView mShowText1 = null;
	private TextView mShowText2 = null;
	private TextView mShowText3 = null;
	private TextView mShowText4 = null;
	private TextView mShowText5 = null;
	private TextView mShowText6 = null;
	private TextView mShowText7 = null;
	private TextView mapp_yindao = null;
	
	private ImageView mDivider1 = null;
	private ImageView mDivider2 = null;
	private ImageView mDivider3 = null;
	private ImageView mDivider4 = null;
	private ImageView mDivider5 = null;
	private ImageView mDivider6 = null;
	private ImageView mYindao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_more_tool);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		// Registers this screen with ActivityJumpControl, which onDestroy later pops, and calls
		// its cancelAllThread before the screen is built.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		((TextView) findViewById(R.id.txTitleCaption)).setText("设置");
		
		mBottomView = findViewById(R.id.more_bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomView, 4);
		mAbout = (TableRow) findViewById(R.id.more_about_view);
		mUser = (TableRow) findViewById(R.id.more_user_view);
		mSetting = (TableRow) findViewById(R.id.more_setting_view);
		mFeedback = (TableRow) findViewById(R.id.more_feedback_view);
		mVersion = (TableRow) findViewById(R.id.more_new_version_view);
		mMoreApp = (TableRow) findViewById(R.id.more_moreapp);
		mYindaoButton = (TableRow) findViewById(R.id.more_yindao_view);
		// Each row listener below acts only through ActivityJumpControl, APKUpdate or
		// MobclickAgent; none changes state held by this activity.
		mYindaoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(MoreToolActivity.this).gotoFirstBootLoad(false);
			}
		});

		// *********** 夜间模式 ****************************************
		SlipNightButton = (SlipButton) findViewById(R.id.slipButton1);
		// The stored mode sets the switch without firing its listener, since the listener is
		// attached only afterward. Only night mode recolors here; in day mode the screen keeps the
		// colors from its layout.
		if (ScreenManager.isScreenNight(this)) {
			SlipNightButton.setNowChoose(true);
			initUI(true);
		} else {
			SlipNightButton.setNowChoose(false);
		}
		SlipNightButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean isNight) {
				// isNight : TRUE -> NIGHT
				// isNight : FALSE-> NORMAL
				MobclickAgent.onEvent(MoreToolActivity.this,"setting2_click");

				// Turning night on first calls setScreenNight, then reads the current system
				// brightness and stores it with setScreenDefaultValue. Turning it off calls
				// setScreenDefault. Either way initUI runs last, only after the ScreenManager
				// calls succeed. Any exception, such as the SettingNotFoundException that
				// Settings.System.getInt throws when the brightness value is missing, is caught
				// and ignored, so that change leaves the colors as they were.
				try {
					if (isNight) {
						ScreenManager.setScreenNight(MoreToolActivity.this);
						int defaultvalue = Settings.System.getInt(
								getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS);
						ScreenManager.setScreenDefaultValue(
								MoreToolActivity.this, defaultvalue);
						
						initUI(isNight);//初始化夜间模式
					} else {
						ScreenManager.setScreenDefault(MoreToolActivity.this);
						
						initUI(isNight);
					}
				} catch (Exception e) {

				}
			}
		});

		// Opening the about screen logs no event; only the user, setting, feedback and version
		// rows do.
		mAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(MoreToolActivity.this)
						.gotoAbout();
			}

		});

		mUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreToolActivity.this,"setting3_click");
				ActivityJumpControl.getInstance(MoreToolActivity.this)
						.gotoUserManager();
			}

		});

		mSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreToolActivity.this,"setting1_click");
				ActivityJumpControl.getInstance(MoreToolActivity.this)
						.gotoSetting();
			}

		});

		mFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreToolActivity.this,"setting4_click");
				ActivityJumpControl.getInstance(MoreToolActivity.this)
						.gotogotoFeedback(getResources().getString(R.string.bbs_home_menu_feedback), GlobalConstant.FEEDBACK_ID);
			}

		});
		mVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreToolActivity.this,"setting5_click");
				// 检测版本更新
				APKUpdate update = new APKUpdate(MoreToolActivity.this,true);
				update.ShowUpdate();

			}

		});
		mMoreApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(MoreToolActivity.this)
						.gotoMoreApp();

			}

		});
	}

	/**
	 * Recolors the screen for night or day. It is called from the switch listener, and when the
	 * screen opens with the stored mode set to night. The
	 * views are looked up again on every call.
	 */
	private void initUI(boolean isNight) {
		// Each call finds the same views again and overwrites the fields; the results are used
		// only within this call.
		mRelativeLayoutBg = (RelativeLayout) findViewById(R.id.more_bottom_tool_bg);
		mRelativeLayout2Bg = (RelativeLayout) findViewById(R.id.more_bottom_tool_bg2);

		mShowText1 = (TextView) findViewById(R.id.more_tool_text_1);
		mShowText2 = (TextView) findViewById(R.id.more_tool_text_2);
		mShowText3 = (TextView) findViewById(R.id.more_tool_text_3);
		mShowText4 = (TextView) findViewById(R.id.more_tool_text_4);
		mShowText5 = (TextView) findViewById(R.id.more_tool_text_5);
		mShowText6 = (TextView) findViewById(R.id.more_tool_text_6);
		mShowText7 = (TextView) findViewById(R.id.more_tool_text_7);
		mapp_yindao = (TextView) findViewById(R.id.more_tool_text_yindao);
		
		
		mDivider1 = (ImageView) findViewById(R.id.more_tool_divider_1);
		mDivider2 = (ImageView) findViewById(R.id.more_tool_divider_2);
		mDivider3 = (ImageView) findViewById(R.id.more_tool_divider_3);
		mDivider4 = (ImageView) findViewById(R.id.more_tool_divider_4);
		mDivider5 = (ImageView) findViewById(R.id.more_tool_divider_5);
		mDivider6 = (ImageView) findViewById(R.id.more_tool_divider_6);
		mYindao = (ImageView) findViewById(R.id.more_tool_divider_yindao);
		// setTheme does not restyle views that are already inflated, so besides switching the
		// style, each background, text color and divider color is set by hand below.
		if (isNight) {
			setTheme(R.style.night_style);
			// Night mode uses the night drawables for the two backgrounds, night_textBlack for all
			// eight labels and night_listDivider for all seven dividers.
			mRelativeLayoutBg
					.setBackgroundResource(R.drawable.biz_about_bg_component_night);
			mRelativeLayout2Bg
			.setBackgroundResource(R.drawable.textview_frame_night);
			mShowText1.setTextColor(getResources().getColor(R.color.night_textBlack));
			mShowText2.setTextColor(getResources().getColor(R.color.night_textBlack));
			mShowText3.setTextColor(getResources().getColor(R.color.night_textBlack));
			mShowText4.setTextColor(getResources().getColor(R.color.night_textBlack));
			mShowText5.setTextColor(getResources().getColor(R.color.night_textBlack));
			mShowText6.setTextColor(getResources().getColor(R.color.night_textBlack));
			mShowText7.setTextColor(getResources().getColor(R.color.night_textBlack));
			mapp_yindao.setTextColor(getResources().getColor(R.color.night_textBlack));
			
			mDivider1.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
			mDivider2.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
			mDivider3.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
			mDivider4.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
			mDivider5.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
			mDivider6.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
			mYindao.setBackgroundColor(getResources().getColor(R.color.night_listDivider));
		} else {
			// Day mode mirrors the night branch with the plain drawables, textDeep for the labels
			// and listDivider for the dividers, so every view set at night is reset here.
			setTheme(R.style.light_style);
			mRelativeLayoutBg
					.setBackgroundResource(R.drawable.biz_about_bg_component);
			mRelativeLayout2Bg
			.setBackgroundResource(R.drawable.textview_frame);
			mShowText1.setTextColor(getResources().getColor(R.color.textDeep));
			mShowText2.setTextColor(getResources().getColor(R.color.textDeep));
			mShowText3.setTextColor(getResources().getColor(R.color.textDeep));
			mShowText4.setTextColor(getResources().getColor(R.color.textDeep));
			mShowText5.setTextColor(getResources().getColor(R.color.textDeep));
			mShowText6.setTextColor(getResources().getColor(R.color.textDeep));
			mShowText7.setTextColor(getResources().getColor(R.color.textDeep));
			mapp_yindao.setTextColor(getResources().getColor(R.color.textDeep));
			
			mDivider1.setBackgroundColor(getResources().getColor(R.color.listDivider));
			mDivider2.setBackgroundColor(getResources().getColor(R.color.listDivider));
			mDivider3.setBackgroundColor(getResources().getColor(R.color.listDivider));
			mDivider4.setBackgroundColor(getResources().getColor(R.color.listDivider));
			mDivider5.setBackgroundColor(getResources().getColor(R.color.listDivider));
			mDivider6.setBackgroundColor(getResources().getColor(R.color.listDivider));
			mYindao.setBackgroundColor(getResources().getColor(R.color.listDivider));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a back press triggers exitApp, so one press calls it once; the
		// event is still passed on to default handling afterward.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ActivityJumpControl.getInstance(this).exitApp(this);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the pushActivity call in onCreate and runs before super.onDestroy.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
