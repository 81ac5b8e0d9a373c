attribute vec4 Position;
attribute vec4 TextureCoords;
uniform mat4 aMvpMatrix;
uniform mat4 aStMatrix;
varying vec2 texCoord;
void main() {
    gl_Position = aMvpMatrix * Position;
    texCoord = (aStMatrix * TextureCoords).xy;
}
