package pdf;

/**
 * Marks a screen that shows a PDF and hears when the shown page changes.
 */
public interface PdfPageListener {
}
