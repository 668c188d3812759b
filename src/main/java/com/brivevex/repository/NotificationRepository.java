/*
 * Storage contract for per-owner notifications: insert with a returned id, full or unread
 * listings, and marking one or all as read.
 */
package com.brivevex.repository;

import com.brivevex.model.Notification;

import java.util.List;
import java.util.UUID;

public interface NotificationRepository {

    int insert(Notification notification);

    List<Notification> findAll(UUID owner, int limit);

    List<Notification> findUnread(UUID owner);

    void markRead(int id);

    void markAllRead(UUID owner);
}
