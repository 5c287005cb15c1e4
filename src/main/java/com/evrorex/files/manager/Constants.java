package com.evrorex.files.manager;

/**
 * The three zip services post their progress and done notifications under NOTIFICATION_ID.
 */
public interface Constants {
    int NOTIFICATION_ID = 10001;
    int PROGRESS_MAX = 100;
}
