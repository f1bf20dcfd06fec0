package com.valvonor.bizhewan.model.event;

/**
 * Posted after signing up for a try-play task.
 */
public class TryPlayJoinInEvent {

    private int task_id;

    public TryPlayJoinInEvent(int task_id) {
        this.task_id = task_id;
    }

    public int getTask_id() {
        return task_id;
    }
}
