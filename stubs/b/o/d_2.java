package b.o;

/**
 * Stand-in for the lifecycle of an activity (androidx Lifecycle). The app only hands it on to the
 * pager adapter, so it carries no state.
 */
public class d_2 {
}
