package app.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement method that also clicks the first {@link ClickableSpan} under the touch point.
 */
public final class ClickableLinkMovementMethod extends LinkMovementMethod {

  /**
   * Set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL.
   */
  public boolean pressed;

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
    final int action = event.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      pressed = true;
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      pressed = false;
    }

    // The base method handles the event first, and its result is what gets returned unless a link
    // is clicked below.
    final boolean result = super.onTouchEvent(textView, spannable, event);

    if (pressed && action == MotionEvent.ACTION_UP) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // get the touched char matching this text view
      x -= textView.getTotalPaddingLeft();
      y -= textView.getTotalPaddingTop();

      // Maps view coordinates to layout coordinates. A touch at x 50 with 10 px left padding and 5
      // px horizontal scroll gives layout x 45.
      x += textView.getScrollX();
      y += textView.getScrollY();

      Layout layout = textView.getLayout();
      int position = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

      // get the links and click the first one
      CharSequence content = textView.getText();
      if (content instanceof Spannable) {
        Spannable text = (Spannable) content;
        ClickableSpan[] links = text.getSpans(position, position, ClickableSpan.class);

        if (links == null || links.length == 0) {
          return result;
        }

        // A link is clicked only when the base method reported the event handled.
        if (!result) {
          return result;
        }

        // When several spans cover the offset, only the first is clicked.
        links[0].onClick(textView);

        return true;
      }
    }

    return result;
  }
}
