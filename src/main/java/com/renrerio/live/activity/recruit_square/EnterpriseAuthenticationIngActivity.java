/*
 * Shows the certification-in-progress screen, whose one action opens a contact-service dialog so
 * the user can ask to speed up review.
 */
package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.widget.dialog.DialogUtils;

/**
 * 企业认证加速认证
 */

public class EnterpriseAuthenticationIngActivity extends BaseActivity implements View.OnClickListener{



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_authentication_ing);

        initView();
    }

    private void initView() {

        findViewById(R.id.tv_contact_service).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_contact_service :

                // The second argument is a label string handed to the shared dialog helper, here
                // the text for speeding up certification.
                DialogUtils.showContactServiceDialog(this,"加快认证");

                break;
            default:
                break;
        }

    }
}
