package app.bridge;

import android.content.Context;

import com.evtefen.bmyijg.ui.activity.ImagePreviewActivity;

import f.a.b.c_2;
import f.a.c.b.a_2;
import f.a.c.b.e_2;

import java.util.List;

public class ImagePreviewStartHandler extends a_2 {
    public ImagePreviewStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object g(Object[] contexts) {
        ImagePreviewActivity.startAroundBody((Context) this.a[0], (List) this.a[1], e_2.l(this.a[2]), (c_2) this.a[3]);
        return null;
    }
}
