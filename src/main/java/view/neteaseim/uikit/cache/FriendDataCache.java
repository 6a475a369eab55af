/*
 * Singleton holding friend accounts in insertion order, with no duplicates. getMyFriendAccounts
 * returns a new copy on each call, so callers may change it. Nothing shown adds accounts, so the
 * list stays empty and the count stays 0.
 */
package view.neteaseim.uikit.cache;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The accounts of my IM friends (the IM here keeps no friend list, so it stays empty). */
public class FriendDataCache {

    private static final FriendDataCache instance = new FriendDataCache();

    private final Set<String> friendAccounts = new LinkedHashSet<>();

    public static FriendDataCache getInstance() {
        return instance;
    }

    public List<String> getMyFriendAccounts() {
        return new ArrayList<>(friendAccounts);
    }

    public int getMyFriendCounts() {
        return friendAccounts.size();
    }
}
