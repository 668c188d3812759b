/*
 * Holds one notification owned by a single player. Every field, including read, is final and has
 * no setter, so an instance never changes after construction.
 */
package com.brivevex.model;

import java.util.UUID;

/**
 * A notification for one player. The id is -1 until the row is stored; timestamp is epoch
 * milliseconds.
 */
public class Notification {

    private final int id;
    private final UUID owner;
    private final NotificationType type;
    private final String content;
    private final long timestamp;
    /**
     * Unlike Message.read, this flag is final, so an instance cannot be marked read in place.
     */
    private final boolean read;

    public Notification(int id, UUID owner, NotificationType type, String content, long timestamp, boolean read) {
        this.id = id;
        this.owner = owner;
        this.type = type;
        this.content = content;
        this.timestamp = timestamp;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    public NotificationType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }
}
