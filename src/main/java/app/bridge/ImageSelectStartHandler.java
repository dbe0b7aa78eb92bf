package app.bridge;

import base.CameraRequest;

import com.evtefen.bmyijg.ui.activity.ImageSelectActivity;

import f.a.b.c_2;
import f.a.c.b.a_2;
import f.a.c.b.e_2;

public class ImageSelectStartHandler extends a_2 {
    public ImageSelectStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object g(Object[] contexts) {
        ImageSelectActivity.startAroundBody((CameraRequest) this.a[0], e_2.l(this.a[1]), (ImageSelectActivity.ImageSelectResult) this.a[2], (c_2) this.a[3]);
        return null;
    }
}
