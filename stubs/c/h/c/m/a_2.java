package c.h.c.m;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client's callback: its type argument is the type the JSON answer is parsed
 * into, and by default it forwards each call to the host listener (may be null).
 */
public class a_2<T> implements e_2<T> {

    private final e_2 host;

    public a_2(e_2 host) {
        this.host = host;
    }

    @Override
    public void o(Call call) {
        if (host != null) {
            host.o(call);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void d0(T result) {
        if (host != null) {
            host.d0(result);
        }
    }

    @Override
    public void g0(Exception e) {
        if (host != null) {
            host.g0(e);
        }
    }

    @Override
    public void P0(Call call) {
        if (host != null) {
            host.P0(call);
        }
    }
}
