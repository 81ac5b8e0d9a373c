package scale;

import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import com.yarolegovich.discretescrollview.transform.Pivot;

/**
 * Item transformer of the discrete scroll lists: the centred item is drawn at full size and
 * opacity, and items shrink to minScale and fade to minAlpha as they move one place away.
 */
public final class ItemScaleTransformer implements DiscreteScrollItemTransformer {
    public Pivot pivotX = Pivot.X.CENTER.create();
    public Pivot pivotY = Pivot.Y.CENTER.create();
    /** Scale of an item one place from the centre. */
    public float minScale = 0.8f;
    /** Scale the centred item gains over minScale; negative means up to full size (1 - minScale). */
    public float maxMinDiff = -1f;
    /** Alpha of an item one place from the centre. */
    public float minAlpha = 1f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float diff = maxMinDiff < 0f ? 1f - minScale : maxMinDiff;
        float scale = minScale + diff * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(minAlpha + (1f - minAlpha) * closeness);
    }
}
