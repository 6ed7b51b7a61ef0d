/*
 * First step of enterprise authentication, which requires a company name, nature and code before
 * passing them to the second step and closing itself.
 */
package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.ToastUtil;

public class EnterpriseAuthenticationActivity1 extends BaseActivity implements View.OnClickListener {

    private EditText companyNameEdit, companyNatureEdit, companyCodeEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_authentication1);

        initView();
    }

    private void initView() {
        companyNameEdit = findViewById(R.id.et_company_name);
        companyNatureEdit = findViewById(R.id.et_company_nature);
        companyCodeEdit = findViewById(R.id.et_company_credit);

        View next = findViewById(R.id.tv_next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click runs these checks, since next is the only view wired to this listener. Fields
        // are trimmed for the emptiness test but passed untrimmed as the companyName,
        // companyNature and companyCredit extras.
        if (TextUtils.isEmpty(companyNameEdit.getText().toString().trim())) {
            ToastUtil.showShort("请填写公司名称");
        } else if (TextUtils.isEmpty(companyNatureEdit.getText().toString().trim())) {
            ToastUtil.showShort("请填写公司性质");
        } else if (TextUtils.isEmpty(companyCodeEdit.getText().toString().trim())) {
            ToastUtil.showShort("请填写公司代号");
        } else {
            Intent intent = new Intent(EnterpriseAuthenticationActivity1.this, EnterpriseAuthenticationActivity2.class);
            intent.putExtra("companyName", companyNameEdit.getText().toString());
            intent.putExtra("companyNature", companyNatureEdit.getText().toString());
            intent.putExtra("companyCredit", companyCodeEdit.getText().toString());
            startActivity(intent);
            finish();
        }
    }
}
