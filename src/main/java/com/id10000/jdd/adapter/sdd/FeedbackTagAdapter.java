/*
 * Shows feedback tags as checkboxes and keeps the last tapped one as the only checked tag. Tapping
 * an unchecked tag sets its isChecked flag, passes its type to the owning FeedbackActivity through
 * setFeedbackType, and then calls resetOther to clear every other flag and redraw. The selection
 * lives in the TagEntity list the activity passed in, which is changed in place. A checked tag's
 * box is disabled, so tapping it again cannot untick it.
 */
package com.id10000.jdd.adapter.sdd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.jdd.model.TagEntity;
import com.id10000.jdd.ui.setting.FeedbackActivity;

import java.util.List;

/**
 * 标签
 */
public class FeedbackTagAdapter extends BaseAdapter {
    /**
     * This is the caller's list, not a copy, so isChecked changes made here are visible to the
     * activity.
     */
    private List<TagEntity> tags;
    private FeedbackActivity activity;

    public FeedbackTagAdapter(FeedbackActivity activity, List<TagEntity> tags) {
        this.activity = activity;
        this.tags = tags;
    }


    /**
     * Clears isChecked on every tag except the one at index, then redraws. For example, with three
     * tags and index 1, tags 0 and 2 become unchecked and tag 1 keeps whatever value it had.
     */
    public void resetOther(int index) {
        for (int i = 0, size = tags.size(); i < size; i++) {
            if (i != index) {
                tags.get(i).isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public TagEntity getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        TagHolder tagHolder;

        // A recycled view without a holder tag is inflated again, so the cast below only runs on
        // views this adapter built.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_tag_feedback, parent, false);
            tagHolder = new TagHolder();
            tagHolder.cb_check = convertView.findViewById(R.id.cb_check);
            convertView.setTag(tagHolder);
        } else {
            tagHolder = (TagHolder) convertView.getTag();
        }
        final TagEntity tag = getItem(index);
        tagHolder.cb_check.setText(tag.title);
        // Checked state, enabled flag and colour are all reset on every bind because a recycled
        // row still holds the values of the tag it showed before.
        tagHolder.cb_check.setChecked(tag.isChecked);
        if (tag.isChecked) {
            tagHolder.cb_check.setEnabled(false);
            tagHolder.cb_check.setTextColor(activity.getResources().getColor(R.color.WHITE));
        } else {
            tagHolder.cb_check.setEnabled(true);
            tagHolder.cb_check.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
        // A new listener is set on each bind so that it captures this row's tag and index, not
        // those of the row the view was recycled from.
        tagHolder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tag that is already checked does nothing. The flag is set before
                // resetOther runs because resetOther skips this index and then redraws.
                if (!tag.isChecked) {
                    tag.isChecked = true;
                    activity.setFeedbackType(tag.type);
                    resetOther(index);
                }
            }
        });
        return convertView;
    }


    class TagHolder {
        CheckBox cb_check;
    }
}
