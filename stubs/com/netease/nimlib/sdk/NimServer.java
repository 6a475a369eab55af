// Stand-in for the NetEase IM SDK (not served here): the in-memory IM behind NIMClient.getService, client and
// server in one. Its accounts are those in users.json next to this file (read from the working directory) plus
// whoever logs in. Each account keeps its own recent contacts, history, sticky-top sessions, blacklist and mute
// settings; teams are shared. The services act as the logged-in account; their calls run and answer on the main
// looper, where observers get their events too. Tests drive the server side with deliver, kickOut and reset.
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class NimServer implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        TeamService, FriendService, UserService, ChatRoomService {

    static final NimServer INSTANCE = new NimServer();

    private static final String USERS_FILE = "stubs/com/netease/nimlib/sdk/users.json";
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int BAD_ARGUMENT = 414;
    private static final String CHANNEL = "nim_message";

    // server side
    private static Map<String, User> users;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, TeamData> teams = new HashMap<>();
    private static int lastTeamId = 1000;

    // client side
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationOn = true;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String me;
    private static IMMessageFilter filter;
    private static final Map<String, Integer> enterErrors = new HashMap<>();
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private static final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();

    private NimServer() {
    }

    // ---- hooks for tests: what the IM server does on its own

    /**
     * The IM server delivers a text from fromAccount to an account (P2P) or to a team's members, as if sent
     * from another device: it is stored for the sender and the receivers, bumps their recent contacts and
     * unread counts, and fires the logged-in account's observers. A receiver that blacklisted the sender
     * (P2P) does not get it.
     */
    public static void deliver(String fromAccount, String toAccountOrTeamId, SessionTypeEnum type, String text) {
        if (type == SessionTypeEnum.Team && !teams.containsKey(toAccountOrTeamId)) {
            throw new IllegalArgumentException("no team " + toAccountOrTeamId);
        }
        route(new Msg(toAccountOrTeamId, type, fromAccount, MsgTypeEnum.text, text, null));
    }

    /** The account logged in elsewhere: the client is logged out with the status KICKOUT. */
    public static void kickOut() {
        if (status == StatusCode.LOGINED) {
            me = null;
            setStatus(StatusCode.KICKOUT);
        }
    }

    /**
     * Empties the IM (users.json is read again) and logs the client out without an event; the running app's
     * observers, filter and settings stay.
     */
    public static void reset() {
        users = null;
        accounts.clear();
        teams.clear();
        lastTeamId = 1000;
        enterErrors.clear();
        me = null;
        status = StatusCode.UNLOGIN;
    }

    // ---- NIMClient and MessageBuilder

    static void init(Context c, LoginInfo info, SDKOptions o) {
        context = c.getApplicationContext();
        options = o;
        notificationOn = true;
        me = null;
        status = StatusCode.UNLOGIN;
        filter = null;
        enterErrors.clear();
        statusObservers.clear();
        recentObservers.clear();
        messageObservers.clear();
        if (info != null) {
            INSTANCE.login(info);
        }
    }

    static StatusCode status() {
        return status;
    }

    static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    /** For MessageBuilder. */
    public static IMMessage newTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new Msg(sessionId, sessionType, me, MsgTypeEnum.text, text, null);
    }

    // ---- AuthService, AuthServiceObserver

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return new Call<>(() -> {
            String account = info.getAccount();
            if (account == null || account.isEmpty()) {
                throw new Failure(BAD_ARGUMENT);
            }
            // The token is never checked: any non-empty account logs in, and one not in users.json
            // becomes a user named after itself, while the SDK's server rejects an account whose
            // token does not match.
            users().computeIfAbsent(account, a -> new User(a, a, ""));
            me = account;
            setStatus(StatusCode.LOGINED);
            return info;
        });
    }

    @Override
    public void logout() {
        me = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    // ---- MsgService, MsgServiceObserve

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Msg m = (Msg) message;
        return new Call<>(() -> {
            requireMe();
            if (m.sessionType == SessionTypeEnum.P2P) {
                requireUser(m.sessionId);
                if (account(m.sessionId).blacklist.contains(me)) {
                    throw new Failure(FORBIDDEN);
                }
            } else {
                requireMember(requireTeam(m.sessionId));
            }
            m.from = me;
            m.time = System.currentTimeMillis();
            route(m);
            return null;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, int limit) {
        return new Call<>(() -> {
            List<Msg> history = mine().history(key(account, sessionType));
            return new ArrayList<>(history.subList(Math.max(0, history.size() - limit), history.size()));
        });
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new Call<>(() -> {
            List<RecentContact> list = new ArrayList<>();
            for (Recent r : mine().recents.values()) {
                list.add(0, r.copy());
            }
            return list;
        });
    }

    @Override
    public int getTotalUnreadCount() {
        int count = 0;
        for (Recent r : mine().recents.values()) {
            count += r.unread;
        }
        return count;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Recent r = mine().recents.get(key(account, sessionType));
        if (r != null && r.unread > 0) {
            r.unread = 0;
            fire(recentObservers, Collections.singletonList(r.copy()));
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        mine().recents.remove(key(recent.getContactId(), recent.getSessionType()));
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        mine().history.remove(key(account, sessionType));
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimServer.filter = filter;
    }

    @Override
    public List<StickTopSessionInfo> queryStickTopSessionBlock() {
        return new ArrayList<>(mine().sticky.values());
    }

    @Override
    public boolean isStickTopSession(String sessionId, SessionTypeEnum sessionType) {
        return mine().sticky.containsKey(key(sessionId, sessionType));
    }

    @Override
    public InvocationFuture<StickTopSessionInfo> addStickTopSession(String sessionId, SessionTypeEnum sessionType,
            String ext) {
        return new Call<>(() -> {
            requireMe();
            // The ext argument is dropped here, while the SDK keeps it on the returned
            // StickTopSessionInfo.
            return mine().sticky.computeIfAbsent(key(sessionId, sessionType), k -> () -> sessionId);
        });
    }

    @Override
    public InvocationFuture<Void> removeStickTopSession(String sessionId, SessionTypeEnum sessionType, String ext) {
        return new Call<>(() -> {
            requireMe();
            mine().sticky.remove(key(sessionId, sessionType));
            return null;
        });
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    // ---- TeamService

    @Override
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
            String postscript, List<String> accounts) {
        Map<TeamFieldEnum, Serializable> settings = new HashMap<>(fields);
        List<String> invited = new ArrayList<>(accounts);
        return new Call<>(() -> {
            requireMe();
            for (String account : invited) {
                requireUser(account);
            }
            // The team type and postscript are ignored and every invitee becomes a member at once,
            // while in the SDK an invitee to an advanced team can be asked to accept first.
            TeamData t = new TeamData(String.valueOf(++lastTeamId), settings);
            t.members.put(me, new Member(me, TeamMemberType.Owner));
            for (String account : invited) {
                t.members.putIfAbsent(account, new Member(account, TeamMemberType.Normal));
            }
            teams.put(t.id, t);
            Team team = view(t);
            return () -> team;
        });
    }

    @Override
    public InvocationFuture<List<String>> addMembersEx(String teamId, List<String> accounts, String msg, String ext) {
        List<String> invited = new ArrayList<>(accounts);
        return new Call<>(() -> {
            TeamData t = requireTeam(teamId);
            // Any member can add others here, and they join at once; in the SDK the team's invite
            // mode can limit this to the owner and managers.
            requireMember(t);
            for (String account : invited) {
                requireUser(account);
            }
            List<String> added = new ArrayList<>();
            for (String account : invited) {
                if (t.members.putIfAbsent(account, new Member(account, TeamMemberType.Normal)) == null) {
                    added.add(account);
                }
            }
            return added;
        });
    }

    @Override
    public InvocationFuture<Void> removeMembers(String teamId, List<String> accounts) {
        List<String> removed = new ArrayList<>(accounts);
        return new Call<>(() -> {
            TeamData t = requireTeam(teamId);
            // Only the owner can remove members here, as no member is ever made a manager; in the
            // SDK managers can remove normal members too.
            requireOwner(t);
            for (String account : removed) {
                if (account.equals(me)) {
                    throw new Failure(FORBIDDEN);
                }
                if (!t.members.containsKey(account)) {
                    throw new Failure(NOT_FOUND);
                }
            }
            t.members.keySet().removeAll(removed);
            return null;
        });
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        return new Call<>(() -> {
            List<TeamMember> list = new ArrayList<>();
            for (Member m : requireTeam(teamId).members.values()) {
                list.add(m.copy());
            }
            return list;
        });
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        TeamData t = teams.get(teamId);
        return t == null ? null : view(t);
    }

    @Override
    public InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit) {
        return new Call<>(() -> {
            TeamData t = requireTeam(teamId);
            Member owner = requireOwner(t);
            Member next = t.members.get(account);
            if (next == null || next == owner) {
                throw new Failure(NOT_FOUND);
            }
            next.type = TeamMemberType.Owner;
            owner.type = TeamMemberType.Normal;
            if (quit) {
                t.members.remove(me);
                return Collections.singletonList(next.copy());
            }
            return Arrays.asList(next.copy(), owner.copy());
        });
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        return new Call<>(() -> {
            TeamData t = requireTeam(teamId);
            if (requireMember(t).type == TeamMemberType.Owner) {
                throw new Failure(FORBIDDEN);
            }
            t.members.remove(me);
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        return new Call<>(() -> {
            requireOwner(requireTeam(teamId));
            teams.remove(teamId);
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> updateMyTeamNick(String teamId, String nick) {
        return new Call<>(() -> {
            requireMember(requireTeam(teamId)).nick = nick;
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        return new Call<>(() -> {
            TeamData t = requireTeam(teamId);
            // Any member can change any field here, while the SDK checks the team's update mode,
            // which can limit this to the owner and managers.
            requireMember(t);
            t.fields.put(field, value);
            Map<TeamFieldEnum, Object> updated = Collections.singletonMap(field, value);
            route(new Msg(teamId, SessionTypeEnum.Team, me, MsgTypeEnum.notification, "",
                    (UpdateTeamAttachment) () -> updated));
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        return new Call<>(() -> {
            requireMember(requireTeam(teamId));
            mine().teamNotify.put(teamId, notifyType);
            return null;
        });
    }

    // ---- FriendService

    @Override
    public boolean isInBlackList(String account) {
        return mine().blacklist.contains(account);
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return new Call<>(() -> {
            requireMe();
            mine().blacklist.add(account);
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return new Call<>(() -> {
            requireMe();
            mine().blacklist.remove(account);
            return null;
        });
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        return !mine().muted.contains(account);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        return new Call<>(() -> {
            requireMe();
            if (notify) {
                mine().muted.remove(account);
            } else {
                mine().muted.add(account);
            }
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        Object alias = fields.get(FriendFieldEnum.ALIAS);
        return new Call<>(() -> {
            requireMe();
            requireUser(account);
            // Only ALIAS is kept and every other FriendFieldEnum entry is ignored here, while the
            // SDK updates those fields as well.
            if (alias != null) {
                mine().aliases.put(account, alias.toString());
            }
            return null;
        });
    }

    @Override
    public Friend getFriendByAccount(String account) {
        // A Friend exists here only once an alias was set for the account; the SDK returns one for
        // every friend, with or without an alias.
        String alias = mine().aliases.get(account);
        return alias == null ? null : new Friend() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getAlias() {
                return alias;
            }
        };
    }

    // ---- UserService

    @Override
    public NimUserInfo getUserInfo(String account) {
        return users().get(account);
    }

    // ---- ChatRoomService

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String roomId = data.getRoomId();
        return new Call<>(() -> {
            // Any non-empty room id is entered and retryCount is never used; the SDK fails to
            // enter a room its server does not know.
            int code = me == null ? FORBIDDEN : roomId == null || roomId.isEmpty() ? NOT_FOUND : 0;
            enterErrors.put(roomId, code);
            if (code != 0) {
                throw new Failure(code);
            }
            return new RoomEntry(roomId, me);
        });
    }

    @Override
    public int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    // ---- the store

    /** Stores a message for everyone in its session and tells the logged-in account what concerns it. */
    private static void route(Msg m) {
        boolean team = m.sessionType == SessionTypeEnum.Team;
        Collection<String> owners = team ? new ArrayList<>(teams.get(m.sessionId).members.keySet())
                : new LinkedHashSet<>(Arrays.asList(m.from, m.sessionId));
        for (String owner : owners) {
            boolean incoming = !owner.equals(m.from);
            boolean mine = owner.equals(me);
            String session = team || !incoming ? m.sessionId : m.from;
            Account a = account(owner);
            if (incoming && !team && a.blacklist.contains(m.from)) {
                continue;
            }
            Msg copy = m.in(session);
            if (mine && m.type == MsgTypeEnum.notification && filter != null && filter.shouldIgnore(copy)) {
                continue;
            }
            String key = key(session, m.sessionType);
            a.history(key).add(copy);
            Recent r = null;
            if (m.type == MsgTypeEnum.text) {
                r = a.recents.remove(key);
                if (r == null) {
                    r = new Recent(session, m.sessionType);
                }
                r.content = m.content;
                r.time = m.time;
                if (incoming) {
                    r.unread++;
                }
                a.recents.put(key, r);
            }
            if (!mine) {
                continue;
            }
            if (incoming) {
                fire(messageObservers, Collections.singletonList(copy));
            }
            if (r != null) {
                fire(recentObservers, Collections.singletonList(r.copy()));
                boolean notify = team ? a.teamNotify.getOrDefault(session, TeamMessageNotifyTypeEnum.All)
                        == TeamMessageNotifyTypeEnum.All : !a.muted.contains(session);
                if (incoming && notify) {
                    notifyUser(copy);
                }
            }
        }
    }

    /** A status-bar notification for an incoming text, as the SDK posts one. */
    private static void notifyUser(Msg m) {
        if (context == null || !notificationOn) {
            return;
        }
        String title = m.from;
        if (m.sessionType == SessionTypeEnum.Team) {
            title = teams.get(m.sessionId).name();
        } else {
            UserInfo user = options != null && options.userInfoProvider != null
                    ? options.userInfoProvider.getUserInfo(m.from) : users().get(m.from);
            if (user != null && user.getName() != null) {
                title = user.getName();
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(key(m.sessionId, m.sessionType).hashCode(), builder
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(m.content)
                .setAutoCancel(true)
                .build());
    }

    private static Map<String, User> users() {
        if (users == null) {
            users = new LinkedHashMap<>();
            try {
                JSONArray list = new JSONArray(
                        new String(Files.readAllBytes(Paths.get(USERS_FILE)), StandardCharsets.UTF_8));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject u = list.getJSONObject(i);
                    String account = u.getString("account");
                    users.put(account, new User(account, u.optString("name"), u.optString("avatar")));
                }
            } catch (IOException | JSONException e) {
                // no data file: no other users
            }
        }
        return users;
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + ":" + sessionId;
    }

    private static Account account(String account) {
        return accounts.computeIfAbsent(account, a -> new Account());
    }

    /** The logged-in account's data; logged out, an empty throwaway. */
    private static Account mine() {
        return me == null ? new Account() : account(me);
    }

    private static Team view(TeamData t) {
        return new TeamView(t.id, t.name(), mine().teamNotify.getOrDefault(t.id, TeamMessageNotifyTypeEnum.All));
    }

    private static void requireMe() throws Failure {
        if (me == null) {
            throw new Failure(FORBIDDEN);
        }
    }

    private static void requireUser(String account) throws Failure {
        if (!users().containsKey(account)) {
            throw new Failure(NOT_FOUND);
        }
    }

    private static TeamData requireTeam(String teamId) throws Failure {
        TeamData t = teams.get(teamId);
        if (t == null) {
            throw new Failure(NOT_FOUND);
        }
        return t;
    }

    private static Member requireMember(TeamData t) throws Failure {
        Member m = me == null ? null : t.members.get(me);
        if (m == null) {
            throw new Failure(FORBIDDEN);
        }
        return m;
    }

    private static Member requireOwner(TeamData t) throws Failure {
        Member m = requireMember(t);
        if (m.type != TeamMemberType.Owner) {
            throw new Failure(FORBIDDEN);
        }
        return m;
    }

    private static void setStatus(StatusCode s) {
        if (status != s) {
            status = s;
            fire(statusObservers, s);
        }
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private static <T> void fire(List<Observer<T>> observers, T event) {
        post(() -> {
            for (Observer<T> o : new ArrayList<>(observers)) {
                o.onEvent(event);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- calls

    private interface Work<T> {
        T run() throws Failure;
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** Runs its work on the main looper, then answers the callback there (at once if it comes later). */
    private static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean aborted;
        private T value;
        private int code = 200;
        private Throwable error;

        Call(Work<T> work) {
            post(() -> {
                if (aborted) {
                    return;
                }
                try {
                    value = work.run();
                } catch (Failure f) {
                    code = f.code;
                } catch (RuntimeException e) {
                    error = e;
                }
                done = true;
                answer();
            });
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                post(this::answer);
            }
        }

        @Override
        public boolean abort() {
            if (done || aborted) {
                return false;
            }
            aborted = true;
            return true;
        }

        private void answer() {
            RequestCallback<T> c = callback;
            callback = null;
            if (c == null) {
                return;
            }
            if (error != null) {
                c.onException(error);
            } else if (code != 200) {
                c.onFailed(code);
            } else {
                c.onSuccess(value);
            }
        }
    }

    // ---- records

    private static final class Account {
        final Map<String, Recent> recents = new LinkedHashMap<>();  // oldest change first
        final Map<String, List<Msg>> history = new HashMap<>();
        final Map<String, StickTopSessionInfo> sticky = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
        final Set<String> muted = new HashSet<>();
        final Map<String, String> aliases = new HashMap<>();
        final Map<String, TeamMessageNotifyTypeEnum> teamNotify = new HashMap<>();

        List<Msg> history(String key) {
            return history.computeIfAbsent(key, k -> new ArrayList<>());
        }
    }

    private static final class User implements NimUserInfo {
        final String account;
        final String name;
        final String avatar;

        User(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    private static final class Msg implements IMMessage {
        final String uuid;
        final String sessionId;
        final SessionTypeEnum sessionType;
        String from;
        final MsgTypeEnum type;
        final String content;
        long time;
        final MsgAttachment attachment;

        Msg(String sessionId, SessionTypeEnum sessionType, String from, MsgTypeEnum type, String content,
                MsgAttachment attachment) {
            this(UUID.randomUUID().toString(), sessionId, sessionType, from, type, content,
                    System.currentTimeMillis(), attachment);
        }

        private Msg(String uuid, String sessionId, SessionTypeEnum sessionType, String from, MsgTypeEnum type,
                String content, long time, MsgAttachment attachment) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.from = from;
            this.type = type;
            this.content = content;
            this.time = time;
            this.attachment = attachment;
        }

        /** The copy one side of the session keeps. */
        Msg in(String session) {
            return new Msg(uuid, session, sessionType, from, type, content, time, attachment);
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }
    }

    private static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        String content;
        long time;
        int unread;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        Recent copy() {
            Recent r = new Recent(contactId, sessionType);
            r.content = content;
            r.time = time;
            r.unread = unread;
            return r;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }
    }

    private static final class TeamData {
        final String id;
        final Map<TeamFieldEnum, Serializable> fields;
        final Map<String, Member> members = new LinkedHashMap<>();

        TeamData(String id, Map<TeamFieldEnum, Serializable> fields) {
            this.id = id;
            this.fields = fields;
        }

        String name() {
            Serializable name = fields.get(TeamFieldEnum.Name);
            return name == null ? "" : name.toString();
        }
    }

    private static final class TeamView implements Team {
        final String id;
        final String name;
        final TeamMessageNotifyTypeEnum notifyType;

        TeamView(String id, String name, TeamMessageNotifyTypeEnum notifyType) {
            this.id = id;
            this.name = name;
            this.notifyType = notifyType;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TeamMessageNotifyTypeEnum getMessageNotifyType() {
            return notifyType;
        }
    }

    private static final class Member implements TeamMember {
        final String account;
        TeamMemberType type;
        String nick;

        Member(String account, TeamMemberType type) {
            this.account = account;
            this.type = type;
        }

        Member copy() {
            Member m = new Member(account, type);
            m.nick = nick;
            return m;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }

        @Override
        public String getTeamNick() {
            return nick;
        }
    }

    private static final class RoomEntry implements EnterChatRoomResultData, ChatRoomMember {
        final String roomId;
        final String account;
        String memberRoomId;

        RoomEntry(String roomId, String account) {
            this.roomId = roomId;
            this.account = account;
            this.memberRoomId = roomId;
        }

        @Override
        public ChatRoomInfo getRoomInfo() {
            return () -> roomId;
        }

        @Override
        public ChatRoomMember getMember() {
            return this;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getRoomId() {
            return memberRoomId;
        }

        @Override
        public void setRoomId(String roomId) {
            memberRoomId = roomId;
        }
    }
}
