/*
 * Plain holder for a texture's target, id, width and height; the filters read only target and
 * textureId when binding.
 */
package gpu.filter;

import math.StringUtils;

public final class TextureFrame {
    public int textureId;
    public int height;
    public int target;
    public int width;

    @Override
    public final String toString() {
        return StringUtils.appendAndClose(new StringBuilder("TextureFrame{").append(this.target).append(", ").append(this.textureId)
                .append(", ").append(this.width).append(", "), this.height, '}');
    }
}
