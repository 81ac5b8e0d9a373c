precision mediump float;
varying vec2 texCoord;
uniform sampler2D fromTexture;
void main() {
    vec4 c = texture2D(fromTexture, texCoord);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    c.rgb = clamp(mix(vec3(l), c.rgb, 1.3), 0.0, 1.0);
    gl_FragColor = c;
}
