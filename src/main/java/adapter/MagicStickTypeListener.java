/*
 * Callback through which a tapped magic-stick row reports its bound effect type.
 */
package adapter;

import com.velronor.moudle.camera.bean.MagicStickInfo;

public interface MagicStickTypeListener {

    void onTypeSelected(MagicStickInfo.Type type);

}
