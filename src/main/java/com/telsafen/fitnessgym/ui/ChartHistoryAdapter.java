/*
 * Feeds chart history rows to a list view, binding each ChartHistoryData's set text and total into
 * a recycled progress_row layout.
 */
package com.telsafen.fitnessgym.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsafen.fitnessgym.R;
import com.telsafen.fitnessgym.model.ChartHistoryData;

import java.util.List;

public class ChartHistoryAdapter extends BaseAdapter {

	private Activity mContext;
	private List<ChartHistoryData> mListData;
	
	public ChartHistoryAdapter(Activity context, List<ChartHistoryData> listData) {
		super();
		mContext = context;
		mListData = listData;
	}
	
	public List<ChartHistoryData> getListData() {
		return mListData;
	}
	
	/**
	 * Only swaps the reference; the list view shows the new data once notifyDataSetChanged is
	 * called.
	 */
	public void setListData(List<ChartHistoryData> listData) {
		mListData = listData;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = mContext.getLayoutInflater();
		View row = convertView;
		
		// Inflates a new row only when the list view has no recycled one to reuse.
		if (row == null) {
			row = inflater.inflate(R.layout.progress_row, parent, false);
		}
		
		TextView sets = (TextView) row.findViewById(R.id.chart_row_sets);
		TextView total = (TextView) row.findViewById(R.id.chart_row_total);
		
		// A position past the list end leaves the row's views as they were, including text from an
		// earlier item.
		if (mListData.size() > position) {
			ChartHistoryData data = mListData.get(position);
			sets.setText(data.getExerciseSet());
			total.setText(String.valueOf(data.getTotalExcercise()));
		}
		
		return row;
	}

	@Override
	public int getCount() {
		return (mListData != null) ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, boxed, rather than the ChartHistoryData, so callers must
		// index getListData themselves.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
}
