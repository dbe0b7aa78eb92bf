package app.bridge;

import base.CameraRequest;

import com.evtefen.bmyijg.ui.activity.CameraActivity;

import f.a.b.c_2;
import f.a.c.b.a_2;
import f.a.c.b.e_2;

public class CameraStartHandler extends a_2 {
    public CameraStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object g(Object[] contexts) {
        CameraActivity.startAroundBody((CameraRequest) this.a[0], e_2.b(this.a[1]), (CameraActivity.CameraResult) this.a[2], (c_2) this.a[3]);
        return null;
    }
}
