package com.sun.media.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * This class sets up the tags within the standard TIFF tag set.  It also
 * contains integer constants that correspond to the defined tag number
 * for each tag and the values for fields within the tags.
 */
public class a_2 extends gj {
    /**
     * Built lazily by a(). It stays null until the first call.
     */
    private static a_2 bN = null;

    /**
     * Each tag number is followed by the small constants for values of that tag's field. Value
     * constants repeat across tags, so each one means something only with the tag just above it.
     */
    public static final int a = 254;
    public static final int b = 1;
    public static final int c = 2;
    public static final int d = 4;

    public static final int e = 255;
    public static final int f = 1;
    public static final int g = 2;
    public static final int h = 3;

    public static final int i = 256;
    public static final int j = 257;
    public static final int k = 258;
    public static final int l = 259;
    public static final int m = 1;
    public static final int n = 2;
    public static final int o = 3;
    public static final int p = 4;
    public static final int q = 5;
    public static final int r = 6;
    public static final int s = 7;
    public static final int t = 8;
    /**
     * These two values are outside the 1 to 8 run, but they belong to the same tag as that run.
     */
    public static final int u = 32773;
    public static final int v = 32946;

    public static final int w = 262;
    public static final int x = 0;
    public static final int y = 1;
    public static final int z = 2;
    public static final int A = 3;
    public static final int B = 4;
    public static final int C = 5;
    public static final int D = 6;
    public static final int E = 8;
    public static final int F = 9;

    public static final int G = 263;
    public static final int H = 1;
    public static final int I = 2;
    public static final int J = 3;

    public static final int K = 264;
    public static final int L = 265;

    public static final int M = 266;
    public static final int N = 1;
    public static final int O = 2;

    public static final int P = 269;
    public static final int Q = 270;
    public static final int R = 271;
    public static final int S = 272;

    public static final int T = 273;
    public static final int U = 274;
    public static final int V = 1;
    public static final int W = 2;
    public static final int X = 3;
    public static final int Y = 4;
    public static final int Z = 5;
    public static final int aa = 6;
    public static final int ab = 7;
    public static final int ac = 8;

    public static final int ad = 277;
    public static final int ae = 278;
    public static final int af = 279;
    public static final int ag = 280;
    public static final int ah = 281;
    public static final int ai = 282;
    public static final int aj = 283;

    public static final int ak = 284;
    public static final int al = 1;
    public static final int am = 2;

    public static final int an = 285;
    public static final int ao = 286;
    public static final int ap = 287;
    public static final int aq = 288;
    public static final int ar = 289;

    public static final int as = 290;
    public static final int at = 1;
    public static final int au = 2;
    public static final int av = 3;
    public static final int aw = 4;
    public static final int ax = 5;
    public static final int ay = 291;

    public static final int az = 292;
    public static final int aA = 1;
    public static final int aB = 2;
    public static final int aC = 4;
    public static final int aD = 293;
    public static final int aE = 2;

    public static final int aF = 296;
    public static final int aG = 1;
    public static final int aH = 2;
    public static final int aI = 3;

    public static final int aJ = 297;

    public static final int aK = 301;

    public static final int aL = 305;
    public static final int aM = 306;

    public static final int aN = 315;
    public static final int aO = 316;
    public static final int aP = 317;
    public static final int aQ = 1;
    public static final int aR = 2;

    public static final int aS = 318;
    public static final int aT = 319;
    public static final int aU = 320;
    public static final int aV = 321;
    public static final int aW = 322;
    public static final int aX = 323;
    public static final int aY = 324;
    public static final int aZ = 325;

    public static final int ba = 332;
    public static final int bb = 1;
    public static final int bc = 2;
    public static final int bd = 333;
    public static final int be = 334;
    public static final int bf = 336;
    public static final int bg = 337;

    public static final int bh = 338;
    public static final int bi = 0;
    public static final int bj = 1;
    public static final int bk = 2;

