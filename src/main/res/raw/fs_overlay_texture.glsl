precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
uniform sampler2D overTexture;
void main() {
    vec4 base = texture2D(fromTexture, texCoord);
    vec4 over = texture2D(overTexture, texCoord);
    gl_FragColor = vec4(mix(base.rgb, over.rgb, over.a), 1.0);
}
