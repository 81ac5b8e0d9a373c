precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
void main() {
    vec4 c = texture2D(fromTexture, texCoord);
    c.rgb = clamp((c.rgb - 0.5) * 1.35 + 0.5, 0.0, 1.0);
    gl_FragColor = c;
}
