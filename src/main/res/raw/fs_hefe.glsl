precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
void main() {
    vec4 c = texture2D(fromTexture, texCoord);
    c.rgb = clamp((c.rgb - 0.5) * 1.2 + 0.5, 0.0, 1.0) * vec3(1.05, 0.98, 0.88);
    gl_FragColor = c;
}
