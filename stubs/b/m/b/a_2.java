package b.m.b;

/**
 * Stand-in for the support library's BackStackRecord, the transaction a fragment manager hands out.
 */
public class a_2 extends z {
    public a_2(r manager) {
        super(manager);
    }
}
