package pdf;

/**
 * Marks a screen that shows a PDF and hears when the document has loaded.
 */
public interface PdfLoadListener {
}
