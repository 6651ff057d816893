package com.renvedex.coach.logic;

import java.util.Map;

/**
 * One queued request: the task id (see TaskType) picks the call in MainService.doTask and the
 * screen that receives the result; the params become the request's JSON body.
 */
public class Task {
	private int taskID;
	private Map<String, Object> taskParam;

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}
}
