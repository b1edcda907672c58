/*
 * Base activity that picks a night or light theme at creation and reports resume and pause to the
 * StatService and MobclickAgent analytics. It holds one BaseController through which subclasses
 * send requests and receive answers in execute, as the CommListener. Subclasses store their
 * controller with initContreller and register themselves with
 * getController().setCommandListener(this) before sending anything.
 */
package com.gallador.ms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.gallador.Util.ScreenManager;
import com.gallador.control.BaseController;
import com.gallador.control.CommListener;
import com.umeng.analytics.MobclickAgent;

public class BaseStateActivity extends Activity implements CommListener {
  protected String TAG = "BaseActivity";

  @Override
  protected void onResume() {
    super.onResume();
    StatService.onResume(this);
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatService.onPause(this);
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Any exception from the night-mode check is swallowed, and no setTheme call follows it. The
      // theme is set after super.onCreate but before subclasses call setContentView.
      if (ScreenManager.isScreenNight(this)) {
        this.setTheme(R.style.night_style);
      } else {
        this.setTheme(R.style.light_style);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Empty default; subclasses call super first and then switch on reqId.
   */
  @Override
  public void execute(int reqId, Bundle data) {

  }

  public BaseController getController() {
    return controller;
  }

  public void setController(BaseController controller) {
    this.controller = controller;
  }

  public void initControllerListener(CommListener commandListener) {
    controller.setCommandListener(commandListener);
  }

  protected BaseController controller;

  protected void initContreller(BaseController controller) {
    this.controller = controller;
  }

  /**
   * Forwards to the stored controller, so it fails with a NullPointerException if no controller
   * was set yet.
   */
  public final void sendRequest(int reqId, Bundle data, Context context) {
    controller.sendRequest(reqId, data, context);
  }

}
