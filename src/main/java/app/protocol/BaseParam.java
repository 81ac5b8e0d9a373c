package app.protocol;

/**
 * The parameter part of a firmware-update command: each kind writes its own payload bytes.
 * opCode is the operation code the parameter goes with (0 where the command sets it).
 */
public abstract class BaseParam {

    public int opCode;

    public BaseParam(int opCode) {
        this.opCode = opCode;
    }

    /** The payload bytes of the parameter as they are sent to the device. */
    public abstract byte[] toBytes();

    @Override
    public String toString() {
        return "BaseParam{opCode=" + opCode + "}";
    }
}
