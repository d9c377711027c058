/*
 * Runs the shared request and reply cycle for microblog commands sent as WUP packets. execute
 * first asks getErrorMessage whether to stop. If not, buildRequestBytes puts a header from
 * fillPacketHeader and every non-internal extraData entry into a nested "cannon" block, and
 * sendWupData sends it as "MicroBlogSvc.cannon". When a reply arrives, buildResponse decodes it
 * and saves the returned area code in MicroblogService, so the next header sends it. It then
 * routes on the inner "ret" code to fillResult, to a verification bundle or to a business failure.
 * Subclasses supply getFuncName, getCommandName and fillResult, and may override the success,
 * verify and error-key hooks or getSyncResponse.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.ServiceCommand;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

import java.util.Iterator;

public abstract class BaseMicroblogRequest implements ServiceCommand {
    /**
     * Holds the concrete subclass's simple name, so log lines from shared code name the actual
     * request.
     */
    protected final String logTag = getClass().getSimpleName();

    @Override
    public FromServiceMsg getSyncResponse(ToServiceMsg request) {
        // The base never answers locally; subclasses that can build a reply without the server
        // override this.
        return null;
    }

    @Override
    public FromServiceMsg buildResponse(ToServiceMsg request, FromServiceMsg response, Bundle extraData) {
        QLog.i(getClass().getSimpleName() + " onReceiveServerData...");

        UniPacket packet = new UniPacket();
        // The reply is a new message named by getCommandName that copies only uin and resultCode
        // from the transport reply; when resultCode is not 1000, nothing more is filled in.
        FromServiceMsg toServiceMsg = new FromServiceMsg(response.uin, getCommandName());
        toServiceMsg.resultCode = response.resultCode;

        try {
            if (response.resultCode == 1000) {
                packet.setEncodeName("utf-8");
                packet.decode(response.getWupBuffer());
                // If iRet is missing, the unboxing below throws, and the catch turns that into
                // result 1005.
                Integer iRet = (Integer) packet.get("iRet");

                if (iRet.intValue() != 0) {
                    // An iRet of 2 becomes a business failure with a fixed message; any other
                    // nonzero value becomes result 1005.
                    switch (iRet) {
                        case 2:
                            toServiceMsg.setBusinessFail(2, "您还没有开通微博");
                            break;
                        default:
                            toServiceMsg.setMsgResult(1005);
                            break;
                    }
                } else {
                    // This global area code is read back by fillPacketHeader, so each successful
                    // outer reply changes the header of the next request.
                    MicroblogService.setAreaCode(((Short) packet.get("areacode")).shortValue());
                    UniAttribute rspAtt = new UniAttribute();
                    rspAtt.setEncodeName("utf-8");
                    // The business payload is a second attribute block nested under "cannon", the
                    // same shape buildRequestBytes writes.
                    rspAtt.decode((byte[]) (byte[]) packet.get("cannon"));
                    Integer ret = (Integer) rspAtt.get("ret");
                    Bundle bundle = toServiceMsg.extraData;

                    // Order matters: success is tested before verify, so if a subclass's
                    // isSuccessCode accepts a verify code, that code never reaches the
                    // verification branch. With the base hooks and ret 101, isSuccessCode is false
                    // and isVerifyCode is true, so the bundle gets needVerify, verifyKey and
                    // verifyUrl and the message is still marked success.
                    if (null == ret) {
                        toServiceMsg.setMsgResult(1005);
                    } else if (isSuccessCode(ret.intValue())) {
                        fillResult(request, toServiceMsg, rspAtt, extraData);
                        toServiceMsg.setMsgSuccess();
                    } else if (isVerifyCode(ret.intValue())) {
                        String verifyKey = (String) rspAtt.get("verifyKey");
                        String verifyUrl = (String) rspAtt.get("verifyUrl");
                        bundle.putBoolean("needVerify", true);
                        bundle.putString("verifyKey", verifyKey);
                        bundle.putString("verifyUrl", verifyUrl);
                        toServiceMsg.setMsgSuccess();
                    } else {
                        String error = (String) rspAtt.get(getErrorKey());
                        // The raw ret becomes the business failure code, with its text read from
                        // the key that getErrorKey names.
                        toServiceMsg.setBusinessFail(ret.intValue(), error);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            toServiceMsg.setMsgResult(1005);
        }
        return toServiceMsg;
    }

    public String getFuncName() {
        return null;
    }

    protected void fillPacketHeader(UniPacket packet, Bundle bundle) {
        // This removes "__QUA" from the caller's bundle; because buildRequestBytes calls this
        // before it walks the keys, the entry is already gone by then.
        String qua = bundle.getString("__QUA");
        bundle.remove("__QUA");

        if (TextUtils.isEmpty(qua)) {
            qua = "AMB_P1/100001&AMTT_3/000000&ADR&000000&GalaxyTab&V2";
        }

        QLog.i("QUA:" + qua);
        packet.put("Q-UA", qua);
        // A missing "__version" sends -1, and a missing "__net" sends Bundle.getByte's default of
        // 0.
        packet.put("version", bundle.getInt("__version", -1));
        byte[] licence = bundle.getByteArray("__licence");

        // Used only when the caller gave no "__licence" bytes.
        if (licence == null) {
            licence = "LICENCE_KEY_PLACEHOLDER".getBytes();
        }

        packet.put("licence", licence);
        packet.put("areacode", MicroblogService.getAreaCode());
        QLog.d("http", ">>>>>>>>>areacode:" + MicroblogService.getAreaCode());
        packet.put("netType", bundle.getByte("__net"));
        packet.setEncodeName("utf-8");
        packet.setServantName("MicroBlogServer");
        // The function name comes from the subclass hook; the base returns null.
        packet.setFuncName(getFuncName());
    }

    public abstract void fillResult(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, UniAttribute paramUniAttribute, Bundle paramBundle);

    protected boolean isSuccessCode(int ret) {
        return ret == 0;
    }

    @Override
    public void execute(SendHandler handler, ToServiceMsg request, RequestListener listener) {
        QLog.i(getClass().getSimpleName() + " onReceiveAppData...");
        // A non-null message stops the send and reports failure 404 with that text; the base
        // implementation always returns null.
        String errorMessage = getErrorMessage(request);

        if (errorMessage != null) {
            ServiceMsgNotifier.notifyFailure(request, 404, errorMessage);
        } else {
            sendWupData(handler, request, buildRequestBytes(request.extraData), listener);
        }
    }

    /**
     * Example: given extraData {"__QUA": q, "_x": 1, "content": "hi", "gpsinf": g}, the header
     * uses q, and the attribute receives "content" and the converted g, while "_x" is skipped.
     */
    protected byte[] buildRequestBytes(Bundle extraData) {
        UniPacket packet = new UniPacket();
        fillPacketHeader(packet, extraData);
        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName("utf-8");
        Iterator iter = extraData.keySet().iterator();

        // Keys starting with "_" are internal parameters and are not sent
        while (iter.hasNext()) {
            String key = (String) iter.next();

            // Null values are dropped as well as internal keys, so the server never receives an
            // empty entry.
            if ((extraData.get(key) == null) || (key.startsWith("_")))
                continue;

            // A "gpsinf" value must be a MicroblogGpsInf, or the cast throws; it is converted to
            // the wire type, while every other value is put as is.
            if (key.equals("gpsinf")) {
                attribute.put(key, MicroblogConverter.toGpsInf((MicroblogGpsInf) extraData.get(key)));
            } else {
                attribute.put(key, extraData.get(key));
            }
        }

        packet.put("cannon", attribute.encode());
        return packet.encode();
    }

    protected void sendWupData(SendHandler handler, ToServiceMsg request, byte[] data, BaseActionListener actionListener) {
        // Null or empty data is reported as failure 404 with a fixed text instead of being sent.
        if (data != null && data.length > 0) {
            ToServiceMsg toServiceMsg = new ToServiceMsg("MAIN_SERVICE", request.uin, "MicroBlogSvc.cannon");
            // The caller's listener travels with the outgoing message.
            toServiceMsg.actionListener = actionListener;
            toServiceMsg.putWupBuffer(data);

            try {
                handler.sendMsg(toServiceMsg);
            } catch (Exception ex) {
                QLog.e(this.logTag, "qqservice RemoteException", ex);
                // A send exception is logged and reported to the original request as result 1005.
                ServiceMsgNotifier.notifyResult(request, 1005);
            }
        } else {
            ServiceMsgNotifier.notifyFailure(request, 404, "wup包为空");
        }
    }

    public String getErrorMessage(ToServiceMsg message) {
        return null;
    }

    protected boolean isVerifyCode(int code) {
        // Only 101 counts as needing verification unless a subclass overrides this.
        return code == 101;
    }

    @Override
    public void onResponse(ToServiceMsg request, FromServiceMsg response, Bundle extraData) {
    }

    protected String getErrorKey() {
        // The response field that buildResponse reads for error text on a business failure.
        return "errorstring";
    }

    @Override
    public String getCommandName() {
        return null;
    }
}
