package c.a.a.a;

/**
 * Stand-in for the billing library's fixed results. Codes: 0 ok, 3 billing unavailable,
 * 5 developer error, -1 service disconnected, -2 feature not supported, -3 service timeout.
 */
public class r {
    public static final g a = make(0, "");
    public static final g b = make(-2, "Client does not support acknowledging purchases.");
    public static final g c = make(3, "Billing service unavailable on device.");
    public static final g f = make(5, "SKU type can't be empty.");
    public static final g g = make(-2, "Client does not support extra params.");
    public static final g h = make(-2, "Client does not support offer id tokens.");
    public static final g i = make(5, "Invalid purchase token.");
    public static final g l = make(-1, "Service not connected.");
    public static final g m = make(-3, "Timeout communicating with service.");
    public static final g n = make(-2, "Client does not support subscriptions.");
    public static final g o = make(-2, "Client does not support subscriptions update.");
    public static final g p = make(-2, "Client does not support multi-item purchases.");

    static g make(int code, String message) {
        g result = new g();
        result.a = code;
        result.b = message;
        return result;
    }
}
