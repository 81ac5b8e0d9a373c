package pdf;

/**
 * Marks a screen that shows a PDF and hears when a page fails to render.
 */
public interface PdfErrorListener {
}
