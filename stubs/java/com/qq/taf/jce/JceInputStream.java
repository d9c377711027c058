// Stand-in for the outside JCE library (com.qq.taf.jce): only the members this project calls.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads the tagged fields JceOutputStream writes. Fields come in ascending tag order: a read skips
 * the fields before its tag; a tag that isn't there gives the value passed in, or fails when the
 * field is required.
 */
public class JceInputStream {
    private final ByteBuffer in;
    private Charset charset = Charset.forName("UTF-8");

    public JceInputStream(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    /** Moves to the field with this tag and returns its type, or -1 when it is absent. */
    private int seek(int tag, boolean required) {
        while (in.remaining() >= 2) {
            int at = in.position();
            // Each field head here is a whole tag byte followed by a type byte, unlike the JCE
            // library, which packs tag and type into one byte and adds a second byte only for tags
            // of 15 and up.
            int fieldTag = in.get() & 0xff;
            byte type = in.get();
            if (type == JceType.STRUCT_END || fieldTag > tag) {
                in.position(at);
                break;
            }
            if (fieldTag == tag) {
                return type;
            }
            skip(type);
        }
        if (required) {
            // A missing required field throws IllegalStateException in this stub, where the JCE
            // library throws its own JceDecodeException.
            throw new IllegalStateException("required field " + tag + " is missing");
        }
        return -1;
    }

    private void skip(byte type) {
        switch (type) {
            case JceType.BYTE:
            case JceType.BOOLEAN:
                in.get();
                break;
            case JceType.SHORT:
                in.getShort();
                break;
            case JceType.INT:
                in.getInt();
                break;
            case JceType.LONG:
                in.getLong();
                break;
            case JceType.STRING:
            case JceType.BYTES:
                in.position(in.position() + in.getInt());
                break;
            case JceType.LIST:
                for (int n = in.getInt(); n > 0; n--) {
                    in.get();
                    skip(in.get());
                }
                break;
            case JceType.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            default:
                throw new IllegalStateException("bad field type " + type);
        }
    }

    private void skipToStructEnd() {
        while (true) {
            in.get();
            byte type = in.get();
            if (type == JceType.STRUCT_END) {
                return;
            }
            skip(type);
        }
    }

    private long number(int type) {
        switch (type) {
            case JceType.BYTE:
                return in.get();
            case JceType.BOOLEAN:
                return in.get() != 0 ? 1 : 0;
            case JceType.SHORT:
                return in.getShort();
            case JceType.INT:
                return in.getInt();
            case JceType.LONG:
                return in.getLong();
            default:
                throw new IllegalStateException("field type " + type + " is not a number");
        }
    }

    public byte read(byte value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : (byte) number(type);
    }

    public boolean read(boolean value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : number(type) != 0;
    }

    public short read(short value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : (short) number(type);
    }

    public int read(int value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : (int) number(type);
    }

    public long read(long value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : number(type);
    }

    private byte[] bytes(int type) {
        if (type != JceType.STRING && type != JceType.BYTES) {
            throw new IllegalStateException("field type " + type + " holds no bytes");
        }
        // Strings and byte arrays always carry a 4-byte length here, unlike the JCE library, which
        // gives short strings a 1-byte length and writes byte arrays as a simple list.
        byte[] data = new byte[in.getInt()];
        in.get(data);
        return data;
    }

    public String readString(int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : new String(bytes(type), charset);
    }

    public String read(String value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : new String(bytes(type), charset);
    }

    public byte[] read(byte[] value, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? value : bytes(type);
    }

    public JceStruct read(JceStruct proto, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return null;
        }
        if (type != JceType.STRUCT_BEGIN) {
            throw new IllegalStateException("field " + tag + " is not a struct");
        }
        JceStruct struct;
        try {
            struct = proto.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + proto.getClass().getName(), e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    /** Reads a list; the prototype's first element gives the element type. */
    public Object read(ArrayList proto, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return null;
        }
        if (type != JceType.LIST) {
            throw new IllegalStateException("field " + tag + " is not a list");
        }
        int count = in.getInt();
        ArrayList list = new ArrayList(count);
        Object element = proto == null || proto.isEmpty() ? null : proto.get(0);
        for (int i = 0; i < count; i++) {
            if (element == null) {
                throw new IllegalStateException("list " + tag + " has no element prototype");
            }
            list.add(read(element, 0, true));
        }
        return list;
    }

    /** Reads a value of the prototype's type. */
    public Object read(Object proto, int tag, boolean required) {
        if (proto instanceof Byte) {
            return read(((Byte) proto).byteValue(), tag, required);
        } else if (proto instanceof Boolean) {
            return read(((Boolean) proto).booleanValue(), tag, required);
        } else if (proto instanceof Short) {
            return read(((Short) proto).shortValue(), tag, required);
        } else if (proto instanceof Integer) {
            return read(((Integer) proto).intValue(), tag, required);
        } else if (proto instanceof Long) {
            return read(((Long) proto).longValue(), tag, required);
        } else if (proto instanceof String) {
            return read((String) proto, tag, required);
        } else if (proto instanceof byte[]) {
            return read((byte[]) proto, tag, required);
        } else if (proto instanceof ArrayList) {
            return read((ArrayList) proto, tag, required);
        } else if (proto instanceof JceStruct) {
            return read((JceStruct) proto, tag, required);
        }
        throw new IllegalArgumentException("can't read " + (proto == null ? "null" : proto.getClass().getName()));
    }
}
