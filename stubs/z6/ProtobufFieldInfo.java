package z6;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Stand-in for the value object Firebase's protobuf encoder builds for a field description (the
 * Firebase encoders are not in the build): the field's tag and integer encoding.
 */
public final class ProtobufFieldInfo {
    public final int tag;
    public final Protobuf.IntEncoding intEncoding;

    public ProtobufFieldInfo(int tag, Protobuf.IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
