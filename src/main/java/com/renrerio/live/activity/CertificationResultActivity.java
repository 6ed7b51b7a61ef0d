/*
 * Shows the name and ID card number passed in by the previous step. On confirm, it closes itself
 * together with the earlier certification pages that are still open.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

public class CertificationResultActivity extends BaseActivity {

    /**
     * Bound but never written by this class; only the two identity views get text here.
     */
    @BindView(R.id.tv_crfitication_status)
    TextView tvCrfiticationStatus;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.id_real_name_tv)
    TextView idRealNameTv;
    @BindView(R.id.id_card_tv)
    TextView idCardTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certification_result_activity);
        ButterKnife.bind(this);
        titleTextView.setText(R.string.real_name_cerfification);
        showIdentity();


    }

    private void showIdentity() {
        Intent intent = getIntent();
        // The keys are "real_name" and "id_crad", and a sender must use these exact spellings. A
        // missing extra gives null, which leaves the view empty.
        String realName = intent.getStringExtra("real_name");
        String idCard = intent.getStringExtra("id_crad");

        idRealNameTv.setText(realName);
        idCardTv.setText(idCard);
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // The earlier pages may not exist in this process, so their static fields are checked
        // before use.
        if (CertificationProtocolActivity.current != null) CertificationProtocolActivity.current.finish();
        if (CertificationIdentityActivity.current != null) CertificationIdentityActivity.current.finish();
        // Both earlier pages are finished first, so closing this page does not bring the user back
        // into the flow.
        finish();
    }
}
