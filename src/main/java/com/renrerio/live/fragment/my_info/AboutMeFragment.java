/*
 * Fetches one user's profile from the server and fills a read-only profile panel with an age line,
 * sex, city, introduction and tag chips, plus a QR-code entry that stays visible only on the
 * signed-in user's own profile. onActivityCreated binds the views, reads the target userId from
 * the arguments and calls loadUserInfo. Its success callback stores the parsed content in
 * userContent and then calls showUserInfo. A sticky SpacerModel event triggers the same reload.
 * Tapping the QR image forwards fields of userContent to QrCodeActivity, so that tap relies on a
 * completed load.
 */
package com.renrerio.live.fragment.my_info;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.QrCodeActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutMeFragment extends AuthenticationFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Profile owner's id, taken from the "userId" argument. It stays 0 when no arguments are
     * supplied, and it is compared with the stored record id to decide whether the QR section
     * shows.
     */
    private int userId;
    private TextView ageText, sexText, addressText, introduceText;
    private LinearLayout qrCodeLayout;
    private FlowLayout tagFlowLayout;
    private ImageView qrCodeImage;
    /**
     * Last successfully parsed profile. Only the load callback writes it; showUserInfo and the QR
     * click handler read it.
     */
    private UserInfo.ContentBean userContent;
    private LinearLayout noTagLayout;
    private TextView addTagButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_info_about_me, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and this method can run again
        // when the activity is recreated, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ageText = rootView.findViewById(R.id.tv_age);
        sexText = rootView.findViewById(R.id.tv_sex);
        addressText = rootView.findViewById(R.id.tv_address);
        introduceText = rootView.findViewById(R.id.tv_introduce);
        tagFlowLayout = rootView.findViewById(R.id.flowLayout);
        qrCodeImage = rootView.findViewById(R.id.iv_qrCode);
        qrCodeLayout = rootView.findViewById(R.id.ll_qrCode);

        noTagLayout = rootView.findViewById(R.id.ll_no_tag);
        addTagButton = rootView.findViewById(R.id.tv_add_Tag);
        addTagButton.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The dialog opened here is closed in onFinish, which OkGo runs after either onSuccess or
        // onError.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        String url = "https://api.live.example/app/api/user/detail/" + userId;
        // Tagging the request with this fragment lets onDestroy cancel it by tag. The session
        // token travels in the Authentication header.
        OkGo.<String>get(url).tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // A success flag of 0 leaves userContent and the views unchanged, and the dialog
                // still closes through onFinish.
                if (statusModel.getSuccess() == 0) return;
                UserInfo userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                userContent = userInfo.getContent();
                showUserInfo();
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Must only run once userContent is set, which loadUserInfo ensures by calling it from
     * onSuccess.
     */
    private void showUserInfo() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // Age is the current calendar year minus the stored birth year, so a birth year 25 below
        // the current one gives 25. An empty year leaves it at 0, and a non-numeric year makes
        // Integer.valueOf throw NumberFormatException.
        int age = 0;
        if (!TextUtils.isEmpty(userContent.getAgeYear())) {
            age = currentYear - Integer.valueOf(userContent.getAgeYear());
        }

        // With both an age tag and a constellation, the three parts are joined by four spaces, and
        // with only the tag, age and tag are joined the same way. With only a constellation, it is
        // appended directly, so age 25 shows "25" followed immediately by the constellation. With
        // neither, only the number shows.
        if (!TextUtils.isEmpty(userContent.getAgeTag())) {
            if (!TextUtils.isEmpty(userContent.getConstellation())) {
                ageText.setText(age + "    " + userContent.getAgeTag() + "    " + userContent.getConstellation());
            } else {
                ageText.setText(age + "    " + userContent.getAgeTag());
            }
        } else if (!TextUtils.isEmpty(userContent.getConstellation())) {
            ageText.setText(age + userContent.getConstellation());
        } else {
            ageText.setText(age + "");
        }

        // A sex value of 1 selects the first label; every other value, including 0, selects the
        // second.
        sexText.setText(userContent.getSex() == 1 ? "男" : "女");
        addressText.setText(userContent.getCityName());
        introduceText.setText(userContent.getIntroduce());

        // The QR code is only shown on the logged-in user's own profile
        int recordId = new UserPrefs(getActivity()).getRecordId();
        // Visibility is only ever set to GONE here, so once hidden the QR section stays hidden for
        // this view.
        if (userId != recordId) {
            qrCodeLayout.setVisibility(View.GONE);
        }
        // Tags arrive as one comma-separated string, so "a,b,c" becomes three chips. A null string
        // leaves both layouts as the layout file defines them.
        String tags = userContent.getTags();
        if (tags != null) {
            String[] tagsArray = tags.split(",");
            if (tagsArray.length > 0) {
                noTagLayout.setVisibility(View.GONE);
                tagFlowLayout.setVisibility(View.VISIBLE);
                // Old chips are removed first, because a reload from the sticky event would
                // otherwise append a second set.
                tagFlowLayout.removeAllViews();
                for (int i = 0; i < tagsArray.length; i++) {
                    // Each chip is a TextView built in code, with 5dp padding on every side
                    // converted to pixels, 12sp text and a stroked background drawable.
                    TextView textView = new TextView(context);
                    textView.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    textView.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
                    textView.setBackgroundResource(R.drawable.radius_bg_stroke_shape2);

                    textView.setText(tagsArray[i]);
                    tagFlowLayout.addView(textView);
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, the latest SpacerModel posted before registration is
     * also delivered when the fragment registers. Every delivery refetches the profile on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpacerModel event) {
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling tagged requests together stop both event-driven reloads and
        // in-flight callbacks for this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_qrCode:
                Intent qrCodeIntent = new Intent(getActivity(), QrCodeActivity.class);
                qrCodeIntent.putExtra("headUrl", userContent.getHeadUrl());
                qrCodeIntent.putExtra("nickName", userContent.getNickName());
                // The address extra is the province and city joined by two spaces. The QR content
                // carries the profile's recordId as its friendId parameter.
                qrCodeIntent.putExtra("address", userContent.getProvinceName() + "  " + userContent.getCityName());
                qrCodeIntent.putExtra("qr_code", "http://www.live.example?friendId=" + userContent.getRecordId());
                startActivity(qrCodeIntent);
                break;
        }
    }
}
