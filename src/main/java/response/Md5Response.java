package response;

/**
 * The device's answer to the firmware MD5 command (command 212): the MD5 of the firmware it runs.
 */
public final class Md5Response {
    public String md5;

    @Override
    public String toString() {
        return "Md5Response{md5=" + md5 + "}";
    }
}
