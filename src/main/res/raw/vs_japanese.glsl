attribute vec4 Position;
attribute vec2 TextureCoords;
uniform mat4 aMvpMatrix;
varying vec2 texCoord;
void main() {
    gl_Position = aMvpMatrix * Position;
    texCoord = TextureCoords;
}