    public static final int bl = 339;
    public static final int bm = 1;
    public static final int bn = 2;
    public static final int bo = 3;
    public static final int bp = 4;
    public static final int bq = 340;
    public static final int br = 341;
    public static final int bs = 342;

    public static final int bt = 347;

    public static final int bu = 512;
    public static final int bv = 1;
    public static final int bw = 14;
    public static final int bx = 513;
    public static final int by = 514;
    public static final int bz = 515;
    public static final int bA = 517;
    public static final int bB = 518;

    public static final int bC = 519;
    public static final int bD = 520;
    public static final int bE = 521;

    public static final int bF = 529;
    public static final int bG = 530;
    public static final int bH = 531;
    public static final int bI = 1;
    public static final int bJ = 2;

    public static final int bK = 532;

    public static final int bL = 33432;

    public static final int bM = 34675;

    /**
     * Holds the tag info objects only while the singleton is being built. a() clears it
     * afterwards.
     */
    private static List bO;

    /**
     * Called only from a(), before the constructor. The constructor hands bO to the superclass and
     * would get null if this had not run.
     */
    private static void c() {

        // A capacity of 76 equals the number of objects added below, so the list never grows.
        // Adding entries means updating this figure to keep that true.
        bO = new ArrayList(76);

        bO.add(new b_2());
        bO.add(new c_2());
        bO.add(new d_2());
        bO.add(new e_2());
        bO.add(new f_2());
        bO.add(new g_2());
        bO.add(new h_2());
        bO.add(new i());
        bO.add(new j());
        bO.add(new k());
        bO.add(new l());
        bO.add(new m());
        bO.add(new n());
        bO.add(new o());
        bO.add(new p());
        bO.add(new q());
        bO.add(new r());
        bO.add(new s());
        bO.add(new u());
        bO.add(new t());
        bO.add(new v());
        bO.add(new w());
        bO.add(new x());
        bO.add(new y());
        bO.add(new z());
        bO.add(new aa());
        bO.add(new ab());
        bO.add(new ac());
        bO.add(new ad());
        bO.add(new ae());
        bO.add(new af());
        bO.add(new ag());
        bO.add(new ah());
        bO.add(new ai());
        bO.add(new aj());
        bO.add(new ak());
        bO.add(new al());
        bO.add(new am());
        bO.add(new an());
        bO.add(new ao());
        bO.add(new ap());
        bO.add(new aq());
        bO.add(new ar());
        bO.add(new as());
        bO.add(new at());
        bO.add(new au());
        bO.add(new av());
        bO.add(new aw());
        bO.add(new ax());
        bO.add(new ay());
        bO.add(new bb());
        bO.add(new bc());
        bO.add(new az());
        bO.add(new ba());
        bO.add(new bd());
        bO.add(new be());
        bO.add(new bf());
        bO.add(new bg());
        bO.add(new bh());
        bO.add(new bi());
        bO.add(new bj());
        bO.add(new bk());
        bO.add(new bl());
        bO.add(new bn());
        bO.add(new bm());
        bO.add(new bo());
        bO.add(new bp());
        bO.add(new bq());
        bO.add(new br());
        bO.add(new bs());
        bO.add(new bt());
        bO.add(new bu());
        bO.add(new bv());
        bO.add(new bw());
        bO.add(new bx());
        bO.add(new by());
    }

    /**
     * Private, so a() is the only place an instance is made.
     */
    private a_2() {
        super(bO);
    }

    /**
     * Synchronized so that filling bO, constructing and clearing bO happen once, even with
     * concurrent first calls. Later calls return the same instance and never touch bO.
     */
    public static synchronized a_2 a() {
        if (bN == null) {
            c();
            bN = new a_2();
            // This drops only the static reference. The list passed to the superclass is not
            // affected by the assignment.
            bO = null;
        }
        return bN;
    }
}
