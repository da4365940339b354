package com.zenverio.goms.kmg.model.json;

/**
 * 要客提醒的一条。
 */
public class ModelWarningGuestReminder {
}
