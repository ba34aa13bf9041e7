/*
 * Binds task-center items to rows that show a name, a reward and a status image. Each bind
 * attaches a new click listener to the status image, carrying this adapter and the row's task. The
 * activity field is package-visible so that listener can reach the activity and its handler.
 */
package com.dorrivo.futures.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.TaskCenterActivity;
import com.dorrivo.futures.model.TaskItem;

import java.util.ArrayList;

public final class TaskAdapter extends BaseAdapter {

	/**
	 * 参数
	 */
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Read by TaskClickListener for the context and handler it passes to the request.
	 */
	TaskCenterActivity activity;

	/**
	 * 构造方法
	 */
	public TaskAdapter(TaskCenterActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_task_center, null);
		}
		TextView taskName = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_task_name);
		TextView taskReward = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_task_reward);
		ImageView taskStatus = (ImageView) ViewFinder.findViewCached(convertView,
				R.id.iv_status);

		TaskItem item = (TaskItem) items.get(position);
		// Names longer than five chars break after the fifth: "ABCDEFG" shows as "ABCDE" over
		// "FG". Length counts UTF-16 chars.
		if(item.name.length()>5){
			taskName.setText(item.name.substring(0, 5) + "\n" + item.name.substring(5));
		}else{
			taskName.setText(item.name);
		}
		taskReward.setText(item.reward);

		// Status 0 is undone and 2 is done, both disabled; only 1, with a reward to claim, leaves
		// the image clickable. Any other value keeps the image and enabled state the reused row
		// already had.
		if(item.status ==0){
			taskStatus.setImageResource(R.drawable.task_undo);
			taskStatus.setEnabled(false);
		}else if(item.status ==1){
			taskStatus.setImageResource(R.drawable.task_reward);
			taskStatus.setEnabled(true);
		}else if(item.status ==2){
			taskStatus.setImageResource(R.drawable.task_done);
			taskStatus.setEnabled(false);
		}
		
		
		// A new listener is set on each bind, so a recycled view always acts on the task it now
		// shows.
		taskStatus.setOnClickListener(new TaskClickListener(this,item));

		return convertView;
	}

}
