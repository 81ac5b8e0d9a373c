precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
void main() {
    vec4 c = texture2D(fromTexture, texCoord);
    c.rgb = clamp(c.rgb * vec3(1.1, 1.05, 0.9), 0.0, 1.0);
    gl_FragColor = c;
}
