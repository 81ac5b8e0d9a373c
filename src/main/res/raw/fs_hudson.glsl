precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
void main() {
    vec4 c = texture2D(fromTexture, texCoord);
    c.rgb = clamp(c.rgb * vec3(0.92, 1.0, 1.12) + 0.03, 0.0, 1.0);
    gl_FragColor = c;
}
