#version 150

uniform sampler2D Sampler0;
uniform float Enabled;
uniform float Time;
uniform float Yaw;
uniform float Pitch;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    // When enabled, the end texture moves with time and with the viewer's yaw and pitch.
    vec2 shift = Enabled * vec2(Yaw + Time / 200.0, Pitch);
    fragColor = texture(Sampler0, texCoord0 + shift) * vertexColor;
}
