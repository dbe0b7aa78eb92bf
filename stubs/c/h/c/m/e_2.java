package c.h.c.m;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client's listener: told of each request on the main thread, in the order
 * o (start), d0 (success) or g0 (failure), P0 (end). Screens implement it to show and hide their
 * loading mask.
 */
public interface e_2<T> {

    /** The request starts. */
    void o(Call call);

    /** The answer, parsed into T. */
    void d0(T result);

    /** The request failed: network, HTTP status or parse error. */
    void g0(Exception e);

    /** The request ended, after d0 or g0. */
    void P0(Call call);
}
