// Stand-in for the outside WUP library (com.qq.jce.wup): only the members this project calls.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values. Each value is kept encoded together with the name of its type ("int", "string",
 * "list<cannon.Msg>", a struct's class name, ...), so get(name) rebuilds it with no type hint.
 */
public class UniAttribute {
    protected final Map<String, String> types = new LinkedHashMap<String, String>();
    protected final Map<String, byte[]> values = new LinkedHashMap<String, byte[]>();
    protected String encodeName = "UTF-8";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public <T> void put(String name, T value) {
        if (name == null || value == null) {
            throw new IllegalArgumentException("put " + name + ": name and value must be set");
        }
        JceOutputStream out = newOutput();
        out.write(value, 0);
        types.put(name, typeName(value));
        values.put(name, out.toByteArray());
    }

    /** The value put under this name, or null. */
    public Object get(String name) {
        byte[] data = values.get(name);
        if (data == null) {
            return null;
        }
        return newInput(data).read(prototype(types.get(name)), 0, true);
    }

    /** The value put under this name, or the given default when there is none. */
    public <T> Object get(String name, T defaultValue) {
        return values.containsKey(name) ? get(name) : defaultValue;
    }

    /** The value put under this name, read as the prototype's type. */
    public <T> T getByClass(String name, T proto) {
        byte[] data = values.get(name);
        if (data == null) {
            return null;
        }
        return (T) newInput(data).read(proto, 0, true);
    }

    public byte[] encode() {
        JceOutputStream out = newOutput();
        writeValues(out, 0);
        return out.toByteArray();
    }

    public void decode(byte[] data) {
        readValues(newInput(data), 0);
    }

    /**
     * Names, type names and encoded values are written here as three parallel lists at consecutive
     * tags; the WUP library instead writes them as one map keyed by name at a single tag, so this
     * layout does not match its bytes.
     */
    protected void writeValues(JceOutputStream out, int tag) {
        out.write(new ArrayList<String>(values.keySet()), tag);
        out.write(new ArrayList<String>(types.values()), tag + 1);
        out.write(new ArrayList<byte[]>(values.values()), tag + 2);
    }

    protected void readValues(JceInputStream in, int tag) {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("");
        ArrayList<byte[]> blobs = new ArrayList<byte[]>();
        blobs.add(new byte[0]);
        ArrayList names = (ArrayList) in.read(strings, tag, true);
        ArrayList typeNames = (ArrayList) in.read(strings, tag + 1, true);
        ArrayList data = (ArrayList) in.read(blobs, tag + 2, true);
        types.clear();
        values.clear();
        for (int i = 0; i < names.size(); i++) {
            types.put((String) names.get(i), (String) typeNames.get(i));
            values.put((String) names.get(i), (byte[]) data.get(i));
        }
    }

    protected JceOutputStream newOutput() {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        return out;
    }

    protected JceInputStream newInput(byte[] data) {
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding(encodeName);
        return in;
    }

    private static String typeName(Object value) {
        if (value instanceof Byte) {
            return "byte";
        } else if (value instanceof Boolean) {
            return "bool";
        } else if (value instanceof Short) {
            return "short";
        } else if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof String) {
            return "string";
        } else if (value instanceof byte[]) {
            return "bytes";
        } else if (value instanceof Collection) {
            Collection list = (Collection) value;
            return list.isEmpty() ? "list" : "list<" + typeName(list.iterator().next()) + ">";
        } else if (value instanceof JceStruct) {
            return value.getClass().getName();
        }
        throw new IllegalArgumentException("can't put " + value.getClass().getName());
    }

    private static Object prototype(String typeName) {
        if (typeName.equals("byte")) {
            return Byte.valueOf((byte) 0);
        } else if (typeName.equals("bool")) {
            return Boolean.FALSE;
        } else if (typeName.equals("short")) {
            return Short.valueOf((short) 0);
        } else if (typeName.equals("int")) {
            return Integer.valueOf(0);
        } else if (typeName.equals("long")) {
            return Long.valueOf(0L);
        } else if (typeName.equals("string")) {
            return "";
        } else if (typeName.equals("bytes")) {
            return new byte[0];
        } else if (typeName.startsWith("list")) {
            ArrayList list = new ArrayList();
            if (typeName.startsWith("list<")) {
                list.add(prototype(typeName.substring(5, typeName.length() - 1)));
            }
            return list;
        }
        try {
            return Class.forName(typeName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("unknown type " + typeName, e);
        }
    }
}
