package asd.kids_games.abstract_game;

public final class R {
    public static final class drawable {
        public static final int bronze = 2130837580;
        public static final int button_0_decor = 2130837581;
        public static final int button_0_fon = 2130837582;
        public static final int button_1_decor = 2130837583;
        public static final int button_1_fon = 2130837584;
        public static final int enot = 2130837634;
        public static final int frame1 = 2130837635;
        public static final int frame2 = 2130837636;
        public static final int gold = 2130837637;
        public static final int levels_separator = 2130837644;
        public static final int rates_fon = 2130837651;
        public static final int settings = 2130837656;
        public static final int silver = 2130837657;
        public static final int strings_fon = 2130837660;
        public static final int zamok = 2130837663;
    }

    public static final class raw {
        public static final int fragment_shader_textured = 2131034115;
        public static final int fragment_shader_textured_amblight = 2131034116;
        public static final int fragment_shader_textured_water_3drop = 2131034121;
        public static final int vertex_shader_textured = 2131034131;
        public static final int vertex_shader_textured_amblight = 2131034132;
        public static final int vertex_shader_textured_water = 2131034135;
    }

    public static final class string {
        public static final int Close = 2131165271;
        public static final int enterName = 2131165251;
        public static final int exit = 2131165263;
        public static final int feedback = 2131165270;
        public static final int feedback1 = 2131165268;
        public static final int feedback2 = 2131165269;
        public static final int gameRates = 2131165262;
        public static final int level = 2131165250;
        public static final int loadingText = 2131165272;
        public static final int loginError = 2131165252;
        public static final int loginTooShort = 2131165253;
        public static final int musicVolume = 2131165260;
        public static final int resume = 2131165254;
        public static final int score = 2131165249;
        public static final int startButton = 2131165248;
        public static final int tryNewGame = 2131165264;
        public static final int version = 2131165261;
        public static final int volume = 2131165259;
    }
}
