precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
uniform sampler2D gaussTexture;
uniform float leftIndex;
uniform float rightIndex;
void main() {
    // Sharp input inside [leftIndex, rightIndex] across, the blurred copy outside it.
    if (texCoord.x >= leftIndex && texCoord.x <= rightIndex) {
        gl_FragColor = texture2D(fromTexture, texCoord);
    } else {
        gl_FragColor = texture2D(gaussTexture, texCoord);
    }
}
