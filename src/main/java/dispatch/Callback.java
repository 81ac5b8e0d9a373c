/*
 * Single-method callback that receives a MenuBuilder through onResult.
 */
package dispatch;

import androidx.appcompat.view.menu.MenuBuilder;

public interface Callback {
    void onResult(MenuBuilder menuBuilder);
}
