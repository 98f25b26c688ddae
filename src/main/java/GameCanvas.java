/*
 * Runs a MIDP game's screen in two phases: a launch phase that shows a splash image, then a state
 * machine for splash screens, menus, loading, play, dialogs and curtain transitions. For launch,
 * the GameCanvas(MIDlet) constructor decrypts the embedded imageData (RC4 keyed by a SHA-1 digest)
 * into 20 check strings and a splash image. run then repaints a fixed number of frames before
 * raising launchPhase and calling the MIDlet's onStart and onResume. After launch, paint
 * dispatches on the static currentState: each draw routine may change state and queues sprites,
 * which flushSprites sorts by layer and draws. keyPressed moves between states through setState,
 * which zeroes the static tick that paint uses as a frame count and keyPressed uses as a cursor or
 * page index.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Copied into game.stage when the main menu's first entry is chosen; nothing in this class
     * writes it, and the main-menu paint holds game.stage at 0 until that copy is made.
     */
    public static byte savedStage;
    /**
     * Layout size that every post-launch drawing routine positions against; only the launch branch
     * of paint uses the real getWidth and getHeight.
     */
    public static final int SCREEN_WIDTH = 240, SCREEN_HEIGHT = 320;
    /**
     * Fonts are created once at class load; paint selects largeFont at the start of each normal
     * frame, and the dialog, help and credits screens switch to smallFont for their own text.
     */
    protected static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected static final Font mediumFont = Font
            .getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    protected static final Font largeFont = Font
            .getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * Raw key codes that keyPressed compares directly, with no call to getGameAction, so a handset
     * reporting other codes for the arrows, fire or soft keys needs these values changed.
     */
    public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_SOFT_LEFT = -6, KEY_SOFT_RIGHT = -7, KEY_FIRE = -5;
    public static final int KEY_BACK = -11;
    /**
     * Digit keys use their character codes, as MIDP reports for the standard keypad; drawSplash
     * feeds KEY_0 into keyPressed to advance the splash screens on its own.
     */
    public static final byte KEY_0 = '0', KEY_1 = '1', KEY_2 = '2', KEY_3 = '3', KEY_4 = '4', KEY_5 = '5', KEY_6 = '6', KEY_7 = '7', KEY_8 = '8', KEY_9 = '9', KEY_POUND = '#';
    public static final int KEY_STAR = '*';
    /** 开场图片 */
    protected static final byte STATE_SPLASH_LOGO = -3;
    /** 标题图片 */
    protected static final byte STATE_SPLASH_TITLE = -2;
    /**
     * Handled by paint and keyPressed like the other splash states; any key moves it on to
     * STATE_INTRO.
     */
    protected static final byte STATE_SPLASH_END = -1;

    protected static final byte STATE_NONE = 0;
    /** 加载中页面 */
    protected static final byte STATE_LOADING = 1;

    /** 主菜单 */
    protected static final byte STATE_MENU = 2;
    /** 游戏中菜单 */
    protected static final byte STATE_MENU_SELECTED = 3;
    /** 声音设置 */
    protected static final byte STATE_SOUND_SETTINGS = 4;
    /** 游戏帮助 */
    protected static final byte STATE_HELP = 5;
    /** 关于 */
    protected static final byte STATE_CREDITS = 6;

    /** 游戏进行中 */
    protected static final byte STATE_PLAY = 7;
    /** 继续游戏/回主菜单/退出游戏 */
    protected static final byte STATE_PAUSE_MENU = 8;
    /** 游戏暂停 */
    protected static final byte STATE_PAUSED = 9;
    /** 对话框 */
    protected static final byte STATE_DIALOG = 10;
    protected static final byte STATE_11 = 11;

    protected static final byte STATE_INTRO = 12;
    protected static final byte STATE_13 = 13;
    /** 幕布打开 */
    protected static final byte STATE_TRANSITION_OUT = 14;
    /** 幕布关闭 */
    protected static final byte STATE_TRANSITION_IN = 15;

    /** 关卡开场 */
    protected static final byte STATE_STAGE_START = 16;
    protected static final byte STATE_17 = 17;
    /** 通关 */
    protected static final byte STATE_WIN = 18;
    /** 致谢后退出 */
    protected static final byte STATE_GAME_OVER = 19;
    /**
     * Starts at the logo splash. previousState holds the state that the last setState replaced,
     * and the Back handling in sound settings, help and credits returns to it.
     */
    static byte currentState = STATE_SPLASH_LOGO;
    static byte previousState = STATE_SPLASH_TITLE;
    /**
     * Per-state counter that setState zeroes. Animated states use it as a frame count, while the
     * pause menu, sound settings and help screens use it as cursor row or page index, and their
     * paint code only reads it.
     */
    static int tick = 0;
    /**
     * Entry index shared by the main menu and the in-game menu, kept in 0..4 by the wrap-around in
     * keyPressed and reset to 0 after each selection.
     */
    static int menuCursor = 0;
    /**
     * True from each main-menu frame until loading finishes; choosing sound on in the sound
     * settings starts the menu music only while it holds.
     */
    static boolean canStart = true;

    /**
     * Counts paints spent in STATE_PLAY and STATE_DIALOG; this class never resets it.
     */
    public static int frames = 0;
    /**
     * selectPending is raised by fire or the left soft key in a menu and consumed by the next
     * drawMenu call, which acts on menuCursor and lowers it again.
     */
    public static boolean ready = false, selectPending = false;

    /**
     * Created by the no-argument constructor; paint, keyPressed and the draw routines call into it
     * for loading, updating, drawing and the player.
     */
    World game;
    Music sound;
    /**
     * Value that the first byte of the encrypted data must equal, or decrypt rejects the input.
     */
    private byte magic = 2;
    /**
     * Set to the canvas built with the no-argument constructor, before its World is created.
     */
    static GameCanvas instance;

    /**
     * Index of the first of the two seven-character dialog lines on screen; drawDialog resets it
     * while the panel opens and keyPressed advances it.
     */
    byte textPage;
    /**
     * Chooses the text in drawDialog and decides which dialogs return to play when they close and
     * which close on fire in choice mode.
     */
    byte dialogId;
    String[] dialogText;
    /**
     * True while the panel shrinks after the last page; drawDialog clears it when the four closing
     * frames are done.
     */
    boolean dialogClosing;
    /**
     * Starts true; drawDialog sets it false for dialog ids 0 to 4, which show paged text instead
     * of a yes/no line.
     */
    boolean isChoice;
    /**
     * Toggled between 0 and 1 by left and right in a choice dialog and reset to 0 while the panel
     * opens.
     */
    byte choiceIndex;
    /**
     * Lines drawn by drawCredits, 20 pixels apart, scrolling upward from the bottom edge.
     */
    private final static String[] credits = { "关于:", "游戏名称:", "剿匪英雄传", "发行商:", "示例发行", "客服电话:", "000-00000000",
            "客服邮箱:", "service.demo", "@mail.example", };
    /** 帮助翻页 */
    private int helpPages;
    /** 声音关 */
    boolean muted;
    /**
     * One-key latch: keyPressed ignores every key while it is set, and only keyReleased and
     * drawSplash's automatic advance clear it.
     */
    static boolean keyBusy = false;
    /**
     * Set by showNotify when the canvas returns from a pause; the next STATE_PLAY paint draws one
     * frame and then switches straight to STATE_PAUSED, and the STATE_PAUSED paint clears it.
     */
    boolean resumePending;
    /**
     * Number of names entries the launch paint has passed through decodeString; it stops at 20.
     */
    private int stringIndex = 0;
    /**
     * Per-frame budget in milliseconds for the launch loop; run sleeps out whatever a frame leaves
     * unused.
     */
    private int frameMs;
    /**
     * Launch length in counted milliseconds; with frameMs at 64 it is reached after 32 shown
     * frames.
     */
    private long totalMs;
    /**
     * Sum of frameMs over the shown launch frames; static, zeroed by the GameCanvas(MIDlet)
     * constructor, and subtracted from the hashes in the checkHash methods.
     */
    private static long elapsed;
    /**
     * The MIDlet passed to the launch constructor; loadImage destroys it on failure,
     * currentDisplayable reads its display, and runStartup casts it to GameMIDlet.
     */
    private static MIDlet midlet;
    /**
     * Image decoded from the decrypted data, drawn centred on the real screen while launchPhase is
     * 0.
     */
    private Image splashImage;
    /**
     * 0 while the launch frames run, 1 once run finishes them, 2 after the first hideNotify that
     * follows; paint, currentTimeIfStarted, openResource and currentDisplayable all branch on it.
     */
    private static int launchPhase = 0;
    // RC4
    private final byte[] rc4State = new byte[256];
    /**
     * rc4State is the RC4 permutation; rc4I and rc4J are the stream positions kept between
     * rc4Crypt calls so that successive calls continue one keystream.
     */
    private int rc4I, rc4J;

    // SHA-1
    private int h0,
            h1,
            h2,
            h3,
            h4;
    /**
     * Number of message bits in the blocks already compressed; sha1Block adds 512 per block and
     * sha1Finish adds the buffered tail before padding.
     */
    private long bitCount;
    /**
     * Bytes waiting in buffer for a full 64-byte block, always 0 to 63 between sha1Update calls.
     */
    private int bufferLen;
    /**
     * 64-byte block buffer, allocated by sha1Init and set to null by sha1Finish, which marks the
     * digest as finished.
     */
    private byte[] buffer;
    /**
     * 80-word message schedule reused by every sha1Block call; allocated and dropped together with
     * buffer.
     */
    private int[] words;

    // 完整性校验值
    private static int checkValue0 = 299178279;
    private static long checkValue1 = -150754113;
    private static int checkValue2 = 2094005527;
    private static long checkValue3 = -956485776;
    private static int checkValue4 = -1477866064;
    private static long checkValue5 = -1480140048;
    private static int checkValue6 = 466154551;
    private static long checkValue7 = -108681091;
    private static int checkValue8 = -1256792633;
    private static long checkValue9 = -1620181059;
    private static int checkValue10 = -1938690742;
    private static long checkValue11 = 183730398;
    /**
     * checkHash0 compares this value; checkHash1 and checkHash2 compare checkValue19 and
     * checkValue18.
     */
    private static int checkValue12 = -1620181059;
    private static long checkValue13 = 2041162680;
    private static int checkValue14 = -1634563036;
    private static long checkValue15 = -500986963;
    private static int checkValue16 = -1938690742;
    private static long checkValue17 = 285017570;
    private static int checkValue18 = 2041371898;
    private static long checkValue19 = 19551;

    /**
     * Twenty strings that loadImage fills, each the decimal text of one 4-byte big-endian integer
     * from the decrypted data; the launch paint then runs each once through decodeString.
     */
    private static String[] names = new String[20];

    /**
     * Holds the encrypted bytes from the static block below; loadImage replaces it with the
     * decrypted result and sets it to null once the image is made.
     */
    private static byte[] imageData = new byte[1083];

    /**
     * Fills imageData one element at a time at class load; these bytes are the input to decrypt,
     * whose digest comparison rejects them if any byte differs from what was encrypted.
     */
    static
    {
        imageData[0] = (byte)2;
        imageData[1] = (byte)-38;
        imageData[2] = (byte)-24;
        imageData[3] = (byte)70;
        imageData[4] = (byte)-83;
        imageData[5] = (byte)-57;
        imageData[6] = (byte)-15;
        imageData[7] = (byte)-88;
        imageData[8] = (byte)13;
        imageData[9] = (byte)-53;
        imageData[10] = (byte)114;
        imageData[11] = (byte)85;
        imageData[12] = (byte)81;
        imageData[13] = (byte)-41;
        imageData[14] = (byte)-66;
        imageData[15] = (byte)-116;
        imageData[16] = (byte)94;
        imageData[17] = (byte)123;
        imageData[18] = (byte)122;
        imageData[19] = (byte)-16;
        imageData[20] = (byte)-41;
        imageData[21] = (byte)4;
        imageData[22] = (byte)-93;
        imageData[23] = (byte)55;
        imageData[24] = (byte)-83;
        imageData[25] = (byte)-16;
        imageData[26] = (byte)35;
        imageData[27] = (byte)-94;
        imageData[28] = (byte)-100;
        imageData[29] = (byte)-38;
        imageData[30] = (byte)-126;
        imageData[31] = (byte)52;
        imageData[32] = (byte)116;
        imageData[33] = (byte)6;
        imageData[34] = (byte)-62;
        imageData[35] = (byte)-64;
        imageData[36] = (byte)-82;
        imageData[37] = (byte)-40;
        imageData[38] = (byte)-5;
        imageData[39] = (byte)116;
        imageData[40] = (byte)60;
        imageData[41] = (byte)-110;
        imageData[42] = (byte)98;
        imageData[43] = (byte)-69;
        imageData[44] = (byte)103;
        imageData[45] = (byte)-65;
        imageData[46] = (byte)27;
        imageData[47] = (byte)-40;
        imageData[48] = (byte)50;
        imageData[49] = (byte)-79;
        imageData[50] = (byte)-16;
        imageData[51] = (byte)-56;
        imageData[52] = (byte)4;
        imageData[53] = (byte)-86;
        imageData[54] = (byte)119;
        imageData[55] = (byte)-18;
        imageData[56] = (byte)-39;
        imageData[57] = (byte)96;
        imageData[58] = (byte)66;
        imageData[59] = (byte)0;
        imageData[60] = (byte)-85;
        imageData[61] = (byte)-53;
        imageData[62] = (byte)-82;
        imageData[63] = (byte)26;
        imageData[64] = (byte)114;
        imageData[65] = (byte)106;
        imageData[66] = (byte)-111;
        imageData[67] = (byte)45;
        imageData[68] = (byte)-50;
        imageData[69] = (byte)-23;
        imageData[70] = (byte)97;
        imageData[71] = (byte)-9;
        imageData[72] = (byte)41;
        imageData[73] = (byte)15;
        imageData[74] = (byte)76;
        imageData[75] = (byte)-58;
        imageData[76] = (byte)-117;
        imageData[77] = (byte)-116;
        imageData[78] = (byte)-94;
        imageData[79] = (byte)55;
        imageData[80] = (byte)5;
        imageData[81] = (byte)10;
        imageData[82] = (byte)71;
        imageData[83] = (byte)-53;
        imageData[84] = (byte)123;
        imageData[85] = (byte)-31;
        imageData[86] = (byte)4;
        imageData[87] = (byte)-112;
        imageData[88] = (byte)44;
        imageData[89] = (byte)-49;
        imageData[90] = (byte)-92;
        imageData[91] = (byte)-99;
        imageData[92] = (byte)-25;
        imageData[93] = (byte)107;
        imageData[94] = (byte)-32;
        imageData[95] = (byte)-52;
        imageData[96] = (byte)49;
        imageData[97] = (byte)-85;
        imageData[98] = (byte)-21;
        imageData[99] = (byte)-110;
        imageData[100] = (byte)72;
        imageData[101] = (byte)27;
        imageData[102] = (byte)-128;
        imageData[103] = (byte)-126;
        imageData[104] = (byte)-56;
        imageData[105] = (byte)-45;
        imageData[106] = (byte)-29;
        imageData[107] = (byte)-13;
        imageData[108] = (byte)-19;
        imageData[109] = (byte)109;
        imageData[110] = (byte)90;
        imageData[111] = (byte)-53;
        imageData[112] = (byte)-109;
        imageData[113] = (byte)-23;
        imageData[114] = (byte)-112;
        imageData[115] = (byte)28;
        imageData[116] = (byte)33;
        imageData[117] = (byte)23;
        imageData[118] = (byte)93;
        imageData[119] = (byte)51;
        imageData[120] = (byte)-36;
        imageData[121] = (byte)29;
        imageData[122] = (byte)-38;
        imageData[123] = (byte)-7;
        imageData[124] = (byte)106;
        imageData[125] = (byte)30;
        imageData[126] = (byte)-67;
        imageData[127] = (byte)-15;
        imageData[128] = (byte)-105;
        imageData[129] = (byte)69;
        imageData[130] = (byte)-105;
        imageData[131] = (byte)-119;
        imageData[132] = (byte)-35;
        imageData[133] = (byte)-128;
        imageData[134] = (byte)-113;
        imageData[135] = (byte)44;
        imageData[136] = (byte)-107;
        imageData[137] = (byte)50;
        imageData[138] = (byte)17;
        imageData[139] = (byte)-96;
        imageData[140] = (byte)-63;
        imageData[141] = (byte)-21;
        imageData[142] = (byte)-15;
        imageData[143] = (byte)41;
        imageData[144] = (byte)-105;
        imageData[145] = (byte)79;
        imageData[146] = (byte)100;
        imageData[147] = (byte)75;
        imageData[148] = (byte)-69;
        imageData[149] = (byte)91;
        imageData[150] = (byte)115;
        imageData[151] = (byte)94;
        imageData[152] = (byte)124;
        imageData[153] = (byte)96;
        imageData[154] = (byte)127;
        imageData[155] = (byte)-103;
        imageData[156] = (byte)106;
        imageData[157] = (byte)82;
        imageData[158] = (byte)-114;
        imageData[159] = (byte)46;
        imageData[160] = (byte)-116;
        imageData[161] = (byte)-126;
        imageData[162] = (byte)-67;
        imageData[163] = (byte)103;
        imageData[164] = (byte)1;
        imageData[165] = (byte)-74;
        imageData[166] = (byte)-34;
        imageData[167] = (byte)75;
        imageData[168] = (byte)13;
        imageData[169] = (byte)63;
        imageData[170] = (byte)-103;
        imageData[171] = (byte)125;
        imageData[172] = (byte)58;
        imageData[173] = (byte)0;
        imageData[174] = (byte)100;
        imageData[175] = (byte)73;
        imageData[176] = (byte)-46;
        imageData[177] = (byte)-58;
        imageData[178] = (byte)36;
        imageData[179] = (byte)22;
        imageData[180] = (byte)-41;
        imageData[181] = (byte)6;
        imageData[182] = (byte)100;
        imageData[183] = (byte)-49;
        imageData[184] = (byte)110;
        imageData[185] = (byte)-80;
        imageData[186] = (byte)26;
        imageData[187] = (byte)11;
        imageData[188] = (byte)-21;
        imageData[189] = (byte)1;
        imageData[190] = (byte)55;
        imageData[191] = (byte)-32;
        imageData[192] = (byte)-22;
        imageData[193] = (byte)82;
        imageData[194] = (byte)86;
        imageData[195] = (byte)14;
        imageData[196] = (byte)107;
        imageData[197] = (byte)-88;
        imageData[198] = (byte)73;
        imageData[199] = (byte)-48;
        imageData[200] = (byte)-96;
        imageData[201] = (byte)87;
        imageData[202] = (byte)-67;
        imageData[203] = (byte)62;
        imageData[204] = (byte)-17;
        imageData[205] = (byte)-39;
        imageData[206] = (byte)78;
        imageData[207] = (byte)-25;
        imageData[208] = (byte)-6;
        imageData[209] = (byte)-14;
        imageData[210] = (byte)-30;
        imageData[211] = (byte)-8;
        imageData[212] = (byte)50;
        imageData[213] = (byte)16;
        imageData[214] = (byte)-33;
        imageData[215] = (byte)13;
        imageData[216] = (byte)111;
        imageData[217] = (byte)-42;
        imageData[218] = (byte)-119;
        imageData[219] = (byte)31;
        imageData[220] = (byte)116;
        imageData[221] = (byte)84;
        imageData[222] = (byte)113;
        imageData[223] = (byte)-28;
        imageData[224] = (byte)76;
        imageData[225] = (byte)104;
        imageData[226] = (byte)-25;
        imageData[227] = (byte)-89;
        imageData[228] = (byte)-87;
        imageData[229] = (byte)-67;
        imageData[230] = (byte)20;
        imageData[231] = (byte)-98;
        imageData[232] = (byte)59;
        imageData[233] = (byte)69;
        imageData[234] = (byte)-67;
        imageData[235] = (byte)-105;
        imageData[236] = (byte)7;
        imageData[237] = (byte)47;
        imageData[238] = (byte)-32;
        imageData[239] = (byte)105;
        imageData[240] = (byte)-72;
        imageData[241] = (byte)16;
        imageData[242] = (byte)-87;
        imageData[243] = (byte)-72;
        imageData[244] = (byte)98;
        imageData[245] = (byte)103;
        imageData[246] = (byte)106;
        imageData[247] = (byte)-56;
        imageData[248] = (byte)40;
        imageData[249] = (byte)49;
        imageData[250] = (byte)95;
        imageData[251] = (byte)-95;
        imageData[252] = (byte)-88;
        imageData[253] = (byte)-86;
        imageData[254] = (byte)19;
        imageData[255] = (byte)117;
        imageData[256] = (byte)80;
        imageData[257] = (byte)-101;
        imageData[258] = (byte)-104;
        imageData[259] = (byte)-24;
        imageData[260] = (byte)-89;
        imageData[261] = (byte)4;
        imageData[262] = (byte)-109;
        imageData[263] = (byte)-66;
        imageData[264] = (byte)36;
        imageData[265] = (byte)23;
        imageData[266] = (byte)108;
        imageData[267] = (byte)4;
        imageData[268] = (byte)14;
        imageData[269] = (byte)88;
        imageData[270] = (byte)121;
        imageData[271] = (byte)-52;
        imageData[272] = (byte)-10;
        imageData[273] = (byte)-17;
        imageData[274] = (byte)-124;
        imageData[275] = (byte)-127;
        imageData[276] = (byte)-84;
        imageData[277] = (byte)-3;
        imageData[278] = (byte)49;
        imageData[279] = (byte)-57;
        imageData[280] = (byte)-49;
        imageData[281] = (byte)15;
        imageData[282] = (byte)59;
        imageData[283] = (byte)15;
        imageData[284] = (byte)104;
        imageData[285] = (byte)-29;
        imageData[286] = (byte)49;
        imageData[287] = (byte)-54;
        imageData[288] = (byte)29;
        imageData[289] = (byte)-31;
        imageData[290] = (byte)-111;
        imageData[291] = (byte)25;
        imageData[292] = (byte)27;
        imageData[293] = (byte)-67;
        imageData[294] = (byte)-83;
        imageData[295] = (byte)35;
        imageData[296] = (byte)3;
        imageData[297] = (byte)68;
        imageData[298] = (byte)83;
        imageData[299] = (byte)-127;
        imageData[300] = (byte)-79;
        imageData[301] = (byte)-4;
        imageData[302] = (byte)-25;
        imageData[303] = (byte)115;
        imageData[304] = (byte)-107;
        imageData[305] = (byte)127;
        imageData[306] = (byte)29;
        imageData[307] = (byte)104;
        imageData[308] = (byte)59;
        imageData[309] = (byte)41;
        imageData[310] = (byte)-42;
        imageData[311] = (byte)-4;
        imageData[312] = (byte)-46;
        imageData[313] = (byte)-113;
        imageData[314] = (byte)31;
        imageData[315] = (byte)91;
        imageData[316] = (byte)-105;
        imageData[317] = (byte)14;
        imageData[318] = (byte)122;
        imageData[319] = (byte)-87;
        imageData[320] = (byte)26;
        imageData[321] = (byte)102;
        imageData[322] = (byte)72;
        imageData[323] = (byte)120;
        imageData[324] = (byte)-46;
        imageData[325] = (byte)3;
        imageData[326] = (byte)42;
        imageData[327] = (byte)-36;
        imageData[328] = (byte)-45;
        imageData[329] = (byte)27;
        imageData[330] = (byte)-63;
        imageData[331] = (byte)-56;
        imageData[332] = (byte)-14;
        imageData[333] = (byte)-29;
        imageData[334] = (byte)-24;
        imageData[335] = (byte)-30;
        imageData[336] = (byte)38;
        imageData[337] = (byte)-43;
        imageData[338] = (byte)42;
        imageData[339] = (byte)-109;
        imageData[340] = (byte)-95;
        imageData[341] = (byte)-47;
        imageData[342] = (byte)-6;
        imageData[343] = (byte)-43;
        imageData[344] = (byte)-33;
        imageData[345] = (byte)82;
        imageData[346] = (byte)9;
        imageData[347] = (byte)-58;
        imageData[348] = (byte)-29;
        imageData[349] = (byte)-116;
        imageData[350] = (byte)57;
        imageData[351] = (byte)-22;
        imageData[352] = (byte)-92;
        imageData[353] = (byte)114;
        imageData[354] = (byte)49;
        imageData[355] = (byte)57;
        imageData[356] = (byte)-73;
        imageData[357] = (byte)-87;
        imageData[358] = (byte)51;
        imageData[359] = (byte)45;
        imageData[360] = (byte)44;
        imageData[361] = (byte)114;
        imageData[362] = (byte)32;
        imageData[363] = (byte)-20;
        imageData[364] = (byte)26;
        imageData[365] = (byte)84;
        imageData[366] = (byte)-125;
        imageData[367] = (byte)-61;
        imageData[368] = (byte)-117;
        imageData[369] = (byte)-97;
        imageData[370] = (byte)49;
        imageData[371] = (byte)-108;
        imageData[372] = (byte)-61;
        imageData[373] = (byte)105;
        imageData[374] = (byte)-5;
        imageData[375] = (byte)97;
        imageData[376] = (byte)-45;
        imageData[377] = (byte)1;
        imageData[378] = (byte)-105;
        imageData[379] = (byte)33;
        imageData[380] = (byte)-103;
        imageData[381] = (byte)65;
        imageData[382] = (byte)97;
        imageData[383] = (byte)-66;
        imageData[384] = (byte)-74;
        imageData[385] = (byte)-81;
        imageData[386] = (byte)60;
        imageData[387] = (byte)-7;
        imageData[388] = (byte)-7;
        imageData[389] = (byte)75;
        imageData[390] = (byte)55;
        imageData[391] = (byte)-112;
        imageData[392] = (byte)-55;
        imageData[393] = (byte)-76;
        imageData[394] = (byte)-121;
        imageData[395] = (byte)125;
        imageData[396] = (byte)-37;
        imageData[397] = (byte)74;
        imageData[398] = (byte)-91;
        imageData[399] = (byte)85;
        imageData[400] = (byte)-74;
        imageData[401] = (byte)58;
        imageData[402] = (byte)118;
        imageData[403] = (byte)-56;
        imageData[404] = (byte)-89;
        imageData[405] = (byte)101;
        imageData[406] = (byte)80;
        imageData[407] = (byte)17;
        imageData[408] = (byte)42;
        imageData[409] = (byte)-86;
        imageData[410] = (byte)29;
        imageData[411] = (byte)83;
        imageData[412] = (byte)-9;
        imageData[413] = (byte)-119;
        imageData[414] = (byte)60;
        imageData[415] = (byte)-4;
        imageData[416] = (byte)-1;
        imageData[417] = (byte)-70;
        imageData[418] = (byte)-84;
        imageData[419] = (byte)32;
        imageData[420] = (byte)48;
        imageData[421] = (byte)107;
        imageData[422] = (byte)-90;
        imageData[423] = (byte)-23;
        imageData[424] = (byte)121;
        imageData[425] = (byte)-39;
        imageData[426] = (byte)-102;
        imageData[427] = (byte)-20;
        imageData[428] = (byte)103;
        imageData[429] = (byte)119;
        imageData[430] = (byte)53;
        imageData[431] = (byte)-34;
        imageData[432] = (byte)-93;
        imageData[433] = (byte)80;
        imageData[434] = (byte)-32;
        imageData[435] = (byte)-8;
        imageData[436] = (byte)21;
        imageData[437] = (byte)-39;
        imageData[438] = (byte)-92;
        imageData[439] = (byte)-82;
        imageData[440] = (byte)-72;
        imageData[441] = (byte)-5;
        imageData[442] = (byte)-47;
        imageData[443] = (byte)26;
        imageData[444] = (byte)32;
        imageData[445] = (byte)-11;
        imageData[446] = (byte)88;
        imageData[447] = (byte)20;
        imageData[448] = (byte)22;
        imageData[449] = (byte)27;
        imageData[450] = (byte)-120;
        imageData[451] = (byte)-65;
        imageData[452] = (byte)65;
        imageData[453] = (byte)-60;
        imageData[454] = (byte)-74;
        imageData[455] = (byte)17;
        imageData[456] = (byte)-50;
        imageData[457] = (byte)-76;
        imageData[458] = (byte)-5;
        imageData[459] = (byte)42;
        imageData[460] = (byte)103;
        imageData[461] = (byte)115;
        imageData[462] = (byte)-101;
        imageData[463] = (byte)-24;
        imageData[464] = (byte)-85;
        imageData[465] = (byte)49;
        imageData[466] = (byte)-74;
        imageData[467] = (byte)-89;
        imageData[468] = (byte)67;
        imageData[469] = (byte)-17;
        imageData[470] = (byte)-12;
        imageData[471] = (byte)43;
        imageData[472] = (byte)-62;
        imageData[473] = (byte)79;
        imageData[474] = (byte)-62;
        imageData[475] = (byte)-41;
        imageData[476] = (byte)18;
        imageData[477] = (byte)-89;
        imageData[478] = (byte)-18;
        imageData[479] = (byte)66;
        imageData[480] = (byte)-127;
        imageData[481] = (byte)-90;
        imageData[482] = (byte)113;
        imageData[483] = (byte)-97;
        imageData[484] = (byte)-80;
        imageData[485] = (byte)24;
        imageData[486] = (byte)108;
        imageData[487] = (byte)-68;
        imageData[488] = (byte)-44;
        imageData[489] = (byte)99;
        imageData[490] = (byte)105;
        imageData[491] = (byte)-114;
        imageData[492] = (byte)-33;
        imageData[493] = (byte)9;
        imageData[494] = (byte)-47;
        imageData[495] = (byte)-64;
        imageData[496] = (byte)-90;
        imageData[497] = (byte)-27;
        imageData[498] = (byte)-82;
        imageData[499] = (byte)-47;
        imageData[500] = (byte)-87;
        imageData[501] = (byte)57;
        imageData[502] = (byte)21;
        imageData[503] = (byte)-80;
        imageData[504] = (byte)-34;
        imageData[505] = (byte)-104;
        imageData[506] = (byte)66;
        imageData[507] = (byte)44;
        imageData[508] = (byte)-22;
        imageData[509] = (byte)-65;
        imageData[510] = (byte)-50;
        imageData[511] = (byte)-75;
        imageData[512] = (byte)-31;
        imageData[513] = (byte)45;
        imageData[514] = (byte)106;
        imageData[515] = (byte)-62;
        imageData[516] = (byte)57;
        imageData[517] = (byte)115;
        imageData[518] = (byte)20;
        imageData[519] = (byte)117;
        imageData[520] = (byte)-76;
        imageData[521] = (byte)2;
        imageData[522] = (byte)28;
        imageData[523] = (byte)-73;
        imageData[524] = (byte)-71;
        imageData[525] = (byte)-26;
        imageData[526] = (byte)-45;
        imageData[527] = (byte)-57;
        imageData[528] = (byte)61;
        imageData[529] = (byte)58;
        imageData[530] = (byte)-120;
        imageData[531] = (byte)81;
        imageData[532] = (byte)-85;
        imageData[533] = (byte)3;
        imageData[534] = (byte)102;
        imageData[535] = (byte)57;
        imageData[536] = (byte)76;
        imageData[537] = (byte)45;
        imageData[538] = (byte)-16;
        imageData[539] = (byte)103;
        imageData[540] = (byte)-56;
        imageData[541] = (byte)-32;
        imageData[542] = (byte)22;
        imageData[543] = (byte)-19;
        imageData[544] = (byte)26;
        imageData[545] = (byte)87;
        imageData[546] = (byte)29;
        imageData[547] = (byte)59;
        imageData[548] = (byte)11;
        imageData[549] = (byte)-24;
        imageData[550] = (byte)-95;
        imageData[551] = (byte)114;
        imageData[552] = (byte)-16;
        imageData[553] = (byte)63;
        imageData[554] = (byte)-4;
        imageData[555] = (byte)-29;
        imageData[556] = (byte)-115;
        imageData[557] = (byte)-12;
        imageData[558] = (byte)79;
        imageData[559] = (byte)124;
        imageData[560] = (byte)-28;
        imageData[561] = (byte)-3;
        imageData[562] = (byte)-79;
        imageData[563] = (byte)-2;
        imageData[564] = (byte)50;
        imageData[565] = (byte)-55;
        imageData[566] = (byte)-7;
        imageData[567] = (byte)24;
        imageData[568] = (byte)13;
        imageData[569] = (byte)101;
        imageData[570] = (byte)-74;
        imageData[571] = (byte)-42;
        imageData[572] = (byte)-1;
        imageData[573] = (byte)-101;
        imageData[574] = (byte)61;
        imageData[575] = (byte)107;
        imageData[576] = (byte)-19;
        imageData[577] = (byte)-66;
        imageData[578] = (byte)-6;
        imageData[579] = (byte)-101;
        imageData[580] = (byte)112;
        imageData[581] = (byte)-4;
        imageData[582] = (byte)6;
        imageData[583] = (byte)33;
        imageData[584] = (byte)-71;
        imageData[585] = (byte)-85;
        imageData[586] = (byte)54;
        imageData[587] = (byte)-43;
        imageData[588] = (byte)-99;
        imageData[589] = (byte)38;
        imageData[590] = (byte)-87;
        imageData[591] = (byte)-22;
        imageData[592] = (byte)100;
        imageData[593] = (byte)-30;
        imageData[594] = (byte)24;
        imageData[595] = (byte)-17;
        imageData[596] = (byte)76;
        imageData[597] = (byte)-86;
        imageData[598] = (byte)76;
        imageData[599] = (byte)-127;
        imageData[600] = (byte)93;
        imageData[601] = (byte)-98;
        imageData[602] = (byte)52;
        imageData[603] = (byte)57;
        imageData[604] = (byte)-92;
        imageData[605] = (byte)-8;
        imageData[606] = (byte)-37;
        imageData[607] = (byte)43;
        imageData[608] = (byte)55;
        imageData[609] = (byte)31;
        imageData[610] = (byte)114;
        imageData[611] = (byte)20;
        imageData[612] = (byte)119;
        imageData[613] = (byte)-111;
        imageData[614] = (byte)62;
        imageData[615] = (byte)13;
        imageData[616] = (byte)-85;
        imageData[617] = (byte)96;
        imageData[618] = (byte)-48;
        imageData[619] = (byte)-110;
        imageData[620] = (byte)27;
        imageData[621] = (byte)-114;
        imageData[622] = (byte)-121;
        imageData[623] = (byte)12;
        imageData[624] = (byte)127;
        imageData[625] = (byte)27;
        imageData[626] = (byte)74;
        imageData[627] = (byte)30;
        imageData[628] = (byte)125;
        imageData[629] = (byte)119;
        imageData[630] = (byte)111;
        imageData[631] = (byte)10;
        imageData[632] = (byte)-1;
        imageData[633] = (byte)-53;
        imageData[634] = (byte)-118;
        imageData[635] = (byte)122;
        imageData[636] = (byte)-50;
        imageData[637] = (byte)-23;
        imageData[638] = (byte)-73;
        imageData[639] = (byte)-7;
        imageData[640] = (byte)89;
        imageData[641] = (byte)15;
        imageData[642] = (byte)-63;
        imageData[643] = (byte)-50;
        imageData[644] = (byte)0;
        imageData[645] = (byte)9;
        imageData[646] = (byte)-31;
        imageData[647] = (byte)-64;
        imageData[648] = (byte)57;
        imageData[649] = (byte)-78;
        imageData[650] = (byte)-90;
        imageData[651] = (byte)-74;
        imageData[652] = (byte)110;
        imageData[653] = (byte)95;
        imageData[654] = (byte)-53;
        imageData[655] = (byte)-3;
        imageData[656] = (byte)50;
        imageData[657] = (byte)-29;
        imageData[658] = (byte)-25;
        imageData[659] = (byte)77;
        imageData[660] = (byte)-21;
        imageData[661] = (byte)86;
        imageData[662] = (byte)81;
        imageData[663] = (byte)-56;
        imageData[664] = (byte)-38;
        imageData[665] = (byte)-15;
        imageData[666] = (byte)-5;
        imageData[667] = (byte)18;
        imageData[668] = (byte)106;
        imageData[669] = (byte)121;
        imageData[670] = (byte)-99;
        imageData[671] = (byte)-74;
        imageData[672] = (byte)75;
        imageData[673] = (byte)94;
        imageData[674] = (byte)11;
        imageData[675] = (byte)-97;
        imageData[676] = (byte)-31;
        imageData[677] = (byte)-84;
        imageData[678] = (byte)-25;
        imageData[679] = (byte)66;
        imageData[680] = (byte)96;
        imageData[681] = (byte)119;
        imageData[682] = (byte)-117;
        imageData[683] = (byte)-16;
        imageData[684] = (byte)111;
        imageData[685] = (byte)45;
        imageData[686] = (byte)-108;
        imageData[687] = (byte)95;
        imageData[688] = (byte)100;
        imageData[689] = (byte)-46;
        imageData[690] = (byte)48;
        imageData[691] = (byte)37;
        imageData[692] = (byte)6;
        imageData[693] = (byte)6;
        imageData[694] = (byte)103;
        imageData[695] = (byte)95;
        imageData[696] = (byte)97;
        imageData[697] = (byte)80;
        imageData[698] = (byte)0;
        imageData[699] = (byte)-63;
        imageData[700] = (byte)-110;
        imageData[701] = (byte)-113;
        imageData[702] = (byte)-59;
        imageData[703] = (byte)35;
        imageData[704] = (byte)-96;
        imageData[705] = (byte)-81;
        imageData[706] = (byte)30;
        imageData[707] = (byte)111;
        imageData[708] = (byte)-51;
        imageData[709] = (byte)54;
        imageData[710] = (byte)50;
        imageData[711] = (byte)-83;
        imageData[712] = (byte)49;
        imageData[713] = (byte)-80;
        imageData[714] = (byte)37;
        imageData[715] = (byte)-56;
        imageData[716] = (byte)-85;
        imageData[717] = (byte)35;
        imageData[718] = (byte)-6;
        imageData[719] = (byte)65;
        imageData[720] = (byte)123;
        imageData[721] = (byte)-14;
        imageData[722] = (byte)118;
        imageData[723] = (byte)-43;
        imageData[724] = (byte)50;
        imageData[725] = (byte)-118;
        imageData[726] = (byte)-61;
        imageData[727] = (byte)127;
        imageData[728] = (byte)-68;
        imageData[729] = (byte)-122;
        imageData[730] = (byte)-101;
        imageData[731] = (byte)65;
        imageData[732] = (byte)119;
        imageData[733] = (byte)52;
        imageData[734] = (byte)-69;
        imageData[735] = (byte)-105;
        imageData[736] = (byte)-97;
        imageData[737] = (byte)42;
        imageData[738] = (byte)112;
        imageData[739] = (byte)2;
        imageData[740] = (byte)122;
        imageData[741] = (byte)-117;
        imageData[742] = (byte)-100;
        imageData[743] = (byte)37;
        imageData[744] = (byte)31;
        imageData[745] = (byte)-67;
        imageData[746] = (byte)-111;
        imageData[747] = (byte)-73;
        imageData[748] = (byte)-14;
        imageData[749] = (byte)-48;
        imageData[750] = (byte)-103;
        imageData[751] = (byte)1;
        imageData[752] = (byte)17;
        imageData[753] = (byte)120;
        imageData[754] = (byte)-66;
        imageData[755] = (byte)-70;
        imageData[756] = (byte)76;
        imageData[757] = (byte)109;
        imageData[758] = (byte)25;
        imageData[759] = (byte)126;
        imageData[760] = (byte)-97;
        imageData[761] = (byte)89;
        imageData[762] = (byte)-47;
        imageData[763] = (byte)-102;
        imageData[764] = (byte)-97;
        imageData[765] = (byte)41;
        imageData[766] = (byte)-34;
        imageData[767] = (byte)69;
        imageData[768] = (byte)-105;
        imageData[769] = (byte)-22;
        imageData[770] = (byte)50;
        imageData[771] = (byte)-50;
        imageData[772] = (byte)32;
        imageData[773] = (byte)122;
        imageData[774] = (byte)-110;
        imageData[775] = (byte)55;
        imageData[776] = (byte)-24;
        imageData[777] = (byte)124;
        imageData[778] = (byte)-82;
        imageData[779] = (byte)49;
        imageData[780] = (byte)43;
        imageData[781] = (byte)-39;
        imageData[782] = (byte)33;
        imageData[783] = (byte)118;
        imageData[784] = (byte)76;
        imageData[785] = (byte)63;
        imageData[786] = (byte)-80;
        imageData[787] = (byte)29;
        imageData[788] = (byte)55;
        imageData[789] = (byte)-36;
        imageData[790] = (byte)-62;
        imageData[791] = (byte)-43;
        imageData[792] = (byte)-116;
        imageData[793] = (byte)60;
        imageData[794] = (byte)-62;
        imageData[795] = (byte)-57;
        imageData[796] = (byte)-101;
        imageData[797] = (byte)-54;
        imageData[798] = (byte)-85;
        imageData[799] = (byte)-94;
        imageData[800] = (byte)-27;
        imageData[801] = (byte)103;
        imageData[802] = (byte)30;
        imageData[803] = (byte)28;
        imageData[804] = (byte)-99;
        imageData[805] = (byte)-112;
        imageData[806] = (byte)-38;
        imageData[807] = (byte)-97;
        imageData[808] = (byte)-18;
        imageData[809] = (byte)-100;
        imageData[810] = (byte)-62;
        imageData[811] = (byte)118;
        imageData[812] = (byte)116;
        imageData[813] = (byte)60;
        imageData[814] = (byte)52;
        imageData[815] = (byte)-24;
        imageData[816] = (byte)-17;
        imageData[817] = (byte)-127;
        imageData[818] = (byte)-34;
        imageData[819] = (byte)-95;
        imageData[820] = (byte)77;
        imageData[821] = (byte)67;
        imageData[822] = (byte)-80;
        imageData[823] = (byte)80;
        imageData[824] = (byte)-126;
        imageData[825] = (byte)116;
        imageData[826] = (byte)122;
        imageData[827] = (byte)68;
        imageData[828] = (byte)-48;
        imageData[829] = (byte)126;
        imageData[830] = (byte)-83;
        imageData[831] = (byte)6;
        imageData[832] = (byte)99;
        imageData[833] = (byte)106;
        imageData[834] = (byte)-88;
        imageData[835] = (byte)67;
        imageData[836] = (byte)-29;
        imageData[837] = (byte)-93;
        imageData[838] = (byte)-53;
        imageData[839] = (byte)25;
        imageData[840] = (byte)59;
        imageData[841] = (byte)-28;
        imageData[842] = (byte)-107;
        imageData[843] = (byte)43;
        imageData[844] = (byte)78;
        imageData[845] = (byte)-81;
        imageData[846] = (byte)29;
        imageData[847] = (byte)101;
        imageData[848] = (byte)24;
        imageData[849] = (byte)2;
        imageData[850] = (byte)103;
        imageData[851] = (byte)72;
        imageData[852] = (byte)85;
        imageData[853] = (byte)-90;
        imageData[854] = (byte)-32;
        imageData[855] = (byte)99;
        imageData[856] = (byte)-40;
        imageData[857] = (byte)69;
        imageData[858] = (byte)2;
        imageData[859] = (byte)-10;
        imageData[860] = (byte)0;
        imageData[861] = (byte)-65;
        imageData[862] = (byte)-83;
        imageData[863] = (byte)-117;
        imageData[864] = (byte)-5;
        imageData[865] = (byte)-53;
        imageData[866] = (byte)-61;
        imageData[867] = (byte)-76;
        imageData[868] = (byte)69;
        imageData[869] = (byte)-58;
        imageData[870] = (byte)112;
        imageData[871] = (byte)55;
        imageData[872] = (byte)86;
        imageData[873] = (byte)-36;
        imageData[874] = (byte)8;
        imageData[875] = (byte)123;
        imageData[876] = (byte)86;
        imageData[877] = (byte)-22;
        imageData[878] = (byte)55;
        imageData[879] = (byte)92;
        imageData[880] = (byte)18;
        imageData[881] = (byte)111;
        imageData[882] = (byte)76;
        imageData[883] = (byte)-20;
        imageData[884] = (byte)-57;
        imageData[885] = (byte)39;
        imageData[886] = (byte)-105;
        imageData[887] = (byte)64;
        imageData[888] = (byte)-46;
        imageData[889] = (byte)-65;
        imageData[890] = (byte)113;
        imageData[891] = (byte)-86;
        imageData[892] = (byte)44;
        imageData[893] = (byte)12;
        imageData[894] = (byte)-7;
        imageData[895] = (byte)-74;
        imageData[896] = (byte)71;
        imageData[897] = (byte)-59;
        imageData[898] = (byte)-11;
        imageData[899] = (byte)84;
        imageData[900] = (byte)29;
        imageData[901] = (byte)-94;
        imageData[902] = (byte)-22;
        imageData[903] = (byte)73;
        imageData[904] = (byte)-120;
        imageData[905] = (byte)43;
        imageData[906] = (byte)-21;
        imageData[907] = (byte)-88;
        imageData[908] = (byte)103;
        imageData[909] = (byte)-109;
        imageData[910] = (byte)-102;
        imageData[911] = (byte)-26;
        imageData[912] = (byte)81;
        imageData[913] = (byte)-60;
        imageData[914] = (byte)-119;
        imageData[915] = (byte)42;
        imageData[916] = (byte)89;
        imageData[917] = (byte)-11;
        imageData[918] = (byte)-45;
        imageData[919] = (byte)68;
        imageData[920] = (byte)41;
        imageData[921] = (byte)-128;
        imageData[922] = (byte)73;
        imageData[923] = (byte)-17;
        imageData[924] = (byte)52;
        imageData[925] = (byte)16;
        imageData[926] = (byte)87;
        imageData[927] = (byte)-122;
        imageData[928] = (byte)2;
        imageData[929] = (byte)80;
        imageData[930] = (byte)-112;
        imageData[931] = (byte)61;
        imageData[932] = (byte)115;
        imageData[933] = (byte)7;
        imageData[934] = (byte)-91;
        imageData[935] = (byte)-69;
        imageData[936] = (byte)3;
        imageData[937] = (byte)97;
        imageData[938] = (byte)7;
        imageData[939] = (byte)65;
        imageData[940] = (byte)17;
        imageData[941] = (byte)70;
        imageData[942] = (byte)-108;
        imageData[943] = (byte)26;
        imageData[944] = (byte)123;
        imageData[945] = (byte)71;
        imageData[946] = (byte)-113;
        imageData[947] = (byte)-116;
        imageData[948] = (byte)62;
        imageData[949] = (byte)-89;
        imageData[950] = (byte)-61;
        imageData[951] = (byte)111;
        imageData[952] = (byte)73;
        imageData[953] = (byte)52;
        imageData[954] = (byte)-122;
        imageData[955] = (byte)-20;
        imageData[956] = (byte)-83;
        imageData[957] = (byte)22;
        imageData[958] = (byte)-25;
        imageData[959] = (byte)52;
        imageData[960] = (byte)-113;
        imageData[961] = (byte)-118;
        imageData[962] = (byte)-46;
        imageData[963] = (byte)44;
        imageData[964] = (byte)74;
        imageData[965] = (byte)-19;
        imageData[966] = (byte)-86;
        imageData[967] = (byte)-9;
        imageData[968] = (byte)84;
        imageData[969] = (byte)-2;
        imageData[970] = (byte)-74;
        imageData[971] = (byte)78;
        imageData[972] = (byte)22;
        imageData[973] = (byte)-118;
        imageData[974] = (byte)-49;
        imageData[975] = (byte)3;
        imageData[976] = (byte)42;
        imageData[977] = (byte)71;
        imageData[978] = (byte)117;
        imageData[979] = (byte)-40;
        imageData[980] = (byte)-34;
        imageData[981] = (byte)118;
        imageData[982] = (byte)-78;
        imageData[983] = (byte)-114;
        imageData[984] = (byte)-14;
        imageData[985] = (byte)-101;
        imageData[986] = (byte)-3;
        imageData[987] = (byte)-57;
        imageData[988] = (byte)51;
        imageData[989] = (byte)-27;
        imageData[990] = (byte)-83;
        imageData[991] = (byte)-111;
        imageData[992] = (byte)40;
        imageData[993] = (byte)30;
        imageData[994] = (byte)-74;
        imageData[995] = (byte)20;
        imageData[996] = (byte)13;
        imageData[997] = (byte)21;
        imageData[998] = (byte)-9;
        imageData[999] = (byte)105;
        imageData[1000] = (byte)-127;
        imageData[1001] = (byte)98;
        imageData[1002] = (byte)-91;
        imageData[1003] = (byte)-20;
        imageData[1004] = (byte)74;
        imageData[1005] = (byte)87;
        imageData[1006] = (byte)-81;
        imageData[1007] = (byte)55;
        imageData[1008] = (byte)-41;
        imageData[1009] = (byte)110;
        imageData[1010] = (byte)-120;
        imageData[1011] = (byte)-5;
        imageData[1012] = (byte)71;
        imageData[1013] = (byte)114;
        imageData[1014] = (byte)76;
        imageData[1015] = (byte)-25;
        imageData[1016] = (byte)-100;
        imageData[1017] = (byte)-54;
        imageData[1018] = (byte)-27;
        imageData[1019] = (byte)-80;
        imageData[1020] = (byte)50;
        imageData[1021] = (byte)115;
        imageData[1022] = (byte)5;
        imageData[1023] = (byte)95;
        imageData[1024] = (byte)-54;
        imageData[1025] = (byte)76;
        imageData[1026] = (byte)-101;
        imageData[1027] = (byte)63;
        imageData[1028] = (byte)-25;
        imageData[1029] = (byte)67;
        imageData[1030] = (byte)69;
        imageData[1031] = (byte)14;
        imageData[1032] = (byte)-101;
        imageData[1033] = (byte)-22;
        imageData[1034] = (byte)98;
        imageData[1035] = (byte)98;
        imageData[1036] = (byte)39;
        imageData[1037] = (byte)59;
        imageData[1038] = (byte)-52;
        imageData[1039] = (byte)8;
        imageData[1040] = (byte)-74;
        imageData[1041] = (byte)11;
        imageData[1042] = (byte)-15;
        imageData[1043] = (byte)-105;
        imageData[1044] = (byte)-114;
        imageData[1045] = (byte)39;
        imageData[1046] = (byte)28;
        imageData[1047] = (byte)113;
        imageData[1048] = (byte)111;
        imageData[1049] = (byte)4;
        imageData[1050] = (byte)-47;
        imageData[1051] = (byte)36;
        imageData[1052] = (byte)-107;
        imageData[1053] = (byte)68;
        imageData[1054] = (byte)-127;
        imageData[1055] = (byte)42;
        imageData[1056] = (byte)39;
        imageData[1057] = (byte)80;
        imageData[1058] = (byte)-86;
        imageData[1059] = (byte)-118;
        imageData[1060] = (byte)30;
        imageData[1061] = (byte)99;
        imageData[1062] = (byte)39;
        imageData[1063] = (byte)123;
        imageData[1064] = (byte)9;
        imageData[1065] = (byte)-77;
        imageData[1066] = (byte)-53;
        imageData[1067] = (byte)108;
        imageData[1068] = (byte)-14;
        imageData[1069] = (byte)93;
        imageData[1070] = (byte)7;
        imageData[1071] = (byte)-84;
        imageData[1072] = (byte)-128;
        imageData[1073] = (byte)74;
        imageData[1074] = (byte)-76;
        imageData[1075] = (byte)86;
        imageData[1076] = (byte)-40;
        imageData[1077] = (byte)-26;
        imageData[1078] = (byte)63;
        imageData[1079] = (byte)40;
        imageData[1080] = (byte)4;
        imageData[1081] = (byte)44;
        imageData[1082] = (byte)-2;
    }

    // 构造
    public GameCanvas() {
        // Music is created first and the World last, so everything except the world is in place
        // when World's constructor runs.
        sound = new Music();
        dialogClosing = false;
        // Remains true until drawDialog shows a dialog with id 0 to 4.
        isChoice = true;
        muted = false;
        resumePending = false;
        // Requests the whole screen, so the drawing routines are not shifted by a title or
        // soft-key bar.
        setFullScreenMode(true);
        // instance is set before World is constructed, so code reached from that constructor
        // through GameCanvas.instance already sees this canvas.
        instance = this;
        game = new World();
    }

    /**
     * Saves currentState into previousState before overwriting it and zeroes tick, so each state
     * begins at frame 0 or cursor row 0. A call with previousState, as the Back handlers make,
     * swaps the two fields.
     */
    public static void setState(byte newState) {
        tick = 0;
        previousState = currentState;
        currentState = newState;
    }

    /**
     * Queues image 36 with its top-left corner at the current view origin, behind both menus.
     */
    private void drawBackdrop(int x, int y) {
        Sprites.queueImage(36, View.x, View.y, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
    }

    /**
     * Moves the view to 0,0 and queues the single thank-you line centred on the layout area in
     * largeFont.
     */
    private void drawThanks(Graphics graphics) {
        View.moveTo(0, 0);
        graphics.setFont(largeFont);
        final String[] thanks = { "感谢使用!", };
        for (int i = 0; i < thanks.length; i++) {
            Sprites.queueText((byte) 4, thanks[i], SCREEN_WIDTH >>> 1, SCREEN_HEIGHT
                    >>> 1, Graphics.TOP | Graphics.HCENTER, 0x123456, 1);
        }
        // From the eighth frame on, GameMIDlet.quit is called on every paint, because tick keeps
        // counting.
        if (++tick > 7) {
            GameMIDlet.quit();
        }
    }

    /**
     * Draws the main menu when inGame is false and the in-game menu when it is true, then carries
     * out a pending selection. Both share menuCursor and the same five-slot marker, but each maps
     * the slots to its own states.
     */
    private void drawMenu(Graphics graphics, boolean inGame) {
        drawBackdrop(View.x, View.y);
        // inGame picks image 53, otherwise image 35; both go 5 px right and 72 px down from the
        // view origin.
        Sprites.queueImage(inGame ? 53 : 35, View.x + 5, View.y + 66 + 6, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
        // The marker x is 95 - 23 * menuCursor, giving 95, 72, 49, 26 and 3 for slots 0 to 4; the
        // two calls take the upper and lower 22x12 halves of image 9 and place them at y 58 and y
        // 160.
        Sprites.queueImage(9, View.x + 95 - menuCursor * 23, View.y + 52 + 6, 0, 0,
                22, 12, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
        Sprites.queueImage(9, View.x + 95 - menuCursor * 23, View.y + 156 + 4, 0, 12,
                22, 12, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
        // Acted on only on the frame after keyPressed set selectPending, and keyPressed accepts
        // the select key only once tick exceeds 7, so a choice counts after about eight menu
        // frames.
        if (selectPending) {
            if (!inGame) {
                switch (menuCursor) {
                    case 0: // 开始游戏
                        Music.stop();
                        // The main menu paint sets stage back to 0 on every frame, so this copy
                        // holds only because the state changes in the same call.
                        game.stage = savedStage;
                        setState(STATE_LOADING);
                        break;
                    case 1: // 帮助
                        setState(STATE_HELP);
                        break;
                    case 2: // 声音设置
                        setState(STATE_SOUND_SETTINGS);
                        break;
                    case 3: // 关于
                        setState(STATE_CREDITS);
                        break;
                    case 4: // 退出
                        setState(STATE_GAME_OVER);
                        Music.stop();
                        break;
                    default:
                        break;
                }
            } else {
                switch (menuCursor) {
                    case 0: // 继续游戏
                        setState(STATE_PLAY);
                        playMusic();
                        break;
                    case 1: // 回主菜单
                        setState(STATE_MENU);
                        break;
                    case 2: // 帮助
                        setState(STATE_HELP);
                        break;
                    case 3: // 声音设置
                        setState(STATE_SOUND_SETTINGS);
                        break;
                    case 4: // 退出
                        setState(STATE_GAME_OVER);
                        Music.stop();
                        break;
                    default:
                        break;
                }
            }
            // Resetting the cursor makes the next menu visit start on the first entry.
            menuCursor = 0;
            selectPending = false;
        } else {
            // Counting pauses while a choice is pending, and setState restarts it at 0 in
            // whichever state follows.
            ++tick;
        }
    }

    /**
     * Fills 240x320 at View.x, View.y whatever the real screen size; after
     * translate(-View.x, -View.y) that area starts at the device origin.
     */
    public void fillScreen(Graphics graphics, int color) {
        graphics.setColor(color);
        graphics.fillRect(View.x, View.y, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /**
     * The text slides down 5 px per frame, y = min(5 * tick, 160) giving 5, 10 … 125 over frames 1
     * to 25; on the 26th frame the state moves to the main menu and nothing is queued.
     */
    private void drawWin() {
        if (++tick > 25) {
            setState(STATE_MENU);
        } else {
            Sprites.queueText((byte) 4, "恭喜通关", SCREEN_WIDTH >>> 1, Math.min(tick * 5,
                    SCREEN_HEIGHT >>> 1), Graphics.TOP | Graphics.HCENTER, 0x123456, 0);
        }
    }

    /**
     * Shows the picture chosen by state for seven frames on a white screen, then advances itself
     * as if a key had been pressed.
     */
    private void drawSplash(Graphics graphics, final int state) {
        Image pic = null;
        switch (state) {
            case STATE_SPLASH_LOGO:
                pic = Sprites.image(33);
                break;
            case STATE_SPLASH_TITLE:
                pic = Sprites.image(34);
                break;
            case STATE_INTRO:
                pic = Sprites.image(38);
                break;
            default:
                break;
        }
        // Frames 1 to 7 clear to white and centre the picture on the layout area; from the 8th
        // frame on the splash advances.
        if (++tick < 8) {
            fillScreen(graphics, 0xffffff);
            graphics.drawImage(pic, SCREEN_WIDTH >>> 1, SCREEN_HEIGHT >>> 1, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // Goes through keyPressed so the splash advances exactly as a real key would. If a
            // held key has keyBusy set, the call is dropped, but keyBusy is cleared just after,
            // and since tick is still past 7 the next frame tries again.
            keyPressed(KEY_0);
            keyBusy = false;
        }
    }

    /**
     * During launch this only decodes names and shows the splash image. Afterwards it dispatches
     * on currentState, letting each routine update state and queue sprites, and flushSprites then
     * draws the queue in layer order and empties it.
     */
    protected void paint(Graphics graphics) {
        // 启动阶段：每帧解码一个校验串并显示启动图片
        if (launchPhase < 1) {
            // Twenty launch frames each decode one names entry; run shows 32 frames, so all twenty
            // are decoded before launchPhase rises as long as each repaint is painted.
            if (stringIndex < 20) {
                names[stringIndex] = decodeString(names[stringIndex]);
                stringIndex++;
            }
            // Fills the real screen black, then sets white as the current colour for the launch
            // drawing.
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(16777215);
            if (splashImage != null) {
                // Centred on the real screen size rather than the 240x320 layout used after
                // start-up.
                graphics.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            return;
        }
        // Each normal frame starts in largeFont; routines that want smallFont set it themselves.
        graphics.setFont(largeFont);
        switch (currentState) {
            case GameCanvas.STATE_SPLASH_LOGO:
                drawSplash(graphics, STATE_SPLASH_LOGO);
                break;
            case GameCanvas.STATE_SPLASH_TITLE:
                drawSplash(graphics, STATE_SPLASH_TITLE);
                break;
            case GameCanvas.STATE_SPLASH_END:
                drawSplash(graphics, STATE_SPLASH_END);
                break;
            case GameCanvas.STATE_INTRO:
                drawSplash(graphics, STATE_INTRO);
                break;
            case GameCanvas.STATE_LOADING:
                drawLoading(graphics);
                break;
            // The main menu moves the view to 0,0 and does not translate, so its View.x and View.y
            // offsets are 0.
            case GameCanvas.STATE_MENU: {
                View.moveTo(0, 0);
                fillScreen(graphics, 0);
                drawMenu(graphics, false);
                // Every frame spent in the main menu resets stage to 0 and canStart to true.
                game.stage = 0;
                canStart = true;
                break;
            }
            // The in-game menu keeps the view where play left it and translates by its negation,
            // so drawing at View.x, View.y lands at the screen origin.
            case GameCanvas.STATE_MENU_SELECTED:
                graphics.translate(-View.x, -View.y);
                drawMenu(graphics, true);
                break;
            case GameCanvas.STATE_SOUND_SETTINGS:
                graphics.translate(-View.x, -View.y);
                fillScreen(graphics, 0);
                drawSoundSettings(View.x, View.y, graphics);
                break;
            case GameCanvas.STATE_HELP:
                graphics.translate(-View.x, -View.y);
                fillScreen(graphics, 0);
                drawHelp(graphics);
                break;
            case GameCanvas.STATE_CREDITS:
                fillScreen(graphics, 0);
                drawCredits(graphics);
                break;
            // Only this state calls game.update; the dialog, transition and stage-start frames
            // draw the world without it.
            case GameCanvas.STATE_PLAY:
                game.update();
                game.draw(graphics, true);
                game.drawHud(graphics);
                frames++;
                // The state flips without setState, so tick and previousState keep their play
                // values.
                if (resumePending) {
                    currentState = STATE_PAUSED;
                }
                break;
            // Draws only the pause text and clears resumePending; play resumes through the right
            // soft key in keyPressed.
            case GameCanvas.STATE_PAUSED:
                graphics.setColor(0x00FFFFFF);
                graphics.drawString("暂    停", SCREEN_WIDTH >>> 1, SCREEN_HEIGHT >>> 1, Graphics.TOP | Graphics.HCENTER);
                resumePending = false;
                break;
            case GameCanvas.STATE_PAUSE_MENU:
                fillScreen(graphics, 0);
                drawPauseMenu();
                break;
            // The world is drawn but not updated, so it stands still while the dialog is open.
            case GameCanvas.STATE_DIALOG:
                game.draw(graphics, true);
                drawDialog(graphics, View.x, View.y);
                frames++;
                break;
            // Entered when loading finishes; the world is drawn under the opening curtains.
            case GameCanvas.STATE_TRANSITION_OUT:
                game.draw(graphics, false);
                drawTransitionOut(graphics);
                break;
            // The world is not drawn here; the closing curtains are queued, and when they meet the
            // next screen is chosen.
            case GameCanvas.STATE_TRANSITION_IN: {
                graphics.translate(-View.x, -View.y);
                drawTransitionIn(View.x, View.y, graphics);
                break;
            }
            case GameCanvas.STATE_STAGE_START:
                drawStageStart(graphics);
                break;
            case GameCanvas.STATE_WIN:
                fillScreen(graphics, 0);
                drawWin();
                break;
            case GameCanvas.STATE_GAME_OVER:
                fillScreen(graphics, 0);
                drawThanks(graphics);
                break;
            default:
                break;
        }
        // Runs for every state, so whatever was queued above is drawn this frame and the queue
        // starts empty next frame.
        flushSprites(graphics);
    }

    /**
     * For stages 0 to 3, walks the player in facing right at speed 3 and then hands over to play;
     * the player is updated and the world drawn on every frame of this state.
     */
    private void drawStageStart(Graphics graphics) {
        switch (game.stage) {
            case 0:
            case 1:
            case 2:
            case 3:
                game.player.facingLeft = false;
                game.player.speed = 3;
                // Guarded so the call is made only while the action is not WALK_IN, not on every
                // frame.
                if (game.player.action != Actor.WALK_IN) {
                    game.player.start(Actor.WALK_IN);
                }
                // This state ends once player.actionFrames exceeds 25; for stage above 3 the switch
                // never leaves it.
                if (game.player.actionFrames > 25) {
                    setState(STATE_PLAY);
                    Actor.locked = false;
                    game.player.start(Actor.STAND);
                }
                break;
            default:
                break;
        }
        game.player.update();
        // Keeps the view at the left edge and leaves its vertical position as it is.
        View.moveTo(0, View.y);
        game.draw(graphics, true);
    }

    /**
     * Lists the three pause-menu entries at y 70, 90 and 110 and puts the marker from image 43 at
     * y 73 + 20 * tick, so cursor rows 0, 1 and 2 sit at 73, 93 and 113, just below each entry's
     * top.
     */
    private void drawPauseMenu() {
        View.moveTo(0, 0);
        Sprites.queueText((byte) 4, "继续游戏", SCREEN_WIDTH >>> 1, 70, Graphics.TOP | Graphics.HCENTER, 0x123456, 1);
        Sprites.queueText((byte) 4, "回主菜单", SCREEN_WIDTH >>> 1, 90, Graphics.TOP | Graphics.HCENTER, 0x123456, 1);
        Sprites.queueText((byte) 4, "退出游戏", SCREEN_WIDTH >>> 1, 110, Graphics.TOP | Graphics.HCENTER, 0x123456, 1);
        Sprites.queueImage(43, 70, 73 + (tick * 20), 0, 0, 11, 21, Graphics.TOP | Graphics.LEFT, (byte) 0, 0);
    }

    /**
     * Draws a bar in a 200-pixel frame at 20,140; the fill is 50 px per unit, so progress 4 fills
     * it and progress 2 fills half.
     */
    private void drawProgress(Graphics g, final int progress) {
        g.setColor(0xB834C0);
        g.fillRoundRect(20, 140, (progress * 50), 10, 10, 10);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(20, 140, 200, 10, 10, 10);
        g.drawRoundRect(19, 139, 202, 12, 16, 16);
    }

    /**
     * Shows the loading screen and advances game.load by one step per frame, moving to the opening
     * curtains once it reports completion.
     */
    private void drawLoading(Graphics graphics) {
        // Two 176x60 regions of image 32: r[1] is taken from the top and drawn whole, and r[0]
        // from the next 60 rows is drawn after it with a growing width.
        final short[][] r = new short[][] { { 0, 60, 176, 60 }, { 0, 0, 176, 60 } };
        fillScreen(graphics, 0);
        Sprites.queueText((byte) 4, "加载中", 121, View.y + (160 - 40), Graphics.TOP | Graphics.HCENTER, 0xF0F0FF, 111);
        // Centring gives x 32 and y 160 for the whole region; the growing one is 7 px lower, at y
        // 167.
        Sprites.drawRegion(graphics, 32, (SCREEN_WIDTH - r[1][2]) / 2, (SCREEN_HEIGHT - r[1][3]) / 2 + 30, r[1][0], r[1][1], r[1][2], r[1][3],
                Graphics.TOP | Graphics.LEFT, 0);
        // Width is 176 - 8 * (15 - tick), with tick read before the increment below: 56 px on the
        // first frame, 8 px more each frame, the full 176 at tick 15.
        Sprites.drawRegion(graphics, 32, (SCREEN_WIDTH - r[0][2]) / 2, (SCREEN_HEIGHT - r[0][3]) / 2 + 7 + 30, r[0][0], r[0][1],
                r[0][2] - (15 - tick) * 8, r[0][3], Graphics.TOP | Graphics.LEFT, 0);
        // tick is incremented before game.load sees it. Clearing canStart keeps the sound settings
        // from starting the menu music until the main menu is reached again.
        if (game.load(++tick)) {
            setState(STATE_TRANSITION_OUT);
            canStart = false;
        }
    }

    /**
     * Animates a bottom panel open over four frames, shows the selected dialog's text two lines at
     * a time and, once closing starts, shrinks the panel over four frames; tick is the frame count
     * and keyPressed moves textPage and starts the close.
     */
    private void drawDialog(Graphics graphics, int x, int y) {
        graphics.setFont(smallFont);
        if (!dialogClosing) {
            // While opening, for tick 0 to 3 the panel is 10 * tick high at y + 312 - 8 * tick,
            // ending at y + 288 with height 30 before the full panel appears.
            if (tick < 4) {
                drawPanel(graphics, x, (y + SCREEN_HEIGHT) - 8 - tick * 8, 239, tick * 10);
                textPage = 0;
                choiceIndex = 0;
            } else {
                // The open panel is 40 high at y + 280 and spans 239 of the 240 columns.
                drawPanel(graphics, x, (y + SCREEN_HEIGHT) - 8 - 32, 239, 40);
                // Runs on every frame; ids 0 to 4 set the text and make the dialog non-choice,
                // while any other id keeps the previous dialogText and isChoice.
                switch (dialogId) {
                    case 0:
                        isChoice = false;
                        dialogText = new String[] { "" };
                        break;
                    case 1:
                        isChoice = false;
                        dialogText = new String[] { "学会2连击技能,攻击敌人时连续按攻击键" };
                        break;
                    case 2:
                        isChoice = false;
                        dialogText = new String[] { "学会蹬墙跳技能,遇到墙连续按方向键上使用" };
                        break;
                    case 3:
                        isChoice = false;
                        dialogText = new String[] { "学会滚技能,在下蹲状态按方向键下使用" };
                        break;
                    case 4:
                        isChoice = false;
                        dialogText = new String[] { "音符终于收集齐了" };
                        break;
                    default:
                        break;
                }
                if (!isChoice) {
                    // 每行 7 个字，一次显示两行
                    for (int i = textPage; i < 2 + textPage; ++i) {
                        // (len + 6) / 7 is the line count rounded up, and the last line prints
                        // substring(i * 7), so it may be short. Example: 16 characters make 3
                        // lines; page 0 shows characters 0-6 and 7-13, page 2 shows only 14-15.
                        // The empty text of id 0 gives count 0, so the first pass prints the empty
                        // string and stops.
                        if (i >= (dialogText[0].toCharArray().length + 6) / 7 - 1) {
                            Sprites.queueText((byte) 4, dialogText[0].substring(i * 7), x + 120, (y + SCREEN_HEIGHT) - 36 + 19 * (i - textPage),
                                    Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 103);
                            break;
                        }
                        Sprites.queueText((byte) 4, dialogText[0].substring(i * 7, (i * 7) + 7), x + 120, (y + SCREEN_HEIGHT) - 36 + 19 * (i - textPage),
                                Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 103);
                    }
                } else {
                    // Choice dialogs print the whole text on the first line and the yes/no labels
                    // 19 px below.
                    Sprites.queueText((byte) 4, dialogText[0], x + 120, (y + SCREEN_HEIGHT) - 36,
                            Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 103);
                    Sprites.queueText((byte) 4, "是          否", x + 120, (y + SCREEN_HEIGHT) - 36 + 19, Graphics.TOP | Graphics.HCENTER,
                            0xFFFFFF, 103);
                }
            }
        } else {
            // Once tick reaches 4, ids 1 to 4 return to play with the player standing. Id 0 stays
            // in this state, and with dialogClosing cleared and tick past 3 it shows the full
            // panel again on the next frame.
            if (tick >= 4) {
                if (dialogId == 1 || dialogId == 2 || dialogId == 3 || dialogId == 4) {
                    setState(STATE_PLAY);
                    game.player.start(Actor.STAND);
                }
                dialogClosing = false;
            } else {
                // The panel shrinks to height (4 - tick) * 10 at y + 300 - 5 * (4 - tick): 40 high
                // at y + 280 on tick 0, down to 10 high at y + 295 on tick 3.
                drawPanel(graphics, x, (y + SCREEN_HEIGHT) - 20 - 5 * (4 - tick), 239, (4 - tick) * 10);
            }
        }
        // Past 100, tick drops back to 5 instead of growing without bound; 5 still satisfies tick
        // >= 4 here and tick > 4 in keyPressed, so an open dialog keeps accepting page turns.
        tick = tick > 100 ? 5 : tick + 1;
    }

    /**
     * Closes two curtains from the screen edges at 4 px per frame each, then after 30 frames picks
     * the next screen from game.stage and the player's hp.
     */
    private void drawTransitionIn(int x, int y, Graphics graphics) {
        // At tick 29 each curtain is 116 px wide, leaving an 8 px gap. The frame with tick 30
        // changes state instead of drawing, and tick grows only on drawing frames.
        if (tick < 30) {
            Sprites.queueRect((byte) 1, x, y, tick * 4, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0x258);
            Sprites.queueRect((byte) 1, x + SCREEN_WIDTH - tick * 4, y, tick * 4, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0x258);
            ++tick;
        } else {
            // After 30 frames: stage above 3 goes to STATE_WIN, otherwise player.hp at or below 0
            // goes to the pause menu, otherwise loading starts again.
            if (game.stage > 3) {
                setState(STATE_WIN);
                View.moveTo(0, 0);
            } else if (game.player.hp <= 0) {
                setState(STATE_PAUSE_MENU);
                View.moveTo(0, 0);
            } else {
                setState(STATE_LOADING);
                View.moveTo(0, 0);
            }
        }
    }

    /**
     * Opens two curtains from the middle over 30 frames on top of the drawn world, then starts the
     * stage intro and its music.
     */
    private void drawTransitionOut(Graphics graphics) {
        if (tick < 30) {
            // Each curtain is 120 - 4 * (tick - 1) px wide: 124 on tick 0, so the two overlap by 8
            // px at the centre, shrinking to 8 px at the edges on tick 29.
            Sprites.queueRect((byte) 1, View.x, View.y, SCREEN_WIDTH / 2 - 4 * (tick - 1), SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0x258);
            Sprites.queueRect((byte) 1, View.x + SCREEN_WIDTH / 2 + 4 * (tick - 1), View.y, SCREEN_WIDTH / 2 - 4 * (tick - 1), SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0,
                    0x258);
        } else {
            setState(STATE_STAGE_START);
            playMusic();
        }
        // Runs also on the frame that calls setState, so STATE_STAGE_START begins with tick at 1
        // rather than 0.
        ++tick;
    }

    /**
     * Scrolls the credit lines up from the bottom, 2 px per frame, and restarts once they have
     * passed the top.
     */
    private void drawCredits(Graphics graphics) {
        fillScreen(graphics, 0);
        graphics.setFont(smallFont);
        for (int i = 0; i < credits.length; ++i) {
            // Line i is at y = View.y + 320 - 2 * tick + 20 * i, so the block enters from the
            // bottom edge and rises steadily.
            Sprites.queueText((byte) 4, credits[i], (View.x + SCREEN_WIDTH) >>> 1, View.y +
                    SCREEN_HEIGHT - (tick * 2) + i * 20, Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
        }
        // For ten lines the limit is (320 + 10 * 20) / 2 + 10 = 270. The frame drawn with tick 270
        // puts the last line at y -40, above the screen, and the increment to 271 sends tick back
        // to 0.
        if (++tick > (SCREEN_HEIGHT + credits.length * 20) / 2 + 10) {
            tick = 0;
        }
    }

    /**
     * Shows the help text six lines per page under a title, with tick as the page index that
     * keyPressed sets; the page arrows appear only where another page exists.
     */
    private void drawHelp(Graphics graphics) {
        final int HELP_PER_PAGE = 6;
        final String help[] = { "故事背景", "武术家裴少龙接受 ", "了师傅的建议,决定", "周游世界到处挑战", "世界各地的武术家", "进行修炼,他不断挑", "战世界闻名的武术", "家,练出一身接触的", "武艺,当他回到家乡", "的时候却发现他从", "小就开始学习的道", "馆前不久给刚来的", "日本空手馆使诈打", "败了,道馆给日本人", "强行关闭!他的师傅", "也郁郁而终.他没有", "哭泣,而是开始了他", "的复仇…", "","按键说明", "数字键4和方向键左:", "向左移动", "数字键6和方向键右:", "向右移动", "数字2和方向键上:", "向上移动", "数字8和方向键下:", "向下移动", "数字键5和中间键:", "拳头攻击", "数字键3：腿攻击","数字键1：必杀", "连续按前可以跑动",  "更多连招,期待你", "自己发现", };
        helpPages = ((help.length - 1) / HELP_PER_PAGE) + 1;
        // Wraps an out-of-range page into 0..helpPages-1: 6 becomes (6 + 6) % 6 = 0 and -1 becomes
        // 5. keyPressed itself clamps at both ends instead of wrapping.
        if (tick >= helpPages || tick < 0) {
            tick = (tick + helpPages) % helpPages;
        }
        int beginLineIndex = tick * HELP_PER_PAGE;
        graphics.setFont(smallFont);
        Sprites.queueText((byte) 4, "游戏帮助", (SCREEN_WIDTH >>> 1) + 1 + View.x, 20 + View.y, Graphics.TOP | Graphics.HCENTER, 0xF0F0FF, 111);
        // Stops at the end of the array, so the last page shows only its five lines.
        for (int i = 0; i < HELP_PER_PAGE && beginLineIndex + i < help.length; ++i) {
            Sprites.queueText((byte) 4, help[beginLineIndex + i], (SCREEN_WIDTH >>> 1) + View.x, (20 + 35) + i * 20 + View.y, Graphics.TOP
                    | Graphics.HCENTER, 0xF0F0FF, 111);
        }
        // 避免第一页出现左箭头
        if (tick != 0) {
            Sprites.queueText((byte) 4, "<<", (SCREEN_WIDTH >>> 1) - 1 + View.x, 200 - 26 + View.y, Graphics.TOP | Graphics.RIGHT,
                    0xF0F0FF, 111);
        }
        // 避免最后一页出现右箭头
        if (tick != helpPages - 1) {
            Sprites.queueText((byte) 4, ">>", (SCREEN_WIDTH >>> 1) + 1 + View.x, 200 - 26 + View.y, Graphics.TOP | Graphics.LEFT,
                    0xF0F0FF, 111);
        }
    }

    /**
     * Lists "on" at y 80 and "off" at y 110, with the marker from image 20 at y 83 + 30 * tick, so
     * tick 0 and 1 mark them; keyPressed moves tick and applies the choice.
     */
    private void drawSoundSettings(int x, int y, Graphics graphics) {
        Sprites.queueText((byte) 4, "声音设置", (SCREEN_WIDTH >>> 1) + 1 + x, 30 + y, Graphics.TOP | Graphics.HCENTER, 0xF0F0FF, 1);
        Sprites.drawText(graphics, "声音开", 120 + x, 80 + y, Graphics.TOP | Graphics.HCENTER, 0xF0F0FF);
        Sprites.drawText(graphics, "声音关", 120 + x, 110 + y, Graphics.TOP | Graphics.HCENTER, 0xF0F0FF);
        Sprites.queueImage(20, 30 + x, 83 + 30 * tick + y, Graphics.TOP | Graphics.LEFT, (byte) 1, 10);
    }

    /** 未静音时按当前关卡切换音乐 */
    public void playMusic() {
        // When muted, returns before Music.stop is called. Stage 0 and 1 both pass 1 to Music.play;
        // a stage above 3 passes nothing.
        if (muted) {
            return;
        }
        // Stopping comes first, so for a stage above 3 the previous track still ends and nothing
        // replaces it.
        Music.stop();
        switch (game.stage) {
            case 0:
            case 1:
                Music.play(1);
                break;
            case 2:
                Music.play(2);
                break;
            case 3:
                Music.play(3);
                break;
            default:
                break;
        }
    }

    /**
     * Handles one key per press through the keyBusy latch and acts on currentState: splash states
     * advance, menus move their cursor or flag a selection for the next paint, and the other
     * handled states act at once. Keys in states without a case are ignored but still set the
     * latch.
     */
    public void keyPressed(int keyCode) {
        if (keyBusy) {
            return;
        }
        keyBusy = true;
        switch (currentState) {
            case STATE_SPLASH_LOGO:
                setState(STATE_SPLASH_TITLE);
                break;
            case STATE_SPLASH_TITLE:
                setState(STATE_INTRO);
                break;
            case STATE_SPLASH_END:
                setState(STATE_INTRO);
                break;
            case STATE_MENU_SELECTED:
            case STATE_MENU:
                // Both menus share this handling; the selection itself is carried out by drawMenu
                // on its next paint.
                switch (keyCode) {
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                        // Accepted only after eight menu frames; tick is zeroed so the count
                        // restarts.
                        if (tick > 7) {
                            tick = 0;
                            selectPending = true;
                        }
                        break;
                    // Right lowers the index, which moves the marker 23 px to the right on screen;
                    // from 0 it wraps to 4.
                    case KEY_RIGHT:
                        menuCursor = menuCursor > 0 ? menuCursor - 1 : 4;
                        break;
                    // Left raises the index, moving the marker 23 px left; from 4 it wraps to 0.
                    case KEY_LEFT:
                        menuCursor = menuCursor < 4 ? menuCursor + 1 : 0;
                        break;
                    default:
                        break;
                }
                break;
            // Here tick is the row: 0 for sound on, 1 for sound off.
            case STATE_SOUND_SETTINGS:
                switch (keyCode) {
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                        // Music stops before either choice, so choosing on from the in-game menu
                        // leaves silence until play resumes and playMusic runs.
                        Music.stop();
                        switch (tick) {
                            case 0:// 声音开
                                muted = false;
                                // canStart is true from the main menu until loading finishes, so
                                // turning sound on starts the menu music from the main menu but not
                                // from the in-game menu, where resuming play calls playMusic instead.
                                if (canStart) {
                                    Music.play(0);
                                }
                                break;
                            case 1:// 声音关
                                muted = true;
                                break;
                            default:
                                break;
                        }
                        // Returns to the menu that opened the settings, and setState zeroes tick
                        // for it.
                        setState(previousState);
                        break;
                    // Down and up each toggle between rows 0 and 1.
                    case KEY_DOWN:
                        tick = tick < 1 ? tick + 1 : 0;
                        break;
                    case KEY_UP:
                        tick = tick > 0 ? tick - 1 : 1;
                        break;
                    default:
                        break;
                }
                break;
            // Paging stops at the first and last page instead of wrapping; the right soft key
            // returns to the previous state.
            case GameCanvas.STATE_HELP:
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:// 返回上一页
                        tick = 0;
                        setState(previousState);
                        break;
                    case KEY_RIGHT: // 翻页；
                        // Needs helpPages from an earlier drawHelp call.
                        if (tick < helpPages - 1) {
                            ++tick;
                        }
                        break;
                    case KEY_LEFT: // 翻页；
                        if (tick > 0) {
                            --tick;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case GameCanvas.STATE_CREDITS:
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:// 返回上一页
                        setState(previousState);
                        break;
                    default:
                        break;
                }
                break;
            // The right soft key pauses with music stopped; the left soft key opens the in-game
            // menu.
            case GameCanvas.STATE_PLAY:
                // The key reaches game.keyPressed before the soft keys are checked, so soft keys
                // are passed on as well.
                game.keyPressed(keyCode);
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                        setState(STATE_PAUSED);
                        Music.stop();
                        break;
                    case KEY_SOFT_LEFT:
                        Music.stop();
                        setState(STATE_MENU_SELECTED);
                        break;
                    default:
                        break;
                }
                break;
            // In the pause menu tick is the row, 0 to 2.
            case GameCanvas.STATE_PAUSE_MENU:
                switch (keyCode) {
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                        // Row 0 reloads through STATE_LOADING with game.stage as it stands, row 1
                        // goes to the main menu and row 2 to the thank-you screen.
                        switch (tick) {
                            case 0:// 继续游戏
                                setState(STATE_LOADING);
                                break;
                            case 1:// 回主菜单
                                setState(STATE_MENU);
                                break;
                            case 2:// 退出游戏
                                setState(STATE_GAME_OVER);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Down and up wrap over rows 0 to 2: down from 2 gives 0, up from 0 gives 2.
                    case KEY_DOWN:
                        tick = tick + 1 >= 3 ? 0 : tick + 1;
                        break;
                    case KEY_UP:
                        tick = tick - 1 <= -1 ? 2 : tick - 1;
                        break;
                    default:
                        break;
                }
                break;
            // Only the right soft key resumes, and it restarts the stage music unless muted.
            case GameCanvas.STATE_PAUSED:
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                        setState(STATE_PLAY);
                        playMusic();
                        break;
                    default:
                        break;
                }
                break;
            // Fire or 5 turns pages or closes, and left or right toggles the choice in a choice
            // dialog.
            case GameCanvas.STATE_DIALOG:
                switch (keyCode) {
                    case KEY_FIRE:
                    case KEY_5:
                        if (!dialogClosing) {
                            if (!isChoice) {
                                // Page turns wait until the panel is fully open, tick above 4; a
                                // press before that is dropped.
                                if (tick > 4) { // 翻到下一段文字
                                    // Advances by one line while textPage is below the last line's
                                    // index, otherwise starts the close; with 16 characters (3
                                    // lines) textPage goes 0, 1, 2 and the next press closes.
                                    if (textPage < (dialogText[0].toCharArray().length + 6) / 7 - 1) {
                                        ++textPage;
                                    } else {
                                        dialogClosing = true;
                                        tick = 0;
                                    }
                                }
                            } else {
                                // In a choice dialog only ids 1 and 2 close on fire; other ids
                                // ignore it.
                                switch (dialogId) {
                                    case 1:
                                        dialogClosing = true;
                                        tick = 0;
                                        break;
                                    case 2:
                                        dialogClosing = true;
                                        tick = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    // Left and right have the same effect: each toggles choiceIndex between 0 and
                    // 1.
                    case KEY_RIGHT:
                        if (isChoice) {
                            choiceIndex = (byte) (choiceIndex == 0 ? 1 : 0);
                        }
                        break;
                    case KEY_LEFT:
                        if (isChoice) {
                            choiceIndex = (byte) (choiceIndex == 0 ? 1 : 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Any key on the intro screen opens the main menu and starts track 0.
            case GameCanvas.STATE_INTRO:
                setState(STATE_MENU);
                Music.play(0);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the one-key latch so the next press is handled, and passes the release on to the
     * world only during play.
     */
    public void keyReleased(int keyCode) {
        keyBusy = false;
        if (currentState == STATE_PLAY) {
            game.keyReleased();
        }
    }

    /**
     * Queues three rounded rectangles at insets 0, 1 and 2: a white outline, a grey outline and a
     * filled dark blue body, with last arguments 100, 101 and 102; the dialog text is queued with
     * 103.
     */
    public void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        Sprites.queueRect((byte) 0, x, y, width, height, 3, 3, false, Graphics.TOP | Graphics.LEFT, 0xffffff, 100);
        Sprites.queueRect((byte) 0, x + 1, y + 1, width - 2, height - 2, 3, 3, false, Graphics.TOP | Graphics.LEFT, 0x8A8A8A, 101);
        Sprites.queueRect((byte) 0, x + 2, y + 2, width - 3, height - 3, 3, 3, true, Graphics.TOP | Graphics.LEFT, 0x124F70, 102);
    }

    // 按 layers 值插入排序后绘制
    private void flushSprites(Graphics graphics) {
        // Sorting first lets the loop walk Sprites.order in layer order.
        sortSprites();
        for (int i = 0; i < Sprites.count; ++i) {
            Sprites.draw(graphics, Sprites.order[i]);
        }
        // Emptying the queue after drawing keeps this frame's sprites from being drawn again on
        // the next frame.
        Sprites.count = 0;
    }

    private void sortSprites() {
        // Insertion sort of the indices in Sprites.order[0..Sprites.count) by their Sprites.layers
        // key. The strict < keeps equal keys in queue order, so of two equal keys the one queued
        // later is drawn later.
        for (int j, k = 0, i = 1; i < Sprites.count; ++i) {
            if (Sprites.layers[Sprites.order[i]] < Sprites.layers[Sprites.order[i - 1]]) {
                k = Sprites.order[i];
                j = i - 1;
                // Runs at least once, since order[i - 1] is known to have the larger key; stops at
                // the front or at the first key not larger than k's.
                do {
                    Sprites.order[j + 1] = Sprites.order[j];
                } while (--j >= 0 && Sprites.layers[k] < Sprites.layers[Sprites.order[j]]);
                // Example with keys 2, 1, 2 queued as a, b, c: at i = 1, b's key 1 is below a's 2,
                // so a shifts right and b goes first; at i = 2, c's 2 is not below a's 2 and
                // stays. The result b, a, c keeps a before c.
                Sprites.order[j + 1] = k;
            }
        }
    }

    /**
     * On return to view from a pause, goes back to play and sets resumePending; the repaint then
     * draws one play frame and flips to STATE_PAUSED, so the game is shown but waits for the right
     * soft key.
     */
    public void showNotify() {
        if (currentState == GameCanvas.STATE_PAUSED) {
            setState(STATE_PLAY);
            resumePending = true;
            repaint();
        }
    }

    /**
     * When the canvas is hidden during play, music stops and the state becomes STATE_PAUSED.
     */
    public void hideNotify() {
        // The first hide after run has raised launchPhase to 1 only moves it to 2 and does not
        // pause.
        if (launchPhase == 1) {
            ++launchPhase;
            return;
        }
        if (currentState == STATE_PLAY) {
            Music.stop();
            setState(STATE_PAUSED);
        }
    }

    // RC4

    private void rc4Init(byte[] key) {
        // RC4 key schedule: the identity permutation is shuffled using the key bytes, repeated
        // cyclically for keys shorter than 256 bytes, so the 20-byte digest from decrypt is reused
        // every 20 positions.
        for (int i = 0; i < 256; i++) {
            rc4State[i] = (byte) i;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Signed bytes give the same low eight bits in a sum as unsigned ones, so masking with
            // 0xFF keeps j in 0..255 exactly as with unsigned values; an empty key would make i %
            // key.length throw ArithmeticException.
            j = (j + rc4State[i] + key[i % key.length]) & 0xFF;
            // swap
            byte t = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = t;
        }

        // Each init restarts the keystream from the first output byte.
        rc4I = 0;
        rc4J = 0;
    }

    /**
     * Starts at 147 and, for each byte from last to first, multiplies by 147 and XORs in the byte,
     * with int overflow wrapping. Bytes come from the platform default encoding and are signed, so
     * values above 127 are sign-extended before the XOR.
     */
    private static final int hashString(String text) {
        byte[] bytes = text.getBytes();
        int hash = 147;
        try {
            int byteLen = bytes.length;
            while (byteLen > 0) {
                --byteLen;
                // Multiplication binds before ^. Example: for "A" (byte 65), 147 * 147 = 21609,
                // and 21609 ^ 65 = 21544.
                hash = hash * 147 ^ bytes[byteLen];
            }
            return hash;
        } catch (Exception e) {
            return hash;
        }
    }

    /**
     * Returns the wall-clock time only once launch has finished; before that it returns 0.
     */
    public static long currentTimeIfStarted() {
        if (launchPhase >= 1) {
            return System.currentTimeMillis();
        }
        return 0;
    }

    /**
     * Loads a resource through cls or, when cls is null, through the String class; before launch
     * has finished it returns null.
     */
    public static InputStream openResource(Class cls, String name) {
        if (launchPhase >= 1) {
            if (cls != null) {
                return cls.getResourceAsStream(name);
            }
            // A leading slash makes the name absolute, so it resolves from the root of the
            // application's resources rather than from String's package.
            if (!name.startsWith("/")) {
                name = "/" + name;
            }
            return "".getClass().getResourceAsStream(name);
        }
        return null;
    }

    // 每个字符减一后与递增序号异或
    private String decodeString(String encoded) {
        char[] chars = new char[encoded.length()];
        encoded.getChars(0, encoded.length(), chars, 0);

        int key = 0;
        for (int i = 0; i < chars.length; i++) {
            // Subtracts 1 from each character and XORs it with its position. Example: "BD" becomes
            // 'A' ^ 0 = 'A' and 'C' ^ 1 = 'B', giving "AB".
            chars[i] = (char) ((chars[i] - 1) ^ key++);
        }

        return new String(chars);
    }

    /**
     * XORs len bytes of src from soff with the keystream into dst from doff; src and dst may be
     * the same array at the same offset, because each byte is read before it is written.
     */
    private void rc4Crypt(byte[] src, int soff, byte[] dst, int doff, int len) {
        // Works on local copies of the positions and writes them back at the end, so the next call
        // continues the same stream.
        int i = rc4I, j = rc4J;

        for (int k = 0; k < len; k++) {
            i = (i + 1) & 0xFF;
            j = (j + rc4State[i]) & 0xFF;

            byte t = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = t;

            // The keystream byte is the permutation entry at the masked sum of the two entries
            // just swapped.
            dst[doff + k] = (byte) (src[soff + k] ^ rc4State[(rc4State[i] + rc4State[j]) & 0xFF]);
        }

        rc4I = i;
        rc4J = j;
    }

    // SHA-1

    private final void sha1Init() {
        // Sets the five standard SHA-1 starting words, zeroes the counts and allocates fresh
        // buffers; it must run before sha1Update, since sha1Finish leaves buffer and words null.
        h0 = 0x67452301;
        h1 = 0xEFCDAB89;
        h2 = 0x98BADCFE;
        h3 = 0x10325476;
        h4 = 0;
        bitCount = 0;
        bufferLen = 0;
        h4 = 0xC3D2E1F0;
        buffer = new byte[64];
        words = new int[80];
    }

    /**
     * Writes v big-endian into four bytes starting at off.
     */
    private static void putInt(byte[] buf, int off, int v) {
        buf[off] = (byte) (v >>> 24);
        buf[off + 1] = (byte) (v >>> 16);
        buf[off + 2] = (byte) (v >>> 8);
        buf[off + 3] = (byte) v;
    }

    /**
     * Compresses one 64-byte block of data starting at off into h0..h4.
     */
    private void sha1Block(byte[] data, int off) {
        int[] w = words;
        for (int t = 0, d = off; t < 16; t++, d += 4) {
            // The top byte needs no mask because shifting it by 24 pushes its sign-extension bits
            // out of the int; the other three bytes are masked.
            w[t] = (data[d] << 24) | ((data[d + 1] & 0xFF) << 16)
                    | ((data[d + 2] & 0xFF) << 8) | (data[d + 3] & 0xFF);
        }
        // Expands the 16 block words to 80, each the XOR of four earlier words rotated left by 1.
        for (int t = 16; t < 80; t++) {
            int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = (x << 1) | (x >>> 31);
        }

        // Each of the four 20-round groups uses its own bit function and constant; the sums wrap
        // at 32 bits, as SHA-1 requires.
        int a = h0, b = h1, c = h2, d = h3, e = h4;

        int t;
        for (t = 0; t < 20; t++) {
            int temp = ((a << 5) | (a >>> 27)) + ((b & c) | ((~b) & d))
                    + e + w[t] + 0x5A827999;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }
        for (; t < 40; t++) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d)
                    + e + w[t] + 0x6ED9EBA1;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }
        for (; t < 60; t++) {
            int temp = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d))
                    + e + w[t] + 0x8F1BBCDC;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }
        for (; t < 80; t++) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d)
                    + e + w[t] + 0xCA62C1D6;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
        // Counted per block, so the padding blocks sha1Finish compresses also add 512, but only
        // after sha1Finish has read the length it needs.
        bitCount += 512;
    }

    /**
     * Pads the buffered tail with 0x80, zeros and the 64-bit bit length, compresses it, then
     * writes h0..h4 big-endian as 20 bytes at off.
     */
    private final void sha1Finish(byte[] out, int off) {
        byte[] buf = buffer;
        // After the first finish buffer is null, so a later call skips padding and writes the same
        // five words again.
        if (buf != null) {
            int i = bufferLen;
            // The length is taken before padding and includes the buffered tail, bufferLen * 8
            // bits.
            long bits = bitCount + (i << 3);

            buf[i++] = (byte) 0x80;
            // Example: 55 buffered bytes put 0x80 at 55 and the length at 56 in one block; 56
            // bytes leave no room for the 8 length bytes, so that block is zero-filled and
            // compressed, and a second block carries zeros and the length.
            if (i > 56) {
                while (i < 64) {
                    buf[i++] = 0;
                }
                sha1Block(buf, 0);
                i = 0;
            }
            while (i < 56) {
                buf[i++] = 0;
            }
            putInt(buf, 56, (int) (bits >> 32));
            putInt(buf, 60, (int) bits);
            sha1Block(buf, 0);

            // Dropping the buffers marks the digest finished; sha1Update would then fail until
            // sha1Init runs again.
            buffer = null;
            words = null;
        }

        putInt(out, off, h0);
        putInt(out, off + 4, h1);
        putInt(out, off + 8, h2);
        putInt(out, off + 12, h3);
        putInt(out, off + 16, h4);
    }

    /**
     * Returns the 20-byte result of sha1Finish in a new array.
     */
    private final byte[] sha1Digest() {
        byte[] out = new byte[20];
        sha1Finish(out, 0);
        return out;
    }

    /**
     * Tops up a partial buffer first, then compresses whole 64-byte blocks straight from data,
     * then keeps the remainder. Example: with 10 bytes buffered and 100 added, 54 complete the
     * buffered block, and the 46 left, too few for a block, are buffered.
     */
    private final void sha1Update(byte[] data, int off, int len) {
        if (bufferLen > 0) {
            int need = 64 - bufferLen;
            // If len is below need the bytes just join the buffer below; the loop cannot run then,
            // because need is at most 63.
            if (len >= need) {
                System.arraycopy(data, off, buffer, bufferLen, need);
                sha1Block(buffer, 0);
                bufferLen = 0;
                off += need;
                len -= need;
            }
        }
        while (len >= 64) {
            sha1Block(data, off);
            off += 64;
            len -= 64;
        }
        System.arraycopy(data, off, buffer, bufferLen, len);
        bufferLen += len;
    }

    /**
     * Returns the display's current displayable, or null when there is none or launch has not
     * finished.
     */
    public static Displayable currentDisplayable() {
        return (Display.getDisplay(midlet).getCurrent() == null ? null : (launchPhase < 1 ? null
                : Display.getDisplay(midlet)
                        .getCurrent()));
    }

    /**
     * Called once by run after the launch frames, moving launchPhase from 0 to 1.
     */
    private void incrementStarted() {
        ++launchPhase;
    }

    /**
     * Reads four bytes big-endian, each masked so no sign extension leaks into the higher bytes.
     */
    private static int readInt(byte[] data, int off) {
        return ((data[off] & 0xFF) << 24) | ((data[off + 1] & 0xFF) << 16)
                | ((data[off + 2] & 0xFF) << 8) | (data[off + 3] & 0xFF);
    }

    // 解密：SHA-1 派生 RC4 密钥，末尾 20 字节为 SHA-1 校验
    private byte[] decrypt(byte[] password, byte[] data) {
        // Byte 0 must be magic; bytes 1 to 7 are hashed with password into the RC4 key, and the
        // rest is ciphertext. The plaintext holds a 4-byte length, a 4-byte word that must be -1,
        // the payload, and a 20-byte SHA-1 of data[0..8) plus all plaintext before it. Any
        // mismatch throws IllegalArgumentException.
        int total = data.length;
        // 36 = 8 header bytes + 8 bytes of length and check word + 20 digest bytes, the smallest
        // input with an empty payload.
        if (total < 36 || data[0] != magic) {
            throw new IllegalArgumentException();
        }

        sha1Init();
        sha1Update(data, 1, 7);
        sha1Update(password, 0, password.length);
        rc4Init(sha1Digest());

        // Example: total 100 gives 92 plaintext bytes: length at 0-3, check word at 4-7, payload
        // at 8-71 (64 = total - 36 bytes) and the stored digest at 72-91.
        byte[] dec = new byte[total - 8];
        rc4Crypt(data, 8, dec, 0, total - 8);

        // The second digest covers the full 8-byte header and the plaintext before the stored
        // digest, so any altered header or ciphertext byte is caught.
        sha1Init();
        sha1Update(data, 0, 8);
        sha1Update(dec, 0, total - 28);
        byte[] computedHash = sha1Digest();

        // All 20 bytes must match the digest stored at the end of the plaintext.
        for (int i = 0; i < 20; i++) {
            if (computedHash[i] != dec[total - 28 + i]) {
                throw new IllegalArgumentException();
            }
        }

        int origLen = readInt(dec, 0);
        int check = readInt(dec, 4);

        // orig has the stated length but receives total - 36 bytes, so a smaller stated length
        // makes arraycopy throw and a larger one leaves trailing zeros.
        byte[] orig = new byte[origLen];
        // A check word other than -1 rejects the data after the digest has already matched.
        if (check == -1) {
            System.arraycopy(dec, 8, orig, 0, total - 36);
            return orig;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Builds a 16-byte password from two 8-character strings run through decodeString, then
     * decrypts imageData with it; any exception, including a part shorter than 8 bytes or a failed
     * check in decrypt, gives null.
     */
    private byte[] loadEncryptedData() {
        try {
            byte[] password = new byte[16];

            byte[] partA = decodeString(":8;;=a24").getBytes();
            System.arraycopy(partA, 0, password, 0, 8);

            byte[] partB = decodeString("2c2g6>hd").getBytes();
            System.arraycopy(partB, 0, password, 8, 8);

            return decrypt(password, imageData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces imageData with its plaintext, fills names from the first 80 bytes and builds
     * splashImage from the rest. On any failure, including a null from loadEncryptedData, which
     * makes the first read throw, the MIDlet is destroyed.
     */
    private void loadImage() {
        try {
            imageData = loadEncryptedData();
            int j = 0;

            // 前 80 字节为 20 个校验整数，其后为启动图片
            for (int i = 0; i < names.length; ++i) {
                // Each entry is the decimal text of one big-endian int, so names[i] comes from
                // bytes 4i to 4i+3; the & 0xFF on the last byte binds before the ORs, since &
                // ranks above | in Java.
                names[i] = ("" + ((imageData[j] & 0xFF) << 24
                        | (imageData[j + 1] & 0xFF) << 16
                        | (imageData[j + 2] & 0xFF) << 8
                        | imageData[j + 3] & 0xFF));
                j += 4;
            }

            // The image is decoded from byte 80 to the end, after which the plaintext buffer is
            // dropped.
            splashImage = Image.createImage(imageData, 80, imageData.length - 80);
            imageData = null;

            if (splashImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            imageData = null;
            midlet.notifyDestroyed();
        }
    }

    private static final void drawOutlinedText(Graphics g, String text, int x, int y) {
        g.setColor(0);

        // Four black copies one pixel up, left, right and down form an outline, then the white
        // text goes on top.
        g.drawString(text, x, (y - 1), Graphics.TOP | Graphics.LEFT);
        g.drawString(text, (x - 1), y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, (x + 1), y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x, (y + 1), Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Hands control to the MIDlet's onStart and then onResume; run swallows any exception these
     * throw, including a ClassCastException if the MIDlet is not a GameMIDlet.
     */
    public void runStartup() throws Exception {
        ((GameMIDlet) midlet).onStart();
        ((GameMIDlet) midlet).onResume();
    }

    /**
     * Does nothing; run calls it before each launch repaint.
     */
    private void tickEmpty() {
    }

    /**
     * Launch constructor: sets the frame timing, keeps the MIDlet, decrypts and loads the splash
     * data, and shows itself; midlet is set before loadImage because loadImage's failure path
     * calls midlet.notifyDestroyed.
     */
    public GameCanvas(MIDlet owner) {
        frameMs = 64;
        totalMs = 2048;
        // elapsed is static, so it is zeroed here for each new launch canvas.
        elapsed = 0;
        midlet = owner;
        loadImage();
        setFullScreenMode(true);
        // Made current only after loadImage, so the first paint finds splashImage ready; the
        // launch loop still needs start to be called.
        Display.getDisplay(midlet).setCurrent(this);
    }

    // 启动画面按固定帧时长显示，结束后进入游戏
    public void run() {
        // Counts only frames painted while the canvas is shown; if it is never shown, the loop
        // keeps yielding and never ends.
        while (elapsed < totalMs) {
            if (isShown()) {
                long start = System.currentTimeMillis();
                tickEmpty();
                repaint();
                serviceRepaints();

                int frameTime = (int) (System.currentTimeMillis() - start);

                // Sleeps out the rest of the 64 ms budget. Either way elapsed grows by frameMs,
                // not by measured time, so launch length is a frame count: 2048 / 64 = 32 shown
                // frames, however slow each is, leaving elapsed at exactly 2048.
                if (frameTime < frameMs) {
                    try {
                        Thread.sleep(frameMs - frameTime);
                    } catch (Exception ex) {
                    }
                    elapsed += frameMs;
                } else {
                    elapsed += frameMs;
                }
            } else {
                // Gives the CPU up while the canvas waits to be shown, and makes the next isShown
                // read the display afresh instead of spinning on a stale value.
                Thread.yield();
            }
        }
        // Raising launchPhase here switches paint to the normal path and opens the gated resource,
        // time and display methods before the MIDlet starts.
        incrementStarted();
        try {
            // Any exception from the MIDlet's start-up is swallowed, and the thread then ends.
            runStartup();
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the launch loop on a new thread, so the caller returns at once while repaints go
     * through the display's event thread.
     */
    public void start() {
        new Thread(this).start();
    }

    /**
     * Returns true when checkValue12 differs from hashString(names[12]) minus elapsed; the int
     * hash and check value are widened to long for the subtraction and comparison.
     */
    public static boolean checkHash0() {
        return checkValue12 != hashString(names[12]) - elapsed;
    }

    /**
     * Returns true when checkValue19 differs from hashString(names[19]) minus elapsed, compared as
     * long values.
     */
    public static boolean checkHash1() {
        return checkValue19 != hashString(names[19]) - elapsed;
    }

    /**
     * Returns true when checkValue18 differs from hashString(names[18]) minus elapsed, compared as
     * long values.
     */
    public static boolean checkHash2() {
        return checkValue18 != hashString(names[18]) - elapsed;
    }
}
