/*
 * Callback a task list uses to report a tapped task, along with its access flag and tag type.
 */
package com.valvonor.bizhewan.ui.circle.task.callback;

import com.valvonor.bizhewan.model.circle.task.PlatformTaskInfoBean;

public interface ClickTaskCallback {

    void onTaskClick(PlatformTaskInfoBean infoBean,boolean needVipOrAuth, String task_tag_type);
}
