/*
 * Notification kinds, stored by constant name in the notifications table.
 */
package com.brivevex.model;

public enum NotificationType {
    TPA,
    MENTION,
    SYSTEM,
    REWARD
}
