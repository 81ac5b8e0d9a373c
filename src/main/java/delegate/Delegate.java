package delegate;

/**
 * What a host builds for an action mode callback (app.common2.CommonUtils.createDelegate); no
 * host builds one, and no member of it is called.
 */
public interface Delegate {
}
