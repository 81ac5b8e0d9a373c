precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
uniform sampler2D bmpTexture;
void main() {
    gl_FragColor = texture2D(bmpTexture, texCoord);
}
