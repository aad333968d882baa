precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
// x: wave phase, y: wave power, z: wave length
uniform vec3 u_Fon_Params;
// x: how far a ripple reaches, y: ripple length, z: ripple power
uniform vec3 u_Drop_Params;
// x, y: centre of a ripple, z: its phase
uniform vec3 u_Drop0;
uniform vec3 u_Drop1;
uniform vec3 u_Drop2;
varying vec3 v_Position;
varying vec2 v_TexCoordinate;

float ripple(vec3 drop) {
    float d = distance(v_Position.xy, drop.xy);
    return u_Drop_Params.z * sin(d / u_Drop_Params.y - drop.z) * max(0.0, 1.0 - d / u_Drop_Params.x);
}

void main() {
    float wave = u_Fon_Params.y * sin(u_Fon_Params.x + (v_Position.x + v_Position.y) / u_Fon_Params.z)
            + ripple(u_Drop0) + ripple(u_Drop1) + ripple(u_Drop2);
    gl_FragColor = u_MeshColor * texture2D(u_Texture, v_TexCoordinate + vec2(wave));
}
