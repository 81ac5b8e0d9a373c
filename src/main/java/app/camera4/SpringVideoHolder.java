package app.camera4;

/**
 * 
 * Spring festival animation Resources Manager
 *
 */
public abstract class SpringVideoHolder {

  /**
   * Shared instance; its context has to be set before setAssetSource is called.
   */
  public static final SpringVideoPlayer player = new SpringVideoPlayer();
}
