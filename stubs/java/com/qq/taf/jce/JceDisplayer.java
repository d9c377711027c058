// Stand-in for the outside JCE library (com.qq.taf.jce): only the members this project calls.
package com.qq.taf.jce;

import java.util.Collection;

/**
 * Writes a struct's fields as indented "name: value" lines.
 */
public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void name(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(Object value, String fieldName) {
        name(fieldName);
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, level + 1);
            name(null);
            sb.append("}\n");
        } else if (value instanceof Collection) {
            sb.append(((Collection) value).size()).append(", [\n");
            for (Object element : (Collection) value) {
                new JceDisplayer(sb, level + 1).display(element, null);
            }
            name(null);
            sb.append("]\n");
        } else if (value instanceof byte[]) {
            sb.append(HexUtil.bytes2HexStr((byte[]) value)).append('\n');
        } else {
            sb.append(value).append('\n');
        }
        return this;
    }
}
