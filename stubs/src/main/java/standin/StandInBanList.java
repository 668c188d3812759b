// Stand-in for the Paper server API: the name ban list that refuses banned players at join.
package standin;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.BanEntry;
import org.bukkit.BanList;

public class StandInBanList implements BanList<String> {

    private record Entry(String target) implements BanEntry<String> {
        @Override
        public String getTarget() {
            return target;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    /** A later ban of the same name replaces the earlier entry. */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends BanEntry<? super String>> E addBan(String target, String reason, Date expires, String source) {
        // Reason, expiry and source are dropped, unlike Bukkit, which keeps them.
        Entry entry = new Entry(target);
        entries.put(target.toLowerCase(Locale.ROOT), entry);
        return (E) entry;
    }

    @Override
    public boolean isBanned(String target) {
        return entries.containsKey(target.toLowerCase(Locale.ROOT));
    }
}
