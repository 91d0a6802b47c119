package app.serialize;

import w8.g_2;

import y8.f_2;

/**
 * Receives one callback per field, tagged with its descriptor and index, and then visitEnd once
 * for the descriptor.
 */
public interface FieldVisitor {
    void visitBoolean(f_2 descriptor, int index, boolean value);

    void visitByte(f_2 descriptor, int index, byte value);

    void visitChar(f_2 descriptor, int index, char value);

    void visitDouble(f_2 descriptor, int index, double value);

    void visitEnd(f_2 descriptor);

    void visitFloat(f_2 descriptor, int index, float value);

    void visitInt(f_2 descriptor, int index, int value);

    void visitLong(f_2 descriptor, int index, long value);

    void visitMessage(f_2 descriptor, int index, g_2 writer, Object value);

    void visitShort(f_2 descriptor, int index, short value);

    void visitString(f_2 descriptor, int index, String value);
}
