package com.iqiyi.qilin.trans.event;

/**
 * Lock class guarding the creation of EventReporter.
 */
final class EventTracker {
    private EventTracker() {
    }
}
