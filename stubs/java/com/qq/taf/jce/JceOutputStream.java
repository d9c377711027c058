// Stand-in for the outside JCE library (com.qq.taf.jce): only the members this project calls.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

/**
 * Writes tagged fields in the encoding described in JceType.
 */
public class JceOutputStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private Charset charset = Charset.forName("UTF-8");

    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /**
     * The library packs the tag and type into one head byte for tags below 15, with the tag in the
     * high four bits, and adds a second byte only for larger tags; this stub always writes two
     * bytes, tag then type.
     */
    private void head(int tag, byte type) throws IOException {
        out.writeByte(tag);
        out.writeByte(type);
    }

    /**
     * The library writes byte, short, int and long values in the fewest bytes that hold them, and
     * zero as a head alone; these stub writers always use the full width of the Java type.
     */
    public void write(byte value, int tag) {
        try {
            head(tag, JceType.BYTE);
            out.writeByte(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(boolean value, int tag) {
        try {
            head(tag, JceType.BOOLEAN);
            out.writeBoolean(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(short value, int tag) {
        try {
            head(tag, JceType.SHORT);
            out.writeShort(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(int value, int tag) {
        try {
            head(tag, JceType.INT);
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(long value, int tag) {
        try {
            head(tag, JceType.LONG);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(String value, int tag) {
        try {
            byte[] data = (value == null ? "" : value).getBytes(charset);
            head(tag, JceType.STRING);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(byte[] value, int tag) {
        try {
            byte[] data = value == null ? new byte[0] : value;
            head(tag, JceType.BYTES);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(Collection value, int tag) {
        try {
            head(tag, JceType.LIST);
            out.writeInt(value == null ? 0 : value.size());
            if (value != null) {
                for (Object element : value) {
                    write(element, 0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(JceStruct value, int tag) {
        try {
            head(tag, JceType.STRUCT_BEGIN);
            if (value != null) {
                value.writeTo(this);
            }
            out.writeByte(0);
            out.writeByte(JceType.STRUCT_END);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes any value the typed writers take, chosen by its class. */
    public void write(Object value, int tag) {
        if (value instanceof Byte) {
            write(((Byte) value).byteValue(), tag);
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Short) {
            write(((Short) value).shortValue(), tag);
        } else if (value instanceof Integer) {
            write(((Integer) value).intValue(), tag);
        } else if (value instanceof Long) {
            write(((Long) value).longValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof Collection) {
            write((Collection) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else {
            throw new IllegalArgumentException("can't write " + (value == null ? "null" : value.getClass().getName()));
        }
    }
}
