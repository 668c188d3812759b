package com.brivevex.model;

import java.util.UUID;

/** A pending teleport request; createdAt is epoch milliseconds. */
public class TpaRequest {

    private final UUID requester;
    private final UUID target;
    private final long createdAt;

    public TpaRequest(UUID requester, UUID target, long createdAt) {
        this.requester = requester;
        this.target = target;
        this.createdAt = createdAt;
    }

    public UUID getRequester() {
        return requester;
    }

    /** True once timeoutSeconds have passed since the request was made. */
    public boolean isExpired(int timeoutSeconds) {
        // The long multiplier keeps large timeouts from overflowing int; 60 means 60000 ms.
        // Reaching the limit exactly counts as expired.
        return System.currentTimeMillis() - createdAt >= timeoutSeconds * 1000L;
    }
}
