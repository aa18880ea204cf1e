package b.i.c;

import android.content.Context;

/**
 * Stand-in for the core ContextCompat: a(context, colourRes) is the colour of that resource in
 * the context's theme.
 */
public class a_2 {
    public static int a(Context context, int colourRes) {
        return context.getColor(colourRes);
    }
}
