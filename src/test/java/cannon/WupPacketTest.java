/*
 * Round-trips server structs through the two-layer encoding: values go into a UniAttribute, its
 * encoded bytes become one field of a UniPacket, and the test decodes both layers and compares
 * what comes back, including a nested list and struct.
 */
package cannon;

import static org.junit.Assert.*;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

import org.junit.Test;

/** The structs travel as the requests carry them: in a UniAttribute inside a UniPacket, read back by name. */
public class WupPacketTest {

    @Test
    public void structsTravelInsidePacketAndAreReadBackByName() {
        Account account = new Account();
        account.id = "alice";
        account.nickName = "Alice";
        account.followerAmount = 42;
        account.birthYear = 1990;
        // 2^40 = 1099511627776 lies beyond the 32-bit range, so this checks that long fields
        // survive encoding whole.
        account.praiseNum = 1L << 40;
        account.historyHeadUrlList = new ArrayList();
        account.historyHeadUrlList.add("http://127.0.0.1/a.png");
        ArrayList fans = new ArrayList();
        for (String id : new String[] {"bob", "carol"}) {
            SimpleAccount fan = new SimpleAccount();
            fan.id = id;
            fan.nickName = id.toUpperCase();
            fan.isVIP = 1;
            fans.add(fan);
        }
        Msg msg = new Msg();
        msg.msgId = 7L;
        msg.author = "alice";
        msg.content = "hello #topic#";
        msg.imageUrls = new ArrayList();
        msg.imageUrls.add("http://127.0.0.1/p.jpg");
        msg.gpsInfo = new GpsInf();
        msg.gpsInfo.latitude = 39900000L;
        msg.gpsInfo.mchtName = "cafe";

        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName("utf-8");
        attribute.put("account", account);
        attribute.put("fans", fans);
        attribute.put("msg", msg);
        attribute.put("total", Integer.valueOf(2));
        UniPacket packet = new UniPacket();
        packet.setServantName("MicroBlogServer");
        packet.setFuncName("getAccount");
        packet.put("areacode", (short) 86);
        // The attribute travels as one byte array inside the packet, so a reader decodes the
        // packet first and then those bytes, as below.
        packet.put("cannon", attribute.encode());

        UniPacket received = new UniPacket();
        received.decode(packet.encode());
        assertEquals("getAccount", received.getFuncName());
        // The short comes back boxed as a Short, so the expected value is boxed the same way for
        // equals to match.
        assertEquals(Short.valueOf((short) 86), received.get("areacode"));
        UniAttribute values = new UniAttribute();
        values.decode((byte[]) received.get("cannon"));

        // Whole-struct equality relies on the struct's equals comparing its fields, including the
        // list and the long.
        assertEquals(account, values.get("account"));
        ArrayList fansBack = (ArrayList) values.get("fans");
        // Lists compare element by element, so the order and every field of each SimpleAccount
        // must survive.
        assertEquals(fans, fansBack);
        Msg msgBack = (Msg) values.get("msg");
        assertEquals("hello #topic#", msgBack.content);
        assertEquals(msg.imageUrls, msgBack.imageUrls);
        assertEquals("cafe", msgBack.gpsInfo.mchtName);
        assertEquals(39900000L, msgBack.gpsInfo.latitude);
        assertEquals(Integer.valueOf(2), values.get("total"));
        // A name that was never put returns the given default instead of failing.
        assertEquals("none", values.get("missing", "none"));
    }
}
