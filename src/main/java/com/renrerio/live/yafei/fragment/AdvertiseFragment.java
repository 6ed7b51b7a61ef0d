/*
 * Shows the summary panel of a live event: room name, formatted start time, subject, company and
 * address, a picture strip and an authorization line. The host inflates the view, which binds
 * every widget once, then calls bindModel with the data. bindModel fills only the non-empty fields
 * and, if the host has set detailPanel, screenHeight and headerHeight, resizes the pager's content
 * view so the panel fills at least the rest of the screen.
 */
package com.renrerio.live.yafei.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.AdvertiseSimpleModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.yafei.customui.LiveAdvertisePicContainer;
import com.renrerio.live.yafei.detail.AdvertisePagerAdapter;
import com.renrerio.live.utils.display.DensityUtils;

/**
 * 类描述：线上直播活动介绍的 名称 开始时间的fragemnt
 */

public class AdvertiseFragment extends BaseFragment {

    private TextView titleText;
    private TextView startTimeText;
    private TextView introText;
    private TextView companyText;
    private TextView companyAddressText;
    private TextView authorizeText;
    private LinearLayout companyLayout;
    private LinearLayout companyAddressLayout;
    private LiveAdvertisePicContainer picContainer;

    /**
     * Set by the host. When null, bindModel skips the resize; otherwise its contentView receives
     * the computed height.
     */
    public AdvertisePagerAdapter detailPanel;
    public View contentView;
    /**
     * Pixel values the host must set before bindModel, because the minimum panel height is derived
     * from them.
     */
    public int headerHeight;
    public int screenHeight;


    /**
     * Must run before bindModel, since every field set here is used there without null checks.
     */
    public void bindViews(View view) {
        titleText = view.findViewById(R.id.headTitle);
        startTimeText = view.findViewById(R.id.startTime);
        introText = view.findViewById(R.id.contentSimpleIntro);
        picContainer = view.findViewById(R.id.livAdvertisePicContainer);
        companyText = view.findViewById(R.id.tv_company);
        companyAddressText = view.findViewById(R.id.tv_company_address);
        authorizeText = view.findViewById(R.id.tv_authorize_to_user);
        companyLayout = view.findViewById(R.id.ll_company);
        companyAddressLayout = view.findViewById(R.id.ll_company_address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied. contentView
        // keeps the view so it can be measured later.
        View view = inflater.inflate(R.layout.fragment_advertise, null);
        contentView = view;
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void bindModel(AdvertiseSimpleModel model) {
        // Hands the picture container the fragment's context before its pictures are set below.
        picContainer.context = getContext();
        if (model != null) {
            // An empty field leaves the text from the layout, or from an earlier call, unchanged
            // rather than clearing it.
            if (!TextUtils.isEmpty(model.getRoomName())) {
                titleText.setText(model.getRoomName());
            }
            if (!TextUtils.isEmpty(model.getStartDate())) {
                String s = DateUtils.formatDate(model.getStartDate());
                startTimeText.setText(s);
            }

            if (!TextUtils.isEmpty(model.getSubject())) {
                introText.setText(model.getSubject());
            }

            if (!TextUtils.isEmpty(model.getCompany())) {
                companyText.setText(model.getCompany());
            }
            if (!TextUtils.isEmpty(model.getAddress())) {
                companyAddressText.setText(model.getAddress());
            }
            picContainer.setLiveAdvertisePicUrl(model.getLiveDesPic());

            // An authorized item replaces the company and address rows with one line. Type 1 shows
            // the grant-to label, and any other type shows the applicant label, each followed by
            // the user name.
            if (model.isAuthorize()) {
                if (model.getAuthorizeType() == 1) {
                    authorizeText.setText("授权给：" + model.getAuthorizeUserName());
                } else {
                    authorizeText.setText("申请人：" + model.getAuthorizeUserName());
                }
                companyLayout.setVisibility(View.GONE);
                companyAddressLayout.setVisibility(View.GONE);
            }
            adjustPanelHeight();
        }
    }


    // Height is at least the space left below the header, plus a bottom margin
    private void adjustPanelHeight() {
        if (detailPanel != null) {

            // Measuring with spec 0 (UNSPECIFIED) gives the content's natural height, whatever the
            // screen size.
            contentView.measure(0, 0);
            int measuredHeight = contentView.getMeasuredHeight();
            // Example: screenHeight 1920, 80dp at density 3 = 240 and headerHeight 300 give 1920 -
            // 240 - 300 - 75 = 1305. A measured height of 900 is raised to 1305, and the 20dp
            // margin (60px) makes the panel 1365.
            int adjustHeight = screenHeight - DensityUtils.dp2px(getActivity(), 80.0F) - headerHeight - 75;
            if (measuredHeight < adjustHeight) {
                measuredHeight = adjustHeight;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight + DensityUtils.dp2px(getActivity(), 20.0F));
            detailPanel.contentView.setLayoutParams(params);
        }
    }
}
