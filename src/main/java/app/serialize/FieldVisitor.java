/*
 * Declares callbacks for walking a serialized structure field by field: one per primitive type and
 * strings, each given the descriptor and element index, plus one for nested values and one ending
 * the structure.
 */
package app.serialize;

import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface FieldVisitor {
    void visitBoolean(SerialDescriptor descriptor, int index, boolean value);

    void visitByte(SerialDescriptor descriptor, int index, byte value);

    void visitChar(SerialDescriptor descriptor, int index, char value);

    void visitDouble(SerialDescriptor descriptor, int index, double value);

    void visitEnd(SerialDescriptor descriptor);

    void visitFloat(SerialDescriptor descriptor, int index, float value);

    void visitInt(SerialDescriptor descriptor, int index, int value);

    void visitLong(SerialDescriptor descriptor, int index, long value);

    /**
     * The value arrives only as Object, so the strategy to write it travels alongside.
     */
    void visitMessage(SerialDescriptor descriptor, int index, SerializationStrategy writer, Object value);

    void visitShort(SerialDescriptor descriptor, int index, short value);

    void visitString(SerialDescriptor descriptor, int index, String value);
}
