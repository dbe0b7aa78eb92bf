package app.bridge;

import android.content.Context;

import com.evtefen.bmyijg.ui.activity.LoginActivity;

import f.a.b.c_2;
import f.a.c.b.a_2;

public class LoginStartHandler extends a_2 {
    public LoginStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object g(Object[] contexts) {
        LoginActivity.openLogin((Context) this.a[0], (String) this.a[1], (String) this.a[2], (c_2) this.a[3]);
        return null;
    }
}
