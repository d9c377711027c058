// Stand-in for the outside JCE library (com.qq.taf.jce): the wire type codes of this encoding.
package com.qq.taf.jce;

/**
 * A field is written as its tag (one byte), one of these type codes, then its value. Numbers are
 * big-endian; strings and byte arrays carry an int length; a list an int count of elements written
 * under tag 0; a struct its fields up to STRUCT_END.
 */
final class JceType {
    static final byte BYTE = 0;
    static final byte SHORT = 1;
    static final byte INT = 2;
    static final byte LONG = 3;
    static final byte BOOLEAN = 4;
    static final byte STRING = 5;
    static final byte BYTES = 6;
    static final byte LIST = 7;
    static final byte STRUCT_BEGIN = 8;
    static final byte STRUCT_END = 9;

    private JceType() {
    }
}
