// Stand-in for the SSO server's sign-in: accounts from a data file, a wrong password refused, and verify pictures for the accounts marked so.
package standin;

import Security.RequestHeader;
import Security.RequestVerifyPic;
import Security.RespondAuth;
import Security.RespondHeader;
import Security.RespondRefreshVPic;
import Security.RespondVerifyPic;

import com.qq.jce.wup.UniPacket;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * "login.auth" (RequestHeader, "pwd" = MD5 of the password): an unknown account gets 1001, a wrong
 * password 2005, an account with a verify code -10000 and a picture of the code, any other a
 * session id. "login.auth.__verify" checks the code, "login.auth.__refresh" shows the picture
 * again.
 */
class LoginService implements StandInServer.Handler {
    /** A line of the data file: uin password [name=account name] [verify=code]. */
    static class Account {
        String uin;
        String name;
        byte[] md5Password;
        String verifyCode;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** Verify sessions, by their sid. */
    private final Map<String, Account> verifying = new ConcurrentHashMap<String, Account>();
    /** Signed-in sessions, by their sid. */
    private final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
    private final SecureRandom random = new SecureRandom();

    /**
     * Accounts come only from the given data file and are held in memory, so sign-ins work only
     * for the accounts listed there, unlike a real sign-in service with its own account store.
     */
    LoginService(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2 || words[0].startsWith("#")) {
                continue;
            }
            Account account = new Account();
            account.uin = words[0];
            account.md5Password = md5(words[1]);
            for (int i = 2; i < words.length; i++) {
                if (words[i].startsWith("name=")) {
                    account.name = words[i].substring(5);
                    accounts.put(account.name, account);
                } else if (words[i].startsWith("verify=")) {
                    account.verifyCode = words[i].substring(7);
                }
            }
            accounts.put(account.uin, account);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        UniPacket in = request.packet();
        RequestHeader header = in.getByClass("RequestHeader", new RequestHeader());
        if (request.serviceCmd.endsWith(".__verify")) {
            RequestVerifyPic answer = in.getByClass("RequestVerifyPic", new RequestVerifyPic());
            Account account = verifying.get(answer.sid);
            if (account == null) {
                return new StandInServer.Reply(1001, "验证已失效", request.uin, null);
            }
            if (!account.verifyCode.equalsIgnoreCase(answer.verifyCode)) {
                RespondVerifyPic picture = new RespondVerifyPic();
                picture.sid = answer.sid;
                picture.pic = picture(account.verifyCode);
                return needVerify(request, header, 1, "RespondVerifyPic", picture);
            }
            verifying.remove(answer.sid);
            return signIn(request, header, account);
        }
        if (request.serviceCmd.endsWith(".__refresh")) {
            String sid = sidOf(request.uin);
            if (sid == null) {
                return new StandInServer.Reply(1001, "验证已失效", request.uin, null);
            }
            String code = verifying.get(sid).verifyCode;
            return needVerify(request, header, 2, "RespondRefreshVPic",
                    new RespondRefreshVPic(picture(code), "请输入图中的数字", sid));
        }
        Account account = accounts.get(header.uin);
        if (account == null) {
            return new StandInServer.Reply(1001, "帐号不存在", request.uin, null);
        }
        if (!Arrays.equals(account.md5Password, (byte[]) in.get("pwd"))) {
            return new StandInServer.Reply(2005, "密码错误", request.uin, null);
        }
        if (account.verifyCode == null) {
            return signIn(request, header, account);
        }
        RespondAuth auth = new RespondAuth();
        auth.sid = newSid();
        auth.pic = picture(account.verifyCode);
        auth.notestr = "请输入图中的数字";
        verifying.put(auth.sid, account);
        return needVerify(request, header, 0, "RespondAuth", auth);
    }

    /** The account of this uin or name, or null. */
    Account account(String uinOrName) {
        return accounts.get(uinOrName);
    }

    /** The account signed in with this sid, or null. */
    Account signedIn(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    private String sidOf(String uinOrName) {
        for (Map.Entry<String, Account> e : verifying.entrySet()) {
            if (uinOrName.equals(e.getValue().uin) || uinOrName.equals(e.getValue().name)) {
                return e.getKey();
            }
        }
        return null;
    }

    private StandInServer.Reply signIn(StandInServer.Request request, RequestHeader header, Account account) {
        RespondAuth auth = new RespondAuth();
        auth.sid = newSid();
        sessions.put(auth.sid, account);
        return StandInServer.Reply.ok(account.uin, reply(header, 0, "RespondAuth", auth));
    }

    private StandInServer.Reply needVerify(StandInServer.Request request, RequestHeader header, int type, String name,
            Object body) {
        return new StandInServer.Reply(-10000, "需要验证码", request.uin, reply(header, type, name, body));
    }

    private static byte[] reply(RequestHeader request, int type, String name, Object body) {
        RespondHeader header = new RespondHeader();
        header.type = type;
        header.wupRequestId = request.wupRequestId;
        header.seqNo = request.seqNo;
        UniPacket out = new UniPacket(true);
        out.setServantName("test");
        out.setFuncName("cmdstr");
        out.setRequestId(request.wupRequestId);
        out.put("RespondHeader", header);
        out.put(name, body);
        return out.encode();
    }

    private String newSid() {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bits a..g of each digit's seven segments. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** x, y, width, height of segments a..g in a 12x20 cell. */
    private static final int[][] RECTS = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 10, 2, 8}, {2, 18, 8, 2},
            {0, 10, 2, 8}, {0, 2, 2, 8}, {2, 9, 8, 2}};

    /** A PNG of the code's digits in seven segments, dark on white. */
    static byte[] picture(String code) throws IOException {
        // The verify picture is always a locally drawn image of the code's digits. Any character
        // other than 0 to 9 in a verify= entry falls outside SEGMENTS and throws instead of giving
        // a picture.
        BufferedImage image = new BufferedImage(8 + 16 * code.length(), 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) == 0) {
                    continue;
                }
                int[] r = RECTS[s];
                for (int x = 0; x < r[2]; x++) {
                    for (int y = 0; y < r[3]; y++) {
                        image.setRGB(6 + 16 * i + r[0] + x, 4 + r[1] + y, 0x1A237E);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
