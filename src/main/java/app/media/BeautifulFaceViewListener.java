package app.media;

/**
 * Marks a factory that has its own specialized behaviour; FactoryHolder.isSpecialized reports
 * whether an instance carries it.
 */
public interface BeautifulFaceViewListener {
}
