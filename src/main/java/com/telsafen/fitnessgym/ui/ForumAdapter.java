/*
 * Feeds forum posts to a list view, binding each ForumModel's title, body and comment count into a
 * recycled forum_row layout; its shape matches ChartHistoryAdapter.
 */
package com.telsafen.fitnessgym.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsafen.fitnessgym.R;
import com.telsafen.fitnessgym.model.ForumModel;

import java.util.List;

public class ForumAdapter extends BaseAdapter {
	
	private static final String TAG = "ForumAdapter";
	private Activity mContext;
	private List<ForumModel> mListData;
	
	public ForumAdapter(Activity context, List<ForumModel> listData) {
		super();
		mContext = context;
		mListData = listData;
	}
	
	public List<ForumModel> getListData() {
		return mListData;
	}
	
	public void setListData(List<ForumModel> listData) {
		// Replaces the list without notifying; the view refreshes only after notifyDataSetChanged.
		mListData = listData;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = mContext.getLayoutInflater();
		View row = convertView;
		
		if (row == null) {
			row = inflater.inflate(R.layout.forum_row, parent, false);
		}
		
		TextView title = (TextView) row.findViewById(R.id.forum_row_title);
		TextView body = (TextView) row.findViewById(R.id.forum_row_body);
		TextView comments = (TextView) row.findViewById(R.id.forum_row_followers);

		// Out-of-range positions leave the row untouched, so it may still show a previous post.
		if (mListData.size() > position) {
			ForumModel data = mListData.get(position);
			title.setText(data.getTitle());
			body.setText(data.getBody());
			// Clears the count when it is null so a recycled row does not keep the previous post's
			// count.
			if (data.getTotalComments() != null) {
				comments.setText(data.getTotalComments());	
			} else {
				comments.setText("");
			}
		}
		
		return row;
	}

	@Override
	public int getCount() {
		return (mListData != null) ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position, not the ForumModel at it.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
}
