package c.h.c;

import androidx.lifecycle.LifecycleOwner;

import c.h.c.o.h;

/**
 * Stand-in for the HTTP client's entry: i(owner) starts a request tied to a screen's lifecycle
 * (no callbacks once it is destroyed), a(request) makes the POST request.
 */
public final class c_2 {

    private final LifecycleOwner owner;

    private c_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static c_2 i(LifecycleOwner owner) {
        return new c_2(owner);
    }

    /** A form POST of the request's fields plus the global params to the request's path. */
    public h a(c.h.c.j.c_2 request) {
        return new h(owner, request);
    }
}
