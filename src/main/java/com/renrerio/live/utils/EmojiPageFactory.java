/*
 * Builds the chat emoji panel as three inflated pages, each a seven-column grid whose adapter is
 * given one of three id arrays from IdArrays. When an adapter reports a position, the page-local
 * position becomes a global index that picks both the face text from the faces string array and a
 * drawable found by name through reflection. That bitmap is set as an image span over the face
 * text and appended to the given EditText, so the field holds the text while showing the picture.
 */
package com.renrerio.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renrerio.live.R;
import com.renrerio.live.adapter.EmojiAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.IntCallback;
import com.renrerio.live.utils.common.IdArrays;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EmojiPageFactory {
    /* 首先将每页的GRidView填充上去，添加到一个list中 */
    public static List<View> createEmojiPages(final Context context, final EditText editText) {
        final List<View> pages = new ArrayList<>();
        View page;
        RecyclerView rvEmoji;
        final String[] faces = context.getResources().getStringArray(R.array.faces);

        for (int i = 0; i < 3; i++) {
            page = LayoutInflater.from(context).inflate(R.layout.chat_emoji_page, null);
            rvEmoji = (RecyclerView) page.findViewById(R.id.recycleView);

            final GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
            rvEmoji.setLayoutManager(layoutManager);

            int[] emoji_id;
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int pageIndex = i;
            if (i == 0) {
                emoji_id = IdArrays.emojiPage1Ids;
            } else if (i == 1) {
                emoji_id = IdArrays.emojiPage2Ids;
            } else {
                emoji_id = IdArrays.emojiPage3Ids;
            }

            EmojiAdapter adapter = new EmojiAdapter(emoji_id);
            adapter.setOnEmojiSelectListener(new IntCallback() {
                @Override
                public void onIndexChanged(int position) {
                    if (pageIndex == 0) {
                        insertEmoji(context, position, faces[position], editText);
                    } else if (pageIndex == 1) {
                        // The second and third pages start at global index 20 and 40, so position
                        // 3 on the second page becomes 23, reading faces[23] and drawable ee_24.
                        int actualPosition = 20 + position;
                        insertEmoji(context, actualPosition, faces[actualPosition], editText);
                    } else {
                        int actualPosition = 40 + position;
                        insertEmoji(context, actualPosition, faces[actualPosition], editText);
                    }
                }
            });
            rvEmoji.setAdapter(adapter);
            pages.add(page);
        }
        return pages;
    }

    /**
     * 插入表情图标
     */
    private static void insertEmoji(Context context, int position, String faceText, EditText editText) {
        try {
            Class<R.drawable> cls = R.drawable.class;
            // Drawable names count from one, so global index 0 looks up R.drawable.ee_1. A missing
            // field ends in the NoSuchFieldException branch and nothing is appended.
            Field field = cls.getDeclaredField("ee_" + (position + 1));
            int resourceId = Integer.parseInt(field.get(null).toString());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    resourceId);
            ImageSpan imageSpan = new ImageSpan(BaseActivity.appContext, bitmap);
            SpannableString spannableString = new SpannableString(faceText);
            // The span covers the whole face text, so the text stays in the field's content but is
            // drawn as the bitmap.
            spannableString.setSpan(imageSpan, 0, faceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.append(spannableString);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
