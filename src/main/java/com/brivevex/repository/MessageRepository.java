/*
 * Storage contract for direct messages: insert with a returned id, inbox and undelivered lookups
 * per receiver, and read or delivered flags set by id.
 */
package com.brivevex.repository;

import com.brivevex.model.Message;

import java.util.List;
import java.util.UUID;

public interface MessageRepository {

    int insert(Message message);

    List<Message> findInbox(UUID receiver, int limit);

    List<Message> findUndelivered(UUID receiver);

    void markDelivered(int id);

    void markRead(int id);
}
