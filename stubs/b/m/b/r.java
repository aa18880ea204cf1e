package b.m.b;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for the support FragmentManager of one activity. Transactions (z) put fragments into
 * container views at once. J() is the back-stack size, z() runs an operation such as g, which
 * pops the top back-stack entry and puts back the views it replaced. The app's transactions are
 * never added to the back stack, so it stays empty there.
 */
public class r {
    public final Activity host;
    public final ArrayList<z> backStack = new ArrayList<>();

    public r(Activity host) {
        this.host = host;
    }

    public int J() {
        return backStack.size();
    }

    public void z(g op, boolean allowStateLoss) {
        op.run();
    }

    /** Pops the top back-stack entry (the app passes no name, id -1 and no flags). */
    public class g {
        public final String name;
        public final int id;
        public final int flags;

        public g(String name, int id, int flags) {
            this.name = name;
            this.id = id;
            this.flags = flags;
        }

        void run() {
            if (!backStack.isEmpty()) {
                backStack.remove(backStack.size() - 1).undo();
            }
        }
    }
}
