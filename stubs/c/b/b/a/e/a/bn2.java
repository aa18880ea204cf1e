package c.b.b.a.e.a;

/**
 * Stand-in for the ads SDK interstitial holder; e, its remote ad, stays null (no ad ever loads).
 */
public class bn2 {
    public gl2 e;
}
