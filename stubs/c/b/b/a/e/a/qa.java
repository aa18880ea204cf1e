package c.b.b.a.e.a;

/**
 * Stand-in for the ads SDK mediation adapter creator handed to the settings service.
 */
public class qa {
}
