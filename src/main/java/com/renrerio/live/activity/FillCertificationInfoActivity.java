/*
 * Lets the user edit one certification value, either a real name or an ID-card number, and hands
 * it back to the activity that started this screen. The int "type" extra picks the mode: 0 hides
 * the ID-card row and pre-fills the name from "name"; any other value hides the name row and
 * pre-fills from "idcard". On confirm, checkInput trims and stores the visible field's text, or
 * shows a toast and stops when it is empty. For type 0 or 1 the stored value is then returned with
 * RESULT_OK under "real_name" or "id_crad", and the screen finishes.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;

public class FillCertificationInfoActivity extends BaseActivity {

    @BindView(R.id.real_name_edit)
    EditText realNameEdit;
    @BindView(R.id.idcard_edit)
    EditText idcardEdit;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.real_name_view)
    LinearLayout realNameView;
    @BindView(R.id.idcard_view)
    LinearLayout idcardView;


    /**
     * Only 0 and 1 have cases in checkInput and onViewClicked, while initField treats every
     * non-zero value like 1.
     */
    private int type;

    /**
     * name and idcard first hold the pre-filled extra, then checkInput overwrites them with the
     * trimmed input, which is the value actually returned.
     */
    private String name;

    private String idcard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_certification_info_activity);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initField must follow binding because it uses the bound views.
        ButterKnife.bind(this);
        titleTextView.setText(R.string.real_name_cerfification);
        initField();
    }

    private void initField() {
        // Precondition: the starting intent must carry extras, since the bundle is used without a
        // null check.
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when "type" is absent, so a missing type falls into the name mode.
        type = bundle.getInt("type");
        if (type == 0) {
            idcardView.setVisibility(View.GONE);
            name = bundle.getString("name");
            if (!StringUtils.isEmpty(name)) {
                realNameEdit.setText(name);
                // Moves the cursor to the end of the pre-filled text so typing continues after it.
                realNameEdit.setSelection(name.length());
            }
        } else {
            realNameView.setVisibility(View.GONE);
            idcard = bundle.getString("idcard");
            if (!StringUtils.isEmpty(idcard)) {
                idcardEdit.setText(idcard);
                idcardEdit.setSelection(idcard.length());
            }
        }
    }

    @OnClick({R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.confirm_btn:
                // checkInput must run before the extras are put, because it is what copies the
                // edited text into name or idcard.
                if (checkInput()) {
                    Intent intent = new Intent();
                    switch (type) {
                        case 0://姓名
                            intent.putExtra("real_name", name);
                            break;
                        case 1://身份证
                            intent.putExtra("id_crad", idcard);
                            break;
                    }
                    // Leaving by Back never reaches this call, so the caller then gets Android's
                    // default RESULT_CANCELED and no value.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean checkInput() {
        switch (type) {
            case 0://姓名
                name = realNameEdit.getText().toString().trim();
                // Input is trimmed first, so "  Li  " is returned as "Li", and text made only of
                // spaces trims to "" and is rejected with real_name_error.
                if (StringUtils.isEmpty(name) || StringUtils.isBlank(name)) {
                    ToastUtil.showShortRes(R.string.real_name_error);
                    return false;
                }
                break;
            case 1://身份证
                idcard = idcardEdit.getText().toString().trim();
                if (StringUtils.isEmpty(idcard) || StringUtils.isBlank(idcard)) {
                    ToastUtil.showShortRes(R.string.idcard_error);
                    return false;
                }
                break;
        }
        return true;
    }
}
