/*
 * Scans QR codes with the back camera and routes the decoded text. For an http, https or
 * clientaction link whose query has a clientaction parameter, that value is URL-decoded, parsed as
 * JSON into an Action, and run through ActionEngine. Any other link with one of those schemes
 * opens in WebViewActivity. The reader view is created only once camera permission is granted,
 * either at start or in the permission callback, and its camera starts and stops with resume and
 * pause. After the first handled scan the activity finishes and later reads are ignored.
 */
package com.dorvinia.squeak.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.module.action.ActionEngine;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.views.Header;
import com.dorvinia.squeak.qrcodereaderview.QRCodeReaderView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描页。若二维码链接的参数中带有 clientaction=(一段编码后的json)，则进行
 * ClientAction 解析并执行；否则作为网页打开
 */
@RouteNode(path = "/QRCodeActivity")
public class QRCodeActivity extends BaseActivity
    implements QRCodeReaderView.OnQRCodeReadListener, View.OnClickListener {

  /**
   * Builds an explicit intent that opens this scanner.
   */
  public static Intent intentFor(Context context) {
    return new IntentBuilder(context, QRCodeActivity.class).build();
  }

  private static final String TAG = "QRCodeActivity";
  private Header mHeader;
  private ViewGroup mQRCameraLayout;
  private QRCodeReaderView mScannerView;
  private TextView mTips;

  /**
   * Set once a scan has been handled, so further read callbacks return at once.
   */
  private boolean isAnalysisSuccess = false;
  private static final String PRIVATE_SCHEME_QR = "clientaction";
  /**
   * Request code that links the permission check in onCreate to onRequestPermissionsResult.
   */
  private static final int PERMISSION_REQUEST_TAKE_PHOTO = 101;

  private TextView tvQRCancel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qr_code);
    initView();
    handlerView();

    // When the permission check passes, the camera starts at once; otherwise the tip shows the
    // error guide until a permission result arrives.
    if (PermissionUtil.checkPermissionInActivity(this, PERMISSION_REQUEST_TAKE_PHOTO,
        PermissionUtil.PermissionEnum.CAMERA)) {
      initQRCamera();
    } else {
      // 没有摄像头权限
      onCameraOpenFailed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // mScannerView stays null until permission is granted, so resume and pause skip camera calls
    // until then.
    if (mScannerView != null) {
      mScannerView.startCamera();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mScannerView != null) {
      mScannerView.stopCamera();
    }
  }

  private void initView() {
    mHeader = findViewById(R.id.header);
    mQRCameraLayout = findViewById(R.id.qr_camera_layout);
    mTips = findViewById(R.id.qr_tips);
    tvQRCancel = findViewById(R.id.tv_qr_cancel);
    tvQRCancel.setOnClickListener(this);
  }

  private void handlerView() {
    mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        //返回
        QRCodeActivity.this.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void initQRCamera() {
    // Guards against adding a second reader view if this is reached from both onCreate and the
    // permission callback.
    if (mScannerView != null) {
      return;
    }
    mScannerView = new QRCodeReaderView(this);
    mQRCameraLayout.addView(mScannerView);
    mScannerView.setQRDecodingEnabled(true);
    // Refocuses every 1000 ms.
    mScannerView.setAutofocusInterval(1000L);
    mScannerView.setTorchEnabled(true);
    mScannerView.setBackCamera();
    // 开启
    mScannerView.setOnQRCodeReadListener(this);
    mScannerView.startCamera();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A grant creates the camera and replaces the error tip with the scan guide; a denial shows a
    // toast pointing to system settings.
    if (requestCode == PERMISSION_REQUEST_TAKE_PHOTO) {
      if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        initQRCamera();
        mTips.setText(R.string.qr_code_guide);
      } else {
        com.dorvinia.squeak.base.base.utils.ShowUtils.toast(getString(
            R.string.app_q_r_code_activity_there_is_no_camera_privilege_please_open_it_in_system_settings));
      }
    }
  }

  @Override
  public void onQRCodeRead(String text, PointF[] points) {
    if (isAnalysisSuccess) {
      return;
    }
    // A handled code finishes the activity; an unusable one shows an error toast and scanning
    // continues.
    if (analysis(text)) {
      isAnalysisSuccess = true;
      finish();
    } else {
      ShowUtils.toastMsg(this, R.string.qr_code_error_toast);
    }
  }

  @Override
  public void onCameraOpenFailed() {
    mTips.setText(R.string.qr_code_error_guide);
  }

  /**
   * 二维码解析
   */
  private boolean analysis(String qrCode) {
    // Returns true when the text was acted on, either by running a client action or by opening a
    // web page.
    if (TextUtils.isEmpty(qrCode)) {
      return false;
    }

    URL url = null;
    try {
      // A no-op stream handler lets URL parse any scheme, including clientaction, which would
      // otherwise throw MalformedURLException for an unknown protocol. A parse failure leaves url
      // null, which returns false.
      url = new URL(null, qrCode, new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
          return null;
        }
      });
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    if (url == null) {
      return false;
    }

    // Only these three schemes are handled; any other scheme returns false.
    if (url.getProtocol().equals("http") || url.getProtocol().equals("https")
        || url.getProtocol().equals("clientaction")) {

      try {
        // Any exception while reading the query, for example with a missing query, returns false
        // rather than opening the page.
        Map<String, String> param =
            com.dorvinia.cylavik.sdk.platformtools.TextUtils.convertQueryStringToMap(
                url.getQuery());
        if (param.containsKey(PRIVATE_SCHEME_QR)) {
          String clientaction = param.get(PRIVATE_SCHEME_QR);
          JSONObject jsonObject = null;
          try {
            // The value is URL-decoded before parsing, so "%7B%22a%22%3A1%7D" becomes {"a":1}. A
            // parse failure leaves jsonObject null and returns false.
            jsonObject = new JSONObject(URLDecoder.decode(clientaction));
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (null != jsonObject) {
            Action action = null;
            try {
              // If the JSON cannot be turned into an Action, the scan counts as unhandled.
              action = Action.parseJson(jsonObject, "");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            if (action == null) {
              return false;
            }
            // The action runs with this activity as its context, and the scan counts as handled.
            ActionEngine.getInstance().action(action, this, "");
            return true;
          }
          return false;
        }
      } catch (Exception e) {
        return false;
      }
      //打开页面
      startActivity(WebViewActivity.intentFor(QRCodeActivity.this, qrCode, "", false, true));
      return true;
    }
    return false;
  }

  private boolean hasCameraPermission() {
    return PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED;
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // The cancel text closes the scanner without a result.
    if (v.getId() == R.id.tv_qr_cancel) {
      finish();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
