/*
 * Translates wire records from the cannon package into the service's own model objects, and adds a
 * reverse GPS mapping plus reflective copy and byte-stream helpers. The list builders take a page
 * of messages together with side lists of referenced messages and accounts. They look up each
 * message's author, root and parent in those lists by linear scan and attach the converted
 * results. Every method is static and keeps no state, so calls can come in any order.
 */
package com.tencent.qqservice.sub.microblog.utils;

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

import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MessageItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannel;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;
import com.tencent.qqservice.sub.microblog.model.PersonalMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroblogConverter {
    /**
     * Flat copy of one Msg with no reference resolution: sender, rootAccount, parentAccount,
     * rootMessage and parentMessage keep MessageItem's defaults. toMessageItemWithRefs also uses
     * this to convert a resolved root or parent, so such nested items never carry their own
     * resolved references. A null msg throws NullPointerException.
     */
    public static MessageItem toMessageItem(Msg msg) {
        MessageItem msgItem = new MessageItem();
        msgItem.id = msg.msgId;
        msgItem.commentCount = msg.subCntType;
        msgItem.author = msg.author;
        msgItem.accessLevel = msg.accessLevel;
        msgItem.type = msg.type;
        msgItem.status = msg.status;
        msgItem.contentType = msg.contentType;
        msgItem.timestamp = msg.time;
        msgItem.source = msg.source;
        msgItem.text = msg.content;
        msgItem.parentId = msg.parentId;
        msgItem.parentAuthor = msg.parentAuthor;
        msgItem.rootId = msg.rootId;
        msgItem.rootAuthor = msg.rootAuthor;
        msgItem.imageUrls = msg.imageUrls;
        msgItem.replyDepth = msg.replyDepth;
        msgItem.exsource = msg.exsource;
        msgItem.forwardTimes = msg.forwardTimes;
        msgItem.forwardAuthors = msg.forwardAuthors;
        msgItem.videoUrls = msg.videoUrls;
        msgItem.rebroadcastCount = msg.forwards;
        // toMicroblogGpsInf returns null for a null gpsInfo, so a message without location gets a
        // null locationInfo rather than an empty object.
        msgItem.locationInfo = toMicroblogGpsInf(msg.gpsInfo);
        return msgItem;
    }

    /**
     * Builds the lightweight account model used for senders, root and parent accounts, and the
     * users and sessions lists. Each boolean is true only when the source flag equals exactly 1,
     * so 0, 2 or -1 all become false.
     */
    public static MicroblogAccountLite toMicroblogAccountLite(SimpleAccount simpleAccount) {
        MicroblogAccountLite accountLite = new MicroblogAccountLite();
        accountLite.location = simpleAccount.faceUrl;                           //填入头像Url
        accountLite.fansCount = simpleAccount.followerAmount;                   //填入粉丝数
        accountLite.followCount = simpleAccount.followingAmount;                //填入关注数
        accountLite.gender = simpleAccount.gender;                              //是男or女
        accountLite.nickname = simpleAccount.id;
        accountLite.isVerified = simpleAccount.isFollower == 1;                 //我的粉丝
        accountLite.isFollowing = simpleAccount.isFollowing == 1;               //我的关注
        accountLite.isFollowed = simpleAccount.isForbbiden == 1;
        accountLite.isVip = simpleAccount.isVIP == 1;                           //VIP用户
        accountLite.name = simpleAccount.nickName;                              //填写姓名 Name
        return accountLite;
    }

    /**
     * Full-profile conversion that also keeps birth date, location, summary and post count. Each
     * integer flag becomes a boolean by the same exactly-1 rule.
     */
    public static MicroblogAccount toMicroblogAccount(Account account) {
        MicroblogAccount acc = new MicroblogAccount();
        acc.age = account.age;
        acc.birthDate = account.birthDate;
        acc.birthMonth = account.birthMonth;
        acc.birthYear = account.birthYear;
        acc.city = account.city;
        acc.country = account.country;
        acc.district = account.district;
        acc.faceUrl = account.faceUrl;
        acc.followerAmount = account.followerAmount;
        acc.followingAmount = account.followingAmount;
        // The cast keeps only the low 8 bits, so a source value above 127 would wrap, for example
        // 200 becomes -56.
        acc.gender = (byte) account.gender;
        acc.id = account.id;
        acc.isAssistant = account.isAssistant == 1;
        acc.isBindMobile = account.isBindMobile == 1;
        acc.isFollower = account.isFollower == 1;
        acc.isFollowing = account.isFollowing == 1;
        acc.isForbidden = account.isForbidden == 1;
        acc.isVerifyCharName = account.isVerifyCharName == 1;
        acc.isVIP = account.isVIP == 1;
        acc.nickName = account.nickName;
        acc.postAmount = account.postAmount;
        acc.province = account.province;
        acc.summary = account.summary;
        acc.vipSummary = account.vipSummary;
        return acc;
    }

    /**
     * One-to-one field copy of a Topic with no null check; a null topic throws
     * NullPointerException.
     */
    public static MicroblogTopic toMicroblogTopic(Topic topic) {
        MicroblogTopic microblogTopic = new MicroblogTopic();
        microblogTopic.name = topic.text;
        microblogTopic.msgCount = topic.time;
        microblogTopic.topicId = topic.topicId;
        microblogTopic.followCount = topic.totalUser;
        microblogTopic.readCount = topic.totolMessage;
        return microblogTopic;
    }

    /**
     * Returns the first SimpleAccount whose id equals the given id, or null when the list is null
     * or has no match; with duplicate ids the earliest entry wins. String.equals(null) is false,
     * so a null author never matches, while an entry with a null id throws NullPointerException.
     */
    private static SimpleAccount findAccountById(String id, ArrayList accountRefs) {
        if (accountRefs != null) {
            for (Iterator iterator = accountRefs.iterator(); iterator.hasNext();) {
                SimpleAccount accountRef = (SimpleAccount) iterator.next();
                if (accountRef.id.equals(id)) return accountRef;
            }
        }
        return null;
    }

    /**
     * Does the same field copy as toMessageItem. It then attaches converted objects for the
     * author, root author and parent author accounts and for the root and parent messages, when
     * they appear in the reference lists. A reference that cannot be found leaves its field unset
     * rather than failing, so callers must allow sender, rootAccount, parentAccount, rootMessage
     * and parentMessage to be absent.
     */
    public static MessageItem toMessageItemWithRefs(Msg msg, ArrayList msgRefs, ArrayList topicRefs, ArrayList accountRefs) {
        MessageItem msgItem = new MessageItem();
        msgItem.source = msg.source;
        msgItem.text = msg.content;
        msgItem.status = msg.status;
        msgItem.imageUrls = msg.imageUrls;
        msgItem.replyDepth = msg.replyDepth;
        msgItem.exsource = msg.exsource;
        msgItem.forwardAuthors = msg.forwardAuthors;
        msgItem.id = msg.msgId;
        msgItem.forwardTimes = msg.forwardTimes;
        msgItem.contentType = msg.contentType;
        msgItem.timestamp = msg.time;
        msgItem.accessLevel = msg.accessLevel;
        msgItem.commentCount = msg.subCntType;
        msgItem.type = msg.type;
        msgItem.videoUrls = msg.videoUrls;
        msgItem.rebroadcastCount = msg.forwards;
        msgItem.locationInfo = toMicroblogGpsInf(msg.gpsInfo);
        msgItem.author = msg.author;
        SimpleAccount account = findAccountById(msg.author, accountRefs);
        if (account != null) {
            msgItem.sender = toMicroblogAccountLite(account);
        }
        msgItem.rootAuthor = msg.rootAuthor;
        account = findAccountById(msg.rootAuthor, accountRefs);
        if (account != null) {
            msgItem.rootAccount = toMicroblogAccountLite(account);
        }
        msgItem.rootId = msg.rootId;
        // Root and parent messages are searched in msgRefs first and topicRefs second, so a
        // parentId of 42 present in both resolves to the copy in msgRefs.
        Msg topicRef = findMsgById(msg.rootId, msgRefs, topicRefs);
        if (topicRef != null) {
            // The found message is converted flat, so its own root and parent are not followed;
            // resolution goes one level deep.
            msgItem.rootMessage = toMessageItem(topicRef);
        }
        msgItem.parentAuthor = msg.parentAuthor;
        account = findAccountById(msg.parentAuthor, accountRefs);
        if (account != null) {
            msgItem.parentAccount = toMicroblogAccountLite(account);
        }
        msgItem.parentId = msg.parentId;
        topicRef = findMsgById(msg.parentId, msgRefs, topicRefs);
        if (topicRef != null) {
            msgItem.parentMessage = toMessageItem(topicRef);
        }
        return msgItem;
    }

    /**
     * Two linear scans comparing ids with ==, msgRefs before topicRefs. The first match wins, and
     * null is returned when neither list holds the id or both are null.
     */
    private static Msg findMsgById(long id, ArrayList msgRefs, ArrayList topicRefs){
        if (msgRefs != null) {
            for (int i = 0; i < msgRefs.size(); i++) {
                Msg msg = (Msg) msgRefs.get(i);
                if (msg.msgId == id) return msg;
            }
        }
        if (topicRefs != null) {
            for (Iterator iterator = topicRefs.iterator(); iterator.hasNext(); ) {
                Msg topicRef = (Msg) iterator.next();
                if (topicRef.msgId == id) return topicRef;
            }
        }
        return null;
    }

    /**
     * Builds one page of messages. The paging and count fields are copied as given, then msgs,
     * topicRefs and accountRefs become the msgs, topics and users lists of the result. A null
     * input list leaves the matching output list unset, while an empty one yields an empty list.
     */
    public static MicroblogMsgList toMicroblogMsgList(ArrayList msgs, ArrayList topicRefs, ArrayList accountRefs, boolean hasMore, boolean finished, byte msgType, int forwardCount, int commentCount, int replyCount, int total, int cursor) {
        MicroblogMsgList microblogMsgList = new MicroblogMsgList();
        microblogMsgList.hasMore = hasMore;
        microblogMsgList.finished = finished;
        microblogMsgList.msgType = msgType;
        microblogMsgList.forwardCount = forwardCount;
        microblogMsgList.commentCount = commentCount;
        microblogMsgList.replyCount = replyCount;
        microblogMsgList.total = total;
        microblogMsgList.cursor = cursor;
        if (msgs != null) {
            microblogMsgList.msgs = new ArrayList();
            for (int i = 0; i < msgs.size(); i++) {
                Msg msg = (Msg) msgs.get(i);
                // msgs is passed as its own reference list. A reply whose parent or root is on the
                // same page therefore resolves to that sibling before topicRefs is consulted.
                MessageItem msgItem = toMessageItemWithRefs(msg, msgs, topicRefs, accountRefs);
                microblogMsgList.msgs.add(msgItem);
            }
        }
        if (topicRefs != null) {
            microblogMsgList.topics = new ArrayList();
            for (int i = 0; i < topicRefs.size(); i++) {
                Msg msg = (Msg) topicRefs.get(i);
                // Topic references are converted flat, without resolving their authors or parents.
                MessageItem msgItem = toMessageItem(msg);
                microblogMsgList.topics.add(msgItem);
            }
        }
        if (accountRefs != null) {
            microblogMsgList.users = new ArrayList();
            for (int i = 0; i < accountRefs.size(); i++) {
                SimpleAccount account = (SimpleAccount) accountRefs.get(i);
                MicroblogAccountLite acc = toMicroblogAccountLite(account);
                microblogMsgList.users.add(acc);
            }
        }
        return microblogMsgList;
    }

    /**
     * Null in gives null out, which toMicroblogChannelList relies on to drop null entries.
     */
    public static MicroblogChannel toMicroblogChannel(Channel channel) {
        if (channel == null) return null;
        MicroblogChannel microblogChannel = new MicroblogChannel();
        microblogChannel.channelId = channel.channelId;
        microblogChannel.name = channel.name;
        microblogChannel.status = channel.status;
        // desc stays unset when descList is null or empty. Otherwise one entry is picked at
        // random, so two conversions of the same channel may carry different descriptions.
        if (channel.descList != null && channel.descList.size() > 0) {
            //随机选取一条描述
            int index = Utils.randomInt(0, channel.descList.size());
            // The chosen entry is cast to String, so a non-String element throws
            // ClassCastException.
            microblogChannel.desc = (String) channel.descList.get(index);
        }
        microblogChannel.order = channel.order;
        microblogChannel.icon = channel.icon;
        return microblogChannel;
    }

    /**
     * Returns null for a null list. Null elements are skipped, so three channels with one null
     * give two items.
     */
    public static List toMicroblogChannelList(List channelList) {
        if (channelList == null) return null;
        List microblogChannelList = new ArrayList();
        for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
            Channel channel = (Channel) iterator.next();
            MicroblogChannel microblogChannel = toMicroblogChannel(channel);
            if (microblogChannel != null) microblogChannelList.add(microblogChannel);
        }
        return microblogChannelList;
    }

    /**
     * Repeats the assignments of toMicroblogAccountLite line for line but fills a
     * MicroblogPrivateUser, so a change to one mapping is not picked up by the other.
     */
    public static MicroblogPrivateUser toMicroblogPrivateUserFromAccount(SimpleAccount simpleAccount) {
        MicroblogPrivateUser accountLite = new MicroblogPrivateUser();
        accountLite.location = simpleAccount.faceUrl;                           //填入头像Url
        accountLite.fansCount = simpleAccount.followerAmount;                   //填入粉丝数
        accountLite.followCount = simpleAccount.followingAmount;                //填入关注数
        accountLite.gender = simpleAccount.gender;                              //是男or女
        accountLite.nickname = simpleAccount.id;
        accountLite.isVerified = simpleAccount.isFollower == 1;                 //我的粉丝
        accountLite.isFollowing = simpleAccount.isFollowing == 1;               //我的关注
        accountLite.isFollowed = simpleAccount.isForbbiden == 1;
        accountLite.isVip = simpleAccount.isVIP == 1;                           //VIP用户
        accountLite.name = simpleAccount.nickName;                              //填写姓名 Name
        return accountLite;
    }

    /**
     * Matches on each PrivateUser's targetAccount.id; the first match wins, and null comes back
     * for a null list or no match. An entry whose targetAccount or its id is null throws
     * NullPointerException.
     */
    private static PrivateUser findPrivateUserById(String id, ArrayList privateUserRefs) {
        if (privateUserRefs != null) {
            for (Iterator iterator = privateUserRefs.iterator(); iterator.hasNext();) {
                PrivateUser privateUser = (PrivateUser) iterator.next();
                if (privateUser.targetAccount.id.equals(id)) return privateUser;
            }
        }
        return null;
    }

    /**
     * Reads every message field from the nested msg.messages, so msg and msg.messages must both be
     * non-null. The sender is attached only when the author appears in privateUserRefs.
     */
    public static MicroblogPrivateMsg toMicroblogPrivateMsg(PrivateMsg msg, ArrayList privateUserRefs) {
        MicroblogPrivateMsg microblogPrivateMsg = new MicroblogPrivateMsg();
        microblogPrivateMsg.source = msg.messages.source;
        microblogPrivateMsg.text = msg.messages.content;
        microblogPrivateMsg.status = msg.messages.status;
        microblogPrivateMsg.imageUrls = msg.messages.imageUrls;
        microblogPrivateMsg.replyDepth = msg.messages.replyDepth;
        microblogPrivateMsg.exsource = msg.messages.exsource;
        microblogPrivateMsg.forwardAuthors = msg.messages.forwardAuthors;
        microblogPrivateMsg.id = msg.messages.msgId;
        microblogPrivateMsg.forwardTimes = msg.messages.forwardTimes;
        microblogPrivateMsg.contentType = msg.messages.contentType;
        microblogPrivateMsg.timestamp = msg.messages.time;
        microblogPrivateMsg.accessLevel = msg.messages.accessLevel;
        microblogPrivateMsg.commentCount = msg.messages.subCntType;
        microblogPrivateMsg.type = msg.messages.type;
        microblogPrivateMsg.videoUrls = msg.messages.videoUrls;
        microblogPrivateMsg.rootId = msg.messages.rootId;
        microblogPrivateMsg.parentId = msg.messages.parentId;
        microblogPrivateMsg.rebroadcastCount = msg.messages.forwards;
        microblogPrivateMsg.subType = msg.readFlag;
        microblogPrivateMsg.msgType2 = msg.msgBox;
        // version is set only for the PersonalMsg subtype; a plain PrivateMsg leaves it at the
        // model's default.
        if (msg instanceof PersonalMsg) {
            microblogPrivateMsg.version = ((PersonalMsg) msg).msgType;
        }
        microblogPrivateMsg.author = msg.messages.author;
        PrivateUser privateUser = findPrivateUserById(msg.messages.author, privateUserRefs);
        if (privateUser != null) {
            microblogPrivateMsg.sender = toMicroblogPrivateUser(privateUser);
        }
        return microblogPrivateMsg;
    }

    /**
     * Builds a private-message page in the same way as toMicroblogMsgList. userRefs is used twice:
     * once to resolve each message's sender and once to build the users list. sessionRefs holds
     * SimpleAccounts converted with the lite mapping, and null input lists leave their output
     * lists unset.
     */
    public static MicroblogPrivateMsgList toMicroblogPrivateMsgList(ArrayList msgRefs, ArrayList userRefs, ArrayList sessionRefs, boolean hasMore, byte type, int cursor, int total) {
        MicroblogPrivateMsgList microblogPrivateMsgList = new MicroblogPrivateMsgList();
        microblogPrivateMsgList.hasMore = hasMore;
        microblogPrivateMsgList.type = type;
        microblogPrivateMsgList.cursor = cursor;
        microblogPrivateMsgList.total = total;
        if (msgRefs != null) {
            microblogPrivateMsgList.msgs = new ArrayList();
            for (int i = 0; i < msgRefs.size(); i++) {
                PrivateMsg msg = (PrivateMsg) msgRefs.get(i);
                MicroblogPrivateMsg privateMsg = toMicroblogPrivateMsg(msg, userRefs);
                microblogPrivateMsgList.msgs.add(privateMsg);
            }
        }
        if (userRefs != null) {
            microblogPrivateMsgList.users = new ArrayList();
            for (int i = 0; i < userRefs.size(); i++) {
                PrivateUser user = (PrivateUser) userRefs.get(i);
                MicroblogPrivateUser privateUser = toMicroblogPrivateUser(user);
                microblogPrivateMsgList.users.add(privateUser);
            }
        }
        if (sessionRefs != null) {
            microblogPrivateMsgList.sessions = new ArrayList();
            for (int i = 0; i < sessionRefs.size(); i++) {
                SimpleAccount account = (SimpleAccount) sessionRefs.get(i);
                MicroblogAccountLite microblogAccountLite = toMicroblogAccountLite(account);
                microblogPrivateMsgList.sessions.add(microblogAccountLite);
            }
        }
        return microblogPrivateMsgList;
    }

    /**
     * Starts from the account mapping of targetAccount, then overlays two counters held on the
     * PrivateUser itself; a null targetAccount throws NullPointerException.
     */
    public static MicroblogPrivateUser toMicroblogPrivateUser(PrivateUser user) {
        MicroblogPrivateUser microblogPrivateUser = toMicroblogPrivateUserFromAccount(user.targetAccount);
        microblogPrivateUser.unreadCount = user.targetCount;
        microblogPrivateUser.lastMsgTime = user.targetUnreadCount;
        return microblogPrivateUser;
    }

    /**
     * Reverse of toMicroblogGpsInf using the same six field pairs, so converting a MicroblogGpsInf
     * to GpsInf and back returns the same six values. Null in gives null out.
     */
    public static GpsInf toGpsInf(MicroblogGpsInf microblogGpsInf) {
        if (microblogGpsInf == null) return null;
        GpsInf gpsInf = new GpsInf();
        gpsInf.latitude = microblogGpsInf.latitude;
        gpsInf.longitude = microblogGpsInf.longitude;
        gpsInf.altitude = microblogGpsInf.type;
        gpsInf.poiId = microblogGpsInf.timestamp;
        gpsInf.mchtName = microblogGpsInf.name;
        gpsInf.address = microblogGpsInf.address;
        return gpsInf;
    }

    public static MicroblogGpsInf toMicroblogGpsInf(GpsInf gpsInf) {
        if (gpsInf == null) return null;
        MicroblogGpsInf microblogGpsInf = new MicroblogGpsInf();
        microblogGpsInf.latitude = gpsInf.latitude;
        microblogGpsInf.longitude = gpsInf.longitude;
        microblogGpsInf.type = gpsInf.altitude;
        microblogGpsInf.timestamp = gpsInf.poiId;
        microblogGpsInf.name = gpsInf.mchtName;
        microblogGpsInf.address = gpsInf.address;
        return microblogGpsInf;
    }

    /**
     * Null in gives null out; each field is copied straight across with no conversion or range
     * check.
     */
    public static MicroblogPoiInfo toMicroblogPoiInfo(PoiInfo poiInfo) {
        if (poiInfo == null) return null;
        MicroblogPoiInfo microblogPoiInfo = new MicroblogPoiInfo();
        microblogPoiInfo.address = poiInfo.address;
        microblogPoiInfo.timestamp = poiInfo.poiId;
        microblogPoiInfo.name = poiInfo.name;
        microblogPoiInfo.type = poiInfo.type;
        microblogPoiInfo.typeName = poiInfo.typeName;
        microblogPoiInfo.districtCode = poiInfo.districtCode;
        microblogPoiInfo.latitude = poiInfo.lat;
        microblogPoiInfo.longitude = poiInfo.lon;
        microblogPoiInfo.distance = poiInfo.distance;
        microblogPoiInfo.hotValue = poiInfo.hotValue;
        return microblogPoiInfo;
    }

    /**
     * Returns null for a null list. Null elements are not dropped: each becomes a null entry, so
     * the output size equals the input size.
     */
    public static List toMicroblogPoiInfoList(List poiInfoList) {
        if (poiInfoList == null) return null;
        List microblogPoiInfoList = new ArrayList();
        for (Iterator iterator = poiInfoList.iterator(); iterator.hasNext(); ) {
            PoiInfo poiInfo = (PoiInfo) iterator.next();
            MicroblogPoiInfo microblogPoiInfo = toMicroblogPoiInfo(poiInfo);
            microblogPoiInfoList.add(microblogPoiInfo);
        }
        return microblogPoiInfoList;
    }

    /**
     * No null check; a null keptRecordInf throws NullPointerException.
     */
    public static MicroblogKeptRecordInf toMicroblogKeptRecordInf(KeptRecordInf keptRecordInf) {
        MicroblogKeptRecordInf microblogKeptRecordInf = new MicroblogKeptRecordInf();
        microblogKeptRecordInf.content = keptRecordInf.content;
        microblogKeptRecordInf.type = keptRecordInf.type;
        return microblogKeptRecordInf;
    }

    /**
     * Uses reflection to copy each field declared directly on source's class into the same-named
     * field declared on dest's class; inherited fields are not included. Fields that cannot be
     * copied, such as a missing name or mismatched type, are skipped silently. For example, source
     * fields a and b into a dest with b and c copy only b.
     */
    public static void copyFields(Object source, Object dest){
        Field fields[] = source.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Field destField = dest.getClass().getDeclaredField(field.getName());
                destField.setAccessible(true);
                Object data = field.get(source);
                destField.set(dest, data);
            } catch (Exception e) {
            }
        }
    }

    //从字节数组中反序列化
    public static Object deserialize(byte[] bytes){
        // Reads one Java-serialized object from the array. Any failure, including a null array or
        // an unknown class, is printed and yields null, so a null return cannot be told apart from
        // a serialized null.
        Object object = null;
        try{
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
            bais.close();
            ois.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return object;
    }

    //序列化转为字节数组
    public static byte[] serialize(Object obj){
        // Writes obj with Java serialization and returns the bytes. When writing fails it prints
        // the stack trace and returns null, for example on NotSerializableException for a class
        // that does not implement Serializable.
        byte [] buffer = null;
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            buffer = baos.toByteArray();
            baos.close();
            oos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return buffer;
    }
}
