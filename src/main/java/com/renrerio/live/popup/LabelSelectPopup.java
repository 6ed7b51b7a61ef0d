/*
 * Lets the user pick up to five tags from three grids (social roles, hobbies and custom labels)
 * and reports the choice through TagsConfirmListener on confirm. Construction sorts the given tags
 * into three lists by tag type, counts those already selected, and then appends preset custom
 * names taken from a comma-separated string. Each tap that would select a tag goes through
 * canSelectMore, which checks the shared selectedCount, and each deselection decrements it, so the
 * count must stay in step with the selected flags. The last cell of the custom grid opens a
 * separate screen, and addCustomTag lets the owner add a name afterwards under the same cap.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.renrerio.live.R;
import com.renrerio.live.activity.CustomLabelActivity;
import com.renrerio.live.adapter.IndustryTagAdapter2;
import com.renrerio.live.adapter.IndustryTagListAdapter;
import com.renrerio.live.adapter.IndustryTagWithAddAdapter;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择
 */
public class LabelSelectPopup extends BasePopup {
    private Context context;

    //角色
    private GridView socialRoleGrid;

    //爱好
    private GridView hobbyGrid;

    //自定义
    private GridView customGrid;

    //确认button
    private Button confirmButton;

    /**
     * The constructor overwrites this with its argument, which must be non-null because initViews
     * iterates it.
     */
    private List<UserInfo.ContentBean.TagListBean> initialTags = new ArrayList<>();

    private List<UserInfo.ContentBean.TagListBean> socialRoleTags;

    private List<UserInfo.ContentBean.TagListBean> hobbyTags;

    private List<UserInfo.ContentBean.TagListBean> customTags;

    private IndustryTagListAdapter socialRoleAdapter;

    private IndustryTagAdapter2 hobbyAdapter;

    private IndustryTagWithAddAdapter customAdapter;

    private TagsConfirmListener listener;

    /**
     * Comma-separated custom names, for example "a,b". Null or empty adds none.
     */
    private String presetCustomTags;

    /**
     * Number of tags currently marked selected across all three lists. canSelectMore compares it
     * with 5.
     */
    private int selectedCount = 0;

    public LabelSelectPopup(Activity context, List<UserInfo.ContentBean.TagListBean> initTags, String customTags) {
        super(context);

        this.context = context;

        this.initialTags = initTags;

        this.presetCustomTags = customTags;

        setDismissWhenTouchOutside(true);

        initViews();

    }

