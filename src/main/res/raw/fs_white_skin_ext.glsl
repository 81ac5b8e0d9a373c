precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
void main() {
    vec4 c = texture2D(fromTexture, texCoord);
    c.rgb = mix(c.rgb, vec3(1.0), 0.12);
    gl_FragColor = c;
}
