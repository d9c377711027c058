// Stand-in for the microblog server (servant MicroBlogServer behind "MicroBlogSvc.cannon"): answers every function from its own store, seeded from microblog.txt.
package standin;

import cannon.Account;
import cannon.Channel;
import cannon.GpsInf;
import cannon.KeptRecordInf;
import cannon.Msg;
import cannon.PoiInfo;
import cannon.PrivateMsg;
import cannon.PrivateUser;
import cannon.SimpleAccount;
import cannon.Topic;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One package-private method per function of the servant, named as the function (the private
 * ones are helpers): it reads its keys from the request's "cannon" attribute and puts its answer
 * in the reply's. The caller is the account of the request's uin; a uin without a microblog gets
 * iRet 2 (register opens one). A refused request comes back with its ret code and the text under
 * "errorstring" (and "errstr"). Messages are cannon.Msg, a newer one has a higher id and a later
 * time; type is the app's FeedType (1 original, 2 rebroadcast, 3 private, 4 reply, 7 comment),
 * subCntType counts the replies and comments to a message and forwards its rebroadcasts. Page
 * numbers start at 1. A private message goes only to one who listens to (follows) its sender.
 */
class MicroBlogServer implements StandInServer.Handler {
    static final byte ORIGINAL = 1, REBROADCAST = 2, PRIVATE = 3, REPLY = 4, COMMENT = 7;
    static final int NO_ACCOUNT = 3, EMPTY = 4, NO_MESSAGE = 5, TAKEN = 6, NOT_ALLOWED = 7, NO_CHANNEL = 8;
    private static final Pattern MENTION = Pattern.compile("@([\\w-]+)");
    private static final Pattern TAG = Pattern.compile("#([^#\\s][^#]*)#");
    /** Functions that need no microblog account. */
    private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("register", "checkForUpDate", "uploadLog", "test"));

    static class Profile {
        String id;
        String nick;
        String city = "";
        String summary = "";
        String face = "";
        int gender;
        boolean vip;
        short year;
        short month;
        short day;
        /** Followed account id → the follow's sequence number. */
        final Map<String, Integer> follows = new LinkedHashMap<String, Integer>();
        /** Kept message id → time kept, in the order kept. */
        final Map<Long, Integer> kept = new LinkedHashMap<Long, Integer>();
        final Map<Long, Integer> keptTopics = new LinkedHashMap<Long, Integer>();
        /** Kept search records, newest first. */
        final List<String> records = new ArrayList<String>();
        long seenHome;
        long seenMention;
        int seenFollow;
    }

    /** A private message. */
    static class Direct {
        final Msg msg;
        final String to;
        boolean read;
        final Set<String> deletedFor = new HashSet<String>();

        Direct(Msg msg, String to) {
            this.msg = msg;
            this.to = to;
        }

        String partnerOf(String id) {
            return id.equals(to) ? msg.author : to;
        }
    }

    /** A request being answered. */
    static class Call {
        final UniAttribute in;
        final UniAttribute out = new UniAttribute();
        final String uin;
        Profile me;
        int ret;
        boolean hasNext;
        boolean hasPrev;
        byte gapEnd;

        Call(UniAttribute in, String uin) {
            this.in = in;
            this.uin = uin;
            out.setEncodeName("utf-8");
        }

        long num(String key, long none) {
            Object value = in.get(key);
            return value instanceof Number ? ((Number) value).longValue() : none;
        }

        int num(String key) {
            return (int) num(key, 0);
        }

        String str(String key) {
            Object value = in.get(key);
            return value == null ? "" : value.toString();
        }

        void put(String key, Object value) {
            out.put(key, value);
        }

        void flag(String key, boolean value) {
            out.put(key, (byte) (value ? 1 : 0));
        }
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private final LoginService login;
    private final PictureServer pictures;
    private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
    /** uin → account id of the accounts opened by register. */
    private final Map<String, String> registered = new HashMap<String, String>();
    private final TreeMap<Long, Msg> msgs = new TreeMap<Long, Msg>();
    private final List<Direct> directs = new ArrayList<Direct>();
    /** Topics by their text in lower case. */
    private final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    private final Map<Long, List<String>> groups = new LinkedHashMap<Long, List<String>>();
    private final Map<Long, String[]> groupInfo = new LinkedHashMap<Long, String[]>();
    private final List<Channel> channels = new ArrayList<Channel>();
    private final Map<Integer, List<String>> channelMembers = new HashMap<Integer, List<String>>();
    private final List<PoiInfo> places = new ArrayList<PoiInfo>();
    private final List<String> logs = new ArrayList<String>();
    private long channelTime;
    private String channelTitle = "";
    private byte sourceVersion;
    private String[] update;
    private long lastId;
    private int lastTime;
    private int followSeq;

    MicroBlogServer(File data, LoginService login, PictureServer pictures) throws IOException {
        this.login = login;
        this.pictures = pictures;
        StringBuilder sources = new StringBuilder();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] w = line.trim().split("\\s+");
            if (line.trim().isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            switch (w[0]) {
            case "account": {
                w = line.trim().split("\\s+", 7);
                Profile p = new Profile();
                p.id = w[1];
                p.nick = w[2];
                p.gender = Integer.parseInt(w[3]);
                p.vip = w[4].equals("1");
                p.city = w[5];
                p.summary = w.length > 6 ? w[6] : "";
                profiles.put(p.id, p);
                break;
            }
            case "follow":
                for (int i = 2; i < w.length; i++) {
                    profiles.get(w[1]).follows.put(w[i], ++followSeq);
                }
                break;
            case "group":
                groupInfo.put(Long.parseLong(w[2]), new String[] {w[1], w[3]});
                groups.put(Long.parseLong(w[2]), new ArrayList<String>(Arrays.asList(w).subList(4, w.length)));
                break;
            case "post":
                w = line.trim().split("\\s+", 4);
                store(newMsg(ORIGINAL, profiles.get(w[1]), w[3], (byte) 2, Integer.parseInt(w[2])));
                break;
            case "direct": {
                w = line.trim().split("\\s+", 5);
                directs.add(new Direct(newMsg(PRIVATE, profiles.get(w[1]), w[4], (byte) 2, Integer.parseInt(w[3])), w[2]));
                break;
            }
            case "channels":
                channelTime = Long.parseLong(w[1]);
                channelTitle = w[2];
                break;
            case "channel": {
                w = line.trim().split("\\s+", 7);
                Channel c = new Channel();
                c.channelId = Integer.parseInt(w[1]);
                c.order = Integer.parseInt(w[2]);
                c.name = w[3];
                c.icon = w[4];
                c.descList = new ArrayList<String>(Arrays.asList(w[6].split("\\|")));
                channels.add(c);
                channelMembers.put(c.channelId, Arrays.asList(w[5].split(",")));
                break;
            }
            case "place": {
                w = line.trim().split("\\s+", 8);
                PoiInfo p = new PoiInfo();
                p.lat = Integer.parseInt(w[1]);
                p.lon = Integer.parseInt(w[2]);
                p.type = Integer.parseInt(w[3]);
                p.typeName = w[4];
                p.districtCode = Integer.parseInt(w[5]);
                p.hotValue = Integer.parseInt(w[6]);
                p.name = w[7].split("\\|")[0];
                p.address = w[7].split("\\|")[1];
                p.poiId = places.size() + 1;
                places.add(p);
                break;
            }
            case "sources":
                sourceVersion = Byte.parseByte(w[1]);
                break;
            case "source":
                sources.append(w[1]).append(";name;").append(line.trim().split("\\s+", 3)[2]).append('\n');
                break;
            case "update":
                update = w;
                break;
            default:
                throw new IOException("unknown line in " + data + ": " + line);
            }
        }
        pictures.setSources(sources.toString());
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        UniPacket packet = request.packet();
        String func = packet.getFuncName();
        Method method;
        try {
            method = MicroBlogServer.class.getDeclaredMethod(func, Call.class);
            if (Modifier.isPrivate(method.getModifiers())) {
                throw new NoSuchMethodException(func);
            }
        } catch (NoSuchMethodException e) {
            return new StandInServer.Reply(1001, "unknown function " + func, request.uin, null);
        }
        UniAttribute in = new UniAttribute();
        in.setEncodeName("utf-8");
        in.decode((byte[]) packet.get("cannon"));
        Call call = new Call(in, request.uin);
        call.me = profiles.get(accountOf(request.uin));
        UniPacket reply = new UniPacket();
        reply.setEncodeName("utf-8");
        reply.setServantName("MicroBlogServer");
        reply.setFuncName(func);
        reply.setRequestId(packet.getRequestId());
        Object area = packet.get("areacode");
        reply.put("areacode", area instanceof Short ? (Short) area : Short.valueOf((short) 0));
        if (call.me == null && !OPEN.contains(func)) {
            reply.put("iRet", 2);
            return StandInServer.Reply.ok(request.uin, reply.encode());
        }
        try {
            method.invoke(this, call);
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof Refusal)) {
                throw (Exception) e.getCause();
            }
            call.ret = ((Refusal) e.getCause()).code;
            call.put("errorstring", e.getCause().getMessage());
            call.put("errstr", e.getCause().getMessage());
        }
        call.put("ret", call.ret);
        reply.put("iRet", 0);
        reply.put("cannon", call.out.encode());
        return StandInServer.Reply.ok(request.uin, reply.encode());
    }

    private String accountOf(String uin) {
        if (registered.containsKey(uin)) {
            return registered.get(uin);
        }
        LoginService.Account account = login.account(uin);
        return account != null && account.name != null ? account.name : uin;
    }

    // ---- the store

    /** A message of the given time; 0 for the next time of the server's clock. */
    private Msg newMsg(byte type, Profile author, String content, byte source, int time) {
        Msg m = new Msg();
        m.msgId = ++lastId;
        lastTime = time != 0 ? time : Math.max(lastTime + 1, now());
        m.time = lastTime;
        m.author = author.id;
        m.type = type;
        m.source = source;
        m.content = content;
        return m;
    }

    /** The server's clock in seconds. */
    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private void store(Msg m) {
        msgs.put(m.msgId, m);
        Matcher tags = TAG.matcher(m.content);
        while (tags.find()) {
            topic(tags.group(1), m.time);
        }
    }

    private Topic topic(String text, int time) {
        Topic t = topics.get(text.toLowerCase());
        if (t == null) {
            t = new Topic();
            t.topicId = topics.size() + 1;
            t.text = text;
            t.time = time;
            topics.put(text.toLowerCase(), t);
        }
        return t;
    }

    private Topic topicById(long id) {
        for (Topic t : topics.values()) {
            if (t.topicId == id) {
                return t;
            }
        }
        return null;
    }

    /** The topic with its counts of messages and of users who posted them. */
    private Topic counted(Topic t) {
        Set<String> users = new HashSet<String>();
        int count = 0;
        for (Msg m : tagged(t)) {
            users.add(m.author);
            count++;
        }
        Topic out = new Topic();
        out.topicId = t.topicId;
        out.text = t.text;
        out.time = t.time;
        out.totalUser = users.size();
        out.totolMessage = count;
        return out;
    }

    private List<Msg> tagged(Topic t) {
        return select(m -> m.content.toLowerCase().contains("#" + t.text.toLowerCase() + "#"));
    }

    private static boolean mentions(Msg m, String id) {
        Matcher at = MENTION.matcher(m.content);
        while (at.find()) {
            if (at.group(1).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Profile profile(String id) throws Refusal {
        Profile p = profiles.get(id);
        if (p == null) {
            throw new Refusal(NO_ACCOUNT, "帐号不存在");
        }
        return p;
    }

    private Msg msg(long id) throws Refusal {
        Msg m = msgs.get(id);
        if (m == null) {
            throw new Refusal(NO_MESSAGE, "消息不存在");
        }
        return m;
    }

    private List<Profile> followers(String id) {
        List<Profile> list = new ArrayList<Profile>();
        for (Profile p : profiles.values()) {
            if (p.follows.containsKey(id)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The public messages that pass, newest first. */
    private List<Msg> select(Predicate<Msg> filter) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : msgs.descendingMap().values()) {
            if (filter.test(m)) {
                list.add(m);
            }
        }
        return list;
    }

    private List<Direct> directsOf(String id) {
        List<Direct> list = new ArrayList<Direct>();
        for (int i = directs.size() - 1; i >= 0; i--) {
            Direct d = directs.get(i);
            if ((d.to.equals(id) || d.msg.author.equals(id)) && !d.deletedFor.contains(id)) {
                list.add(d);
            }
        }
        return list;
    }

    private SimpleAccount simple(Profile p, Profile viewer) {
        SimpleAccount a = new SimpleAccount();
        a.id = p.id;
        a.nickName = p.nick;
        a.isVIP = (byte) (p.vip ? 1 : 0);
        a.gender = (byte) p.gender;
        a.faceUrl = p.face;
        a.isFollower = (byte) (p.follows.containsKey(viewer.id) ? 1 : 0);
        a.isFollowing = (byte) (viewer.follows.containsKey(p.id) ? 1 : 0);
        a.followerAmount = followers(p.id).size();
        a.followingAmount = p.follows.size();
        return a;
    }

    private ArrayList<SimpleAccount> simples(Collection<Profile> list, Profile viewer) {
        ArrayList<SimpleAccount> out = new ArrayList<SimpleAccount>();
        for (Profile p : list) {
            out.add(simple(p, viewer));
        }
        return out;
    }

    private Account account(Profile p, Profile viewer) {
        Account a = new Account();
        SimpleAccount s = simple(p, viewer);
        a.id = p.id;
        a.nickName = p.nick;
        a.isVIP = s.isVIP;
        a.gender = p.gender;
        a.country = p.city.isEmpty() ? "" : "中国";
        a.city = p.city;
        a.summary = p.summary;
        a.faceUrl = p.face;
        a.birthYear = p.year;
        a.birthMonth = p.month;
        a.birthDate = p.day;
        a.age = (short) (p.year > 0 ? LocalDate.now().getYear() - p.year : 0);
        a.isFollower = s.isFollower;
        a.isFollowing = s.isFollowing;
        a.followerAmount = s.followerAmount;
        a.followingAmount = s.followingAmount;
        a.postAmount = select(m -> m.author.equals(p.id)).size();
        return a;
    }

    private static boolean older(Msg m, int refTime, long refId) {
        return refTime > 0 ? m.time < refTime || (m.time == refTime && m.msgId < refId) : m.msgId < refId;
    }

    /**
     * The page of list (newest first) that the client's keys ask for: "navigation" 0 the newest,
     * 1 older than the reference ("refTime", "refMsgId"), 2 newer than it, "pageSize" messages,
     * stopping before "refEndId" (a message the client has). Sets hasNext (older ones are left),
     * hasPrev (newer ones are left) and gapEnd (1 the page reaches refEndId, 0 it doesn't, 2 none).
     */
    private <T> List<T> page(Call c, List<T> list, Function<T, Msg> msgOf) {
        int nav = c.num("navigation");
        int size = Math.max(1, c.num("pageSize"));
        long refId = c.num("refMsgId", 0);
        long refEnd = c.num("refEndId", 0);
        int at = 0;
        if (nav != 0 && refId > 0) {
            while (at < list.size() && !older(msgOf.apply(list.get(at)), c.num("refTime"), refId)) {
                at++;
            }
        }
        int from;
        int to;
        if (nav == 2 && refId > 0) {
            from = Math.max(0, at - size);
            to = at;
            c.gapEnd = 2;
        } else {
            int end = at;
            while (end < list.size() && (refEnd <= 0 || msgOf.apply(list.get(end)).msgId > refEnd)) {
                end++;
            }
            from = at;
            to = Math.min(at + size, end);
            c.gapEnd = (byte) (refEnd <= 0 ? 2 : to == end ? 1 : 0);
        }
        c.hasNext = to < list.size();
        c.hasPrev = from > 0;
        return new ArrayList<T>(list.subList(from, to));
    }

    /** Page pageNo (from 1) of pageSize entries; sets hasNext and hasPrev. */
    private static <T> ArrayList<T> pageNo(Call c, List<T> list, int pageNo, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(list.size(), (Math.max(1, pageNo) - 1) * size);
        int to = Math.min(list.size(), from + size);
        c.hasNext = to < list.size();
        c.hasPrev = from > 0;
        return new ArrayList<T>(list.subList(from, to));
    }

    /**
     * Puts the page under msgKey, the messages its messages quote (root and parent) that it
     * doesn't hold under refKey (none if null), and the accounts of all of them under accKey.
     */
    private void putMsgs(Call c, List<Msg> page, String msgKey, String refKey, String accKey) {
        ArrayList<Msg> refs = new ArrayList<Msg>();
        for (Msg m : page) {
            for (long id : new long[] {m.rootId, m.parentId}) {
                Msg ref = msgs.get(id);
                if (ref != null && !page.contains(ref) && !refs.contains(ref)) {
                    refs.add(ref);
                }
            }
        }
        Set<Profile> people = new LinkedHashSet<Profile>();
        for (Msg m : concat(page, refs)) {
            for (String id : new String[] {m.author, m.rootAuthor, m.parentAuthor}) {
                if (profiles.containsKey(id)) {
                    people.add(profiles.get(id));
                }
            }
        }
        c.put(msgKey, new ArrayList<Msg>(page));
        if (refKey != null) {
            c.put(refKey, refs);
        }
        c.put(accKey, simples(people, c.me));
    }

    private static List<Msg> concat(List<Msg> a, List<Msg> b) {
        List<Msg> all = new ArrayList<Msg>(a);
        all.addAll(b);
        return all;
    }

    /** The messages of getMsgList's msgType for owner. */
    private List<Msg> timeline(int type, Profile owner, long group) {
        switch (type) {
        case 0:
        case 11:
            List<String> members = type == 11 ? groups.getOrDefault(group, Collections.<String>emptyList()) : null;
            return select(m -> m.type != COMMENT && (members == null ? m.author.equals(owner.id)
                    || owner.follows.containsKey(m.author) : members.contains(m.author)));
        case 1:
            return select(m -> m.author.equals(owner.id));
        case 2:
        case 9:
        case 10:
            return select(m -> !m.author.equals(owner.id) && mentions(m, owner.id)
                    && (type != 9 || owner.follows.containsKey(m.author))
                    && (type != 10 || profiles.get(m.author).vip));
        case 3:
        case 4:
            List<Msg> list = new ArrayList<Msg>();
            for (Direct d : directsOf(owner.id)) {
                if (d.to.equals(owner.id) == (type == 3)) {
                    list.add(d.msg);
                }
            }
            return list;
        case 6:
            return select(m -> m.type == ORIGINAL || m.type == REBROADCAST);
        case 8:
            return select(m -> owner.id.equals(m.parentAuthor) && !m.author.equals(owner.id));
        default:
            return new ArrayList<Msg>();
        }
    }

    /** The counts of what is new to p: home messages, mentions, unread private messages, fans. */
    private void putLatest(Call c, Profile p) {
        c.put("newMsgAmount", count(timeline(0, p, 0), m -> m.msgId > p.seenHome && !m.author.equals(p.id)));
        c.put("newMentionedAmount", count(timeline(2, p, 0), m -> m.msgId > p.seenMention));
        int unread = 0;
        for (Direct d : directsOf(p.id)) {
            unread += d.to.equals(p.id) && !d.read ? 1 : 0;
        }
        c.put("newDirectAmount", unread);
        int fans = 0;
        for (Profile f : followers(p.id)) {
            fans += f.follows.get(p.id) > p.seenFollow ? 1 : 0;
        }
        c.put("newFollowerAmount", fans);
    }

    private static int count(List<Msg> list, Predicate<Msg> filter) {
        int n = 0;
        for (Msg m : list) {
            n += filter.test(m) ? 1 : 0;
        }
        return n;
    }

    private static long newest(List<Msg> list, long seen) {
        return list.isEmpty() ? seen : Math.max(seen, list.get(0).msgId);
    }

    // ---- timelines and threads

    void getMsgList(Call c) throws Refusal {
        String host = c.str("hostId");
        Profile owner = host.isEmpty() ? c.me : profile(host);
        int type = c.num("msgType");
        List<Msg> all = timeline(type, owner, c.num("groupid", 0));
        List<Msg> page = page(c, all, m -> m);
        if (owner == c.me && type == 0) {
            c.me.seenHome = newest(all, c.me.seenHome);
        } else if (owner == c.me && type == 2) {
            c.me.seenMention = newest(all, c.me.seenMention);
        }
        c.put("total", all.size());
        c.put("hasGapEnd", c.gapEnd);
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        putLatest(c, c.me);
        putMsgs(c, page, "msgList", "refMsgList", "refAccountList");
    }

    void getMsgsByThread(Call c) throws Refusal {
        Msg root = msg(c.num("messageId", 0));
        boolean withText = c.num("msgType") == 1;
        List<Msg> all = select(m -> (m.rootId == root.msgId || m.parentId == root.msgId) && (!withText || !m.content.isEmpty()));
        List<Msg> page = page(c, all, m -> m);
        c.put("tNum", all.size());
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        List<Msg> withRoot = new ArrayList<Msg>(page);
        withRoot.add(root);
        putMsgs(c, withRoot, "msgList", null, "refAccountList");
        c.put("msgList", new ArrayList<Msg>(page));
        if (c.num("needRoot") == 1) {
            c.put("rootMsg", root);
        }
    }

    void postMsg(Call c) throws Refusal {
        int type = c.num("postType");
        String content = c.str("content").trim();
        if (content.isEmpty() && type != 2 && c.str("picURL").isEmpty()) {
            throw new Refusal(EMPTY, "内容不能为空");
        }
        if (type == 3) {
            Profile to = profile(c.str("relAccountId"));
            if (!to.follows.containsKey(c.me.id)) {
                throw new Refusal(NOT_ALLOWED, "只能给收听你的人发私信");
            }
            Direct d = new Direct(newMsg(PRIVATE, c.me, content, (byte) 1, 0), to.id);
            directs.add(d);
            c.put("msgId", d.msg.msgId);
            return;
        }
        Msg m = newMsg(type == 1 ? REPLY : type == 2 ? REBROADCAST : ORIGINAL, c.me, content, (byte) 1, 0);
        if (type == 1 || type == 2) {
            quote(m, msg(c.num("relMsgId", 0)));
        }
        if (!c.str("picURL").isEmpty()) {
            m.imageUrls = new ArrayList<String>(Collections.singletonList(c.str("picURL")));
            m.contentType = 1;
        }
        Object gps = c.in.get("gpsinf");
        if (gps instanceof GpsInf) {
            m.gpsInfo = (GpsInf) gps;
        }
        store(m);
        c.put("msgId", m.msgId);
    }

    /** Makes m a reply, comment or rebroadcast of parent, in parent's thread. */
    private void quote(Msg m, Msg parent) {
        m.parentId = parent.msgId;
        m.parentAuthor = parent.author;
        m.rootId = parent.rootId != 0 ? parent.rootId : parent.msgId;
        m.rootAuthor = parent.rootId != 0 ? parent.rootAuthor : parent.author;
        m.replyDepth = (short) (parent.replyDepth + 1);
        if (m.type == REBROADCAST) {
            parent.forwards++;
        } else {
            parent.subCntType++;
        }
    }

    void comment(Call c) throws Refusal {
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            throw new Refusal(EMPTY, "内容不能为空");
        }
        Msg m = newMsg(COMMENT, c.me, content, (byte) 1, 0);
        quote(m, msg(c.num("messageId", 0)));
        store(m);
        c.put("msgId", m.msgId);
    }

    void deleteMsg(Call c) throws Refusal {
        Msg m = msg(c.num("msgId", 0));
        if (!m.author.equals(c.me.id)) {
            throw new Refusal(NOT_ALLOWED, "不能删除别人的消息");
        }
        msgs.remove(m.msgId);
        Msg parent = msgs.get(m.parentId);
        if (parent != null && m.type == REBROADCAST) {
            parent.forwards--;
        } else if (parent != null) {
            parent.subCntType--;
        }
    }

    // ---- accounts and relations

    void getAccount(Call c) throws Refusal {
        String id = c.str("accountId");
        c.put("account", account(id.isEmpty() ? c.me : profile(id), c.me));
        c.put("timestamp", now());
    }

    void updateUserInfo(Call c) {
        Profile p = c.me;
        if (c.in.get("year") != null) {
            p.year = (short) c.num("year");
        }
        if (c.in.get("month") != null) {
            p.month = (short) c.num("month");
        }
        if (c.in.get("day") != null) {
            p.day = (short) c.num("day");
        }
        if (c.in.get("gender") != null) {
            p.gender = c.num("gender");
        }
        if (c.in.get("summary") != null) {
            p.summary = c.str("summary");
        }
        if (c.in.get("headUrl") != null) {
            p.face = c.str("headUrl");
        }
        c.put("account", account(p, p));
    }

    void updateNickname(Call c) throws Refusal {
        if (c.str("nickname").trim().isEmpty()) {
            throw new Refusal(EMPTY, "昵称不能为空");
        }
        c.me.nick = c.str("nickname").trim();
    }

    void register(Call c) {
        String id = c.str("accountId");
        if (id.isEmpty() || profiles.containsKey(id) || c.me != null) {
            c.ret = TAKEN;
            return;
        }
        Profile p = new Profile();
        p.id = id;
        p.nick = c.str("nickname").isEmpty() ? id : c.str("nickname");
        profiles.put(id, p);
        registered.put(c.uin, id);
    }

    void followUser(Call c) throws Refusal {
        Profile p = profile(c.str("accountId"));
        if (p == c.me) {
            throw new Refusal(NOT_ALLOWED, "不能收听自己");
        }
        if (c.num("followType") == 0) {
            c.me.follows.putIfAbsent(p.id, ++followSeq);
        } else {
            c.me.follows.remove(p.id);
        }
    }

    /** Fans (0), followings (1) or friends, who follow each other (2), of p, the last followed first. */
    private List<Profile> users(Profile p, int type) {
        List<Profile> list = new ArrayList<Profile>();
        if (type == 1) {
            for (String id : p.follows.keySet()) {
                list.add(0, profiles.get(id));
            }
            return list;
        }
        for (Profile f : followers(p.id)) {
            if (type == 0 || p.follows.containsKey(f.id)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparing(f -> -f.follows.get(p.id)));
        return list;
    }

    private void seeFans(Profile p, int type) {
        if (type == 0) {
            for (Profile f : followers(p.id)) {
                p.seenFollow = Math.max(p.seenFollow, f.follows.get(p.id));
            }
        }
    }

    void getUserList(Call c) throws Refusal {
        Profile host = c.str("hostId").isEmpty() ? c.me : profile(c.str("hostId"));
        int type = c.num("userType");
        List<Profile> all = users(host, type);
        if (host == c.me) {
            seeFans(host, type);
        }
        c.put("total", all.size());
        c.put("userList", simples(pageNo(c, all, c.num("pageNo"), c.num("pageSize")), c.me));
    }

    void userRelations(Call c) throws Refusal {
        Profile host = profile(c.str("accId"));
        int type = c.num("type") == 1 ? 0 : 1;
        List<Profile> all = users(host, type);
        if (host == c.me) {
            seeFans(host, type);
        }
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> nicks = new ArrayList<String>();
        for (Profile p : pageNo(c, all, c.num("pNo"), 30)) {
            ids.add(p.id);
            nicks.add(p.nick);
        }
        c.put("tNum", all.size());
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        c.put("accIds", ids);
        c.put("nicks", nicks);
    }

    void getGroupList(Call c) {
        ArrayList<Long> ids = new ArrayList<Long>();
        ArrayList<Byte> types = new ArrayList<Byte>();
        ArrayList<String> names = new ArrayList<String>();
        for (Map.Entry<Long, String[]> g : groupInfo.entrySet()) {
            if (g.getValue()[0].equals(c.me.id)) {
                ids.add(g.getKey());
                types.add((byte) 0);
                names.add(g.getValue()[1]);
            }
        }
        c.put("groupIds", ids);
        c.put("groupTypes", types);
        c.put("groupNames", names);
    }

    /** Accounts followed by the ones c.me follows, and not by c.me, the most followed so first. */
    void getKnownUser(Call c) {
        Map<Profile, Integer> links = new LinkedHashMap<Profile, Integer>();
        for (String id : c.me.follows.keySet()) {
            for (String known : profiles.get(id).follows.keySet()) {
                if (!known.equals(c.me.id) && !c.me.follows.containsKey(known)) {
                    links.merge(profiles.get(known), 1, Integer::sum);
                }
            }
        }
        List<Profile> list = new ArrayList<Profile>(links.keySet());
        list.sort(Comparator.comparing(p -> -links.get(p)));
        c.put("token", ByteBuffer.allocate(4).putInt(followSeq).array());
        c.put("userList", simples(list.subList(0, Math.min(list.size(), Math.max(1, c.num("pSize")))), c.me));
    }

    // ---- private messages

    void getPrivateMsgList(Call c) throws Refusal {
        String host = c.str("hostId");
        List<Direct> list = directsOf(c.me.id);
        ArrayList<PrivateMsg> out = new ArrayList<PrivateMsg>();
        ArrayList<PrivateUser> users = new ArrayList<PrivateUser>();
        Set<Profile> people = new LinkedHashSet<Profile>();
        int unread = 0;
        for (Direct d : list) {
            unread += d.to.equals(c.me.id) && !d.read && (host.isEmpty() || d.msg.author.equals(host)) ? 1 : 0;
        }
        List<Direct> page;
        if (host.isEmpty()) {
            Map<String, Direct> last = new LinkedHashMap<String, Direct>();
            for (Direct d : list) {
                last.putIfAbsent(d.partnerOf(c.me.id), d);
            }
            page = page(c, new ArrayList<Direct>(last.values()), d -> d.msg);
            c.put("totalCount", last.size());
        } else {
            profile(host);
            list.removeIf(d -> !d.partnerOf(c.me.id).equals(host));
            page = page(c, list, d -> d.msg);
            c.put("totalCount", list.size());
        }
        for (Direct d : page) {
            Profile partner = profiles.get(d.partnerOf(c.me.id));
            PrivateMsg pm = new PrivateMsg();
            pm.messages = d.msg;
            pm.msgBox = (byte) (d.to.equals(c.me.id) ? 0 : 1);
            pm.readFlag = (byte) (d.read ? 1 : 0);
            pm.source = d.msg.source;
            out.add(pm);
            if (people.add(partner)) {
                int count = 0;
                int partnerUnread = 0;
                for (Direct e : list) {
                    if (e.partnerOf(c.me.id).equals(partner.id)) {
                        count++;
                        partnerUnread += e.to.equals(c.me.id) && !e.read ? 1 : 0;
                    }
                }
                PrivateUser user = new PrivateUser();
                user.targetAccount = simple(partner, c.me);
                user.targetCount = count;
                user.targetUnreadCount = partnerUnread;
                users.add(user);
            }
        }
        if (!host.isEmpty()) {
            for (Direct d : page) {
                d.read |= d.to.equals(c.me.id);
            }
        }
        people.add(c.me);
        c.put("totalUnreadCount", unread);
        c.put("hasGapEnd", c.gapEnd);
        c.flag("hasNext", c.hasNext);
        c.put("privateMsgList", out);
        c.put("privateUserList", users);
        c.put("refAccountList", simples(people, c.me));
    }

    void deletePriMsg(Call c) throws Refusal {
        String host = profile(c.str("hostId")).id;
        Object ids = c.in.get("msgIdList");
        for (Direct d : directsOf(c.me.id)) {
            if (d.partnerOf(c.me.id).equals(host) && (ids == null || ((List<?>) ids).contains(d.msg.msgId))) {
                d.deletedFor.add(c.me.id);
            }
        }
    }

    // ---- favourites

    /** c.me's kept messages that still exist, the last kept first. */
    private List<Msg> kept(Call c) {
        List<Msg> list = new ArrayList<Msg>();
        for (Long id : c.me.kept.keySet()) {
            if (msgs.containsKey(id)) {
                list.add(0, msgs.get(id));
            }
        }
        return list;
    }

    /** The page of kept messages by "pNav" (0 first, 1 after "refMId", 2 before it), "pSize". */
    private List<Msg> keptPage(Call c, List<Msg> all) {
        int at = 0;
        while (at < all.size() && all.get(at).msgId != c.num("refMId", 0)) {
            at++;
        }
        if (at == all.size()) {
            at = Math.min(all.size(), c.num("refAmount"));
        }
        int nav = c.num("pNav");
        int size = Math.max(1, c.num("pSize"));
        int from = nav == 0 ? 0 : nav == 1 ? Math.min(all.size(), at + 1) : Math.max(0, at - size);
        int to = nav == 2 ? at : Math.min(all.size(), from + size);
        c.hasNext = to < all.size();
        c.hasPrev = from > 0;
        c.put("tNum", all.size());
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        c.put("nextReferAmount", to);
        c.put("prevReferAmount", from);
        List<Msg> page = new ArrayList<Msg>(all.subList(from, to));
        c.put("nextReferTime", (long) (page.isEmpty() ? 0 : c.me.kept.get(page.get(page.size() - 1).msgId)));
        c.put("prevReferTime", (long) (page.isEmpty() ? 0 : c.me.kept.get(page.get(0).msgId)));
        return page;
    }

    void keepMsg(Call c) throws Refusal {
        long id = c.num("messageId", 0);
        if (c.num("keepType") == 0) {
            msg(id);
            c.me.kept.remove(id);
            c.me.kept.put(id, now());
        } else {
            c.me.kept.remove(id);
        }
        c.put("msgId", id);
    }

    void getKeptMsg(Call c) {
        putMsgs(c, keptPage(c, kept(c)), "msgList", "refMsgList", "refAccList");
    }

    void getKeptMsgList(Call c) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (Msg m : keptPage(c, kept(c))) {
            ids.add(m.msgId);
        }
        c.put("msgIdList", ids);
    }

    // ---- topics and search

    void keepTopic(Call c) throws Refusal {
        Topic t = c.str("topicName").isEmpty() ? topicById(c.num("topicId", 0)) : topic(c.str("topicName"), now());
        if (t == null) {
            throw new Refusal(NO_MESSAGE, "话题不存在");
        }
        c.me.keptTopics.remove(t.topicId);
        if (c.num("keepType") == 0) {
            c.me.keptTopics.put(t.topicId, now());
        }
    }

    void getKeptTopicList(Call c) {
        List<Topic> all = new ArrayList<Topic>();
        for (Long id : c.me.keptTopics.keySet()) {
            all.add(0, counted(topicById(id)));
        }
        int at = 0;
        while (at < all.size() && all.get(at).topicId != c.num("refTopicId", 0)) {
            at++;
        }
        int nav = c.num("navigation");
        int size = Math.max(1, c.num("pageSize"));
        int from = at == all.size() || nav == 0 ? 0 : nav == 1 ? at + 1 : Math.max(0, at - size);
        int to = nav == 2 && at < all.size() ? at : Math.min(all.size(), from + size);
        c.put("total", all.size());
        c.put("topicList", new ArrayList<Topic>(all.subList(from, to)));
    }

    void getTopicMsgList(Call c) {
        Topic t = c.str("topicName").isEmpty() ? topicById(c.num("topicId", 0)) : topics.get(c.str("topicName").toLowerCase());
        List<Msg> all = t == null ? new ArrayList<Msg>() : tagged(t);
        // pageRef: the ids of the newest and the oldest message of the page it came with
        ByteBuffer ref = c.in.get("pageRef") instanceof byte[] && ((byte[]) c.in.get("pageRef")).length == 16
                ? ByteBuffer.wrap((byte[]) c.in.get("pageRef")) : null;
        int nav = ref == null && c.num("navigation") != 3 ? 0 : c.num("navigation");
        int size = Math.max(1, c.num("pageSize"));
        int from = 0;
        if (nav == 1) {
            long oldest = ref.getLong(8);
            while (from < all.size() && all.get(from).msgId >= oldest) {
                from++;
            }
        } else if (nav == 2) {
            long newest = ref.getLong(0);
            int at = 0;
            while (at < all.size() && all.get(at).msgId > newest) {
                at++;
            }
            from = Math.max(0, at - size);
            size = Math.min(size, at);
        } else if (nav == 3) {
            from = Math.max(0, all.size() - size);
        }
        List<Msg> page = new ArrayList<Msg>(all.subList(from, Math.min(all.size(), from + size)));
        c.flag("isTopicExist", t != null);
        c.flag("isTopicKept", t != null && c.me.keptTopics.containsKey(t.topicId));
        c.put("pageRef", ByteBuffer.allocate(16).putLong(page.isEmpty() ? 0 : page.get(0).msgId)
                .putLong(page.isEmpty() ? 0 : page.get(page.size() - 1).msgId).array());
        c.flag("hasNext", from + page.size() < all.size());
        c.flag("hasPrev", from > 0);
        c.put("totalMessage", all.size());
        putMsgs(c, page, "msgList", "refMsgList", "refAccountList");
    }

    private static boolean has(String text, String keyword) {
        return !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
    }

    void searchMessage(Call c) {
        List<Msg> all = select(m -> has(m.content, c.str("keyword")));
        List<Msg> page = pageNo(c, all, c.num("pNo"), c.num("pSize"));
        c.put("tNum", all.size());
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        putMsgs(c, page, "msgList", "refMsgList", "refAccList");
    }

    void searchAccount(Call c) {
        List<Profile> all = new ArrayList<Profile>();
        for (Profile p : profiles.values()) {
            if (has(p.id, c.str("keyword")) || has(p.nick, c.str("keyword"))) {
                all.add(p);
            }
        }
        List<Profile> page = pageNo(c, all, c.num("pNo"), c.num("pSize"));
        c.put("tNum", all.size());
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        c.put("accList", simples(page, c.me));
    }

    void searchTopic(Call c) {
        List<Topic> all = new ArrayList<Topic>();
        for (Topic t : topics.values()) {
            if (has(t.text, c.str("keyword"))) {
                all.add(counted(t));
            }
        }
        List<Topic> page = pageNo(c, all, c.num("pNo"), c.num("pSize"));
        c.put("tNum", all.size());
        c.flag("hasNext", c.hasNext);
        c.put("topicList", new ArrayList<Topic>(page));
    }

    void keepSearchRecord(Call c) throws Refusal {
        String keyword = c.str("keyword").trim();
        if (keyword.isEmpty()) {
            throw new Refusal(EMPTY, "关键字不能为空");
        }
        c.me.records.remove(keyword);
        if (c.num("oprType") == 0) {
            c.me.records.add(0, keyword);
        }
    }

    void getSearchRecord(Call c) {
        List<String> all = c.me.records;
        int from = Math.min(all.size(), Math.max(0, c.num("lastPos")));
        int to = Math.min(all.size(), from + Math.max(1, c.num("pageSize")));
        ArrayList<KeptRecordInf> list = new ArrayList<KeptRecordInf>();
        for (String keyword : all.subList(from, to)) {
            KeptRecordInf record = new KeptRecordInf();
            record.content = keyword;
            list.add(record);
        }
        c.put("tNum", all.size());
        c.flag("hasNext", to < all.size());
        c.put("lastPos", to);
        c.put("keptRecordList", list);
    }

    // ---- the hall

    private static int heat(Msg m) {
        return m.forwards + m.subCntType;
    }

    void getHotMsg(Call c) {
        List<Msg> all = select(m -> m.type == ORIGINAL);
        all.sort(Comparator.comparing(m -> -heat(m)));
        int from = Math.min(all.size(), Math.max(0, c.num("dwLastPos")));
        List<Msg> page = new ArrayList<Msg>(all.subList(from, Math.min(all.size(), from + Math.max(1, c.num("pageSize")))));
        c.put("dwLastPos", from + page.size());
        c.put("total", all.size());
        putMsgs(c, page, "hotMsgList", null, "refAccountList");
    }

    /** The newest originals of VIP accounts. */
    void getHotDirectMsg(Call c) {
        List<Msg> page = pageNo(c, select(m -> m.type == ORIGINAL && profiles.get(m.author).vip), c.num("pageNo"), c.num("pageSize"));
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        putMsgs(c, page, "msgList", null, "refAccountList");
    }

    /** Accounts other than the caller's, the most followed first; only VIP ones if vip. */
    private List<Profile> popular(Profile viewer, boolean vip) {
        List<Profile> list = new ArrayList<Profile>();
        for (Profile p : profiles.values()) {
            if (p != viewer && (!vip || p.vip)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing(p -> -followers(p.id).size()));
        return list;
    }

    void getHotUser(Call c) {
        List<Profile> all = popular(c.me, false);
        c.put("total", all.size());
        c.put("hotUserList", simples(pageNo(c, all, c.num("pageNo"), c.num("pageSize")), c.me));
    }

    void getFamousUser(Call c) {
        List<Profile> page = pageNo(c, popular(c.me, true), c.num("pageNo"), c.num("pageSize"));
        c.flag("hasNext", c.hasNext);
        c.put("userList", simples(page, c.me));
    }

    void getHotTopic(Call c) {
        List<Topic> all = new ArrayList<Topic>();
        for (Topic t : topics.values()) {
            all.add(counted(t));
        }
        all.sort(Comparator.comparing(t -> -t.totolMessage));
        List<Topic> page = pageNo(c, all, c.num("pageNo"), c.num("pageSize"));
        c.put("total", all.size());
        c.flag("hasNext", c.hasNext);
        c.put("topicList", new ArrayList<Topic>(page));
    }

    void getChannelList(Call c) {
        List<Channel> all = new ArrayList<Channel>(channels);
        all.sort(Comparator.comparing(ch -> ch.order));
        c.put("errorstring", channelTitle);
        c.put("total", all.size());
        c.put("timestamp", channelTime);
        c.put("channelList", pageNo(c, all, c.num("pageNo"), c.num("pageSize")));
    }

    void getChannelMsgList(Call c) throws Refusal {
        List<String> members = channelMembers.get(c.num("channelId"));
        if (members == null) {
            throw new Refusal(NO_CHANNEL, "频道不存在");
        }
        List<Msg> all = select(m -> members.contains(m.author) && m.type != COMMENT);
        List<Msg> page = page(c, all, m -> m);
        c.put("errorstring", "");
        c.flag("hasNext", c.hasNext);
        c.flag("hasPrev", c.hasPrev);
        c.put("totalMessage", all.size());
        putMsgs(c, page, "msgList", "refMsgList", "refAccountList");
    }

    // ---- places, counts, client

    /** Metres between two points given in degrees x 1e6. */
    private static int distance(long lat1, long lon1, long lat2, long lon2) {
        double p1 = Math.toRadians(lat1 / 1e6);
        double p2 = Math.toRadians(lat2 / 1e6);
        double dp = p2 - p1;
        double dl = Math.toRadians((lon2 - lon1) / 1e6);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(6371000 * 2 * Math.asin(Math.sqrt(h)));
    }

    /** Places within "radius" metres of the point in "lbsData" ("latitudeE6,longitudeE6"), nearest first. */
    void getPOIList(Call c) throws Refusal {
        String[] point = new String((byte[]) c.in.get("lbsData", new byte[0]), StandardCharsets.UTF_8).split(",");
        if (point.length != 2) {
            throw new Refusal(EMPTY, "无法定位");
        }
        long lat = Long.parseLong(point[0].trim());
        long lon = Long.parseLong(point[1].trim());
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        for (PoiInfo p : places) {
            int d = distance(lat, lon, p.lat, p.lon);
            if (d <= c.num("radius")) {
                PoiInfo found = new PoiInfo();
                found.poiId = p.poiId;
                found.name = p.name;
                found.type = p.type;
                found.typeName = p.typeName;
                found.address = p.address;
                found.districtCode = p.districtCode;
                found.lat = p.lat;
                found.lon = p.lon;
                found.distance = d;
                found.hotValue = p.hotValue;
                near.add(found);
            }
        }
        near.sort(Comparator.comparing(p -> p.distance));
        int from = Math.min(near.size(), Math.max(0, c.num("lastPos")));
        int to = Math.min(near.size(), from + Math.max(1, c.num("reqNum")));
        GpsInf here = new GpsInf();
        here.latitude = lat;
        here.longitude = lon;
        c.put("regionId", near.isEmpty() ? "" : String.valueOf(near.get(0).districtCode));
        c.put("gpsinf", here);
        c.put("lastPos", to);
        c.put("poiList", new ArrayList<PoiInfo>(near.subList(from, to)));
    }

    void getLatestInfo(Call c) {
        putLatest(c, c.me);
    }

    void getInitInfo(Call c) {
        int in = 0;
        int out = 0;
        for (Direct d : directsOf(c.me.id)) {
            in += d.to.equals(c.me.id) ? 1 : 0;
            out += d.to.equals(c.me.id) ? 0 : 1;
        }
        Account a = account(c.me, c.me);
        c.put("followerAmount", a.followerAmount);
        c.put("followingAmount", a.followingAmount);
        c.put("directInAmount", in);
        c.put("directOutAmount", out);
        c.put("postAmount", a.postAmount);
        c.put("accountId", c.me.id);
        c.put("sourceVersion", sourceVersion);
        c.put("sourceUrl", pictures.base() + "/source.txt");
    }

    void getUploadURL(Call c) {
        c.put("uploadURL", pictures.base() + "/upload");
    }

    /** -1, 0 or 1 as version a is lower, the same or higher than b ("1.2.0"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** ret 1 when "ver" is the latest, 0 when a newer one is out, 10 when "ver" is no longer served. */
    void checkForUpDate(Call c) {
        String ver = c.str("ver");
        if (compare(ver, update[1]) >= 0) {
            c.ret = 1;
            return;
        }
        c.ret = compare(ver, update[2]) < 0 ? 10 : 0;
        c.put("ver", update[1]);
        c.put("name", update[3]);
        c.put("time", update[4]);
        c.put("size", Integer.parseInt(update[5]));
        c.put("url", pictures.base() + "/update/" + update[3]);
        c.put("md5", update[6]);
    }

    void uploadLog(Call c) {
        logs.add(c.num("uin", 0) + " " + c.str("accountId") + " " + c.str("logDate") + " crash=" + c.num("crash")
                + " loginErr=" + c.num("loginErr") + " moreErr=" + c.num("moreErr") + " updateErr=" + c.num("updateErr"));
    }

    void test(Call c) {
    }
}