    private void initViews() {
        socialRoleTags = new ArrayList<>();
        hobbyTags = new ArrayList<>();
        customTags = new ArrayList<>();

        socialRoleGrid = (GridView) findViewById(R.id.social_role_view);
        hobbyGrid = (GridView) findViewById(R.id.hobby_view);
        customGrid = (GridView) findViewById(R.id.custom_view);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        // Tag type 0 goes to social roles, 1 to hobbies, and any other value to custom. Selected
        // tags from all three count toward the cap.
        for (int i = 0; i < initialTags.size(); i++) {
            if (initialTags.get(i).getTagType() == 0) {
                socialRoleTags.add(initialTags.get(i));
            } else if (initialTags.get(i).getTagType() == 1) {
                hobbyTags.add(initialTags.get(i));
            } else {
                this.customTags.add(initialTags.get(i));
            }
            if (initialTags.get(i).getSelected() == 1) {
                selectedCount++;
            }
        }

        if (!TextUtils.isEmpty(presetCustomTags)) {
            // Each preset name becomes a new custom entry counted as selected, without calling
            // canSelectMore. Initial tags plus presets can therefore start above five, in which
            // case no tag can be selected until enough are deselected.
            String[] presetNames = splitTags(presetCustomTags);
            for (int i = 0; i < presetNames.length; i++) {
                this.customTags.add(new UserInfo.ContentBean.TagListBean(0, presetNames[i], 3, 1));
                selectedCount++;
            }
        }

        socialRoleAdapter = new IndustryTagListAdapter(context, socialRoleTags);
        socialRoleGrid.setAdapter(socialRoleAdapter);
        socialRoleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle: an unselected tag is selected only when the cap allows, and a selected
                // tag is always released. The adapter is refreshed so the grid redraws the flag.
                if (socialRoleTags.get(position).getSelected() == 0) {
                    if (canSelectMore()) {
                        socialRoleTags.get(position).setSelected(1);
                        socialRoleAdapter.notifyDataSetChanged();
                        selectedCount++;
                    }
                } else {
                    socialRoleTags.get(position).setSelected(0);
                    socialRoleAdapter.notifyDataSetChanged();
                    selectedCount--;
                }
            }
        });

        hobbyAdapter = new IndustryTagAdapter2(context, hobbyTags);
        hobbyGrid.setAdapter(hobbyAdapter);
        hobbyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hobbyTags.get(position).getSelected() == 0) {
                    if (canSelectMore()) {
                        hobbyTags.get(position).setSelected(1);
                        hobbyAdapter.notifyDataSetChanged();
                        selectedCount++;
                    }
                } else {
                    hobbyTags.get(position).setSelected(0);
                    hobbyAdapter.notifyDataSetChanged();
                    selectedCount--;
                }
            }
        });

        customAdapter = new IndustryTagWithAddAdapter(context, customTags);
        customGrid.setAdapter(customAdapter);
        customGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell opens the custom label screen
                if (position == parent.getCount() - 1) {
                    // Request code 10003 sends the result to the host activity's onActivityResult.
                    // This popup does not receive it itself.
                    Intent intent = new Intent(context, CustomLabelActivity.class);
                    ((Activity) context).startActivityForResult(intent, 10003);
                } else {
                    // Positions before the last cell map one-to-one onto customTags indices.
                    if (customTags.get(position).getSelected() == 0) {
                        if (canSelectMore()) {
                            customTags.get(position).setSelected(1);
                            customAdapter.notifyDataSetChanged();
                            selectedCount++;
                        }
                    } else {
                        customTags.get(position).setSelected(0);
                        customAdapter.notifyDataSetChanged();
                        selectedCount--;
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the choice before dismissing. The listener must have been set through
                // setOnConfirmListener by then, because it is called directly.
                submitSelection();
                dismiss();
            }
        });
    }

    /**
     * String.split drops trailing empty pieces, so "a,b," yields two names, while "a,,b" yields an
     * empty middle name.
     */
    private String[] splitTags(String tags) {
        String[] temp = tags.split(",");
        return temp;
    }

    /**
     * Builds three comma-joined strings from selected tags only. tagIds and tagNames come from
     * social roles and then hobbies, and customNames holds names alone from custom tags. For
     * example, roles with ids 3 and 7 plus hobby 12 give tagIds "3,7,12".
     */
    private void submitSelection() {
        StringBuilder tagIds = new StringBuilder();
        StringBuilder tagNames = new StringBuilder();
        StringBuilder customNames = new StringBuilder();
        for (int i = 0; i < socialRoleTags.size(); i++) {
            if (socialRoleTags.get(i).getSelected() == 1) {
                tagIds.append(socialRoleTags.get(i).getRecordId() + ",");
                tagNames.append(socialRoleTags.get(i).getTagName() + ",");
            }
        }
        for (int i = 0; i < hobbyTags.size(); i++) {
            if (hobbyTags.get(i).getSelected() == 1) {
                tagIds.append(hobbyTags.get(i).getRecordId() + ",");
                tagNames.append(hobbyTags.get(i).getTagName() + ",");
            }
        }
        for (int i = 0; i < customTags.size(); i++) {
            if (customTags.get(i).getSelected() == 1) {
                customNames.append(customTags.get(i).getTagName() + ",");
            }
        }

        // Strips the trailing comma left by the loops. An empty builder stays empty, so no
        // selection yields empty strings rather than null.
        if (tagIds.length() > 0) {
            tagIds.deleteCharAt(tagIds.length() - 1);
        }

        if (tagNames.length() > 0) {
            tagNames.deleteCharAt(tagNames.length() - 1);
        }

        if (customNames.length() > 0) {
            customNames.deleteCharAt(customNames.length() - 1);
        }

        listener.onTagsConfirmed(
                tagIds.toString(),
                tagNames.toString(),
                customNames.toString());
    }

    /**
     * Called only before selecting, never before deselecting. With 4 selected, a tap is allowed
     * and the caller raises the count to 5; the next tap shows the toast and returns false.
     */
    private boolean canSelectMore() {
        if (selectedCount >= 5) {
            Toast.makeText(context, "不能超过5个", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View createContentView() {
        return createPopupById(R.layout.setting_label_p);
    }

    @Override
    public View getPopupAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return getDefaultClickToDismissView();
    }

    /**
     * Public entry for adding a custom name after the popup is built. The new entry starts
     * selected and counts toward the cap, and nothing is added when five are already selected.
     */
    public void addCustomTag(String tagName) {
        if (canSelectMore()) {
            customTags.add(new UserInfo.ContentBean.TagListBean(0, tagName, 3, 1));
            customAdapter.notifyDataSetChanged();
            selectedCount++;
        }
    }

    public void setOnConfirmListener(TagsConfirmListener listener) {
        this.listener = listener;
    }

    public interface TagsConfirmListener {
        void onTagsConfirmed(String tagIds, String tagNames, String customNames);
    }
}
