precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
uniform vec3 u_AmbientLightPosition;
varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main() {
    // half ambient light, half from the light's side (both faces lit)
    float diffuse = abs(dot(normalize(v_Normal), normalize(u_AmbientLightPosition - v_Position)));
    gl_FragColor = u_MeshColor * texture2D(u_Texture, v_TexCoordinate) * vec4(vec3(0.5 + 0.5 * diffuse), 1.0);
}
