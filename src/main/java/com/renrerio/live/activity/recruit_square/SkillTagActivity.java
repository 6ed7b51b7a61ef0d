/*
 * Shows the skill tags for a position type as a flow of toggleable labels, lets the user add
 * custom labels, and returns at most three picks to the caller. loadSkills fetches skills for the
 * positionId passed in the intent. showSkillTags turns each skill into a label whose view id is
 * the skill id, then adds a " + " label that opens CustomLabelActivity. Server tags are tracked in
 * selectedTagNames and selectedTagIds as parallel lists, and custom ones in customTagNames. The
 * three-tag cap counts both kinds together. Confirming joins each list into comma-separated
 * strings in the result intent.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.CustomLabelActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.SkillsModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillTagActivity extends BaseActivity implements View.OnClickListener {

    private FlowLayout tagContainer;
    /**
     * Parallel to selectedTagIds: index i in each describes the same picked server tag, which the
     * confirm handler relies on when it joins them in step.
     */
    private List<String> selectedTagNames = new ArrayList<>();
    /**
     * Names of custom labels that are currently selected; these carry no ids.
     */
    private List<String> customTagNames = new ArrayList<>();
    private List<Integer> selectedTagIds = new ArrayList<>();
    /**
     * Skills from the server in response order, which is also the order their labels appear in.
     */
    private List<SkillsModel.ContentBean> skillList = new ArrayList<>();

    private TextView confirmView;
    private int positionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_tag);
        initView();
        loadSkills();
    }

    private void initView() {
        // Defaults to 0 when the caller passed no positionId; the value goes into the skills
        // request path.
        positionId = getIntent().getIntExtra("positionId", 0);
        titleTextView.setText(getIntent().getStringExtra("title"));
        confirmView = (TextView) findViewById(R.id.confirm_tv);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("确定");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one tag of either kind; with none, it shows a toast and the
                // screen stays open.
                if (selectedTagNames.size() > 0 || customTagNames.size() > 0) {
                    Intent intent = new Intent();
                    if (selectedTagNames.size() > 0) {
                        StringBuilder tagName = new StringBuilder();
                        StringBuilder tagId = new StringBuilder();
                        // Joins names and ids in step, with a comma between items but none after
                        // the last. For example, names A,B with ids 7,9 give "A,B" and "7,9".
                        for (int i = 0; i < selectedTagNames.size(); i++) {
                            tagName.append(selectedTagNames.get(i));
                            tagId.append(selectedTagIds.get(i));
                            if (i < selectedTagNames.size() - 1) {
                                tagName.append(",");
                                tagId.append(",");
                            }
                        }
                        intent.putExtra("tag", tagName.toString());
                        intent.putExtra("tagId", tagId.toString());
                    }
                    // Custom labels go into a separate "customTag" extra. An extra whose list is
                    // empty is left out of the intent entirely.
                    if (customTagNames.size() > 0) {
                        StringBuilder customTag = new StringBuilder();
                        for (int i = 0; i < customTagNames.size(); i++) {
                            customTag.append(customTagNames.get(i));
                            if (i < customTagNames.size() - 1) {
                                customTag.append(",");
                            }
                        }

                        intent.putExtra("customTag", customTag.toString());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort("请选择标签");
                }

            }
        });
        tagContainer = (FlowLayout) findViewById(R.id.flowLayout);

    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        // The cap check runs before toggling, so deselecting still works at three. For example,
        // with two server tags and one custom tag picked, tapping an unpicked label only shows the
        // toast.
        if (selectedTagNames.size() + customTagNames.size() == 3 && !textView.isSelected()) {
            ToastUtil.showShort("最多只能选3个标签");
            return;
        }
        textView.setSelected(!textView.isSelected());
        if (textView.isSelected()) {
            selectedTagNames.add(textView.getText().toString());
            // The tag id is the view id, which showSkillTags sets from the skill id.
            selectedTagIds.add(textView.getId());
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(getResources().getColor(R.color.tv_color_order_meeting_normal));
            // The name is removed by value, as is the id: the Integer cast selects remove(Object),
            // whereas remove(int) would treat the id as an index.
            if (selectedTagNames.contains(textView.getText().toString())) {
                selectedTagNames.remove(textView.getText().toString());
                selectedTagIds.remove((Integer) textView.getId());
            }
        }
        Log.i("GD>>>", "selectedTags: " + selectedTagNames.toString());
    }

    private void loadSkills() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // Requests skills for the positionId read in initView, which onCreate runs before this
        // call.
        OkGo.<String>get("https://console.example/admin/api/invite/" +
                "getSkillsByPositionType/" + positionId).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "response.body(): " + response.body());
                        if (statusModel.getSuccess() == 1) {
                            Gson gson = new Gson();
                            SkillsModel skillsModel = gson.fromJson(response.body(), SkillsModel.class);
                            skillList.addAll(skillsModel.getContent());
                            // Labels are built only once data arrives, so on a failed response no
                            // labels appear, not even the " + " label.
                            showSkillTags();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(SkillTagActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    private void showSkillTags() {
        for (int i = 0; i < skillList.size(); i++) {
            TextView skillTv = createTagView();
            skillTv.setOnClickListener(this);
            skillTv.setText(skillList.get(i).getName());
            // The skill id becomes the view id, which is how onClick recovers it into
            // selectedTagIds.
            skillTv.setId(skillList.get(i).getId());
            tagContainer.addView(skillTv);
        }
        // The " + " label is added last, so it stays the final child; onActivityResult inserts
        // custom labels just before it.
        TextView addTv = createTagView();
        addTv.setText(" + ");
        tagContainer.addView(addTv);
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SkillTagActivity.this, CustomLabelActivity.class);
                // onActivityResult does not check this request code; any OK result that carries
                // "custom_label" adds a label.
                startActivityForResult(intent, 10003);
            }
        });
    }

    @NonNull
    private TextView createTagView() {
        // Every tag starts in the unselected text colour over a selector background, so toggling
        // setSelected switches its drawn state.
        TextView skillTv = new TextView(getApplicationContext());
        skillTv.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
        skillTv.setGravity(Gravity.CENTER);
        skillTv.setTextColor(getResources().getColor(R.color.tv_color_order_meeting_normal));
        skillTv.setBackgroundResource(R.drawable.skill_tag_bg_selector);
        return skillTv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String customTagName = data.getStringExtra("custom_label");
            // A result without "custom_label" adds nothing.
            if (customTagName == null) {
                return;
            }
            TextView skillTv = createTagView();
            skillTv.setOnClickListener(this);
            skillTv.setText(customTagName);
            // A new custom label arrives selected only while under the cap; otherwise it is added
            // unselected and can be picked later.
            if (selectedTagNames.size() + customTagNames.size() < 3) {
                skillTv.setSelected(true);
                skillTv.setTextColor(Color.WHITE);
                customTagNames.add(skillTv.getText().toString());
            }
            // Inserting at childCount - 1 places the label just before the " + " label.
            tagContainer.addView(skillTv, tagContainer.getChildCount() - 1);
            // This listener replaces the one set above, so custom labels only update
            // customTagNames and never the server-tag lists; they still use the same combined cap
            // check.
            skillTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    if (selectedTagNames.size() + customTagNames.size() == 3 && !textView.isSelected()) {
                        ToastUtil.showShort("最多只能选3个标签");
                        return;
                    }
                    textView.setSelected(!textView.isSelected());
                    if (textView.isSelected()) {
                        customTagNames.add(textView.getText().toString());
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.tv_color_order_meeting_normal));
                        if (customTagNames.contains(textView.getText().toString())) {
                            customTagNames.remove(textView.getText().toString());
                        }
                    }
                }
            });
        }
    }
}
