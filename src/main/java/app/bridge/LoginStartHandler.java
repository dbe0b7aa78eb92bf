/*
 * An AspectJ around-closure that replays a login start by passing its stored context and two
 * strings straight to LoginActivity.start.
 */
package app.bridge;

import android.content.Context;

import com.evtefen.bmyijg.ui.activity.LoginActivity;

import org.aspectj.runtime.internal.AroundClosure;

public class LoginStartHandler extends AroundClosure {
    public LoginStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object run(Object[] contexts) {
        // Only three state slots are read and no join point is passed on.
        LoginActivity.start((Context) this.state[0], (String) this.state[1], (String) this.state[2]);
        return null;
    }
}
