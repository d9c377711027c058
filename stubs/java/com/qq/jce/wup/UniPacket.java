// Stand-in for the outside WUP library (com.qq.jce.wup): only the members this project calls.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.nio.ByteBuffer;

/**
 * A call: servant, function and request id, with its named values. Encoded as a 4-byte
 * big-endian length, which counts itself, followed by the tagged header and values.
 */
public class UniPacket extends UniAttribute {
    private String servantName = "";
    private String funcName = "";
    private int requestId;

    public UniPacket() {
    }

    /** The login SDK's packets; they are encoded as any other. */
    public UniPacket(boolean sdk) {
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public byte[] encode() {
        JceOutputStream out = newOutput();
        out.write(servantName, 0);
        out.write(funcName, 1);
        out.write(requestId, 2);
        writeValues(out, 3);
        byte[] body = out.toByteArray();
        return ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
    }

    @Override
    public void decode(byte[] data) {
        if (data == null || data.length < 4 || ByteBuffer.wrap(data).getInt() != data.length) {
            throw new IllegalArgumentException("not a whole packet");
        }
        byte[] body = new byte[data.length - 4];
        System.arraycopy(data, 4, body, 0, body.length);
        JceInputStream in = newInput(body);
        servantName = in.readString(0, true);
        funcName = in.readString(1, true);
        requestId = in.read(0, 2, true);
        readValues(in, 3);
    }
}
