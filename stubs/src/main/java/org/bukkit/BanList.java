// Stand-in for the Paper server API: a ban list; standin.StandInBanList is the name ban list.
package org.bukkit;

import java.util.Date;

public interface BanList<T> {

    enum Type {
        NAME
    }

    <E extends BanEntry<? super T>> E addBan(String target, String reason, Date expires, String source);

    boolean isBanned(String target);
}
