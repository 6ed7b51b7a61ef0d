/*
 * Collects a real name and an ID-card number for identity certification and submits them. Each
 * field is edited on FillCertificationInfoActivity, which is started for a result: type 0 with
 * request code 10001 for the name, type 1 with 10002 for the ID card. Returned values are stored
 * in fields and shown in the text views. Submitting first checks the stored fields, then posts the
 * trimmed text from the views and opens the result screen on success.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CertificationIdentityActivity extends BaseActivity {
  /**
   * Points to the most recently created instance and is assigned in onCreate.
   */
  public static CertificationIdentityActivity current;

  /**
   * These are filled only from onActivityResult. isInfoComplete checks these fields, not the text
   * views.
   */
  private String realName;
  private String idCard;

  @BindView(R.id.layout_name)
  RelativeLayout layoutName;
  @BindView(R.id.layout_idcard)
  RelativeLayout layoutIdcard;
  @BindView(R.id.btn_start)
  Button btnStart;
  @BindView(R.id.tv_real_name)
  TextView tvRealName;
  @BindView(R.id.tv_idcard)
  TextView tvIdcard;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView((R.layout.certification_identity_activity));
    ButterKnife.bind(this);
    current=this;

    titleTextView.setText(R.string.real_name_cerfification);

  }


  @OnClick({R.id.btn_start, R.id.layout_idcard, R.id.layout_name})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.layout_name:
        editRealName();
        break;
      case R.id.layout_idcard:
        editIdCard();

        break;
      case R.id.btn_start:
        if (isInfoComplete()) {
          submitCertification();
        }
        break;
      default:
    }
  }

  /**
   * The request body is built from the trimmed view text, while the result screen receives the
   * untrimmed fields. Only a success flag of exactly 1 counts as passing.
   */
  private void submitCertification() {
    String name = tvRealName.getText().toString().trim();
    String idcard = tvIdcard.getText().toString().trim();

    Map<String, Object> map = new HashMap<>();
    map.put("realName", name);
    map.put("certificateNo", idcard);

    JSONObject jsonRequest = new JSONObject(map);
    OkGo.<String>post("https://api.live.example/app/api/myPlace/submitCertification")
        .tag(this)
        .headers("Authentication", userPrefs.getSessionToken())
        .upJson(jsonRequest)
        .execute(new LoadingStringCallback(CertificationIdentityActivity.this) {
          @Override
          public void onSuccess(Response<String> response) {
            Log.i("live>>>", "实名认证：" + response.body());
            final StatusModel requestStatus = StatusParser.parseStatus("status", response.body());
            if (requestStatus.getSuccess() == 1) {
              Intent intent = new Intent(CertificationIdentityActivity.this, CertificationResultActivity.class);
              intent.putExtra("real_name", realName);
              // The ID number is passed under the key "id_crad", the same key that
              // onActivityResult reads.
              intent.putExtra("id_crad", idCard);
              startActivity(intent);

            } else {
              ToastUtil.showShort("验证失败");
            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            ToastUtil.showShort("网络错误" + response.code());
          }

        });
  }

  /**
   * Sends the current ID number, if any, so the edit screen can prefill it. Request code 10002
   * tells onActivityResult which field to update.
   */
  private void editIdCard() {
    String idcard = tvIdcard.getText().toString().trim();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    intent.setClass(CertificationIdentityActivity.this, FillCertificationInfoActivity.class);
    bundle.putInt("type", 1);
    if (!StringUtils.isEmpty(idcard)) {
      bundle.putString("idcard", idcard);
    }
    intent.putExtras(bundle);
    startActivityForResult(intent, 10002);
  }

  /**
   * This mirrors editIdCard for the name, with type 0 and request code 10001.
   */
  private void editRealName() {
    String name = tvRealName.getText().toString().trim();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    intent.setClass(CertificationIdentityActivity.this, FillCertificationInfoActivity.class);
    bundle.putInt("type", 0);
    if (!StringUtils.isEmpty(name)) {
      bundle.putString("name", name);
    }
    intent.putExtras(bundle);
    startActivityForResult(intent, 10001);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    LogUtil.debug("CertificationIdentityActivity==onActivityResult==requestCode==" + requestCode + "==resultCode==" + resultCode + "==data==" + data);
    // Cancelled edits and results without data leave the stored value and the shown text
    // unchanged.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        case 10001:
          realName = data.getStringExtra("real_name");
          tvRealName.setText(realName);
          break;
        case 10002:
          idCard = data.getStringExtra("id_crad");
          tvIdcard.setText(idCard);
          break;
        default:
      }

    }
  }

  /**
   * Shows a toast and returns false when either value has not come back from the edit screen. A
   * missing name or ID card blocks the submit.
   */
  private boolean isInfoComplete() {
    if (StringUtils.isEmpty(realName) || StringUtils.isEmpty(idCard) ) {
      ToastUtil.showShortRes(R.string.certification_information_is_incomplete);
      return false;
    }
    return true;

  }

}
