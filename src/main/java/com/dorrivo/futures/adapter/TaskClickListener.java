/*
 * Claims a task's reward when its status image is tapped. It sends the task id to the server if
 * the network is up and shows a toast if not.
 */
package com.dorrivo.futures.adapter;

import com.alibaba.fastjson.JSONObject;
import android.os.Handler;
import android.view.View;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.activity.TaskCenterActivity;
import com.dorrivo.futures.model.TaskItem;
import com.dorrivo.futures.api.ApiClient;

final class TaskClickListener implements View.OnClickListener {
	
	/**
	 * 参数
	 */
	//绑定任务
	private final TaskItem task;
	//适配器
	final TaskAdapter adapter;

	/**
	 * 构造方法
	 */
	TaskClickListener(TaskAdapter adapter, TaskItem task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		try {
			TaskCenterActivity activity = adapter.activity;
			int taskId = task.id;
			Handler handler = adapter.activity.handler;
			
			// When offline, only a toast is shown and no request is made.
			if(NetworkUtils.isNetworkAvailable(activity)){
				JSONObject params = new JSONObject();
				// The body carries the task id under the key "Id".
				params.put("Id", Integer.valueOf(taskId));
				
				// The activity's handler is passed along with the request, and the other arguments
				// go to ApiClient as given.
				ApiClient.getInstance().sendRequest(activity, "userpoints/paypointsreceive", params,
						true, 160, null, null, handler);
			}else {
				ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
			}
			
		} catch (Exception e) {
			// Any failure is only logged, so the tap ends without feedback.
			AppUtil.logException(e);
		}
	}
}
