package keyinfo;

/**
 * One stored key's descriptor, written as "type#key#version#index" by CommonUtils.formatKey and
 * read back by CommonUtils.parseKey.
 */
public final class PerKeyInfo {
    public int type;
    public String key;
    public int version;
    public int index;
}
