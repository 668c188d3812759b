// Stand-in for the Paper server API: the name ban list that refuses banned players at join.
package org.bukkit;

import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BanList {

    public enum Type {
        NAME
    }

    private final Set<String> names = ConcurrentHashMap.newKeySet();

    public void addBan(String target, String reason, Date expires, String source) {
        names.add(target.toLowerCase(Locale.ROOT));
    }

    public boolean isBanned(String target) {
        return names.contains(target.toLowerCase(Locale.ROOT));
    }
}
