/*
 * Reports the article from the "news" extra, whose title heads the screen and whose id is sent.
 * The user must check one of four cause buttons and can add optional text. report() turns the
 * checked button into a cause number and sends the request through UserApi. It disables submit
 * until the success or error listener runs, so a report cannot be sent twice while one is out.
 */
package com.gallador.ms.topnews.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallador.ms.R;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 举报: one of four causes plus an optional text, sent for the article in extra "news".
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

	NewsBean mNewsBase;
	/**
	 * The order matters: a button's index plus one is the cause number sent.
	 */
	RadioButton[] mCauses;
	EditText mContent;
	TextView mSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		mNewsBase = (NewsBean) getIntent().getSerializableExtra("news");
		TextView mBack = (TextView) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(mNewsBase.getTitle());
		mSubmit = (TextView) findViewById(R.id.top_more_title);
		mSubmit.setOnClickListener(this);
		mCauses = new RadioButton[] { (RadioButton) findViewById(R.id.radio1),
				(RadioButton) findViewById(R.id.radio2),
				(RadioButton) findViewById(R.id.radio3),
				(RadioButton) findViewById(R.id.radio4) };
		mContent = (EditText) findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.top_more_title:
			report();
			break;
		default:
			break;
		}
	}

	private void report() {
		int causeId = 0;
		// The loop does not stop at the first hit, so the last checked button counts. For example,
		// radio3 alone gives 3.
		for (int i = 0; i < mCauses.length; i++) {
			if (mCauses[i].isChecked()) {
				causeId = i + 1;
			}
		}
		// A value of 0 means no button is checked, and nothing is sent.
		if (causeId == 0) {
			Toast.makeText(this, "请选择举报原因", Toast.LENGTH_SHORT).show();
			return;
		}
		mSubmit.setEnabled(false);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mSubmit.setEnabled(true);
				// The report succeeds only when "ok" reads as the text "true". A missing or null
				// "ok" becomes "" and is shown as a failure with the server's "msg".
				if (JSONUtils.getString(response, "ok", "").equals("true")) {
					Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
					// The screen closes only on success. On failure it stays open so the user can
					// try again.
					finish();
				} else {
					Toast.makeText(ReportActivity.this,
							"请求失败，" + JSONUtils.getString(response, "msg", ""),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mSubmit.setEnabled(true);
				Toast.makeText(ReportActivity.this, "请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		};
		// target type 1: an article
		UserApi.UserReportAccusation(mNewsBase.getNewsId(), 1, causeId,
				mContent.getText().toString(), listener, errorListener);
	}

	@Override
	protected String getPageTag() {
		return "ReportActivity";
	}
}
