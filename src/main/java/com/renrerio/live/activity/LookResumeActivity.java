/*
 * Shows a candidate's resume attachment and lets the viewer call the candidate or schedule an
 * interview. The URL passed in the extras picks the viewer. A .pdf goes to PDFView, Word and
 * PowerPoint files load a server page keyed by recordId in the WebView, and anything else is
 * loaded in the WebView directly. A shared loading dialog is closed either by the PDF load
 * callback or by page progress reaching 100. Picking a date and time stores its parts, builds
 * interviewTime and posts it with liveTrailerId and userId under the session token.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查看简历
 */
public class LookResumeActivity extends BaseActivity implements View.OnClickListener, OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {

	private LinearLayout imageContainer;
	private WebView webView;
	private PDFView pdfView;
	private ScrollView scrollView;
	private String resumeUrl;
	private Dialog loadingDialog;
	private List<String> resumePics;
	private DateTimePicker timePicker;
	private String liveTrailerId;
	private String recordId;
	private int userId;
	private String mobileNo;
	/**
	 * The last picked parts, kept as the picker's strings so showTimePicker can check them again.
	 */
	private String year;
	private String month;
	private String day;
	private String hour;
	private String minute;
	/**
	 * Rebuilt as year-month-day hour:minute:00 on each pick and sent by submitInterview.
	 */
	private String interviewTime = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Missing extras give 0, the default orientation; only 1 switches the window to fullscreen
		// landscape, and this is done before the layout is inflated.
		int screenOrientation = extras != null ? extras.getInt("screenOrientation") : 0;
		if(screenOrientation == 1){ //横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.activity_look_resume);
		// The call and notice buttons are wired even when extras are missing, in which case
		// mobileNo, liveTrailerId and the other values stay unset.
		findViewById(R.id.ll_call).setOnClickListener(this);
		findViewById(R.id.ll_notice_interviewer).setOnClickListener(this);

		if (extras != null) {

			resumeUrl = extras.getString("resumeUrl");
			String name = extras.getString("userName");
			liveTrailerId = extras.getString("liveTrailerId");
			userId = extras.getInt("userId");
			mobileNo = extras.getString("mobileNo");
			recordId = extras.getString("recordId");
			resumePics = extras.getStringArrayList("liveTrailerResumePics");
			titleTextView.setText(name + "的附件");
			pdfView = (PDFView) findViewById(R.id.pdfView);
			webView = (WebView) findViewById(R.id.webView);
			scrollView = (ScrollView) findViewById(R.id.scrollView);
			imageContainer = (LinearLayout) findViewById(R.id.ll_image_container);

			// With no URL the screen stops here before the loading dialog appears, and every
			// viewer stays hidden.
			if (TextUtils.isEmpty(resumeUrl)) {
				ToastUtil.showShort("简历附件不存在");
				return;
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
			// The suffix test is case-sensitive, so a name ending in .PDF, for example, falls
			// through to the direct WebView load.
			if (resumeUrl.endsWith(".pdf")) {
				pdfView.setVisibility(View.VISIBLE);
				// The activity is passed as PDFView's listeners; its loadComplete is what closes
				// the loading dialog on this path.
				pdfView.fileFromLocalStorage(this, this, this, resumeUrl, name + "的附件");
			} else if (resumeUrl.endsWith(".doc") ||
					resumeUrl.endsWith(".docx") ||
					resumeUrl.endsWith(".ppt") ||
					resumeUrl.endsWith(".pptx")) {
				setupWebView(2);
			} else {
				setupWebView(1);
			}

		}
	}

	/**
	 * viewType 1 loads resumeUrl itself; any other value loads a server page addressed by recordId
	 * instead. Either way, loadingDialog stays up until progress reports 100.
	 */
	private void setupWebView(int viewType) {
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		webView.getSettings().setBuiltInZoomControls(true);
		//扩大比例的缩放
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//设置支持本地文件
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		//设置是否启用插件
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			//获得网页进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.i("GD>>>", "newProgress: " +
						newProgress);
				if (newProgress == 100) {
					//网页加载完成
					DialogUtils.dismissDialog(loadingDialog);

				}
			}
		});
		Log.i("GD>>", resumeUrl);
		// 加载需要显示的网页
		if (viewType == 1) {
			webView.loadUrl(resumeUrl);
		} else {
			webView.loadUrl("http://console.live.example/appWeb/android-list.html?recordId=" + recordId);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_call:
				showCallDialog();
				break;
			case R.id.ll_notice_interviewer:
				showTimePicker(view);
				break;
		}
	}

	/**
	 * The dialog shows the raw number. The call starts only if CALL_PHONE is already granted;
	 * otherwise tapping the button just closes the dialog without any prompt.
	 */
	private void showCallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.warning);
		builder.setTitle("提醒");
		builder.setMessage(mobileNo);
		builder.setPositiveButton("联系他", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Uri uri = Uri.parse("tel:" + mobileNo);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				if (ActivityCompat.checkSelfPermission(LookResumeActivity.this,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void showTimePicker(final View view) {
		timePicker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
		int[] today = DateUtils2.currentDateTime();
		timePicker.setDateRangeStart(today[0], today[1], today[2]);
		// The range runs from today to month 11, day 11 of whichever year is later, 2025 or next
		// year, so at least one year past the current one can always be picked.
		timePicker.setDateRangeEnd(Math.max(2025, today[0] + 1), 11, 11);
		// The range starts at the current hour and minute and ends at 23:59.
		timePicker.setTimeRangeStart(today[3], today[4]);
		timePicker.setTimeRangeEnd(23, 59);
		timePicker.setWheelCycleEnabled(true);
		timePicker.setLabelEnabled(true);
		// A previous pick is checked only when month, day, hour and minute are all set; year is
		// parsed with them because onDateTimeSelected always sets all five together.
		if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(day) &&
				!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
			timePicker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day),
					Integer.parseInt(hour), Integer.parseInt(minute));
		}
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR); 		// 获取当前年
		int mon = c.get(Calendar.MONTH) + 1; // 获取当前月份
		int d = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		int h = c.get(Calendar.HOUR_OF_DAY);// 获取当前小时
		int min = c.get(Calendar.MINUTE);	// 获取当前分钟
		// The current moment is selected after that, so the picker opens on now.
		timePicker.setSelectedItem(y, mon, d, h, min);
		timePicker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
			@Override
			public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
				LookResumeActivity.this.year = year;
				LookResumeActivity.this.month = month;
				LookResumeActivity.this.day = day;
				LookResumeActivity.this.hour = hour;
				LookResumeActivity.this.minute = minute;
				// Seconds are always 00, and each part is used exactly as the picker's string; for
				// example, hour 9 and minute 30 end the value with 9:30:00.
				interviewTime = LookResumeActivity.this.year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + "00";
				submitInterview(view);
			}
		});
		timePicker.show();

	}

	/**
	 * The tapped view stays disabled until a success or an error response arrives, which blocks
	 * repeat submissions. userId goes in the JSON as a number and the other values as strings.
	 */
	private void submitInterview(final View view) {
		final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
		view.setEnabled(false);
		Map<String, Object> map = new HashMap<>();
		//		yyyy-MM-dd hh:mm:ss
		map.put("interviewTime", interviewTime);
		map.put("liveTrailerId", liveTrailerId);
		map.put("userId", userId);
		OkGo.<String>post("https://console.live.example/admin/api/trailer/setInterview")
				.tag(this)
				.upJson(new JSONObject(map))
				.headers("Authentication", new UserPrefs(appContext).getSessionToken())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						DialogUtils.dismissDialog(dialog);
						view.setEnabled(true);
						StatusModel statusModel = StatusParser.parseStatus("status",response.body());
						// Any status other than 1 shows the server message, or a generic
						// server-error text when that message is empty.
						if (statusModel.getSuccess() == 1) {
							ToastUtil.showShort("通知成功");
						} else {
							if (TextUtils.isEmpty(statusModel.getMsg())) {
								ToastUtil.showShort("服务器异常");
							} else {
								ToastUtil.showShort(statusModel.getMsg());
							}

						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						DialogUtils.dismissDialog(dialog);
						view.setEnabled(true);
						ToastUtil.showShort("网络错误");
					}
				});
	}

	@Override
	public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
		// Only logs; no extra drawing happens on the PDF layer.
		Log.i("GD>>>", "onLayerDrawn");
	}

	@Override
	public void loadComplete(int nbPages) {
		Log.i("GD>>>", "loadComplete");
		DialogUtils.dismissDialog(loadingDialog);
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		Log.i("GD>>>", "onPageChanged");
	}

}
