/*
 * Immutable value for one grid tile: three strings set once in the constructor and read back
 * through getters. Being Serializable, it can go into an Intent or Bundle as a serializable extra.
 */
package view.neteaseim.main.domain;

import java.io.Serializable;

/** One tile of a session's member grid: name, avatar URL (or "add" / "delete" for the action tiles) and IM account. */
public class UrlListData implements Serializable {

    private String name;
    private String avatar;
    private String sessionId;

    public UrlListData(String name, String avatar, String sessionId) {
        this.name = name;
        this.avatar = avatar;
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSessionId() {
        return sessionId;
    }
}
